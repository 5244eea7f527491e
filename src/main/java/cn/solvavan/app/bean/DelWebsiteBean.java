/*
 * Exposes only the reply code through a getter; message is read but has no getter.
 */
package cn.solvavan.app.bean;

/**
 * Reply of message/deleteAll.
 */
public class DelWebsiteBean {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }
}
