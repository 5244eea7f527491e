/*
 * Holds the map reply: under data, one list of cars and one list of parks, each entry with an id
 * and string coordinates. Cars add a plate, prices, a distance, an address, a rentable time slot
 * and a vehicleShareId. Parks add a parktype, a position text and a rent count. There are only
 * getters, so values are as parsed, and absent keys give null, or 0 for the int fields.
 */
package cn.solvavan.app.bean;

import java.util.List;

/**
 * Reply of vehicle/canRentCars2: the cars and parks to draw on the map.
 */
public class GetMapCarListBean {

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

        /**
         * The two lists are independent of each other. Either can be null when the reply omits it,
         * so check each one before iterating.
         */
        private List<VehicleListBean> vehicleList;
        private List<ParkingListBean> parkingList;

        public List<VehicleListBean> getVehicleList() {
            return vehicleList;
        }

        public List<ParkingListBean> getParkingList() {
            return parkingList;
        }

        public static class VehicleListBean {

            private String id;
            private String latitude;
            private String longitude;
            /**
             * isOpenEvent is an int here but a String in GetCanCarListBean, so the two values
             * cannot be compared directly.
             */
            private int isOpenEvent;
            private String carNum;
            private String minutePrice;
            private String kmsPrice;
            private String distance;
            private String carAddress;
            private String canRentTimeSlot;
            private String vehicleShareId;

            public String getId() {
                return id;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public int getIsOpenEvent() {
                return isOpenEvent;
            }

            public String getCarNum() {
                return carNum;
            }

            public String getMinutePrice() {
                return minutePrice;
            }

            public String getKmsPrice() {
                return kmsPrice;
            }

            public String getDistance() {
                return distance;
            }

            public String getCarAddress() {
                return carAddress;
            }

            public String getCanRentTimeSlot() {
                return canRentTimeSlot;
            }

            public String getVehicleShareId() {
                return vehicleShareId;
            }
        }

        public static class ParkingListBean {

            private String id;
            private int parktype;
            /**
             * Park coordinates arrive as strings and need parsing before use as a position.
             */
            private String latitude;
            private String longitude;
            private String position;
            /**
             * rentCount is an int, so a park the reply gives no count for reads as 0.
             */
            private int rentCount;

            public String getId() {
                return id;
            }

            public int getParktype() {
                return parktype;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getPosition() {
                return position;
            }

            public int getRentCount() {
                return rentCount;
            }
        }
    }
}
