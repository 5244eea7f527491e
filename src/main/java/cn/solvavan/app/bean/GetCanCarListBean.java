/*
 * Holds the parsed list of rentable cars: code and message at the top, and under data a list of
 * ListBean entries. Each entry carries the car's identity, owner, location and prices, an event
 * with its time window and two discounts, and two lists of ServiceEnty for insurances and
 * services. There are only getters, so every value is what the reply parser wrote; keys the reply
 * lacks stay null, or 0 for the two int fields.
 */
package cn.solvavan.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of vehicle/canRentCarList2: the rentable cars with their prices, insurances and services.
 */
public class GetCanCarListBean {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * ListBean is Serializable, so one car can be handed on by itself. This needs ServiceEnty
         * to be Serializable too, because both of its lists hold that type.
         */
        public static class ListBean implements Serializable {

            private String id;
            private String categoryName;
            private String categoryImg;
            private String carNum;
            private String carLife;
            private String dianliang;
            private String carColor;
            /**
             * Prices stay the strings that were sent. A caller doing arithmetic must parse them
             * and deal with null or non-numeric text.
             */
            private String minutePrice;
            private String kmsPrice;
            /**
             * isPersonal is a string flag. Compare it with equals rather than treating it as a
             * boolean.
             */
            private String isPersonal;
            private String carOwnerName;
            private String carOwnerTel;
            private String canRentTimeSlot;
            private String penaltyPrice;
            private String isOpenEvent;
            private String effectStartTime;
            private String effectEndTime;
            private String eventName;
            /**
             * The two discounts are ints, so a missing key reads as 0 and cannot be told apart
             * from a 0 that was sent.
             */
            private int minuteDiscount;
            private int mileageDiscount;
            private String branchName;
            private String parkinglotName;
            /**
             * Coordinates are strings and must be parsed to numbers before use as a position;
             * expect null when the reply omits them.
             */
            private String latitude;
            private String longitude;
            private String vehiclePositionImgUrl;
            /**
             * Insurances and services share the ServiceEnty type, so a service entry is also read
             * through getInsuranceName and getInsuranceMoney.
             */
            private List<ServiceEnty> insuranceList;
            private List<ServiceEnty> serviceList;

            public String getId() {
                return id;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public String getCategoryImg() {
                return categoryImg;
            }

            public String getCarNum() {
                return carNum;
            }

            public String getCarLife() {
                return carLife;
            }

            public String getDianliang() {
                return dianliang;
            }

            public String getCarColor() {
                return carColor;
            }

            public String getMinutePrice() {
                return minutePrice;
            }

            public String getKmsPrice() {
                return kmsPrice;
            }

            public String getIsPersonal() {
                return isPersonal;
            }

            public String getCarOwnerName() {
                return carOwnerName;
            }

            public String getCarOwnerTel() {
                return carOwnerTel;
            }

            public String getCanRentTimeSlot() {
                return canRentTimeSlot;
            }

            public String getPenaltyPrice() {
                return penaltyPrice;
            }

            public String getIsOpenEvent() {
                return isOpenEvent;
            }

            public String getEffectStartTime() {
                return effectStartTime;
            }

            public String getEffectEndTime() {
                return effectEndTime;
            }

            public String getEventName() {
                return eventName;
            }

            public int getMinuteDiscount() {
                return minuteDiscount;
            }

            public int getMileageDiscount() {
                return mileageDiscount;
            }

            public String getBranchName() {
                return branchName;
            }

            public String getParkinglotName() {
                return parkinglotName;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getVehiclePositionImgUrl() {
                return vehiclePositionImgUrl;
            }

            public List<ServiceEnty> getInsuranceList() {
                return insuranceList;
            }

            public List<ServiceEnty> getServiceList() {
                return serviceList;
            }
        }
    }

    /**
     * ServiceEnty is nested in the outer reply, not in ListBean. Its Serializable is what lets a
     * ListBean with non-empty lists be serialized without NotSerializableException.
     */
    public static class ServiceEnty implements Serializable {

        private String id;
        private String insuranceName;
        private String insuranceMoney;

        public String getId() {
            return id;
        }

        public String getInsuranceName() {
            return insuranceName;
        }

        public String getInsuranceMoney() {
            return insuranceMoney;
        }
    }
}
