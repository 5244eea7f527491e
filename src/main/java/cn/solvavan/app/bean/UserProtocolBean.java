/*
 * Models the protocol reply: a code and a data object holding the user protocol text and a service
 * telephone number, both as strings read only through getters.
 */
package cn.solvavan.app.bean;

/**
 * Reply of sysUser/getUserProtocol.
 */
public class UserProtocolBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String appUserProtocol;
        private String serviceTel;

        public String getAppUserProtocol() {
            return appUserProtocol;
        }

        public String getServiceTel() {
            return serviceTel;
        }
    }
}
