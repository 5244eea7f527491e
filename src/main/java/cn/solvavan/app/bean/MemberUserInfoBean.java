/*
 * Serializable model of a member profile response: code and message wrap a DataEntity. The
 * DataEntity carries the user's identity, contact details, counters, balances, audit status,
 * membership fees and type, company flag and name, an agreement link and a company introduction.
 * Nearly every value is a String, so counts and money arrive as text; only memberType and
 * isCompany are ints, and both default to 0.
 */
package cn.solvavan.app.bean;

import java.io.Serializable;

public class MemberUserInfoBean implements Serializable {

    private String code;
    private String message;
    private DataEntity data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Accessor names often differ in case or wording from their fields. getNickName/setNickName
     * use name, getMesssize/setMesssize use messagesize, getIdentityApprove uses identityapprove
     * and getImgPath uses imgpath, so follow the field an accessor touches when tracing a value.
     */
    public static class DataEntity implements Serializable{

        private String identityapprove;
        private String id;
        private String userName;
        private String name;
        private String invitationcode;
        private String imgpath;
        /**
         * messagesize and couponsize are counts kept as text and must be parsed before comparing
         * them with numbers.
         */
        private String messagesize;
        private String couponsize;
        private String integrate;
        private String emissions;
        private String fuel;
        private String remainmoney;
        private String mobile;
        private String auditstatus;
        private String totalRentHours;
        /**
         * Arithmetic or comparison on this value needs parsing first, and an empty or non-numeric
         * value fails at that step.
         */
        private String memberFee;//会员费，字符串类型，
        /**
         * paidMemberFee is a separate String from memberFee and stays null until set.
         */
        private String paidMemberFee;
        private String protocolUrl;//协议
        private String briefIntro;//公司简介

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

        /**
         * memberType is declared below its accessors; Java lets members use fields declared later
         * in the class, so this order has no effect.
         */
        public int getMemberType() {
            return memberType;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        //会员类型
        private int memberType;

        public String getIdentityApprove() {
            return identityapprove;
        }

        public void setIdentityApprove(String identityapprove) {
            this.identityapprove = identityapprove;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * This writes the field called name; there is no field named nickName.
         */
        public void setNickName(String name) {
            this.name = name;
        }

        public void setInvitationCode(String invitationcode) {
            this.invitationcode = invitationcode;
        }

        public void setImgPath(String imgpath) {
            this.imgpath = imgpath;
        }

        public void setMesssize(String messagesize) {
            this.messagesize = messagesize;
        }

        public void setCouponsize(String couponsize) {
            this.couponsize = couponsize;
        }

        public void setIntegrate(String integrate) {
            this.integrate = integrate;
        }

        public void setEmissions(String emissions) {
            this.emissions = emissions;
        }

        public void setRemainMoney(String remainmoney) {
            this.remainmoney = remainmoney;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setAuditStatus(String auditstatus) {
            this.auditstatus = auditstatus;
        }

        public void setTotalRentHours(String totalRentHours) {
            this.totalRentHours = totalRentHours;
        }

        public void setFuel(String fuel) {
            this.fuel = fuel;
        }

        public String getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getNickName() {
            return name;
        }

        public String getInvitationCode() {
            return invitationcode;
        }

        public String getImgPath() {
            return imgpath;
        }

        public String getMesssize() {
            return messagesize;
        }

        public String getCouponsize() {
            return couponsize;
        }

        public String getIntegrate() {
            return integrate;
        }

        public String getEmissions() {
            return emissions;
        }

        public String getRemainMoney() {
            return remainmoney;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAuditStatus() {
            return auditstatus;
        }

        public String getTotalRentHours() {
            return totalRentHours;
        }

        public String getFuel() {
            return fuel;
        }

        //是否是企业用户
        private int isCompany;
        //企业名称
        private String companyName;

        public int getIsCompany() {
            return isCompany;
        }

        public void setIsCompany(int isCompany) {
            this.isCompany = isCompany;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }
}
