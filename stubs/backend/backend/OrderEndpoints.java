/*
 * Part of the stand-in for the car-rental platform's server: orders from submission to review,
 * car control (unlock, lock, horn, return), Bluetooth passwords and records, prices and payments
 * (balance, coupon, pay platforms, member fee).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import commonlibrary.utils.Md5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Endpoints.distance;
import static backend.Endpoints.map;
import static backend.Endpoints.money;
import static backend.Endpoints.need;
import static backend.Endpoints.number;
import static backend.Endpoints.ok;
import static backend.Endpoints.on;
import static backend.Endpoints.p;
import static backend.Endpoints.page;
import static backend.Endpoints.url;

class OrderEndpoints {
    static final int WAITING = 0, DRIVING = 10, TO_PAY = 30, CANCELLED = 40, DONE = 50;
    static final String OUTSIDE_RETURN_AREAS = "车辆不在还车区域内，请停入还车区域后再还车";

    static void register(final StandInBackend b, Store store) {
        on(b, store, "order/submitNewOrder", (r, s) -> {
            Store.Customer c = s.customer(need(r, "customerId"));
            Store.Car car = s.car(need(r, "vehicleId"));
            Store.Company company = s.company(c.orgnizationid);
            boolean enterprise = "1".equals(p(r, "isEnterprise"));
            if (!"1".equals(c.identityapprove)) {
                throw new Endpoints.Refused("10007", "请先完成实名认证");
            }
            if (enterprise && c.isCompany != 1) {
                throw new Endpoints.Refused("您不是企业用户，不能企业用车");
            }
            if (!s.member(c)) {
                throw new Endpoints.Refused("10008", "请先缴纳会员费");
            }
            if (!enterprise && c.remainmoney < company.minBalance) {
                throw new Endpoints.Refused("10005", "账户余额不足" + money(company.minBalance) + "元，请充值后用车");
            }
            if (s.openOrder(c.id) != null) {
                throw new Endpoints.Refused("您有未完成的订单");
            }
            if (!s.rentable(car)) {
                throw new Endpoints.Refused("该车辆已被预订");
            }
            Store.Order o = new Store.Order();
            o.id = s.nextId("O");
            o.customerId = c.id;
            o.carId = car.id;
            o.isPersonal = car.isPersonal;
            o.isEnterprise = enterprise ? "1" : "0";
            o.createdate = System.currentTimeMillis();
            o.bluetoothPwd = s.digits(6);
            o.controlpassword = s.digits(4);
            o.startLat = car.latitude;
            o.startLng = car.longitude;
            for (String ids : new String[]{p(r, "compulsoryInsuranceIds"), p(r, "serviceInsuranceIds")}) {
                for (String id : ids.split(",", -1)) {
                    if (s.extra(id.trim()) != null) {
                        o.extraIds.add(id.trim());
                    } else if (!ids.isEmpty()) {
                        throw new Endpoints.Refused("保险或服务编号有误：" + ids);
                    }
                }
            }
            s.orders.add(0, o);
            return ok(map("orderId", o.id, "isSupportBluetooth", car.isSupportBluetooth));
        });
        on(b, store, "order/getOrderDetail", (r, s) -> ok(detail(b, s, s.order(need(r, "orderId")))));
        on(b, store, "order/getOrderList", (r, s) -> {
            String customerId = need(r, "customerId");
            String status = p(r, "orderStatus");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Order o : s.orders) {
                // "1" lists the orders still open, "2" the finished ones, anything else all.
                boolean open = o.status < CANCELLED;
                if (o.customerId.equals(customerId) && ("1".equals(status) ? open : !"2".equals(status) || !open)) {
                    Store.Car car = s.car(o.carId);
                    list.add(map("id", o.id, "orderstatus", String.valueOf(o.status), "reserveOrder", "0",
                            "ordercost", money(fees(s, o)[4]), "modelname", car.categoryName, "plateNumber", car.carNum,
                            "imgurl", url(b, car.categoryImg), "createdate", String.valueOf(o.createdate),
                            "returnvehicledate", time(o.returnvehicledate)));
                }
            }
            return ok(map("list", page(list, p(r, "pageNumber"), p(r, "pageSize"))));
        });
        on(b, store, "order/orderCancel", (r, s) -> {
            String customerId = need(r, "customerId");
            Store.Order o = p(r, "orderId").isEmpty() ? s.openOrder(customerId) : s.order(p(r, "orderId"));
            if (o == null || !o.customerId.equals(customerId) || o.status != WAITING) {
                throw new Endpoints.Refused("订单已取车或已结束，不能取消");
            }
            o.status = CANCELLED;
            return Endpoints.answer(Endpoints.OK, "订单已取消", null, null);
        });
        on(b, store, "operation/lock", (r, s) -> {
            Store.Order o = own(s, need(r, "customerId"), need(r, "orderId"));
            String type = need(r, "type");
            String code = Endpoints.OK;
            String message = "";
            if (o.status != WAITING && o.status != DRIVING) {
                throw new Endpoints.Refused("订单不在用车中");
            }
            if ("1".equals(type)) {
                if (o.status == WAITING) {
                    // Unlocking starts the billing; after the free pickup time it started when that ended.
                    long now = System.currentTimeMillis();
                    long freeUntil = o.createdate + s.company(s.customer(o.customerId).orgnizationid).freeMinutes * 60000L;
                    o.status = DRIVING;
                    o.chargingstartdate = Math.min(now, freeUntil);
                    if (now > freeUntil) {
                        code = "10009";
                        message = "您已超过免费取车时间" + (now - freeUntil) / 60000 + "分钟，已开始计费";
                    }
                }
                o.unlocked = true;
            } else if ("3".equals(type)) {
                if (o.status != DRIVING) {
                    throw new Endpoints.Refused("尚未取车，不能还车");
                }
                returnCar(s, o, p(r, "lat"), p(r, "lon"));
            } else if (!"2".equals(type) && !"4".equals(type)) {
                throw new Endpoints.Refused("未知的操作类型");
            }
            return Endpoints.answer(code, message, "data",
                    map("bluetoothPwd", o.bluetoothPwd, "takeCarStatus", o.status == WAITING ? 0 : 1));
        });
        on(b, store, "operation/getBluetoothPwd", (r, s) -> {
            Store.Order o = s.order(need(r, "orderId"));
            if (o.status != WAITING && o.status != DRIVING) {
                throw new Endpoints.Refused("订单不在用车中");
            }
            return ok(map("bluetoothPwd", o.bluetoothPwd));
        });
        on(b, store, "blueTooth/handleBluetoothData", (r, s) -> {
            JsonArray content;
            try {
                content = new Gson().fromJson(need(r, "Content"), JsonArray.class);
            } catch (RuntimeException e) {
                throw new Endpoints.Refused("数据格式错误");
            }
            boolean control = false, device = false;
            for (JsonElement e : content) {
                JsonObject item = e.getAsJsonObject();
                int type = item.get("type").getAsInt();
                control |= type == 4;
                device |= type >= 1 && type <= 3;
                s.bleRecords.add(map("orderId", p(r, "orderId"), "idc", p(r, "idc"), "sn", p(r, "sn"),
                        "time", item.get("time").getAsLong(), "type", type, "data", item.has("data") ? item.get("data").getAsString() : ""));
            }
            Store.Order o = null;
            for (Store.Order candidate : s.orders) {
                o = candidate.id.equals(p(r, "orderId")) ? candidate : o;
            }
            boolean driving = o != null && o.status == DRIVING;
            String canReturn = "1".equals(p(r, "ReturnCar")) ? driving ? "1" : "0" : "";
            String refusal = "0".equals(canReturn) ? "订单不在用车中，不能还车" : "";
            if ("1".equals(canReturn)) {
                // The car is where its box's last GPS fix puts it, else where the phone is, else where it was left.
                Store.Car car = s.car(o.carId);
                double[] at = {car.latitude, car.longitude};
                if (!p(r, "userLatitude").isEmpty() && !p(r, "userLongitude").isEmpty()) {
                    at = new double[]{number(p(r, "userLatitude"), "纬度"), number(p(r, "userLongitude"), "经度")};
                }
                for (JsonElement e : content) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject gps = item.get("type").getAsInt() == 1 && item.has("data")
                            ? new Gson().fromJson(item.get("data").getAsString(), JsonObject.class) : null;
                    if (gps != null && gps.has("fix") && gps.get("fix").getAsInt() == 1) {
                        at = new double[]{gps.get("lat").getAsDouble(), gps.get("lng").getAsDouble()};
                    }
                }
                if (s.returnArea(car.companyId, at[0], at[1]) == null) {
                    canReturn = "0";
                    refusal = OUTSIDE_RETURN_AREAS;
                }
            }
            return Endpoints.answer(Endpoints.OK, refusal, "data",
                    map("canReturn", canReturn, "uploadPowerResult", p(r, "isPowerSupply").isEmpty() ? "" : "1",
                            "uploadControlResult", control ? "1" : "0", "uploadDeviceDataResult", device ? "1" : "0",
                            "pwd", o != null && o.status <= DRIVING ? o.bluetoothPwd : ""));
        });
        on(b, store, "order/getPriceDetail", (r, s) -> {
            Store.Order o = s.order(need(r, "orderId"));
            double[] fees = fees(s, o);
            List<Object> data = new ArrayList<>();
            data.add(map("typeText", "时长费(" + (int) fees[0] + "分钟)", "price", money(fees[1])));
            data.add(map("typeText", "里程费(" + o.mileage + "公里)", "price", money(fees[2])));
            for (String id : o.extraIds) {
                data.add(map("typeText", s.extra(id).insuranceName, "price", money(Double.parseDouble(s.extra(id).insuranceMoney))));
            }
            if (o.couponMoney > 0) {
                data.add(map("typeText", "优惠券", "price", money(-o.couponMoney)));
            }
            return ok(data);
        });
        on(b, store, "consumption/doPayment", (r, s) -> {
            Store.Order o = s.order(need(r, "orderId"));
            if (o.status != TO_PAY) {
                throw new Endpoints.Refused("订单当前状态无需支付");
            }
            Store.Customer c = s.customer(o.customerId);
            String couponId = p(r, "couponId");
            double couponMoney = 0;
            if (!couponId.isEmpty()) {
                Store.Coupon coupon = coupon(s, c.id, couponId);
                couponMoney = Math.min(Double.parseDouble(coupon.couponMoney), fees(s, o)[4]);
            }
            double due = fees(s, o)[4] - couponMoney;
            String type = need(r, "paymentType");
            if ("0".equals(type) || due <= 0) {
                if (due > c.remainmoney) {
                    throw new Endpoints.Refused("10005", "账户余额不足，请充值或选择其他支付方式");
                }
                c.remainmoney -= due;
                completeOrder(s, o, couponId, couponMoney, due, "account");
                return ok(map("orderId", o.id, "amount", money(due)));
            }
            return ok(pay(b, s, type, o.id, c.id, couponId, due));
        });
        on(b, store, "consumption/doMemberPayment", (r, s) -> {
            Store.Customer c = s.customer(need(r, "customerId"));
            if (s.member(c)) {
                throw new Endpoints.Refused("您已是会员");
            }
            double fee = Double.parseDouble(s.company(c.orgnizationid).memberFee);
            if (Math.abs(number(need(r, "orderPrice"), "会员费") - fee) > 0.001) {
                throw new Endpoints.Refused("会员费金额不符");
            }
            return ok(pay(b, s, need(r, "paymentType"), null, c.id, "", fee));
        });
        on(b, store, "consumption/doRecharge", (r, s) -> {
            Store.Customer c = s.customer(need(r, "customerId"));
            double amount = number(need(r, "orderPrice"), "充值金额");
            if (amount <= 0) {
                throw new Endpoints.Refused("充值金额不正确");
            }
            Map<String, Object> answer = pay(b, s, need(r, "paymentType"), null, c.id, "", amount);
            s.payments.get(answer.get("orderSn")).recharge = true;
            return ok(answer);
        });
        on(b, store, "consumption/payNotify", (r, s) -> {
            Store.Payment payment = s.payments.remove(need(r, "orderSn"));
            if (payment == null) {
                throw new Endpoints.Refused("支付单不存在或已完成");
            }
            if (payment.recharge) {
                Store.Customer c = s.customer(payment.customerId);
                c.remainmoney += payment.amount;
                s.record(c.id, payment.amount, payment.payMode, "1");
            } else if (payment.orderId == null) {
                Store.Customer c = s.customer(payment.customerId);
                c.paidMemberFee = money(payment.amount);
                s.record(c.id, payment.amount, payment.payMode, "2");
                s.message(c.id, "会员开通成功", "您已缴纳会员费" + money(payment.amount) + "元，成为会员。");
            } else {
                Store.Order o = s.order(payment.orderId);
                double couponMoney = payment.couponId.isEmpty() ? 0
                        : Math.min(Double.parseDouble(coupon(s, o.customerId, payment.couponId).couponMoney), fees(s, o)[4]);
                completeOrder(s, o, payment.couponId, couponMoney, payment.amount, payment.payMode);
            }
            return Endpoints.answer(Endpoints.OK, "支付成功", null, null);
        });
        on(b, store, "order/orderReview", (r, s) -> {
            Store.Order o = own(s, need(r, "customerid"), need(r, "orderid"));
            if (o.status != DONE || o.score != null) {
                throw new Endpoints.Refused("订单未完成或已评价");
            }
            int score = (int) number(need(r, "score"), "评分");
            if (score < 1 || score > 5) {
                throw new Endpoints.Refused("评分应为1到5");
            }
            o.score = String.valueOf(score);
            o.evaluation = p(r, "evaluation");
            if (!p(r, "vehiclePositionImgUrl").isEmpty()) {
                s.car(o.carId).positionImg = p(r, "vehiclePositionImgUrl");
            }
            return Endpoints.answer(Endpoints.OK, "评价成功", null, null);
        });
    }

    private static Store.Order own(Store s, String customerId, String orderId) throws Endpoints.Refused {
        Store.Order o = s.order(orderId);
        if (!o.customerId.equals(customerId)) {
            throw new Endpoints.Refused("订单不存在");
        }
        return o;
    }

    private static Store.Coupon coupon(Store s, String customerId, String id) throws Endpoints.Refused {
        for (Store.Coupon coupon : s.coupons) {
            if (coupon.id.equals(id) && coupon.customerId.equals(customerId) && !coupon.used
                    && coupon.endDate >= System.currentTimeMillis()) {
                return coupon;
            }
        }
        throw new Endpoints.Refused("优惠券不可用");
    }

    /**
     * The car is returned where it stands (the sent point, else where it was left): inside a return area of its
     * company it stays there and joins that park; outside every one the return is refused.
     */
    private static void returnCar(Store s, Store.Order o, String lat, String lon) throws Endpoints.Refused {
        Store.Car car = s.car(o.carId);
        double latitude = lat.isEmpty() || lon.isEmpty() ? car.latitude : number(lat, "纬度");
        double longitude = lat.isEmpty() || lon.isEmpty() ? car.longitude : number(lon, "经度");
        Store.Park area = s.returnArea(car.companyId, latitude, longitude);
        if (area == null) {
            throw new Endpoints.Refused(OUTSIDE_RETURN_AREAS);
        }
        car.latitude = latitude;
        car.longitude = longitude;
        car.parkId = area.id;
        o.mileage = Math.round(distance(o.startLat, o.startLng, car.latitude, car.longitude) / 100) / 10.0;
        o.returnvehicledate = System.currentTimeMillis();
        o.status = TO_PAY;
    }

    private static void completeOrder(Store s, Store.Order o, String couponId, double couponMoney, double paid, String payMode)
            throws Endpoints.Refused {
        if (!couponId.isEmpty()) {
            coupon(s, o.customerId, couponId).used = true;
            o.couponId = couponId;
            o.couponMoney = couponMoney;
        }
        o.status = DONE;
        o.paymentdate = System.currentTimeMillis();
        s.record(o.customerId, paid, payMode, "2");
        s.customer(o.customerId).integrate += (int) paid;
        s.message(o.customerId, "订单已完成", "订单" + o.id + "已支付" + money(paid) + "元，感谢您的使用。");
    }

    /**
     * Hands a payment to a pay platform: 1 WeChat, 2 UnionPay, 4 Alipay; payNotify completes it. As a
     * real order does, what the app hands the platform (Alipay's order string, WeChat's prepay id,
     * UnionPay's tn) names the payment and the notify address the platform's server sends its notice to.
     */
    private static Map<String, Object> pay(StandInBackend b, Store s, String type, String orderId, String customerId, String couponId, double amount)
            throws Endpoints.Refused {
        String mode = "1".equals(type) ? "wxpay" : "2".equals(type) ? "acpsdk" : "4".equals(type) ? "alipay" : null;
        if (mode == null) {
            throw new Endpoints.Refused("不支持的支付方式");
        }
        Store.Payment payment = new Store.Payment();
        payment.sn = s.nextId("PAY");
        payment.orderId = orderId;
        payment.customerId = customerId;
        payment.couponId = couponId;
        payment.payMode = mode;
        payment.amount = amount;
        s.payments.put(payment.sn, payment);
        String nonce = s.digits(16);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String trade;
        try {
            // The same trade string is returned as WeChat's prepay id and as UnionPay's tn. WeChat
            // Pay and UnionPay instead issue those ids from their own order services.
            trade = "out_trade_no=" + payment.sn + "&notify_url="
                    + URLEncoder.encode(b.baseUrl() + "consumption/payNotify?orderSn=" + payment.sn, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        String order = trade + "&total_amount=" + money(amount) + "&subject=" + (orderId == null ? "会员费" : "租车费");
        // appid and partnerid are fixed values here. sign is an MD5 of serial, nonce and
        // timestamp, or, for Alipay, the bare order string. WeChat Pay instead signs the sorted
        // request parameters with the merchant key, and an Alipay order string carries its own
        // sign and sign_type fields.
        return map("tn", "2".equals(type) ? trade : "", "appid", "wx-standin", "noncestr", nonce,
                "partnerid", "1900000001", "prepayid", trade,
                "sign", "4".equals(type) ? order : Md5Utils.md5Hex(payment.sn + nonce + timestamp),
                "timestamp", timestamp, "wx_package", "Sign=WXPay", "amount", money(amount),
                "orderId", orderId == null ? "" : orderId, "orderSn", payment.sn);
    }

    /** Minutes, time fee, mileage fee, extras, total (before any coupon), up to now while driving. */
    static double[] fees(Store s, Store.Order o) throws Endpoints.Refused {
        Store.Car car = s.car(o.carId);
        boolean event = CarEndpoints.event(car);
        long end = o.returnvehicledate > 0 ? o.returnvehicledate : System.currentTimeMillis();
        double minutes = o.chargingstartdate == 0 ? 0 : Math.ceil((end - o.chargingstartdate) / 60000.0);
        double time = minutes * Double.parseDouble(car.minutePrice) * (event ? car.minuteDiscount : 100) / 100;
        double km = o.mileage * Double.parseDouble(car.kmsPrice) * (event ? car.mileageDiscount : 100) / 100;
        double extras = 0;
        for (String id : o.extraIds) {
            extras += Double.parseDouble(s.extra(id).insuranceMoney);
        }
        return new double[]{minutes, time, km, extras, Math.round((time + km + extras) * 100) / 100.0};
    }

    private static String time(long millis) {
        return millis == 0 ? "" : String.valueOf(millis);
    }

    private static Map<String, Object> detail(StandInBackend b, Store s, Store.Order o) throws Endpoints.Refused {
        Store.Car car = s.car(o.carId);
        Store.Park park = s.park(car.parkId);
        Store.Company company = s.company(s.customer(o.customerId).orgnizationid);
        boolean event = CarEndpoints.event(car);
        double[] fees = fees(s, o);
        long countdown = o.status == WAITING ? o.createdate + company.freeMinutes * 60000L - System.currentTimeMillis() : 0;
        return map("orderId", o.id, "customerId", o.customerId, "orderstatus", String.valueOf(o.status),
                "carlat", String.valueOf(car.latitude), "carlon", String.valueOf(car.longitude), "isPersonal", o.isPersonal,
                "chargingstartdate", time(o.chargingstartdate), "strordertime", (int) fees[0] + "分钟",
                "isevent", event ? "1" : "0", "platenumber", car.carNum, "rentParkPosition", park == null ? "" : park.position,
                "rentbranchname", park == null ? "" : park.name, "canRentTimeSlot", car.canRentTimeSlot,
                "penaltyPrice", car.penaltyPrice, "controlpassword", "1".equals(car.isSupportBluetooth) ? "" : o.controlpassword,
                "discountminmoney", money(fees[1]), "discountmileagemoney", money(fees[2]),
                "mileagediscount", event ? car.mileageDiscount : 100, "minutediscount", event ? car.minuteDiscount : 100,
                "orderprice", money(fees[4]), "modelname", car.categoryName, "vehicleid", car.id,
                "minutemoney", money(Double.parseDouble(car.minutePrice) * 30), "imgurl", url(b, car.categoryImg),
                "couponId", o.couponId, "createdate", String.valueOf(o.createdate), "returnvehicledate", time(o.returnvehicledate),
                "paymentdate", time(o.paymentdate), "issupportbluetooth", car.isSupportBluetooth,
                "countdown", String.valueOf(Math.max(0, countdown)), "isFirstUnLock", o.unlocked ? "1" : "0",
                "ordertime", String.valueOf((int) fees[0]), "mileage", String.valueOf(o.mileage),
                "vehicleIdsId", car.vehicleIdsId, "vehicleCompanyName", company.name, "idc", car.idc, "sn", car.sn);
    }
}
