/*
 * Serializable model of a paged coupon list response: a code and message at the top, a DataEntity
 * with page size, page number and the coupon list, and one ListEntity per coupon. Every field
 * other than the nested data, the list and isUse is a String.
 */
package cn.solvavan.app.bean;

import java.io.Serializable;
import java.util.List;

public class CouponListBean implements Serializable {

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

    public static class DataEntity implements Serializable {

        /**
         * The paging values are kept as text, so they must be parsed before any arithmetic; a
         * missing value stays null.
         */
        private String pageSize;
        private String pageNumber;
        /**
         * The list is null, not empty, when never set, so check it before iterating.
         */
        private List<ListEntity> list;

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNumber(String pageNumber) {
            this.pageNumber = pageNumber;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getPageNumber() {
            return pageNumber;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * Several accessor names differ from the fields behind them: getCode/setCode use
         * couponCode, getMoney/setMoney use couponMoney, getExpires/setExpires use isExpires, and
         * getType/setType use couponType.
         */
        public static class ListEntity implements Serializable {

            private String id;
            private String couponCode;
            private String couponMoney;
            private String remark;
            private String fromEnum;
            private String startDate;
            private String endDate;
            private String isExpires;
            private String couponType;
            private String customerId;
            private String createDate;
            private String modifyDate;
            private String useStatus;
            /**
             * isUse is a primitive int, so an absent value reads as 0 and cannot be told apart
             * from an explicit 0.
             */
            private int isUse;

            public int getIsUse() {
                return isUse;
            }

            public void setIsUse(int isUse) {
                this.isUse = isUse;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setCode(String code) {
                this.couponCode = code;
            }

            public void setMoney(String money) {
                this.couponMoney = money;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setFromEnum(String fromEnum) {
                this.fromEnum = fromEnum;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public void setExpires(String expires) {
                this.isExpires = expires;
            }

            public void setType(String type) {
                this.couponType = type;
            }

            public String getId() {
                return id;
            }

            public String getCode() {
                return couponCode;
            }

            public String getMoney() {
                return couponMoney;
            }

            public String getRemark() {
                return remark;
            }

            public String getFromEnum() {
                return fromEnum;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            /**
             * This returns the String isExpires as it is, with no conversion to a boolean.
             */
            public String getExpires() {
                return isExpires;
            }

            public String getType() {
                return couponType;
            }
        }
    }
}
