/*
 * Holds the order list reply: a code, and under data a list of orders. Each order has an id,
 * status, cost, car model, plate, image and creation and return dates, all as strings. There are
 * only getters, so values are as parsed and absent keys give null.
 */
package cn.solvavan.app.bean;

import java.util.List;

/**
 * Reply of order/getOrderList.
 */
public class OrderBean {

    private String code;
    private String message;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {

            private String id;
            /**
             * orderstatus and reserveOrder are strings, so compare them with equals against the
             * values the server sends.
             */
            private String orderstatus;
            private String reserveOrder;
            /**
             * ordercost stays a string and must be parsed before any sum.
             */
            private String ordercost;
            private String modelname;
            private String plateNumber;
            private String imgurl;
            private String createdate;
            private String returnvehicledate;

            public String getId() {
                return id;
            }

            public String getOrderstatus() {
                return orderstatus;
            }

            public String getReserveOrder() {
                return reserveOrder;
            }

            public String getOrdercost() {
                return ordercost;
            }

            public String getModelname() {
                return modelname;
            }

            public String getPlateNumber() {
                return plateNumber;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getCreatedate() {
                return createdate;
            }

            public String getReturnvehicledate() {
                return returnvehicledate;
            }

            /**
             * PriceLogEntity pairs a label text with a price string. It is static, so it can be
             * built without a ListEntity instance.
             */
            public static class PriceLogEntity {

                private String typeText;
                private String price;

                public String getTypeText() {
                    return typeText;
                }

                public String getPrice() {
                    return price;
                }
            }
        }
    }
}
