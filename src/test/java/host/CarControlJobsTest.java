/*
 * Runs renting, controlling and returning a car under Robolectric through Drive, and reads the
 * results from the backend's Store. The phone's position and the Bluetooth box's settings come
 * from system properties that the tests set and tearDown clears. rentAndUnlock starts each test at
 * PARK, with the car unlocked and the trip screen open. Robolectric starts no services by itself,
 * so runServices creates each service the app asks for and hands it its intents. tearDown destroys
 * those services before closing the Drive.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import backend.Store;
import cn.solvavan.app.bean.CommandBleDbBean;
import cn.solvavan.app.ui.activity.OrderDetailActivity;
import cn.solvavan.app.ui.activity.OrderLineActivity;
import cn.solvavan.app.ui.activity.OrderPayActivity;
import com.android.volley.NetworkDispatcher;
import cn.solvavan.app.ui.activity.ReturnAreaActivity;
import com.baidu.mapapi.map.MapView;
import com.vise.baseble.ViseBluetooth;
import com.wiselink.chuxingpingtai.zhonghai.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** J14 and J15: controlling the rented car over the network and over Bluetooth, up to its return. */
@RunWith(RobolectricTestRunner.class)
public class CarControlJobsTest {
    /** The park the car is taken from (国贸停车场, a circle of 300 m), a point 3.5 km east of it, and the polygon park 望京网点. */
    private static final double[] PARK = {39.9087, 116.4605}, AWAY = {39.9087, 116.5015}, OTHER_PARK = {39.9967, 116.4710};
    private Drive drive;
    /**
     * One controller per service class name, so a service created once takes every later intent,
     * as it would on a phone.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @After
    public void tearDown() {
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        drive.close();
        for (String key : new String[]{"standin.location.lat", "standin.location.lng", "standin.ble.idc", "standin.ble.pwd",
                "standin.ble.position"}) {
            System.clearProperty(key);
        }
    }

    @Test
    public void networkControlStartsBillingAndReturnsOnlyInsideAReturnArea() throws Exception {
        Store.Order order = rentAndUnlock();
        // Unlocking starts the order: status 10, with a charging start time set.
        assertEquals(10, order.status);
        assertTrue(order.chargingstartdate > 0);

        drive.click(R.id.tv_close);
        assertEquals("已锁车", ShadowToast.getTextOfLatestToast());
        drive.click(R.id.tv_whistle);
        assertEquals("鸣笛成功", ShadowToast.getTextOfLatestToast());

        movePhone(AWAY);
        // A point 3.5 km east of PARK is outside its 300 m circle, so the return is refused and
        // the order keeps status 10.
        returnCar();
        assertEquals("车辆不在还车区域内，请停入还车区域后再还车", ShadowToast.getTextOfLatestToast());
        assertEquals(10, order.status);

        movePhone(OTHER_PARK);
        returnCar();
        drive.until(OrderPayActivity.class);
        assertEquals(30, order.status);
        // A return at 望京网点 is accepted: the order moves to status 30 and the car now belongs to
        // park P3.
        assertEquals("P3", car(order).parkId);
    }

    @Test
    public void bluetoothControlIsStoredUploadedOnANetworkChangeAndReturnsTheCar() throws Exception {
        // Bluetooth LE must be present and the adapter switched on before the app takes the
        // Bluetooth path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter.getDefaultAdapter().enable();
        Store.Order order = rentAndUnlock();
        // The properties give the box the rented car's idc, the order's Bluetooth password and a
        // position at PARK.
        System.setProperty("standin.ble.idc", car(order).idc);
        System.setProperty("standin.ble.pwd", order.bluetoothPwd);
        System.setProperty("standin.ble.position", PARK[0] + "," + PARK[1]);
        // Counted now, to show after the return that the number of Volley dispatcher threads has
        // not changed.
        long dispatchers = volleyDispatchers();

        drive.click(R.id.tv_open);
        runServices(3000);
        assertEquals(false, box("locked"));
        drive.click(R.id.tv_close);
        runServices(3000);
        assertEquals(true, box("locked"));
        assertEquals(2, DataSupport.findAll(CommandBleDbBean.class).size());
        // Both commands are stored locally, and nothing has been uploaded yet.
        assertTrue(drive.backend.store.bleRecords.isEmpty());

        // A connectivity change makes the app upload the stored commands and delete them locally.
        drive.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runServices(3000);
        assertEquals(0, DataSupport.findAll(CommandBleDbBean.class).size());
        assertEquals(2, drive.backend.store.bleRecords.size());

        System.setProperty("standin.ble.position", AWAY[0] + "," + AWAY[1]);
        returnCar();
        // The Bluetooth return is given a longer 8 s to run its services.
        runServices(8000);
        assertEquals("车辆不在还车区域内，请停入还车区域后再还车", ShadowToast.getTextOfLatestToast());
        assertEquals(10, order.status);

        System.setProperty("standin.ble.position", PARK[0] + "," + PARK[1]);
        returnCar();
        runServices(8000);
        drive.until(OrderPayActivity.class);
        assertEquals(30, order.status);
        assertEquals(false, box("power"));
        assertEquals(dispatchers, volleyDispatchers());
    }

    /** J14: the return areas of the car's city on their map, where an area of too few points is left out. */
    @Test
    public void returnAreasShowTheCitysCirclesAndPolygons() throws Exception {
        rentAndUnlock();
        Store.Park line = new Store.Park();
        line.id = "P9";
        line.cityId = "110100";
        line.companyId = "C1";
        line.name = "东直门网点";
        line.latitude = 39.9410;
        line.longitude = 116.4340;
        line.polygon = Arrays.asList(new double[]{39.9415, 116.4330}, new double[]{39.9405, 116.4350});
        // The store is shared with the backend's threads, hence the lock.
        synchronized (drive.backend.store) {
            drive.backend.store.parks.add(line);
        }

        drive.click(R.id.tv_give_back);
        MapView map = (MapView) drive.until(ReturnAreaActivity.class).findViewById(R.id.bmapView);
        drive.run(1000);
        assertEquals(2, Drive.shapes(map, "CircleOptions").size());
        assertEquals(1, Drive.shapes(map, "PolygonOptions").size());
    }

    /** Rents the nearest car from the home map's panel at the park, and unlocks it there, which opens the trip's screen. */
    private Store.Order rentAndUnlock() throws Exception {
        movePhone(PARK);
        // movePhone runs first, while drive is still null, so the position is in place from the
        // app's start without idling the looper.
        drive = Drive.loggedIn("13800000001");
        drive.click(R.id.tv_rental_car);
        drive.click(R.id.btn_rental_car);
        drive.until(OrderLineActivity.class);
        // Before unlocking, the task list must name OrderLineActivity as the top screen.
        topTask();
        drive.click(R.id.tv_open);
        drive.click(drive.text("车已找到,开锁并计费"));
        drive.until(OrderDetailActivity.class);
        // The first order in the Store is taken as this rental.
        return drive.backend.store.orders.get(0);
    }

    private Store.Car car(Store.Order order) {
        // get() throws if no car has the order's car id.
        return drive.backend.store.cars.stream().filter(c -> c.id.equals(order.carId)).findFirst().get();
    }

    private void returnCar() {
        drive.click(R.id.btn_submit);
        drive.click(drive.text("确定还车"));
        drive.run(1000);
    }

    /** The phone is at {@code at}: its positioning reports there from the next fix on. */
    private void movePhone(double[] at) {
        System.setProperty("standin.location.lat", String.valueOf(at[0]));
        System.setProperty("standin.location.lng", String.valueOf(at[1]));
        if (drive != null) {
            // Idles 6 s of main-looper time, so location updates due in that span run with the new
            // position.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        }
    }

    /** Runs the app, and each service it starts with the intent it sent, as the phone does. */
    private void runServices(long millis) throws Exception {
        // A wall-clock loop: after every 50 ms of app time, each service start the app asked for
        // is run.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            drive.run(50);
            for (Intent intent; (intent = shadowOf(drive.app).getNextStartedService()) != null; ) {
                String name = intent.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    // The first intent for a class builds and creates the service; later intents
                    // reuse it.
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create());
                }
                // Every command is run with flags 0 and start id 1.
                services.get(name).withIntent(intent).startCommand(0, 1);
            }
        }
    }

    /** The live threads that send the requests of the app's Volley queues. */
    private static long volleyDispatchers() {
        // Counts every live thread that is a NetworkDispatcher, whatever queue it belongs to.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** A state of the rented car's Bluetooth box (the stand-in's doors and power). */
    private static boolean box(String state) throws Exception {
        Field box = ViseBluetooth.class.getDeclaredField("box");
        box.setAccessible(true);
        // Reads the private box field of the ViseBluetooth singleton, then the named boolean field
        // of that object. A wrong name throws NoSuchFieldException.
        Object standIn = box.get(ViseBluetooth.getInstance());
        Field field = standIn.getClass().getDeclaredField(state);
        field.setAccessible(true);
        return field.getBoolean(standIn);
    }

    /** The phone's task list shows the screen on top (SystemUtils.isTopActivity reads it). */
    private void topTask() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(drive.app, drive.top().getClass());
        // Gives the shadow ActivityManager a single task whose top is the current screen.
        shadowOf((ActivityManager) drive.app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }
}
