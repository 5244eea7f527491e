/*
 * Part of the stand-in for the car-rental platform's server: what it knows. The start data
 * (start-data.json beside this file) fills companies, cities, parks, cars, customers, adverts, the
 * coupons and messages every customer gets and the app's newest version; requests add and change the rest.
 */
package backend;

import com.google.gson.Gson;

import commonlibrary.utils.Md5Utils;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * load() parses start-data.json with Gson into the non-transient fields. It then gives each car's
 * park that car's company, gives cars with an event a 30-day window from now, and hashes each
 * customer's password before welcoming them. The transient lists start empty and only requests
 * fill them. One counter numbers every id, so the first is prefix plus 1001. Lookups scan their
 * list in order. customer, car and order throw Refused when nothing matches, while the others
 * return null.
 */
public class Store {
    public static class Company {
        public String id, name, invitationCode, memberFee, serviceTel, appHomeLogo, appHomeName, appUserProtocol, vehiclePrice,
                protocolUrl, briefIntro;
        public double minBalance;
        public int freeMinutes;
        public List<Map<String, String>> payMethods;
    }

    public static class City {
        public String id, cityName;
        public double latitude, longitude, radiusKm;
    }

    public static class Park {
        public String id, cityId, name, position;
        /** The company whose cars the start data parks here: the park is one of its return areas. */
        public String companyId;
        public int parktype;
        public double latitude, longitude, radius;
        public List<double[]> polygon;
    }

    /** An insurance or a service that can be booked with a car. */
    public static class Extra {
        public String id, insuranceName, insuranceMoney;
    }

    public static class Car {
        public String id, parkId, companyId, categoryName, categoryImg, carNum, carColor, carLife, dianliang, minutePrice, kmsPrice,
                isSupportBluetooth, idc, sn, vehicleIdsId, eventName, carOwnerName, carOwnerTel, canRentTimeSlot, penaltyPrice,
                positionImg;
        public String isPersonal = "0";
        public int minuteDiscount = 100, mileageDiscount = 100;
        public long effectStartTime, effectEndTime;
        public double latitude, longitude;
        public List<String> insuranceIds = new ArrayList<>(), serviceIds = new ArrayList<>();
    }

    public static class Customer {
        public String id, username, password, name, orgnizationid, realName, idCardNo, driverLicenseImg, idCardImg, identityCardUrl,
                imgpath, companyName, invitationcode;
        public String identityapprove = "0", paidMemberFee = "0";
        public double remainmoney;
        public int isCompany, integrate;
        /** When the last login stops being valid, epoch seconds (the login reply's pwdTimestamp). */
        public long pwdTimestamp;
    }

    /** The newest version of the app, as the version reply offers it. */
    public static class Version {
        public String versionCode, versionName, instruction, isForced;
    }

    public static class Coupon {
        public String id, customerId, couponMoney, remark, couponType;
        public long startDate, endDate;
        public int days;
        public boolean used;
    }

    public static class Message {
        public String id, customerId, title, content;
        public long sendDate;
        public boolean read;
    }

    public static class Advert {
        public String imagesType, imagesPath, imagesCaption, imglink;
    }

    public static class Order {
        public String id, customerId, carId, isPersonal, isEnterprise, bluetoothPwd, controlpassword, couponId, evaluation, score;
        public int status;
        public long createdate, chargingstartdate, returnvehicledate, paymentdate;
        public double startLat, startLng, mileage, couponMoney;
        public boolean unlocked;
        public List<String> extraIds = new ArrayList<>();
    }

    /** A line of a customer's account: type "1" top-up, "2" spending. */
    public static class Record {
        public String customerId, amount, payMode, type;
        public long createDate;
    }

    public static class Invoice {
        public String customerId, money, address, contacts, inname, mobile, postalCode;
    }

    /** A payment handed to a pay platform (an order, the member fee or a top-up), completed by its notice (consumption/payNotify). */
    public static class Payment {
        public String sn, orderId, customerId, couponId, payMode;
        public double amount;
        public boolean recharge;
    }

    public List<Company> companies;
    public List<City> cities;
    public List<Park> parks;
    public List<Extra> extras;
    public List<Car> cars;
    public List<Customer> customers;
    public List<Coupon> welcomeCoupons;
    public List<Message> welcomeMessages;
    public List<Advert> adverts;
    public Version version;
    public final transient List<Coupon> coupons = new ArrayList<>();
    public final transient List<Message> messages = new ArrayList<>();
    public final transient List<Order> orders = new ArrayList<>();
    public final transient List<Record> records = new ArrayList<>();
    public final transient List<Invoice> invoices = new ArrayList<>();
    public final transient List<Map<String, Object>> bleRecords = new ArrayList<>();
    public final transient Map<String, Payment> payments = new HashMap<>();
    /** SMS codes by type and phone ("1:138..."), with the time they expire. */
    public final transient Map<String, Object[]> smsCodes = new HashMap<>();
    public final transient Random random = new Random();
    private transient int seq = 1000;

    static Store load(StandInBackend backend) {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("start-data.json"), StandardCharsets.UTF_8)) {
            Store s = new Gson().fromJson(in, Store.class);
            long now = System.currentTimeMillis();
            for (Car car : s.cars) {
                if (s.park(car.parkId) != null) {
                    s.park(car.parkId).companyId = car.companyId;
                }
                if (car.eventName != null) {
                    car.effectStartTime = now;
                    car.effectEndTime = now + 30L * 24 * 3600 * 1000;
                }
            }
            for (Customer c : s.customers) {
                c.password = Md5Utils.md5Hex(c.password);
                s.welcome(c);
            }
            return s;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** Gives a customer an invitation code, the welcome coupons and the welcome messages. */
    void welcome(Customer c) {
        long now = System.currentTimeMillis();
        c.invitationcode = "R" + c.id;
        for (Coupon t : welcomeCoupons) {
            Coupon coupon = new Coupon();
            coupon.id = nextId("CP");
            coupon.customerId = c.id;
            coupon.couponMoney = t.couponMoney;
            coupon.remark = t.remark;
            coupon.couponType = t.couponType;
            coupon.startDate = now;
            coupon.endDate = now + t.days * 24L * 3600 * 1000;
            coupons.add(coupon);
        }
        for (Message t : welcomeMessages) {
            message(c.id, t.title, t.content);
        }
    }

    void message(String customerId, String title, String content) {
        Message m = new Message();
        m.id = nextId("M");
        m.customerId = customerId;
        m.title = title;
        m.content = content;
        m.sendDate = System.currentTimeMillis();
        messages.add(0, m);
    }

    void record(String customerId, double amount, String payMode, String type) {
        Record r = new Record();
        r.customerId = customerId;
        r.amount = Endpoints.money(amount);
        r.payMode = payMode;
        r.type = type;
        r.createDate = System.currentTimeMillis();
        records.add(0, r);
    }

    Customer customer(String id) throws Endpoints.Refused {
        for (Customer c : customers) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        throw new Endpoints.Refused("用户不存在");
    }

    public Customer byPhone(String phone) {
        for (Customer c : customers) {
            if (c.username.equals(phone)) {
                return c;
            }
        }
        return null;
    }

    Company company(String id) {
        for (Company c : companies) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    Company byInvitation(String code) {
        for (Company c : companies) {
            if (c.invitationCode.equalsIgnoreCase(code)) {
                return c;
            }
        }
        return null;
    }

    Park park(String id) {
        for (Park p : parks) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The company's return area (a circle, or a polygon when it has one) that holds the point, or null. */
    Park returnArea(String companyId, double lat, double lng) {
        for (Park p : parks) {
            boolean inside = false;
            if (p.polygon == null) {
                inside = Endpoints.distance(lat, lng, p.latitude, p.longitude) <= p.radius;
            } else {
                for (int i = 0, j = p.polygon.size() - 1; i < p.polygon.size(); j = i++) {
                    double[] a = p.polygon.get(i), b = p.polygon.get(j);
                    if ((a[1] > lng) != (b[1] > lng) && lat < (b[0] - a[0]) * (lng - a[1]) / (b[1] - a[1]) + a[0]) {
                        inside = !inside;
                    }
                }
            }
            if (inside && p.companyId != null && p.companyId.equals(companyId)) {
                return p;
            }
        }
        return null;
    }

    Car car(String id) throws Endpoints.Refused {
        for (Car c : cars) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        throw new Endpoints.Refused("车辆不存在");
    }

    Extra extra(String id) {
        for (Extra e : extras) {
            if (e.id.equals(id)) {
                return e;
            }
        }
        return null;
    }

    Order order(String id) throws Endpoints.Refused {
        for (Order o : orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        throw new Endpoints.Refused("订单不存在");
    }

    /** The customer's order that is not finished yet (waiting, driving, waiting for payment), or null. */
    Order openOrder(String customerId) {
        for (Order o : orders) {
            if (o.customerId.equals(customerId) && o.status < 40) {
                return o;
            }
        }
        return null;
    }

    /** A car is rentable while no order holds it before its return. */
    boolean rentable(Car car) {
        for (Order o : orders) {
            if (o.carId.equals(car.id) && o.status < 20) {
                return false;
            }
        }
        return true;
    }

    boolean member(Customer c) {
        Company company = company(c.orgnizationid);
        double fee = company == null ? 0 : Double.parseDouble(company.memberFee);
        return c.isCompany == 1 || Double.parseDouble(c.paidMemberFee) >= fee;
    }
}
