/*
 * Drives the member-centre screens end to end with Robolectric and checks what the screens show
 * and what ends up in the backend Store. Each test logs a customer in and edits Store records
 * (orders, coupons, messages, records) directly. It then moves through the app with clicks, taps,
 * drags and swipes, and asserts on views, toasts, intent extras and Store fields. Each test
 * assigns the drive field first, and tearDown closes it after every test. The private helpers
 * build orders whose timestamps follow their status, return a customer's nth message, and find a
 * view inside the list row that holds another view.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;
import cn.solvavan.app.bean.WebsiteLetterBean;
import cn.solvavan.app.ui.activity.ApplyInvoiceActivity;
import cn.solvavan.app.ui.activity.CouponActivity;
import cn.solvavan.app.ui.activity.InvoiceActivity;
import cn.solvavan.app.ui.activity.InvoiceDetailActivity;
import cn.solvavan.app.ui.activity.JfActivity;
import cn.solvavan.app.ui.activity.MemberManagementActivity;
import cn.solvavan.app.ui.activity.OrderDetailActivity;
import cn.solvavan.app.ui.activity.OrderLineActivity;
import cn.solvavan.app.ui.activity.OrderListActivity;
import cn.solvavan.app.ui.activity.OrderPayActivity;
import cn.solvavan.app.ui.activity.UserInfoTokenActivity;
import cn.solvavan.app.ui.activity.WebsiteLetterActivity;
import cn.solvavan.app.ui.activity.WebsiteLetterDetailActivity;
import com.spi.library.view.pulltorefresh.internal.PullToRefreshSwipListView;
import com.wiselink.chuxingpingtai.zhonghai.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {
    /**
     * The customer most tests log in as, and the phone that order() and the Store lookups key on.
     */
    private static final String PHONE = "13800000001";
    private Drive drive;

    /**
     * Closes the drive after each test, even a failed one, so what it holds is not carried into
     * the next test.
     */
    @After
    public void tearDown() {
        drive.close();
    }

    @Test
    public void ordersAreListedInTheirTabsAndOpenTheScreenOfTheirState() throws Exception {
        // All three orders are created before the member centre opens, so the order list's first
        // load already holds them.
        drive = Drive.loggedIn(PHONE);
        Store.Order waiting = order("V2", 0);
        Store.Order toPay = order("V1", 30);
        Store.Order finished = order("V3", 50);
        drive.memberCentre();
        drive.click(R.id.ll_order);
        drive.until(OrderListActivity.class);

        // Each tab's row opens the screen for its order's state: the waiting order opens
        // OrderLineActivity, the unpaid one OrderPayActivity and the finished one
        // OrderDetailActivity, and each passes the order id as the orderId extra.
        drive.tap(drive.text("待取"));
        assertEquals(waiting.id, drive.until(OrderLineActivity.class).getIntent().getStringExtra("orderId"));
        drive.back();
        drive.until(OrderListActivity.class);
        drive.tap(drive.text("待付"));
        assertEquals(toPay.id, drive.until(OrderPayActivity.class).getIntent().getStringExtra("orderId"));
        // Meanwhile the waiting order's car was opened: the list come back to shows it billed.
        waiting.status = 10;
        drive.back();
        drive.until(OrderListActivity.class);
        // Finding 计费 shows that the list reloaded on return and now shows the waiting order under
        // its status-10 label.
        drive.text("计费");
        // The finished order is listed on the other tab, which this radio button selects before
        // its row can be tapped.
        drive.click(R.id.rbtn_already_order);
        drive.tap(drive.text("完成"));
        assertEquals(finished.id, drive.until(OrderDetailActivity.class).getIntent().getStringExtra("orderId"));
    }

    @Test
    public void memberCentreShowsTheUsersDataAndSavesANewAvatar() throws Exception {
        drive = Drive.loggedIn(PHONE);
        Store.Customer customer = drive.backend.store.byPhone(PHONE);
        // Set before the member centre opens, so the points counter shows 345 on its first load.
        customer.integrate = 345;
        drive.memberCentre();
        assertEquals(PHONE, drive.textOf(R.id.tv_member_management_nickname));
        assertEquals("邀请码：" + customer.invitationcode, drive.textOf(R.id.tv_member_management_invitationcode));
        assertEquals("345", drive.textOf(R.id.tv_jifen));
        assertEquals("2", drive.textOf(R.id.tv_no_read));
        assertEquals("2", drive.textOf(R.id.tv_coupon_size));
        assertEquals("已认证", drive.textOf(R.id.tv_no_authentication));

        // The avatar flow goes from the portrait to the chooser item to the album pick; only the
        // upload- prefix of the saved path is checked, not its number.
        drive.click(R.id.iv_member_management_portrait);
        drive.tap(drive.text("从手机相册选择"));
        drive.pickFromAlbum(Color.RED);
        drive.until(MemberManagementActivity.class);
        assertNotNull(customer.imgpath);
        assertTrue(customer.imgpath, customer.imgpath.startsWith("files/upload-"));
    }

    @Test
    public void identityIsSubmittedWithThreePhotosAndAValidNumber() throws Exception {
        // A second customer who starts unverified, so the badge reads 未认证 before the submission.
        drive = Drive.loggedIn("13800000003");
        Store.Customer customer = drive.backend.store.byPhone("13800000003");
        drive.memberCentre();
        assertEquals("未认证", drive.textOf(R.id.tv_no_authentication));
        drive.click(R.id.ll_userinfo_token);
        drive.until(UserInfoTokenActivity.class);
        // Frames and colours pair by index, and the uploads are numbered in this order: upload-1
        // is the driver-licence picture, 2 the ID card and 3 the identity picture, as asserted
        // below.
        int[] frames = {R.id.rl_up_user_car_img, R.id.rl_up_user_token_img, R.id.rl_up_user_img};
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < frames.length; i++) {
            drive.click(frames[i]);
            drive.tap(drive.text("从手机相册选择"));
            drive.pickFromAlbum(colours[i]);
        }
        drive.type(R.id.et_user_name, "王五");
        // This number is rejected with a toast and nothing is stored; the same digits ending in X
        // are accepted below.
        drive.type(R.id.et_user_num, "110105194912310021");
        drive.click(R.id.tv_comit);
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, customer.idCardNo);

        drive.type(R.id.et_user_num, "11010519491231002X");
        drive.click(R.id.tv_comit);
        // The success dialog must be dismissed with 知道了 before the app returns to the member
        // centre.
        drive.click(drive.text("知道了"));
        drive.until(MemberManagementActivity.class);
        assertEquals("王五", customer.realName);
        assertEquals("11010519491231002X", customer.idCardNo);
        assertEquals("files/upload-1", customer.driverLicenseImg);
        assertEquals("files/upload-2", customer.idCardImg);
        assertEquals("files/upload-3", customer.identityCardUrl);
        assertEquals("已认证", drive.textOf(R.id.tv_no_authentication));
    }

    /**
     * The tall h1000dp screen gives the list room to lay out every coupon row, so couponRows can
     * find each row's text.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void couponsAreListedAsTheBackendHoldsThemWithTheExpiredMarked() throws Exception {
        drive = Drive.loggedIn(PHONE);
        drive.memberCentre();
        drive.click(R.id.ll_member_management_coupon);
        drive.until(CouponActivity.class);
        String customerId = drive.backend.store.byPhone(PHONE).id;
        // Three coupons belong to this customer at the start, and couponRows also checks how each
        // one's expiry is marked.
        assertEquals(3, couponRows(customerId));

        // A coupon given meanwhile is listed first on a pull down: each row moves, and shows its own coupon's state.
        Store.Coupon given = new Store.Coupon();
        given.id = "CP-given";
        given.customerId = customerId;
        given.couponMoney = "8";
        given.remark = "补偿券";
        given.couponType = "1";
        // The coupon is valid from now for 24 hours, so its new row must not be marked expired.
        given.startDate = System.currentTimeMillis();
        given.endDate = given.startDate + 24 * 3600000L;
        // Locking the store keeps this insert from interleaving with any other code that
        // synchronizes on it.
        synchronized (drive.backend.store) {
            drive.backend.store.coupons.add(0, given);
        }
        // A 300-pixel drag down on the list triggers the refresh, and untilText waits for the new
        // ¥8 row before the rows are counted again.
        drive.drag(drive.view(R.id.lv_charge_detail), 0, 300);
        drive.untilText("¥8");
        assertEquals(4, couponRows(customerId));
    }

    /** Checks the rows of the customer's coupons, the expired ones marked; returns how many there are. */
    private int couponRows(String customerId) {
        int listed = 0;
        for (Store.Coupon coupon : drive.backend.store.coupons) {
            if (coupon.customerId.equals(customerId)) {
                View money = drive.text("¥" + coupon.couponMoney);
                // A coupon is expired once its end date has passed; its row must then read 已过期 and
                // its description block must have a background, and a live row must have neither.
                boolean expired = coupon.endDate < System.currentTimeMillis();
                // The remark is the assertion message, so a failure names the coupon.
                assertEquals(coupon.remark, expired, ((TextView) inRow(money, R.id.tv_coupon_item_enddate)).getText().toString().equals("已过期"));
                assertEquals(coupon.remark, expired, inRow(money, R.id.ll_coupon_des_bg).getBackground() != null);
                listed++;
            }
        }
        return listed;
    }

    @Test
    public void pointsRowOpensThePointsThatExchangeForACouponByTheHundred() throws Exception {
        drive = Drive.loggedIn(PHONE);
        Store.Customer customer = drive.backend.store.byPhone(PHONE);
        customer.integrate = 150;
        // The coupon count before the exchange is also the index where the new coupon is expected,
        // at the end of the list.
        int coupons = drive.backend.store.coupons.size();
        drive.memberCentre();
        drive.click(R.id.ll_member_management_jifen);
        drive.until(JfActivity.class);
        drive.text("150积分");

        // With 150 points, one exchange spends 100 and adds a coupon worth 1, leaving 50; the
        // second attempt, under 100, only shows a toast and adds nothing.
        drive.click(R.id.ll_duihuan);
        drive.click(drive.text("兑换"));
        assertEquals(50, customer.integrate);
        Store.Coupon coupon = drive.backend.store.coupons.get(coupons);
        assertEquals(customer.id, coupon.customerId);
        assertEquals("1", coupon.couponMoney);
        drive.text("50积分");

        drive.click(R.id.ll_duihuan);
        assertEquals("积分满100才可以兑换优惠券", ShadowToast.getTextOfLatestToast());
        assertEquals(coupons + 1, drive.backend.store.coupons.size());
    }

    @Test
    public void messagesAreReadDeletedOneByOneAndAllAtOnce() throws Exception {
        drive = Drive.loggedIn(PHONE);
        String customerId = drive.backend.store.byPhone(PHONE).id;
        // Both messages are looked up before the list opens; first is the customer's earliest
        // entry in list order and second the next.
        Store.Message first = message(customerId, 0);
        Store.Message second = message(customerId, 1);
        drive.memberCentre();
        drive.click(R.id.ll_member_management_websiteletter);
        drive.until(WebsiteLetterActivity.class);

        // Opening a letter marks only that letter read in the Store.
        drive.tap(drive.text(first.content));
        drive.until(WebsiteLetterDetailActivity.class);
        assertTrue(first.read);
        assertFalse(second.read);
        drive.back();
        drive.until(WebsiteLetterActivity.class);

        // A 300-pixel swipe left on the row reveals its 删除 button.
        drive.swipe(drive.text(second.content), -300);
        drive.click(drive.text("删除"));
        assertFalse(drive.backend.store.messages.contains(second));
        assertTrue(drive.backend.store.messages.contains(first));

        // Deleting all needs 确定; afterwards the customer has no message left and the empty view is
        // visible.
        drive.click(R.id.btn_wsdl_delete_all);
        drive.click(drive.text("确定"));
        assertEquals(null, message(customerId, 0));
        assertEquals(View.VISIBLE, drive.view(R.id.ndv_website_nodata).getVisibility());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void aSecondPageOfMessagesLoadsOnAPullUpAndAReadLetterLeavesEachListedOnce() throws Exception {
        drive = Drive.loggedIn(PHONE);
        String customerId = drive.backend.store.byPhone(PHONE).id;
        // Ten notices go to the front of the store's list, so index 11 is the twelfth of the
        // customer's messages, which is listed only after a pull up loads more.
        synchronized (drive.backend.store) {
            for (int i = 1; i <= 10; i++) {
                Store.Message m = new Store.Message();
                m.id = "M-notice" + i;
                m.customerId = customerId;
                m.title = "通知" + i;
                m.content = "第" + i + "条通知";
                m.sendDate = System.currentTimeMillis();
                drive.backend.store.messages.add(0, m);
            }
        }
        Store.Message last = message(customerId, 11);
        drive.memberCentre();
        drive.click(R.id.ll_member_management_websiteletter);
        drive.until(WebsiteLetterActivity.class);
        // A 300-pixel drag up asks for the next page, and the test then waits for the twelfth
        // letter's text.
        drive.drag(drive.view(R.id.swip_list), 0, -300);
        drive.tap(drive.untilText(last.content));
        drive.until(WebsiteLetterDetailActivity.class);
        assertTrue(last.read);
        drive.back();
        drive.until(WebsiteLetterActivity.class);
        // Lets 1000 pass on the drive's clock, so a reload started by the return can finish before
        // the rows are read.
        drive.run(1000);

        ListView list = ((PullToRefreshSwipListView) drive.view(R.id.swip_list)).getRefreshableView();
        List<String> rows = new ArrayList<>();
        // Only adapter items that are letter entities are counted; items of any other type are
        // skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof WebsiteLetterBean.DataEntity.ListEntity) {
                rows.add(((WebsiteLetterBean.DataEntity.ListEntity) list.getAdapter().getItem(i)).getContent());
            }
        }
        // A set as large as the list means no letter's content appears twice after the reload; on
        // failure the message lists the rows.
        assertEquals(rows.toString(), new HashSet<>(rows).size(), rows.size());
    }

    @Test
    public void invoiceIsAppliedForWithinTheInvoiceableAmountAndListed() throws Exception {
        drive = Drive.loggedIn(PHONE);
        // This 120.00 record is the amount the invoice hint offers and the ceiling the amount
        // check enforces.
        Store.Record spent = new Store.Record();
        spent.customerId = drive.backend.store.byPhone(PHONE).id;
        spent.amount = "120.00";
        spent.type = "2";
        spent.payMode = "1";
        spent.createDate = System.currentTimeMillis();
        drive.backend.store.records.add(spent);
        drive.memberCentre();
        drive.click(R.id.ll_fp);
        drive.until(InvoiceActivity.class);
        drive.click(R.id.btn_apply_invoice);
        drive.until(ApplyInvoiceActivity.class);
        assertTrue(((TextView) drive.view(R.id.et_invoice_money)).getHint().toString().contains("¥120.00"));
        // 150 exceeds the 120.00 on offer, so submitting gives the amount toast and stores no
        // invoice; 100 then passes and is stored as 100.00.
        drive.type(R.id.et_invoice_money, "150");
        drive.type(R.id.et_invoice_name, "示例科技公司");
        drive.type(R.id.et_email_adress, "北京市朝阳区建国路1号");
        drive.type(R.id.et_zipcode, "100020");
        drive.type(R.id.et_contact_man, "张三");
        drive.type(R.id.et_mobile, PHONE);
        drive.click(R.id.ripple_findpwd_confrim);
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        assertTrue(drive.backend.store.invoices.isEmpty());

        drive.type(R.id.et_invoice_money, "100");
        drive.click(R.id.ripple_findpwd_confrim);
        drive.until(InvoiceActivity.class);
        Store.Invoice invoice = drive.backend.store.invoices.get(0);
        assertEquals("100.00", invoice.money);
        assertEquals("示例科技公司", invoice.inname);
        // The row is found by its money text, and its detail shows the address typed above and the
        // 申请中 state.
        drive.tap(drive.text("¥100.00"));
        drive.until(InvoiceDetailActivity.class);
        drive.text("北京市朝阳区建国路1号");
        drive.text("申请中");
    }

    /** An order of the logged-in customer in {@code status}, as the backend keeps it. */
    private Store.Order order(String carId, int status) {
        // All times count back from now. Orders are created three hours ago; from status 10
        // charging starts two hours ago; from 30 the car is returned an hour ago with 12 mileage;
        // only at 50 is payment half an hour ago. Lower statuses leave these fields at 0, so
        // status 30 gets every date but the payment date.
        long now = System.currentTimeMillis();
        // The fields set after this are seen by the app, as the status change in the first test
        // shows, because this is the object the backend keeps.
        Store.Order o = drive.order(PHONE, carId, status);
        o.createdate = now - 3 * 3600000L;
        o.chargingstartdate = status >= 10 ? now - 2 * 3600000L : 0;
        o.returnvehicledate = status >= 30 ? now - 3600000L : 0;
        o.paymentdate = status == 50 ? now - 1800000L : 0;
        o.mileage = status >= 30 ? 12 : 0;
        return o;
    }

    /** The customer's {@code index}th message, newest first, or null. */
    private Store.Message message(String customerId, int index) {
        for (Store.Message m : drive.backend.store.messages) {
            // index is counted down only on this customer's messages, so 0 returns the first match
            // and 1 the second; running past the end returns null, which the delete-all test
            // relies on.
            if (m.customerId.equals(customerId) && index-- == 0) {
                return m;
            }
        }
        return null;
    }

    /** The view {@code id} of the list row holding {@code view}. */
    private static View inRow(View view, int id) {
        // Walks up from the view and searches each ancestor's subtree for id, widening one level
        // at a time, so the copy in the view's own row is found before any copy in another row.
        for (View row = view; row != null; row = (View) row.getParent()) {
            View found = row.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        // The root was reached without a match.
        throw new AssertionError("no row view " + id);
    }
}
