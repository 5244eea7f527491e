/*
 * Holds the return areas of a city. Each area has an int parktype, a radius string and a list of
 * latitude/longitude points as strings. Unlike most replies here, the list sits beside code and
 * message, not under a data object.
 */
package cn.solvavan.app.bean;

import java.util.List;

/**
 * Reply of carRental/findParkinglot2: the return areas of a city, at the top level of the reply.
 */
public class GetCityCarInfoParBean {

    private String code;
    private String message;
    private List<ParkLocationsEntity> parkLocations;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ParkLocationsEntity> getParkLocations() {
        return parkLocations;
    }

    public static class ParkLocationsEntity {

        /**
         * parktype is an int, so an area whose key is absent reads as 0. radius stays a string and
         * needs parsing before use as a distance.
         */
        private int parktype;
        private String radius;
        private List<CarRangelistEntity> carRangelist;

        public int getParktype() {
            return parktype;
        }

        public String getRadius() {
            return radius;
        }

        public List<CarRangelistEntity> getCarRangelist() {
            return carRangelist;
        }

        public static class CarRangelistEntity {

            private String latitude;
            private String longitude;

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }
        }
    }
}
