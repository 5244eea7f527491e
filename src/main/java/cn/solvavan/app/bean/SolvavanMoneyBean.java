/*
 * Models one page of account records: a code, plus a data object with a page value and a list of
 * entries. Each entry holds an amount, a creation date, a pay mode and a type, all as text, so
 * numeric or date use needs parsing by the reader.
 */
package cn.solvavan.app.bean;

import java.util.List;

/**
 * Reply of customer/morePayRecords: one page of the account records.
 */
public class SolvavanMoneyBean {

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
         * Text, not a number, so a reader that treats it as a page count must parse it.
         */
        private String pageNub;
        private List<ListEntity> list;

        public String getPageNub() {
            return pageNub;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {

            private String amount;
            private String createDate;
            private String payMode;
            private String type;

            public String getAmount() {
                return amount;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getPayMode() {
                return payMode;
            }

            public String getType() {
                return type;
            }
        }
    }
}
