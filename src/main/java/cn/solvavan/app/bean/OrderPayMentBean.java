/*
 * Holds a payment reply: code and message, and under data a tn string, the fields of a WeChat pay
 * request (appid, noncestr, partnerid, prepayid, sign, timestamp, wx_package), and the amount,
 * orderId and orderSn. Which fields are filled depends on the chosen pay channel; the others stay
 * null.
 */
package cn.solvavan.app.bean;

/**
 * Reply of a payment request: what the chosen pay channel needs.
 */
public class OrderPayMentBean {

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

        private String tn;
        private String appid;
        private String noncestr;
        private String partnerid;
        private String prepayid;
        private String sign;
        /**
         * timestamp is kept as the string sent and is not parsed into a number.
         */
        private String timestamp;
        /**
         * package is a reserved word in Java and cannot be a field name, so this field carries a
         * prefix that must still match the key it is parsed from.
         */
        private String wx_package;
        /**
         * amount is a string and must be parsed before any arithmetic.
         */
        private String amount;
        private String orderId;
        private String orderSn;

        public String getTn() {
            return tn;
        }

        public String getAppid() {
            return appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getWx_package() {
            return wx_package;
        }

        public String getAmount() {
            return amount;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderSn() {
            return orderSn;
        }
    }
}
