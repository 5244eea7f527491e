/*
 * Holds the city's parks: code and message, with data parsed straight into a list of parks. Each
 * park has a name, a detailed location, and a latitude and longitude as strings.
 */
package cn.solvavan.app.bean;

import java.util.List;

/**
 * Reply of carRental/openPark: data is the array of the city's parks.
 */
public class OpenParkBean {

    private String code;
    private String message;
    /**
     * data is a list here, not an object, so this class only matches replies whose data is a JSON
     * array.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String parkName;
        private String detailLocation;
        private String parkLatitude;
        private String parkLongitude;

        public String getParkName() {
            return parkName;
        }

        public String getDetailLocation() {
            return detailLocation;
        }

        public String getParkLatitude() {
            return parkLatitude;
        }

        public String getParkLongitude() {
            return parkLongitude;
        }
    }
}
