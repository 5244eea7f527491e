/*
 * Part of the stand-in for the in-house UI library com.spi.library: the code and message of a
 * server reply.
 */
package com.spi.library.bean;

public class ResultBean {
    private String code;
    private String message;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
