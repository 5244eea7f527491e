/*
 * Wraps one order: code and message, with data parsed as an OrderInfoBean. getData() is null when
 * the reply has no data object.
 */
package cn.solvavan.app.bean;

/**
 * Reply of order/getOrderDetail.
 */
public class OrderDetailBean {

    private String code;
    private String message;
    private OrderInfoBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public OrderInfoBean getData() {
        return data;
    }
}
