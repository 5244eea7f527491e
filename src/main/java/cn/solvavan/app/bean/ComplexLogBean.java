/*
 * Plain holder for a command log entry with the same String fields as ControlResult plus flag.
 * Unlike ControlResult it has no constructor that derives crmId and it is not Serializable, so
 * every field is null until its setter is called.
 */
package cn.solvavan.app.bean;

public class ComplexLogBean {

    private String crmId;
    private String cmdStartTime;
    private String json;
    private String cmdEndTime;
    private String retValue;
    private String errMessage;
    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCmdStartTime() {
        return cmdStartTime;
    }

    public void setCmdStartTime(String cmdStartTime) {
        this.cmdStartTime = cmdStartTime;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getCmdEndTime() {
        return cmdEndTime;
    }

    public void setCmdEndTime(String cmdEndTime) {
        this.cmdEndTime = cmdEndTime;
    }

    public String getRetValue() {
        return retValue;
    }

    public void setRetValue(String retValue) {
        this.retValue = retValue;
    }

    public String getCrmId() {
        return crmId;
    }

    /**
     * crmId is set only here; nothing derives it from cmdStartTime.
     */
    public void setCrmId(String crmId) {
        this.crmId = crmId;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }
}
