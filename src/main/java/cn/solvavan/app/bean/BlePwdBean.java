/*
 * Holds a reply's code and message, and under data the Bluetooth password as a string. A missing
 * data object leaves getData() null, so check it before reading the password.
 */
package cn.solvavan.app.bean;

/**
 * Reply carrying the Bluetooth password of an order's car.
 */
public class BlePwdBean {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String bluetoothPwd;

        public String getBluetoothPwd() {
            return bluetoothPwd;
        }
    }
}
