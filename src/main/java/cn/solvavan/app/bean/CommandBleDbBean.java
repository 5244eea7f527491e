/*
 * LitePal model for one stored command record: as a DataSupport subclass, each instance maps to a
 * table row whose columns come from its fields. The fields are time, type, data, the order and
 * control fields, and the isNewInserted flag. The class is also Serializable, and toString prints
 * every field.
 */
package cn.solvavan.app.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class CommandBleDbBean extends DataSupport implements Serializable {
    private long time;
    private int type;
    private String data;
    private String idsid;
    private String fName;
    private String idc;
    private String sn;
    /**
     * The field keeps its capital R, while its accessors are getReturnCar and setReturnCar.
     */
    private String ReturnCar;
    private String orderId;
    private String controlCmd;//控制指令
    private String controlResultCode;//指令控制结果

    public String getIdsid() {
        return idsid;
    }

    public void setIdsid(String idsid) {
        this.idsid = idsid;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getIdc() {
        return idc;
    }

    public void setIdc(String idc) {
        this.idc = idc;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }


    //是否新插入数据到数据库中
    private int isNewInserted = 1;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getIsNewInserted() {
        return isNewInserted;
    }

    public void setIsNewInserted(int isNewInserted) {
        this.isNewInserted = isNewInserted;
    }

    public String getReturnCar() {
        return ReturnCar;
    }

    public void setReturnCar(String returnCar) {
        ReturnCar = returnCar;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getControlCmd() {
        return controlCmd;
    }

    public void setControlCmd(String controlCmd) {
        this.controlCmd = controlCmd;
    }

    public String getControlResultCode() {
        return controlResultCode;
    }

    public void setControlResultCode(String controlResultCode) {
        this.controlResultCode = controlResultCode;
    }


    /**
     * Strings are printed in single quotes and numbers without them; a null field prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "CommandBleDbBean{" +
                "time=" + time +
                ", type=" + type +
                ", data='" + data + '\'' +
                ", idsid='" + idsid + '\'' +
                ", fName='" + fName + '\'' +
                ", idc='" + idc + '\'' +
                ", sn='" + sn + '\'' +
                ", ReturnCar='" + ReturnCar + '\'' +
                ", orderId='" + orderId + '\'' +
                ", controlCmd='" + controlCmd + '\'' +
                ", controlResultCode='" + controlResultCode + '\'' +
                ", isNewInserted=" + isNewInserted +
                '}';
    }
}
