/*
 * Holds the version reply: code and message, and under data the newest version's code, name,
 * notes, forced flag and download address, plus the server addresses to use. Both the reply and
 * DataEntity are Serializable, so the whole reply can be stored or passed as one object.
 */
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

    public DataEntity getData() {
        return data;
    }

    /**
     * versionCode is a whole number in a string; isForced is "1" for a forced update.
     */
    public static class DataEntity implements Serializable {

        /**
         * versionCode must be parsed as an integer before it is compared with the installed
         * version code. A null or non-numeric value makes that parse throw.
         */
        private String versionCode;
        private String versionName;
        private String instruction;
        /**
         * isForced is a String, so test it with equals, not ==.
         */
        private String isForced;
        /**
         * Each address field is null when the reply omits it, so check a field before replacing an
         * address already in use.
         */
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

        public String getVersionName() {
            return versionName;
        }

        public String getInstruction() {
            return instruction;
        }

        public String getIsForced() {
            return isForced;
        }

        public String getBusinessInterfaceAddress() {
            return businessInterfaceAddress;
        }

        public String getBusinessInterfaceAddress_ssl() {
            return businessInterfaceAddress_ssl;
        }

        public String getFileInterfaceAddress() {
            return fileInterfaceAddress;
        }

        public String getUploadBluetoothDataUrl() {
            return uploadBluetoothDataUrl;
        }

        public String getInnerBusinessInterfaceAddress_ssl() {
            return innerBusinessInterfaceAddress_ssl;
        }
    }
}
