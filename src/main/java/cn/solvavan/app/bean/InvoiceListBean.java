/*
 * Holds one page of invoice applications: a code, and under data a page number and a list of
 * entries. Each entry keeps the amount, an isopen flag, the invoice name and the postal contact
 * details, all as strings.
 */
package cn.solvavan.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of customerInvoice/invoiceList: one page of the invoices applied for.
 */
public class InvoiceListBean {

    private String code;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * pageNub is a string, so it must be parsed before any paging arithmetic. It is null when
         * the reply omits it.
         */
        private String pageNub;
        private List<ListEntity> list;

        public String getPageNub() {
            return pageNub;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * ListEntity is Serializable, so one invoice entry can be passed on by itself without the
         * page.
         */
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
