/*
 * Carries a reply with a code, a message and a data object describing a park's return area. The
 * data holds an integer type, a radius as text and a list of points whose x and y coordinates are
 * also text. Fields are only read here, and nothing in these classes assigns them.
 */
package cn.solvavan.app.bean;

import java.util.List;

/**
 * The return area of a park: a circle or a polygon.
 */
public class ParkCoordBean {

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

        private int type;
        /**
         * Kept as text, so any numeric use needs parsing first.
         */
        private String radius;
        private List<BaiduPositionsBean> baiduPositions;

        public int getType() {
            return type;
        }

        public String getRadius() {
            return radius;
        }

        public List<BaiduPositionsBean> getBaiduPositions() {
            return baiduPositions;
        }

        public static class BaiduPositionsBean {

            private String x;
            private String y;

            public String getX() {
                return x;
            }

            public String getY() {
                return y;
            }
        }
    }
}
