package cn.solvavan.app.bean;

/**
 * One Bluetooth record as sent to blueTooth/handleBluetoothData: Gson writes it as {time, type, data}.
 */
public class CmdBean {

    private long time;
    private int type;
    private String data;

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }
}
