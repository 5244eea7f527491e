/*
 * Serializable record of one control command: its start time, JSON body, end time, return value
 * and error message, plus crmId, which the constructor derives from the start time.
 */
package cn.solvavan.app.bean;

import java.io.Serializable;

public class ControlResult implements Serializable{

    private String crmId;
    private String cmdStartTime;
    private String json;
    private String cmdEndTime;
    private String retValue;
    private String errMessage;

    public ControlResult(String cmdStartTime, String json) {
        this.cmdStartTime = cmdStartTime;
        this.json = json;
        // cmdStartTime must be a decimal long. It is parsed and divided by 1000 with truncation
        // toward zero, so "1234567" gives crmId "1234" and "-1999" gives "-1"; null or non-numeric
        // text throws NumberFormatException.
        crmId = String.valueOf(Long.parseLong(cmdStartTime) / 1000);
    }

    public String getCmdStartTime() {
        return cmdStartTime;
    }

    /**
     * Only the start time changes; crmId keeps the value derived at construction.
     */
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
