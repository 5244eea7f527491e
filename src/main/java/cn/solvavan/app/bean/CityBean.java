/*
 * Holds the reply listing opened cities: code and message at the top, and under data a list of
 * entries, each an id and a city name, both strings.
 */
package cn.solvavan.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A list of the opened cities.
 */
public class CityBean {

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

    public static class DataEntity implements Serializable {

        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * ListEntity must stay Serializable for DataEntity to serialize, since DataEntity holds a
         * list of them.
         */
        public static class ListEntity implements Serializable {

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
}
