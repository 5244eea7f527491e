/*
 * Holds the reply to a submitted order: code and message, and under data the new order's id and
 * whether its car supports Bluetooth, kept as the string the server sent rather than a boolean.
 */
package cn.solvavan.app.bean;

/**
 * Reply of order/submitNewOrder.
 */
public class CreateNewOrderTwoBean {

    private String code;
    private String message;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String orderId;
        private String isSupportBluetooth;

        public String getOrderId() {
            return orderId;
        }

        public String getIsSupportBluetooth() {
            return isSupportBluetooth;
        }
    }
}
