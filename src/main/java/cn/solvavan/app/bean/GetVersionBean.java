package cn.solvavan.app.bean;

import java.io.Serializable;

/**
 * Version reply: the newest version and the server addresses the app uses from then on.
 */
public class GetVersionBean implements Serializable {

    private String code;
    private String message;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * versionCode is a whole number in a string; isForced is "1" for a forced update.
     */
    public static class DataEntity implements Serializable {

        private String versionCode;
        private String versionName;
        private String instruction;
        private String isForced;
        private String businessInterfaceAddress;
        private String businessInterfaceAddress_ssl;
        private String fileInterfaceAddress;
        private String uploadBluetoothDataUrl;
        private String innerBusinessInterfaceAddress_ssl;
        private String downloadUrl;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getInstruction() {
            return instruction;
        }

        public void setInstruction(String instruction) {
            this.instruction = instruction;
        }

        public String getIsForced() {
            return isForced;
        }

        public void setIsForced(String isForced) {
            this.isForced = isForced;
        }

        public String getBusinessInterfaceAddress() {
            return businessInterfaceAddress;
        }

        public void setBusinessInterfaceAddress(String businessInterfaceAddress) {
            this.businessInterfaceAddress = businessInterfaceAddress;
        }

        public String getBusinessInterfaceAddress_ssl() {
            return businessInterfaceAddress_ssl;
        }

        public void setBusinessInterfaceAddress_ssl(String businessInterfaceAddress_ssl) {
            this.businessInterfaceAddress_ssl = businessInterfaceAddress_ssl;
        }

        public String getFileInterfaceAddress() {
            return fileInterfaceAddress;
        }

        public void setFileInterfaceAddress(String fileInterfaceAddress) {
            this.fileInterfaceAddress = fileInterfaceAddress;
        }

        public String getUploadBluetoothDataUrl() {
            return uploadBluetoothDataUrl;
        }

        public void setUploadBluetoothDataUrl(String uploadBluetoothDataUrl) {
            this.uploadBluetoothDataUrl = uploadBluetoothDataUrl;
        }

        public String getInnerBusinessInterfaceAddress_ssl() {
            return innerBusinessInterfaceAddress_ssl;
        }

        public void setInnerBusinessInterfaceAddress_ssl(String innerBusinessInterfaceAddress_ssl) {
            this.innerBusinessInterfaceAddress_ssl = innerBusinessInterfaceAddress_ssl;
        }
    }
}
