package cn.solvavan.app.bean;

/**
 * Reply carrying only a status; date holds the SMS code sent by customer/sendValidateCode.
 */
public class StatusBean {

    private String code;
    private String message;
    private String date;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
