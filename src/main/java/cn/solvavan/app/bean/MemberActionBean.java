package cn.solvavan.app.bean;

/**
 * Membership reply: data 0 means not a member.
 */
public class MemberActionBean {

    private String code;
    private String message;
    private int data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getData() {
        return data;
    }
}
