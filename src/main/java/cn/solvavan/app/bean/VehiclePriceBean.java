/*
 * Models the vehicle price reply: a code, a message and a data object with the price as text, so
 * any arithmetic needs parsing first.
 */
package cn.solvavan.app.bean;

/**
 * Reply of vehiclePrice/getAppVehiclePrice.
 */
public class VehiclePriceBean {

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

        private String vehiclePrice;

        public String getVehiclePrice() {
            return vehiclePrice;
        }
    }
}
