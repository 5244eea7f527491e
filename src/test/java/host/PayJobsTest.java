package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import backend.Store;
import cn.solvavan.app.ui.activity.ChargeDetailActivity;
import cn.solvavan.app.ui.activity.EvAccountActivity;
import cn.solvavan.app.ui.activity.MainActivity;
import cn.solvavan.app.ui.activity.MemberManagementActivity;
import cn.solvavan.app.ui.activity.MemberPayActivity;
import cn.solvavan.app.ui.activity.MemberPaySucessActivity;
import cn.solvavan.app.ui.activity.OrderPayActivity;
import cn.solvavan.app.ui.activity.SolvavanPaySucceedActivity;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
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

    /** J16: the price parts, a chosen coupon and the amount due; paid from the balance, then through UnionPay. */
    @Test
    public void anOrderIsPaidFromTheBalanceAndThroughAPayPlatform() throws Exception {
        drive = Drive.start();
        Store.Customer customer = drive.backend.store.byPhone("13800000001");
        // 60 minutes at 0.50 and 10 km at 1.20: 30.00 + 12.00.
        Store.Order first = returned(customer, 60, 10);
        drive.login("13800000001", "123456");
        drive.until(MainActivity.class);
        openFromHomeBanner();
        assertEquals("¥30.00", drive.textOf(R.id.tv_price));
        assertEquals("¥12.00", drive.textOf(R.id.tv_act_content));
        assertEquals("¥ 42.00", drive.textOf(R.id.tv_total_cost));
        assertEquals("¥10优惠券", drive.textOf(R.id.tv_coupon_tips));
        assertEquals("账户还需支付 ¥32.00", drive.textOf(R.id.btn_submit));

        drive.click(R.id.tv_coupon_tips);
        drive.clickRow(drive.text("¥5优惠券"));
        drive.click(R.id.btn_ok);
        assertEquals("账户还需支付 ¥37.00", drive.textOf(R.id.btn_submit));
        payFromBalance();
        assertEquals(DONE, first.status);
        assertEquals(5.0, first.couponMoney, 0.001);
        assertEquals(200 - 37.0, customer.remainmoney, 0.001);

        // 30 minutes and no distance: 15.00, less the 10.00 coupon offered first.
        Store.Order second = returned(customer, 30, 0);
        // Leaving the rating screen rates the trip with the default five stars.
        drive.backKey();
        drive.until(MainActivity.class);
        assertEquals("5", first.score);
        openFromHomeBanner();
        drive.clickRow(drive.text("银联支付"));
        assertEquals("银联还需支付 ¥5.00", drive.textOf(R.id.btn_submit));
        drive.click(R.id.btn_submit);
        drive.run(1000);
        assertEquals(" 你已取消了本次订单的支付！ ", ShadowToast.getTextOfLatestToast());
        assertEquals(TO_PAY, second.status);

        UPPayAssistEx.setNextResult("success");
        drive.click(R.id.btn_submit);
        drive.until(SolvavanPaySucceedActivity.class);
        assertEquals(DONE, second.status);
        assertEquals("acpsdk", drive.backend.store.records.get(0).payMode);
        assertEquals("5.00", drive.backend.store.records.get(0).amount);
        assertEquals(200 - 37.0, customer.remainmoney, 0.001);
    }

    /** J17: the trip is rated with a score, a comment and a photo of the parked car picked from the album. */
    @Test
    public void aPaidTripIsRatedWithAPhotoFromTheAlbum() throws Exception {
        drive = Drive.start();
        Store.Order order = returned(drive.backend.store.byPhone("13800000001"), 20, 2);
        drive.login("13800000001", "123456");
        drive.until(MainActivity.class);
        openFromHomeBanner();
        payFromBalance();

        drive.click(R.id.rbtn_cry);
        drive.type(R.id.cet_enter, "车内有异味");
        drive.click(R.id.rl_show_choise_dialog);
        drive.clickRow(drive.text("从手机相册选择"));
        drive.pickFromAlbum(Color.GRAY);
        drive.run(1000);
        drive.text("上传完成！");
        drive.click(R.id.tv_comit_discuss);
        drive.until(MainActivity.class);
        assertEquals("1", order.score);
        assertEquals("车内有异味", order.evaluation);
        // Car V1, the start data's first, keeps the uploaded photo of where it was parked.
        assertTrue(drive.backend.store.cars.get(0).positionImg.startsWith("files/upload-"));
    }

    /** J21: a non-member buys the membership through WeChat; the backend and the member centre then know a member. */
    @Test
    public void aMembershipPaidThroughWeChatMakesAMember() throws Exception {
        drive = Drive.loggedIn("13800000005");
        drive.memberCentre();
        assertFalse(drive.view(R.id.iv_vip).isShown());
        drive.click(R.id.ll_member_management_account);
        drive.click(drive.text("购买会员"));
        drive.until(MemberPayActivity.class);
        assertEquals("¥99", drive.textOf(R.id.tv_price));

        WXAPIFactory.setNextResult(0);
        drive.click(R.id.btn_pay);
        drive.until(MemberPaySucessActivity.class);
        assertEquals("99.00", drive.backend.store.byPhone("13800000005").paidMemberFee);
        drive.click(R.id.tv_know);
        drive.until(MemberManagementActivity.class);
        assertTrue(drive.view(R.id.iv_vip).isShown());
        drive.click(R.id.ll_member_management_account);
        drive.until(EvAccountActivity.class);
    }

    /** J22: the balance and the records are the backend's; a recharge paid through Alipay raises the balance and adds its record. */
    @Test
    public void aRechargePaidThroughAlipayRaisesTheBalance() throws Exception {
        drive = Drive.start();
        Store.Customer customer = drive.backend.store.byPhone("13800000001");
        customer.remainmoney = 88.5;
        Store.Record spent = new Store.Record();
        spent.customerId = customer.id;
        spent.amount = "12.30";
        spent.payMode = "account";
        spent.type = "2";
        spent.createDate = System.currentTimeMillis();
        drive.backend.store.records.add(spent);
        drive.login("13800000001", "123456");
        drive.until(MainActivity.class);
        drive.memberCentre();
        drive.click(R.id.ll_member_management_account);
        drive.until(EvAccountActivity.class);
        assertEquals("¥88.50", drive.textOf(R.id.tv_account_balance));

        drive.type(R.id.et_recharge_money, "100");
        drive.clickRow(drive.text("支付宝"));
        PayTask.setNextResult("9000");
        drive.click(R.id.btn_recharge);
        drive.run(1000);
        assertEquals(188.5, customer.remainmoney, 0.001);
        assertEquals("¥188.50", drive.textOf(R.id.tv_account_balance));
        drive.click(R.id.tv_account_detail);
        drive.until(ChargeDetailActivity.class);
        drive.text("+ \u00A5100.00");
        drive.text("- \u00A512.30");
    }

    private void payFromBalance() {
        drive.click(R.id.btn_submit);
        drive.click(drive.text("确定"));
        drive.until(SolvavanPaySucceedActivity.class);
    }

    /** An order of the customer's whose car was returned, driven {@code minutes} over {@code km} in car V1. */
    private Store.Order returned(Store.Customer customer, int minutes, double km) {
        long now = System.currentTimeMillis();
        Store.Order o = drive.order(customer.username, "V1", TO_PAY);
        o.createdate = now - (minutes + 5) * 60000L;
        o.chargingstartdate = now - minutes * 60000L;
        o.returnvehicledate = now;
        o.mileage = km;
        return o;
    }

    /** The home asked for the open orders as it resumed; its order banner opens the one to pay. */
    private OrderPayActivity openFromHomeBanner() {
        drive.click(R.id.rl_has_order);
        return drive.until(OrderPayActivity.class);
    }
}
