/*
 * Holds the reply code, and under data whether the customer is a company customer and the
 * company's name. Both are strings, so compare the flag with equals.
 */
package cn.solvavan.app.bean;

/**
 * Reply of customer/isCompanyCustomer.
 */
public class IsCompanyBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String isCompanyCustomer;
        private String companyName;

        public String getIsCompanyCustomer() {
            return isCompanyCustomer;
        }

        public String getCompanyName() {
            return companyName;
        }
    }
}
