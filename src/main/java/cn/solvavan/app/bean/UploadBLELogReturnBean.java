/*
 * Models the reply to a Bluetooth data upload: a code and message, plus data with a return flag,
 * three upload results (power, control and device data) and a pwd. All of them are kept as text
 * and are only read through getters.
 */
package cn.solvavan.app.bean;

/**
 * Reply of blueTooth/handleBluetoothData.
 */
public class UploadBLELogReturnBean {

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

        private String canReturn;
        private String uploadPowerResult;
        private String uploadControlResult;
        private String uploadDeviceDataResult;
        /**
         * Exposed unchanged by getPwd; no conversion happens here.
         */
        private String pwd;

        public String getCanReturn() {
            return canReturn;
        }

        public String getUploadPowerResult() {
            return uploadPowerResult;
        }

        public String getUploadControlResult() {
            return uploadControlResult;
        }

        public String getUploadDeviceDataResult() {
            return uploadDeviceDataResult;
        }

        public String getPwd() {
            return pwd;
        }
    }
}
