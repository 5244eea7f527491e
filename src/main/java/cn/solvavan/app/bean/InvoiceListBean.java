package cn.solvavan.app.bean;

import java.io.Serializable;

/**
 * A list of the invoices applied for; only its item is read so far.
 */
public class InvoiceListBean {

    public static class DataEntity {

        public static class ListEntity implements Serializable {

            private String money;
            private String address;
            private String isopen;
            private String inname;
            private String mobile;
            private String postalCode;
            private String contacts;

            public String getMoney() {
                return money;
            }

            public String getAddress() {
                return address;
            }

            public String getIsopen() {
                return isopen;
            }

            public String getInname() {
                return inname;
            }

            public String getMobile() {
                return mobile;
            }

            public String getPostalCode() {
                return postalCode;
            }

            public String getContacts() {
                return contacts;
            }
        }
    }
}
