package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.StandInBackend;
import backend.Store;
import cn.solvavan.app.bean.GetMapCarListBean;
import cn.solvavan.app.ui.activity.CarDetailActivity;
import cn.solvavan.app.ui.activity.CityCarParkActivity;
import cn.solvavan.app.ui.activity.EvAccountActivity;
import cn.solvavan.app.ui.activity.MainActivity;
import cn.solvavan.app.ui.activity.OrderDetailActivity;
import cn.solvavan.app.ui.activity.OrderLineActivity;
import cn.solvavan.app.ui.activity.RentCarListActivity;
import com.baidu.location.StandInPosition;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;
import com.wiselink.chuxingpingtai.zhonghai.R;
import commonlibrary.userdata.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class MapRentJobsTest {
    private Drive drive;

    @After
    public void tearDown() {
        drive.close();
        // System properties last as long as the JVM, so clearing them keeps one test's moved
        // position or missing route from reaching the next test.
        for (String key : new String[]{"standin.location.lat", "standin.location.lng", "standin.route.notfound"}) {
            System.clearProperty(key);
        }
    }

    /** J08: the home map around the position, and the banner of the order running. */
    @Test
    public void homeMapShowsTheCitysParksFreeCarsReturnAreasAndTheRunningOrder() throws Exception {
        drive = Drive.start();
        // The order with status 0 is seeded before logging in, so the home map shows its banner
        // and leaves car V1 out of the free-car markers.
        Store.Order order = drive.order("13800000001", "V1", 0);
        drive.login("13800000001", "123456");
        drive.until(MainActivity.class);
        drive.run(2000);

        MapView map = (MapView) drive.view(R.id.bmapView);
        assertEquals("110100", UserPrefs.getCityId());
        assertCentre(map, StandInPosition.latitude(), StandInPosition.longitude());
        // Expected markers are each park of the current city plus each car in those parks except
        // the ordered one. They use the same "lat,lng" form that Drive.shapes returns, so the two
        // TreeSets compare directly.
        Set<String> expected = new TreeSet<>();
        Set<String> beijing = new TreeSet<>();
        for (Store.Park park : drive.backend.store.parks) {
            if (park.cityId.equals(UserPrefs.getCityId())) {
                expected.add(park.latitude + "," + park.longitude);
                beijing.add(park.id);
            }
        }
        for (Store.Car car : drive.backend.store.cars) {
            if (beijing.contains(car.parkId) && !car.id.equals(order.carId)) {
                expected.add(car.latitude + "," + car.longitude);
            }
        }
        assertEquals(expected, Drive.shapes(map, "MarkerOptions"));
        // Circles and polygons are only counted, since shapes names non-marker kinds by their
        // place in the list.
        assertEquals(2, Drive.shapes(map, "CircleOptions").size());
        assertEquals(1, Drive.shapes(map, "PolygonOptions").size());

        assertEquals("京A12345", drive.textOf(R.id.tv_car_info));
        assertEquals("待取订单", drive.textOf(R.id.tv_order_status));
        drive.click(R.id.rl_has_order);
        assertEquals(order.id, drive.until(OrderLineActivity.class).getIntent().getStringExtra("orderId"));
    }

    /** J09: a park of the list, a place found and a park of another city each move the home map. */
    @Test
    public void parkListPlaceSearchAndCitySwitchMoveTheMap() throws Exception {
        drive = Drive.loggedIn("13800000001");
        MapView map = (MapView) drive.view(R.id.bmapView);

        // Each move goes through CityCarParkActivity and back, and the map centre is then compared
        // within 1e-6 degrees.
        drive.click(R.id.rl_adress);
        drive.until(CityCarParkActivity.class);
        drive.clickRow(drive.text("中关村停车场"));
        drive.until(MainActivity.class);
        assertCentre(map, 39.9834, 116.3162);

        drive.click(R.id.rl_adress);
        drive.until(CityCarParkActivity.class);
        drive.type(R.id.search_location, "三里屯");
        drive.run(500);
        drive.clickRow(((ListView) drive.view(R.id.lv_city_search)).getChildAt(0));
        drive.until(MainActivity.class);
        assertCentre(map, StandInPosition.latitude() + 0.002, StandInPosition.longitude() + 0.002);

        drive.click(R.id.rl_adress);
        drive.until(CityCarParkActivity.class);
        // Tapping the current city name opens the city choice. The later text("天津") call fails
        // unless the chosen city's name now shows.
        drive.click(drive.text("北京"));
        drive.clickRow(drive.text("天津"));
        drive.text("天津");
        assertEquals("120100", UserPrefs.getCityId());
        drive.clickRow(drive.text("天津站停车场"));
        drive.until(MainActivity.class);
        assertCentre(map, 39.1362, 117.2104);
    }

    /** J10: renting the car the map panel shows, with its first optional service, creates its order and opens the order's screen. */
    @Test
    public void rentFromTheMapPanelCreatesTheOrder() throws Exception {
        drive = Drive.loggedIn("13800000001");
        drive.click(R.id.tv_rental_car);
        // The panel's text is read before renting, because the order's car is only known
        // afterwards from the Store.
        String plate = ((TextView) drive.view(R.id.fl_content_map).findViewById(R.id.tv_car_model)).getText().toString();
        drive.click(R.id.switch_driverInsurance);
        drive.click(R.id.btn_rental_car);

        OrderLineActivity line = drive.until(OrderLineActivity.class);
        // The order just made is read from the front of the store's list.
        Store.Order order = drive.backend.store.orders.get(0);
        assertEquals(order.id, line.getIntent().getStringExtra("orderId"));
        assertEquals(drive.backend.store.byPhone("13800000001").id, order.customerId);
        assertTrue(plate, plate.contains(car(order.carId).carNum));
        // The extras are compared as the list's text, so their order matters as well as their ids.
        assertEquals("[I1, S1]", order.extraIds.toString());
    }

    /** J08: the locate button's order list that fails for want of the network closes its wait dialog. */
    @Test
    public void theLocateButtonsWaitDialogClosesWhenTheNetworkFails() throws Exception {
        drive = Drive.loggedIn("13800000001");
        // Stopping the backend after login makes the locate button's request fail; no
        // ProgressDialog may still be showing three seconds later.
        drive.backend.stop();
        drive.click(R.id.btn_show_location);
        drive.run(3000);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    /** J10: a customer whose identity is not verified is told so, and no order is made. */
    @Test
    public void rentWithoutAVerifiedIdentityShowsTheVerificationDialog() throws Exception {
        drive = Drive.loggedIn("13800000003");
        drive.click(R.id.tv_rental_car);
        drive.click(R.id.btn_rental_car);

        // text fails unless the dialog's message and its button are shown; renting must also leave
        // MainActivity on top and the store without orders.
        drive.text("请先完成实名认证");
        drive.text("去认证");
        assertTrue(drive.top() instanceof MainActivity);
        assertTrue(drive.backend.store.orders.isEmpty());
    }

    /**
     * J11: the car list's next page comes with a pull up, again after a pull that failed; a time
     * chosen then shows only the cars free at that time; one of them is rented.
     */
    @Test
    public void aChosenTimeListsTheCarsFreeThenAndOneIsRented() throws Exception {
        drive = Drive.start();
        // Another customer's order on V2 and eight cars limited to 08:00-20:00 are seeded before
        // the list loads. The test then expects 10 plates on the first page and 11 after the next
        // page.
        drive.order("13800000005", "V2", 0);
        dayCars(8);
        drive.login("13800000001", "123456");
        drive.until(MainActivity.class);
        drive.click(R.id.btn_show_carlist);
        RentCarListActivity list = drive.until(RentCarListActivity.class);
        assertEquals(10, plates(list).size());
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_rent_car)).getRefreshableView();
        // The endpoint kept in cars is routed back after the failed pull, so the retried pull
        // reaches the usual handler and the list grows.
        StandInBackend.Endpoint cars = drive.backend.route("vehicle/canRentCars2", r -> "{\"code\":\"10009\",\"message\":\"系统繁忙\"}");
        drive.pullUp(rows);
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());
        drive.backend.route("vehicle/canRentCars2", cars);
        drive.pullUp(rows);
        assertEquals(11, plates(list).size());
        assertTrue(plates(list).containsAll(plates("京A12345", "京A34567", "京B45678")));

        drive.click(R.id.tv_select_time);
        // Tomorrow at 22:30 falls outside the D cars' 08:00-20:00 slot, and the query is expected
        // to leave only 京A12345 and 京A34567.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // Confirming the date is followed by the time picker, which getLatestDialog then returns.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        drive.run(300);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(22, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        drive.run(300);
        drive.click(R.id.btn_query);
        assertEquals(plates("京A12345", "京A34567"), plates(list));

        // The rent button is found in the same row as the plate's text, through the text's parent.
        drive.click(((View) drive.text("京A34567").getParent()).findViewById(R.id.tv_user_car));
        drive.until(CarDetailActivity.class);
        drive.click(R.id.btn_rental_car);
        OrderLineActivity line = drive.until(OrderLineActivity.class);
        Store.Order order = drive.backend.store.orders.get(0);
        assertEquals(order.id, line.getIntent().getStringExtra("orderId"));
        assertEquals("V3", order.carId);
    }

    /** J11: a balance below the company's minimum is told on renting; its recharge button opens the account. */
    @Test
    public void aLowBalanceIsToldOnRentingAndItsRechargeOpensTheAccount() throws Exception {
        drive = Drive.loggedIn("13800000002");
        drive.click(R.id.btn_show_carlist);
        drive.until(RentCarListActivity.class);
        drive.click(((View) drive.text("京A12345").getParent()).findViewById(R.id.tv_user_car));
        drive.until(CarDetailActivity.class);
        // Set after the detail screen opened, so the rent check reads this value rather than the
        // one stored at login.
        UserPrefs.setIsEnterprise(""); // the stored enterprise flag of a user is empty
        drive.click(R.id.btn_rental_car);
        drive.text("账户余额不足20.00元，请充值后用车");
        drive.click(drive.text("去充值"));
        drive.until(EvAccountActivity.class);
        assertTrue(drive.backend.store.orders.isEmpty());
    }

    /** J13: the reserved car's walking route and free-time countdown, the position followed after a return to the app; cancelling ends the order. */
    @Test
    public void reservedCarShowsRouteAndCountdownAndCancels() throws Exception {
        Store.Order order = reservedOrder();
        OrderLineActivity line = orderScreenFromTheBanner();

        MapView map = (MapView) line.findViewById(R.id.bmapView);
        Store.Car car = car("V1");
        assertTrue(Drive.shapes(map, "MarkerOptions").contains(car.latitude + "," + car.longitude));
        assertEquals(1, Drive.shapes(map, "PolylineOptions").size());
        String countdown = drive.textOf(R.id.tv_timing);
        // The pattern accepts 14 or 15 minutes, as time passing since the order was made can cross
        // a minute.
        assertTrue(countdown, countdown.matches("1[45]分钟后计费"));

        drive.awayAndBack();
        System.setProperty("standin.location.lat", "39.92");
        System.setProperty("standin.location.lng", "116.41");
        // After the return to the app, the new position properties take effect. Six idle seconds
        // let the location updates run, and the layer must then show exactly that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("39.92,116.41", myLocation(map));

        drive.click(R.id.btn_submit);
        drive.click(drive.text("确认取消当前订单"));
        drive.until(OrderDetailActivity.class);
        // The Order object is the one Drive.order put into the store, so the backend's change to
        // status 40 shows here.
        assertEquals(40, order.status);
        // The screen may be only finishing or already destroyed, depending on whether a Drive step
        // has removed it yet.
        assertTrue(line.isFinishing() || line.isDestroyed());
    }

    /** J13: an order the backend no longer holds is told on its screen, and the screen's wait dialog closes. */
    @Test
    public void anOrderNoLongerHeldIsToldAndTheWaitCloses() throws Exception {
        Store.Order order = reservedOrder();
        // Removed under the store's lock, the same lock that Drive.order takes when it adds.
        synchronized (drive.backend.store) {
            drive.backend.store.orders.remove(order);
        }
        orderScreenFromTheBanner();
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        // shows searches every shown window, so a wait dialog left open over the screen fails this
        // check.
        assertFalse(drive.shows("加载中..."));
    }

    /** J13: a walk to the reserved car with no route found is told, and the route's wait dialog closes. */
    @Test
    public void noWalkingRouteIsToldAndTheWaitCloses() throws Exception {
        // Set before the app starts, so the flag is in place by the time the order screen plans
        // its walk.
        System.setProperty("standin.route.notfound", "true");
        reservedOrder();
        orderScreenFromTheBanner();
        assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());
        assertFalse(drive.shows("路线规划中..."));
    }

    /** Starts the app, and logs in on the home map a customer whose order waits for its car. */
    private Store.Order reservedOrder() throws Exception {
        drive = Drive.start();
        Store.Order order = drive.order("13800000001", "V1", 0);
        drive.login("13800000001", "123456");
        drive.until(MainActivity.class);
        return order;
    }

    /** Opens the order's screen with the home map's banner, and lets its replies arrive. */
    private OrderLineActivity orderScreenFromTheBanner() {
        drive.click(R.id.rl_has_order);
        OrderLineActivity line = drive.until(OrderLineActivity.class);
        // Two seconds let the order's and the route's replies arrive before toasts and the map are
        // checked.
        drive.run(2000);
        return line;
    }

    /** Where the map's location layer shows the phone, "lat,lng", or null while the layer is off. */
    private static String myLocation(MapView view) throws Exception {
        // Reads BaiduMap's private fields by reflection; a disabled layer and missing data both
        // give null.
        Field enabled = BaiduMap.class.getDeclaredField("myLocationEnabled");
        Field location = BaiduMap.class.getDeclaredField("myLocation");
        enabled.setAccessible(true);
        location.setAccessible(true);
        Object data = location.get(view.getMap());
        if (!enabled.getBoolean(view.getMap()) || data == null) {
            return null;
        }
        // The fields are looked up on the data's own class, so any holder with latitude and
        // longitude fields works.
        Field lat = data.getClass().getDeclaredField("latitude");
        Field lng = data.getClass().getDeclaredField("longitude");
        lat.setAccessible(true);
        lng.setAccessible(true);
        return lat.get(data) + "," + lng.get(data);
    }

    /** Adds {@code count} cars to the park 国贸停车场 that can be rented from 08:00 to 20:00 only. */
    private void dayCars(int count) {
        // Added under the store's lock. For example, i = 3 gives id D3 and plate 京D00003; a count
        // above 9 gives tails such as 京D000010.
        synchronized (drive.backend.store) {
            for (int i = 1; i <= count; i++) {
                Store.Car car = new Store.Car();
                car.id = "D" + i;
                car.parkId = "P1";
                car.companyId = "C1";
                car.carNum = "京D0000" + i;
                car.minutePrice = "0.5";
                car.kmsPrice = "1.2";
                car.canRentTimeSlot = "08:00-20:00";
                car.latitude = 39.9088;
                car.longitude = 116.4603;
                drive.backend.store.cars.add(car);
            }
        }
    }

    private Store.Car car(String id) {
        for (Store.Car car : drive.backend.store.cars) {
            if (car.id.equals(id)) {
                return car;
            }
        }
        // An unknown id fails the test with that id as the message.
        throw new AssertionError(id);
    }

    private static void assertCentre(MapView map, double latitude, double longitude) {
        MapStatus status = map.getMap().getMapStatus();
        assertEquals(latitude, status.target.latitude, 1e-6);
        assertEquals(longitude, status.target.longitude, 1e-6);
    }

    private static Set<String> plates(String... plates) {
        return new TreeSet<>(java.util.Arrays.asList(plates));
    }

    /** The plates the car list holds. */
    private static Set<String> plates(RentCarListActivity screen) {
        // Only vehicle beans are read from the adapter, so any other item is skipped, and the
        // TreeSet drops duplicate plates.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_rent_car)).getRefreshableView();
        Set<String> plates = new TreeSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof GetMapCarListBean.DataBean.VehicleListBean) {
                plates.add(((GetMapCarListBean.DataBean.VehicleListBean) item).getCarNum());
            }
        }
        return plates;
    }
}
