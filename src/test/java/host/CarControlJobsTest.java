package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.Looper;

import backend.Store;
import cn.solvavan.app.ui.activity.OrderDetailActivity;
import cn.solvavan.app.ui.activity.OrderLineActivity;
import cn.solvavan.app.ui.activity.OrderPayActivity;
import com.wiselink.chuxingpingtai.zhonghai.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** J14 and J15: controlling the rented car over the network and over Bluetooth, up to its return. */
@RunWith(RobolectricTestRunner.class)
public class CarControlJobsTest {
    /** The park the car is taken from (国贸停车场, a circle of 300 m), a point 3.5 km east of it, and the polygon park 望京网点. */
    private static final double[] PARK = {39.9087, 116.4605}, AWAY = {39.9087, 116.5015}, OTHER_PARK = {39.9967, 116.4710};
    private Drive drive;

    @After
    public void tearDown() {
        drive.close();
        System.clearProperty("standin.location.lat");
        System.clearProperty("standin.location.lng");
    }

    @Test
    public void networkControlStartsBillingAndReturnsOnlyInsideAReturnArea() throws Exception {
        Store.Order order = rentAndUnlock();
        assertEquals(10, order.status);
        assertTrue(order.chargingstartdate > 0);

        drive.click(R.id.tv_close);
        assertEquals("已锁车", ShadowToast.getTextOfLatestToast());
        drive.click(R.id.tv_whistle);
        assertEquals("鸣笛成功", ShadowToast.getTextOfLatestToast());

        movePhone(AWAY);
        returnCar();
        assertEquals("车辆不在还车区域内，请停入还车区域后再还车", ShadowToast.getTextOfLatestToast());
        assertEquals(10, order.status);

        movePhone(OTHER_PARK);
        returnCar();
        drive.until(OrderPayActivity.class);
        assertEquals(30, order.status);
        assertEquals("P3", drive.backend.store.cars.stream().filter(c -> c.id.equals(order.carId)).findFirst().get().parkId);
    }

    /** Rents the nearest car from the home map's panel at the park, and unlocks it there, which opens the trip's screen. */
    private Store.Order rentAndUnlock() throws Exception {
        movePhone(PARK);
        drive = Drive.loggedIn("13800000001");
        drive.click(R.id.tv_rental_car);
        drive.click(R.id.btn_rental_car);
        drive.until(OrderLineActivity.class);
        topTask();
        drive.click(R.id.tv_open);
        drive.click(drive.text("车已找到,开锁并计费"));
        drive.until(OrderDetailActivity.class);
        return drive.backend.store.orders.get(0);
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        }
    }

    /** The phone's task list shows the screen on top (SystemUtils.isTopActivity reads it). */
    private void topTask() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(drive.app, drive.top().getClass());
        shadowOf((ActivityManager) drive.app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }
}
