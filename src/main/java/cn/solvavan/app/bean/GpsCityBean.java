/*
 * Holds the city found for a point: code and message, and under data the city's id and name as
 * strings. getData() is null when the reply has no data object.
 */
package cn.solvavan.app.bean;

/**
 * Reply of city/gpsCityByBaidu: the city at a point.
 */
public class GpsCityBean {

    private String code;
    private String message;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String id;
        private String cityName;

        public String getId() {
            return id;
        }

        public String getCityName() {
            return cityName;
        }
    }
}
