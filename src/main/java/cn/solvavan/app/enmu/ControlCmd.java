/*
 * Maps each Bluetooth control action to a two-character code for the control frame; the enum only
 * stores these codes and hands them back.
 */
package cn.solvavan.app.enmu;

/**
 * 蓝牙控车指令，getCmd() 为控制帧里的控制码（两位十六进制，见 OrderCmdFactory）
 */
public enum ControlCmd {
    CONTROL_OPEN_DOOR_POWER("01"),//开锁+启动
    CONTROL_CLOSE_DOOR_OUTAGE("02"),//锁车+断电（还车）
    CONTROL_CLOSE_DOOR("03"),//锁车
    CONTROL_OPEN_DOOR("04"),//开锁
    CONTROL_REMOTE_LOOK_FOR_CAR("05");//鸣笛寻车

    private final String cmd;

    ControlCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }
}
