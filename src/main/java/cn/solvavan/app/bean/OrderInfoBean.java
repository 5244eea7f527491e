/*
 * Holds one order's full detail as parsed from the reply. As a LitePal DataSupport subclass, it
 * can also be saved and queried as a database row. Fields cover the order's status, times and
 * prices, the car's model, plate, position and Bluetooth support, and a control password. Only
 * getters are shown, so values come from the reply parser or from LitePal loading a row.
 */
package cn.solvavan.app.bean;

import org.litepal.crud.DataSupport;

/**
 * One order as order/getOrderDetail gives it; the last one seen is also kept as a LitePal row by customerId.
 */
public class OrderInfoBean extends DataSupport {

    private String orderId;
    /**
     * customerId has no getter, but as a field it still becomes a column that LitePal can query
     * on.
     */
    private String customerId;
    private String orderstatus;
    /**
     * carlat and carlon are strings and must be parsed before use as the car's position.
     */
    private String carlat;
    private String carlon;
    private String isPersonal;
    private String chargingstartdate;
    private String strordertime;
    private String isevent;
    private String platenumber;
    private String rentParkPosition;
    private String rentbranchname;
    private String canRentTimeSlot;
    private String penaltyPrice;
    private String controlpassword;
    private String discountminmoney;
    private String discountmileagemoney;
    /**
     * The two discounts are ints, so LitePal stores them as integer columns and a missing key
     * reads as 0. The discounted money amounts beside them stay strings.
     */
    private int mileagediscount;
    private int minutediscount;
    /**
     * Prices and money amounts are strings; parse them before arithmetic and expect null when they
     * are absent.
     */
    private String orderprice;
    private String modelname;
    private String vehicleid;
    private String minutemoney;
    private String imgurl;
    private String couponId;
    private String createdate;
    private String returnvehicledate;
    private String paymentdate;
    /**
     * issupportbluetooth is spelled in lower case here, unlike isSupportBluetooth in
     * CreateNewOrderTwoBean, so each field name has to match its own reply's key.
     */
    private String issupportbluetooth;
    /**
     * countdown is a string and must be parsed before it is used as a number.
     */
    private String countdown;
    private String isFirstUnLock;
    private String ordertime;
    private String mileage;
    private String vehicleIdsId;
    private String vehicleCompanyName;
    private String idc;
    private String sn;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public String getCarlat() {
        return carlat;
    }

    public String getCarlon() {
        return carlon;
    }

    public String getIsPersonal() {
        return isPersonal;
    }

    public String getChargingstartdate() {
        return chargingstartdate;
    }

    public String getStrordertime() {
        return strordertime;
    }

    public String getIsevent() {
        return isevent;
    }

    public String getPlatenumber() {
        return platenumber;
    }

    public String getRentParkPosition() {
        return rentParkPosition;
    }

    public String getRentbranchname() {
        return rentbranchname;
    }

    public String getCanRentTimeSlot() {
        return canRentTimeSlot;
    }

    public String getPenaltyPrice() {
        return penaltyPrice;
    }

    public String getControlpassword() {
        return controlpassword;
    }

    public String getDiscountminmoney() {
        return discountminmoney;
    }

    public String getDiscountmileagemoney() {
        return discountmileagemoney;
    }

    public int getMileagediscount() {
        return mileagediscount;
    }

    public int getMinutediscount() {
        return minutediscount;
    }

    public String getOrderprice() {
        return orderprice;
    }

    public String getModelname() {
        return modelname;
    }

    public String getVehicleid() {
        return vehicleid;
    }

    public String getMinutemoney() {
        return minutemoney;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getReturnvehicledate() {
        return returnvehicledate;
    }

    public String getPaymentdate() {
        return paymentdate;
    }

    public String getIssupportbluetooth() {
        return issupportbluetooth;
    }

    public String getCountdown() {
        return countdown;
    }

    public String getIsFirstUnLock() {
        return isFirstUnLock;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public String getMileage() {
        return mileage;
    }

    public String getVehicleIdsId() {
        return vehicleIdsId;
    }

    public String getVehicleCompanyName() {
        return vehicleCompanyName;
    }

    public String getIdc() {
        return idc;
    }

    public String getSn() {
        return sn;
    }
}
