/*
 * Serializable carrier for one outgoing command. It holds the command's bytes and/or string form,
 * its send type, a password, the ControlResult to fill in and a normal-code flag. Each constructor
 * sets a different subset of these and leaves the rest null or false.
 */
package cn.solvavan.app.bean;

import cn.solvavan.app.enmu.MsgSendType;

import java.io.Serializable;

public class OrderCmd implements Serializable {
    private byte[] cmd;
    private String cmdS;
    private ControlResult result;
    private MsgSendType type;
    private String pwd;
    private boolean isNormalCode;

    public OrderCmd(byte[] cmd, ControlResult result) {
        // The array is stored by reference, so changes the caller makes to it later show through
        // getCmd.
        this.cmd = cmd;
        this.result = result;
    }

    public OrderCmd(byte[] cmd) {
        this.cmd = cmd;
    }

    public OrderCmd(byte[] cmd, ControlResult result, MsgSendType type, String pwd, String cmdS) {
        this.cmd = cmd;
        this.result = result;
        this.type = type;
        this.pwd = pwd;
        this.cmdS = cmdS;
    }

    /**
     * The no-argument constructor leaves everything unset, and isNormalCode stays false until
     * setNormalCode(true) is called.
     */
    public OrderCmd() {
    }

    public OrderCmd(MsgSendType type, String cmdS) {
        this.type = type;
        this.cmdS = cmdS;
    }

    public byte[] getCmd() {
        return cmd;
    }

    public void setCmd(byte[] cmd) {
        this.cmd = cmd;
    }

    public ControlResult getResult() {
        return result;
    }

    public void setResult(ControlResult result) {
        this.result = result;
    }

    public MsgSendType getType() {
        return type;
    }

    public void setType(MsgSendType type) {
        this.type = type;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getCmdS() {
        return cmdS;
    }

    public void setCmdS(String cmdS) {
        this.cmdS = cmdS;
    }

    /**
     * The boolean property is read by isNormalCode() and written by setNormalCode, and both act on
     * the isNormalCode field.
     */
    public boolean isNormalCode() {
        return isNormalCode;
    }

    public void setNormalCode(boolean normalCode) {
        isNormalCode = normalCode;
    }
}
