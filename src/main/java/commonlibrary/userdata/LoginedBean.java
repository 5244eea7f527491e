/*
 * Holds a login response: a code, a message and a DataBean with the user's account, balance,
 * membership and contact details. Both classes are Serializable, and Java serialization keys on
 * field names, not accessor names. Several accessors use names that differ from the fields they
 * read. For example, getNickName reads name and getIsEnterprise reads isCompany, so renaming a
 * field or an accessor must keep the pairing. UserPrefs.saveLogin copies each DataBean field into
 * preferences.
 */
package commonlibrary.userdata;

import java.io.Serializable;

public class LoginedBean implements Serializable{

    private String code;
    private String message;
    /**
     * UserPrefs.saveLogin reads from this without a null check, so a LoginedBean passed there
     * needs data set.
     */
    private LoginedBean.DataBean data;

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

    public LoginedBean.DataBean getData() {
        return data;
    }

    public void setData(LoginedBean.DataBean data) {
        this.data = data;
    }

    /**
     * Each of the 25 fields is copied by UserPrefs.saveLogin into its own preference key, so a new
     * field here needs a matching line there to be persisted. Every field except pwdTimestamp is a
     * String, counts and money amounts included, so callers parse them themselves.
     */
    public static class DataBean implements Serializable{

        /**
         * Held here as given; saveLogin encrypts it with Aes before it reaches preferences.
         */
        private String password;
        /**
         * Primitive long, so it is 0 when never set; saveLogin stores it under loginInfoOverTime,
         * which getLoginExpireTime reads back.
         */
        private long pwdTimestamp;
        private String id;
        /**
         * The spelling is shared with the accessors below and with the preference key that
         * UserPrefs writes and reads.
         */
        private String orgnizationid;
        private String username;
        private String name;
        private String invitationcode;
        private String imgpath;
        /**
         * Exposed through getMesssize and setMesssize.
         */
        private String messagesize;
        private String couponsize;
        private String integrate;
        private String emissions;
        private String remainmoney;
        private String mobile;
        private String auditstatus;
        private String identityapprove;
        /**
         * Exposed through getIsEnterprise and setIsEnterprise, and companyName through
         * getEnterpriseName and setEnterpriseName.
         */
        private String isCompany;
        private String companyName;
        private String briefIntro;
        private String memberFee;
        private String paidMemberFee;
        private String serviceTel;
        private String fuel;
        private String totalRentHours;
        private String protocolUrl;

        public long getPwdTimestamp() {
            return pwdTimestamp;
        }

        public void setPwdTimestamp(long pwdTimestamp) {
            this.pwdTimestamp = pwdTimestamp;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPaidMemberFee() {
            return paidMemberFee;
        }

        public void setPaidMemberFee(String paidMemberFee) {
            this.paidMemberFee = paidMemberFee;
        }

        public String getMemberFee() {
            return memberFee;
        }

        public void setMemberFee(String memberFee) {
            this.memberFee = memberFee;
        }

        public String getOrgnizationid() {
            return orgnizationid;
        }

        public void setOrgnizationid(String orgnizationid) {
            this.orgnizationid = orgnizationid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Reads the field username; setUserName writes the same field.
         */
        public String getUserName() {
            return username;
        }

        public void setUserName(String userName) {
            this.username = userName;
        }

        /**
         * Returns the field name; setNickName writes it.
         */
        public String getNickName() {
            return name;
        }

        public void setNickName(String nickName) {
            this.name = nickName;
        }

        public String getInvitationCode() {
            return invitationcode;
        }

        public void setInvitationCode(String invitationCode) {
            this.invitationcode = invitationCode;
        }

        public String getImgPath() {
            return imgpath;
        }

        public void setImgPath(String imgPath) {
            this.imgpath = imgPath;
        }

        /**
         * Returns the field messagesize, which saveLogin stores under user_messsize.
         */
        public String getMesssize() {
            return messagesize;
        }

        public void setMesssize(String messsize) {
            this.messagesize = messsize;
        }

        public String getCouponsize() {
            return couponsize;
        }

        public void setCouponsize(String couponsize) {
            this.couponsize = couponsize;
        }

        public String getIntegrate() {
            return integrate;
        }

        public void setIntegrate(String integrate) {
            this.integrate = integrate;
        }

        public String getEmissions() {
            return emissions;
        }

        public void setEmissions(String emissions) {
            this.emissions = emissions;
        }

        public String getRemainMoney() {
            return remainmoney;
        }

        public void setRemainMoney(String remainMoney) {
            this.remainmoney = remainMoney;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAuditStatus() {
            return auditstatus;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditstatus = auditStatus;
        }

        public String getTotalRentHours() {
            return totalRentHours;
        }

        public void setTotalRentHours(String totalRentHours) {
            this.totalRentHours = totalRentHours;
        }

        public String getFuel() {
            return fuel;
        }

        public void setFuel(String fuel) {
            this.fuel = fuel;
        }

        public String getIdentityApprove() {
            return identityapprove;
        }

        public void setIdentityApprove(String identityApprove) {
            this.identityapprove = identityApprove;
        }

        /**
         * Returns the field isCompany, stored by saveLogin under the key isEnterprise.
         */
        public String getIsEnterprise() {
            return isCompany;
        }

        public void setIsEnterprise(String isEnterprise) {
            this.isCompany = isEnterprise;
        }

        /**
         * Returns the field companyName, stored under the key enterpriseName.
         */
        public String getEnterpriseName() {
            return companyName;
        }

        public void setEnterpriseName(String enterpriseName) {
            this.companyName = enterpriseName;
        }

        public String getServiceTel() {
            return serviceTel;
        }

        public void setServiceTel(String serviceTel) {
            this.serviceTel = serviceTel;
        }

        public String getBriefIntro() {
            return briefIntro;
        }

        public void setBriefIntro(String briefIntro) {
            this.briefIntro = briefIntro;
        }

        public String getProtocolUrl() {
            return protocolUrl;
        }

        public void setProtocolUrl(String protocolUrl) {
            this.protocolUrl = protocolUrl;
        }
    }
}
