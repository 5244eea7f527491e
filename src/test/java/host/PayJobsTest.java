package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import backend.Store;
import cn.solvavan.app.ui.activity.MainActivity;
import cn.solvavan.app.ui.activity.OrderPayActivity;
import cn.solvavan.app.ui.activity.SolvavanPaySucceedActivity;
import com.alipay.sdk.app.PayTask;
import com.wiselink.chuxingpingtai.zhonghai.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private static final int TO_PAY = 30, DONE = 50;
    private Drive drive;

    @After
    public void tearDown() {
        drive.close();
    }

    /** J16: the price parts, a chosen coupon and the amount due; paid from the balance, then through Alipay. */
    @Test
    public void anOrderIsPaidFromTheBalanceAndThroughAPayPlatform() throws Exception {
        drive = Drive.start();
        Store.Customer customer = drive.backend.store.byPhone("13800000001");
        // 60 minutes at 0.50 and 10 km at 1.20: 30.00 + 12.00.
        Store.Order first = returned(customer, "T1", 60, 10);
        drive.login("13800000001", "123456");
        drive.until(MainActivity.class);
        openFromHomeBanner();
        assertEquals("¥30.00", text(R.id.tv_price));
        assertEquals("¥12.00", text(R.id.tv_act_content));
        assertEquals("¥ 42.00", text(R.id.tv_total_cost));
        assertEquals("¥10优惠券", text(R.id.tv_coupon_tips));
        assertEquals("账户还需支付 ¥32.00", text(R.id.btn_submit));

        drive.click(R.id.tv_coupon_tips);
        ListView wheel = (ListView) drive.view(R.id.wheelview);
        pickRow(wheel, "¥5优惠券");
        drive.click(R.id.btn_ok);
        assertEquals("账户还需支付 ¥37.00", text(R.id.btn_submit));
        drive.click(R.id.btn_submit);
        drive.click(drive.text("确定"));
        drive.until(SolvavanPaySucceedActivity.class);
        assertEquals(DONE, first.status);
        assertEquals(5.0, first.couponMoney, 0.001);
        assertEquals(200 - 37.0, customer.remainmoney, 0.001);

        // 30 minutes and no distance: 15.00, less the 10.00 coupon offered first.
        Store.Order second = returned(customer, "T2", 30, 0);
        drive.back();
        drive.until(MainActivity.class);
        openFromHomeBanner();
        ListView methods = (ListView) drive.view(R.id.lv_pay_way);
        pickRow(methods, "支付宝");
        assertEquals("支付宝还需支付 ¥5.00", text(R.id.btn_submit));
        drive.click(R.id.btn_submit);
        drive.run(1000);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(TO_PAY, second.status);

        PayTask.setNextResult("9000");
        drive.click(R.id.btn_submit);
        drive.until(SolvavanPaySucceedActivity.class);
        assertEquals(DONE, second.status);
        assertEquals("alipay", drive.backend.store.records.get(0).payMode);
        assertEquals("5.00", drive.backend.store.records.get(0).amount);
        assertEquals(200 - 37.0, customer.remainmoney, 0.001);
    }


    /** An order of the customer's whose car was returned, driven {@code minutes} over {@code km} in car V1. */
    private Store.Order returned(Store.Customer customer, String id, int minutes, double km) {
        long now = System.currentTimeMillis();
        Store.Order o = new Store.Order();
        o.id = id;
        o.customerId = customer.id;
        o.carId = "V1";
        o.isPersonal = "0";
        o.isEnterprise = "0";
        o.createdate = now - (minutes + 5) * 60000L;
        o.chargingstartdate = now - minutes * 60000L;
        o.returnvehicledate = now;
        o.mileage = km;
        o.status = TO_PAY;
        drive.backend.store.orders.add(0, o);
        return o;
    }

    /** The home asked for the open orders as it resumed; its order banner opens the one to pay. */
    private OrderPayActivity openFromHomeBanner() {
        drive.click(R.id.rl_has_order);
        return drive.until(OrderPayActivity.class);
    }

    private void pickRow(ListView list, String label) {
        int position = list.getPositionForView(drive.text(label));
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        drive.run(500);
    }

    private String text(int id) {
        return ((android.widget.TextView) drive.view(id)).getText().toString();
    }
}
