/*
 * Models the identity reply: a code, a message and a data object. The data holds the user's name,
 * audit and approval statuses, image references for the driver license and ID card, an identity
 * card URL and the ID number, each as text. Because the statuses are strings, checks on them must
 * compare string values rather than numbers.
 */
package cn.solvavan.app.bean;

/**
 * Reply of customer/identityMessage.
 */
public class UserInfoTokenBean {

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

        private String name;
        private String auditStatus;
        private String identityApprove;
        private String driverLicenseImg;
        private String idCardImg;
        private String identityCardUrl;
        private String idCardNo;

        public String getName() {
            return name;
        }

        public String getAuditStatus() {
            return auditStatus;
        }

        public String getIdentityApprove() {
            return identityApprove;
        }

        public String getDriverLicenseImg() {
            return driverLicenseImg;
        }

        public String getIdCardImg() {
            return idCardImg;
        }

        public String getIdentityCardUrl() {
            return identityCardUrl;
        }

        public String getIdCardNo() {
            return idCardNo;
        }
    }
}
