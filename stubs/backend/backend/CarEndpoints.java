/*
 * Part of the stand-in for the car-rental platform's server: cities, parks and return areas, the
 * rentable cars near a point (now or at a time asked), and what a company shows (logo, adverts, price page, pay methods).
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Endpoints.distance;
import static backend.Endpoints.map;
import static backend.Endpoints.need;
import static backend.Endpoints.number;
import static backend.Endpoints.ok;
import static backend.Endpoints.on;
import static backend.Endpoints.p;
import static backend.Endpoints.page;
import static backend.Endpoints.url;

class CarEndpoints {

    static void register(final StandInBackend b, Store store) {
        on(b, store, "city/gpsCityByBaidu", (r, s) -> {
            double lat = number(need(r, "lat"), "纬度");
            double lng = number(need(r, "lng"), "经度");
            Store.City found = null;
            for (Store.City city : s.cities) {
                double d = distance(lat, lng, city.latitude, city.longitude);
                if (d <= city.radiusKm * 1000 && (found == null || d < distance(lat, lng, found.latitude, found.longitude))) {
                    found = city;
                }
            }
            if (found == null) {
                throw new Endpoints.Refused("10006", "当前城市暂未开通服务");
            }
            return ok(map("id", found.id, "cityName", found.cityName));
        });
        on(b, store, "city/openCity", (r, s) -> {
            List<Object> list = new ArrayList<>();
            for (Store.City city : s.cities) {
                list.add(map("id", city.id, "cityName", city.cityName));
            }
            return ok(map("list", list));
        });
        on(b, store, "carRental/openPark", (r, s) -> {
            List<Object> data = new ArrayList<>();
            for (Store.Park park : parks(s, need(r, "cityId"))) {
                data.add(map("id", park.id, "parkName", park.name, "detailLocation", park.position,
                        "parkLatitude", String.valueOf(park.latitude), "parkLongitude", String.valueOf(park.longitude)));
            }
            return ok(data);
        });
        on(b, store, "carRental/findParkinglot2", (r, s) -> {
            List<Object> areas = new ArrayList<>();
            for (Store.Park park : parks(s, need(r, "cityId"))) {
                List<Object> points = new ArrayList<>();
                for (double[] point : park.polygon != null ? park.polygon : Arrays.asList(new double[]{park.latitude, park.longitude})) {
                    points.add(map("latitude", String.valueOf(point[0]), "longitude", String.valueOf(point[1])));
                }
                areas.add(map("parktype", park.polygon != null ? 2 : 1,
                        "radius", park.polygon != null ? "" : String.valueOf((int) park.radius), "carRangelist", points));
            }
            return Endpoints.answer(Endpoints.OK, "", "parkLocations", areas);
        });
        on(b, store, "vehicle/canRentCars2", (r, s) -> {
            String cityId = need(r, "cityId");
            double[] at = point(r, s, cityId);
            List<Object> parkingList = new ArrayList<>();
            for (Store.Park park : byDistance(parks(s, cityId), at)) {
                int count = 0;
                for (Store.Car car : s.cars) {
                    count += park.id.equals(car.parkId) && s.rentable(car) ? 1 : 0;
                }
                parkingList.add(map("id", park.id, "parktype", park.parktype, "latitude", String.valueOf(park.latitude),
                        "longitude", String.valueOf(park.longitude), "position", park.position, "rentCount", count));
            }
            // Cars are listed when a page is asked for, or when the map is close enough to show them
            // (isOnlyShowPark "0"); parks or brands in view narrow them to those parks.
            String inView = (p(r, "parks") + "," + p(r, "brands")).replaceAll("^,|,$", "");
            List<Object> vehicleList = new ArrayList<>();
            if (!p(r, "pageIndex").isEmpty() || "0".equals(p(r, "isOnlyShowPark"))) {
                List<Store.Car> cars = new ArrayList<>();
                for (Store.Car car : p(r, "rentDate").isEmpty() ? rentable(s, cityId) : rentableAt(s, cityId, p(r, "rentDate"))) {
                    if (inView.isEmpty() || Arrays.asList(inView.split(",")).contains(car.parkId)) {
                        cars.add(car);
                    }
                }
                for (Store.Car car : page(byDistance(cars, at), p(r, "pageIndex"), p(r, "pageSize"))) {
                    Store.Park park = s.park(car.parkId);
                    vehicleList.add(map("id", car.id, "latitude", String.valueOf(car.latitude),
                            "longitude", String.valueOf(car.longitude), "isOpenEvent", event(car) ? 1 : 0, "carNum", car.carNum,
                            "minutePrice", car.minutePrice, "kmsPrice", car.kmsPrice,
                            "distance", distanceText(distance(at[0], at[1], car.latitude, car.longitude)),
                            "carAddress", park == null ? "" : park.position, "canRentTimeSlot", car.canRentTimeSlot,
                            "vehicleShareId", car.id));
                }
            }
            return ok(map("vehicleList", vehicleList, "parkingList", parkingList));
        });
        on(b, store, "vehicle/canRentCarList2", (r, s) -> {
            String cityId = need(r, "cityId");
            String id = p(r, "id");
            List<Object> list = new ArrayList<>();
            for (Store.Car car : byDistance(rentable(s, cityId), point(r, s, cityId))) {
                if (id.isEmpty() || id.equals(car.id)) {
                    list.add(carDetail(b, s, car));
                }
            }
            return ok(map("list", list));
        });
        on(b, store, "vehiclePrice/getAppVehiclePrice", (r, s) ->
                ok(map("vehiclePrice", url(b, company(s, need(r, "companyId")).vehiclePrice))));
        on(b, store, "commonSetting/getAppLogo", (r, s) -> {
            Store.Company company = company(s, need(r, "companyId"));
            return Endpoints.answer(Endpoints.OK, "", "androidData",
                    map("appHomeLogo", url(b, company.appHomeLogo), "appHomeName", company.appHomeName));
        });
        on(b, store, "advertisement/advertisementList", (r, s) -> {
            String type = need(r, "imagesType");
            List<Object> list = new ArrayList<>();
            for (Store.Advert advert : s.adverts) {
                if (advert.imagesType.equals(type)) {
                    list.add(map("imagesPath", url(b, advert.imagesPath), "imagesCaption", advert.imagesCaption,
                            "imglink", url(b, advert.imglink)));
                }
            }
            return ok(map("list", list));
        });
        on(b, store, "config/getPayMethodByCompanyId", (r, s) -> {
            // The member fee screen sends the customer's id: its company is meant.
            String id = need(r, "companyId");
            for (Store.Customer c : s.customers) {
                if (c.id.equals(id)) {
                    id = c.orgnizationid;
                }
            }
            return ok(company(s, id).payMethods);
        });
    }

    private static Store.Company company(Store s, String id) throws Endpoints.Refused {
        Store.Company company = s.company(id);
        if (company == null) {
            throw new Endpoints.Refused("企业不存在");
        }
        return company;
    }

    private static List<Store.Park> parks(Store s, String cityId) {
        List<Store.Park> parks = new ArrayList<>();
        for (Store.Park park : s.parks) {
            if (park.cityId.equals(cityId)) {
                parks.add(park);
            }
        }
        return parks;
    }

    private static List<Store.Car> rentable(Store s, String cityId) {
        List<Store.Car> cars = new ArrayList<>();
        for (Store.Car car : s.cars) {
            Store.Park park = s.park(car.parkId);
            if (park != null && park.cityId.equals(cityId) && s.rentable(car)) {
                cars.add(car);
            }
        }
        return cars;
    }

    /**
     * The city's cars that can be rented at the time asked ("yyyy-MM-dd HH:mm"): within their
     * rentable time slot ("08:00-20:00", none: all day) and held then by no order (one not
     * cancelled, taken at or before that time and not returned before it).
     */
    private static List<Store.Car> rentableAt(Store s, String cityId, String rentDate) throws Endpoints.Refused {
        java.util.Date date;
        try {
            date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(rentDate);
        } catch (java.text.ParseException e) {
            throw new Endpoints.Refused("用车时间格式不正确");
        }
        String time = new java.text.SimpleDateFormat("HH:mm").format(date);
        List<Store.Car> cars = new ArrayList<>();
        for (Store.Car car : s.cars) {
            String[] slot = (car.canRentTimeSlot == null || car.canRentTimeSlot.isEmpty() ? "00:00-23:59" : car.canRentTimeSlot).split("-");
            boolean free = slot[0].compareTo(slot[1]) <= 0 ? slot[0].compareTo(time) <= 0 && time.compareTo(slot[1]) <= 0
                    : slot[0].compareTo(time) <= 0 || time.compareTo(slot[1]) <= 0;
            for (Store.Order o : s.orders) {
                free &= !(o.carId.equals(car.id) && o.status != OrderEndpoints.CANCELLED && o.createdate <= date.getTime()
                        && (o.returnvehicledate == 0 || date.getTime() < o.returnvehicledate));
            }
            Store.Park park = s.park(car.parkId);
            if (free && park != null && park.cityId.equals(cityId)) {
                cars.add(car);
            }
        }
        return cars;
    }

    /** The point the request is about: its latitude and longitude, else the centre of the city. */
    private static double[] point(StandInBackend.Request r, Store s, String cityId) throws Endpoints.Refused {
        if (!p(r, "latitude").isEmpty() && !p(r, "longitude").isEmpty()) {
            return new double[]{number(p(r, "latitude"), "纬度"), number(p(r, "longitude"), "经度")};
        }
        for (Store.City city : s.cities) {
            if (city.id.equals(cityId)) {
                return new double[]{city.latitude, city.longitude};
            }
        }
        throw new Endpoints.Refused("城市不存在");
    }

    private static <T> List<T> byDistance(List<T> items, final double[] at) {
        items.sort(Comparator.comparingDouble(item -> item instanceof Store.Car
                ? distance(at[0], at[1], ((Store.Car) item).latitude, ((Store.Car) item).longitude)
                : distance(at[0], at[1], ((Store.Park) item).latitude, ((Store.Park) item).longitude)));
        return items;
    }

    private static String distanceText(double metres) {
        return metres < 1000 ? Math.round(metres) + "m" : String.format(java.util.Locale.US, "%.1fkm", metres / 1000);
    }

    static boolean event(Store.Car car) {
        long now = System.currentTimeMillis();
        return car.eventName != null && car.effectStartTime <= now && now <= car.effectEndTime;
    }

    private static Map<String, Object> carDetail(StandInBackend b, Store s, Store.Car car) {
        Store.Park park = s.park(car.parkId);
        boolean event = event(car);
        return map("id", car.id, "categoryName", car.categoryName, "categoryImg", url(b, car.categoryImg), "carNum", car.carNum,
                "carLife", car.carLife, "dianliang", car.dianliang, "carColor", car.carColor, "minutePrice", car.minutePrice,
                "kmsPrice", car.kmsPrice, "isPersonal", car.isPersonal, "carOwnerName", car.carOwnerName,
                "carOwnerTel", car.carOwnerTel, "canRentTimeSlot", car.canRentTimeSlot, "penaltyPrice", car.penaltyPrice,
                "isOpenEvent", event ? "1" : "0", "effectStartTime", event ? String.valueOf(car.effectStartTime) : "",
                "effectEndTime", event ? String.valueOf(car.effectEndTime) : "", "eventName", car.eventName,
                "minuteDiscount", event ? car.minuteDiscount : 100, "mileageDiscount", event ? car.mileageDiscount : 100,
                "branchName", park.name, "parkinglotName", park.name, "latitude", String.valueOf(car.latitude),
                "longitude", String.valueOf(car.longitude), "vehiclePositionImgUrl", url(b, car.positionImg),
                "insuranceList", extras(s, car.insuranceIds), "serviceList", extras(s, car.serviceIds));
    }

    private static List<Object> extras(Store s, List<String> ids) {
        List<Object> list = new ArrayList<>();
        for (String id : ids) {
            Store.Extra extra = s.extra(id);
            list.add(map("id", extra.id, "insuranceName", extra.insuranceName, "insuranceMoney", extra.insuranceMoney));
        }
        return list;
    }
}
