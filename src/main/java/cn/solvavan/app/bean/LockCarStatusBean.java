/*
 * Holds the lock reply: code and message, and under data a Bluetooth password string and an int
 * take-car status.
 */
package cn.solvavan.app.bean;

/**
 * Reply of operation/lock.
 */
public class LockCarStatusBean {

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
        /**
         * takeCarStatus is an int, so an absent key reads as 0.
         */
        private int takeCarStatus;

        public String getBluetoothPwd() {
            return bluetoothPwd;
        }

        public int getTakeCarStatus() {
            return takeCarStatus;
        }
    }
}
