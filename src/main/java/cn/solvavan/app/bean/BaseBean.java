package cn.solvavan.app.bean;

/**
 * The code shared by the replies that extend it.
 */
public class BaseBean {

    private String code;

    public String getCode() {
        return code;
    }
}
