/*
 * Checks the screens that show served web pages, the home banner, the settings chain and the
 * service phone line, driving the app through Drive against the backend Store. Web-view screens
 * are checked by fetching again over HTTP the URL each WebView last loaded, so the assertions read
 * the served HTML rather than rendered content. The fee test also seeds a finished order and reads
 * its price rows straight from the list adapter. Each test assigns drive, and tearDown closes it.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;
import cn.solvavan.app.ui.activity.AboutUsActivity;
import cn.solvavan.app.ui.activity.AgreeMentActivity;
import cn.solvavan.app.ui.activity.BindCardStepOneActivity;
import cn.solvavan.app.ui.activity.BindCardStepThreeActivity;
import cn.solvavan.app.ui.activity.BindCardStepTwoActivity;
import cn.solvavan.app.ui.activity.BindMobilePhoneActivity;
import cn.solvavan.app.ui.activity.FeeInfoActivity;
import cn.solvavan.app.ui.activity.MainActivity;
import cn.solvavan.app.ui.activity.OrderDetailActivity;
import cn.solvavan.app.ui.activity.OrderListActivity;
import cn.solvavan.app.ui.activity.SettingActivity;
import cn.solvavan.app.ui.activity.TotalConsumptionActivity;
import cn.solvavan.app.ui.activity.WebActivity;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;
import com.wiselink.chuxingpingtai.zhonghai.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Jobs that show the company's pages and pictures: fee standard (J12), home advert (J29), settings (J27), service line (J28). */
@RunWith(RobolectricTestRunner.class)
public class PagesJobsTest {
    private Drive drive;

    @After
    public void tearDown() {
        drive.close();
    }

    @Test
    public void feeStandardShowsTheCompanysPricesAndAnOrderListsItsPriceParts() throws Exception {
        drive = Drive.loggedIn("13800000001");
        drive.click(R.id.tv_rental_car);
        // The fee-standard entry sits on the rental screen, and its page must hold the title and
        // the per-minute and per-kilometre prices.
        drive.click(R.id.rl_act_view);
        String page = page(drive.until(FeeInfoActivity.class).findViewById(R.id.webView));
        assertTrue(page, page.contains("<title>城市绿行收费标准</title>") && page.contains("帝豪EV：0.5元/分钟，1.2元/公里"));
        drive.back();

        // Charging starts 30 minutes before the return, so at 0.5 a minute the time fee is ¥15.00,
        // and 12 km at 1.2 gives ¥14.40; the creation 40 minutes back does not count toward the
        // time fee.
        Store.Order order = drive.order("13800000001", "V1", 50);
        order.returnvehicledate = System.currentTimeMillis();
        order.createdate = order.returnvehicledate - 40 * 60000L;
        order.chargingstartdate = order.returnvehicledate - 30 * 60000L;
        order.mileage = 12;
        // Extra I1 adds the 基础保险 row at ¥10.00.
        order.extraIds.add("I1");
        drive.until(MainActivity.class);
        drive.memberCentre();
        drive.click(R.id.ll_order);
        drive.until(OrderListActivity.class);
        drive.click(R.id.rbtn_already_order);
        drive.click(R.id.rl_item);
        drive.until(OrderDetailActivity.class);
        drive.click(R.id.rl_onclick_price);
        drive.until(TotalConsumptionActivity.class);
        ListView list = ((PullToRefreshListView) drive.view(R.id.ref_total_money)).getRefreshableView();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView builds every row fresh, so all rows are read and not only those on screen;
            // rows without tv_text are skipped.
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.tv_text) != null) {
                rows.append(((TextView) row.findViewById(R.id.tv_text)).getText()).append(' ')
                        .append(((TextView) row.findViewById(R.id.tv_price)).getText()).append('\n');
            }
        }
        assertEquals("时长费(30分钟) ¥15.00\n里程费(12.0公里) ¥14.40\n基础保险 ¥10.00\n", rows.toString());
    }

    @Test
    public void homeAdvertShowsItsPictureOpensItsPageAndCloses() throws Exception {
        // Starts without logging in, so the extra advert is in place before the home screen loads
        // its banner.
        drive = Drive.start();
        // An advert before it whose picture is no web address is left out of the banner.
        Store.Advert elsewhere = new Store.Advert();
        elsewhere.imagesType = "2";
        // With this advert left out, banner child 0 is the next advert, titled 周末八折, and its page
        // is the one opened below.
        elsewhere.imagesPath = "ftp://files.example/popup-0.png";
        elsewhere.imagesCaption = "新春特惠";
        elsewhere.imglink = "pages/ad-1.html";
        synchronized (drive.backend.store) {
            drive.backend.store.adverts.add(0, elsewhere);
        }
        drive.login("13800000001", "123456");
        drive.until(MainActivity.class);
        // Lets 2000 pass on the drive's clock so the banner can load its picture before the
        // drawable is checked.
        drive.run(2000);
        ViewGroup banner = (ViewGroup) drive.view(R.id.banner);
        ImageView picture = (ImageView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        assertEquals("周末八折", drive.textOf(R.id.tv_title));
        assertNotNull("the advert's picture", picture.getDrawable());

        drive.click(picture);
        String page = page(drive.until(WebActivity.class).findViewById(R.id.webView));
        assertTrue(page, page.contains("<title>周末八折</title>"));
        drive.back();
        drive.until(MainActivity.class);
        // Clicking 知道了 on the home screen must hide that view.
        View know = drive.text("知道了");
        drive.click(know);
        assertFalse(know.isShown());
    }

    @Test
    public void settingsShowTheVersionTheCompanysAgreementAndAboutAndOpenTheBindScreens() throws Exception {
        drive = Drive.loggedIn("13800000001");
        drive.memberCentre();
        drive.click(R.id.iv_mm_setting);
        SettingActivity settings = drive.until(SettingActivity.class);
        // The shown version must equal the package versionName with any -debug text removed.
        String versionName = String.valueOf(settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName);
        assertEquals(versionName.replace("-debug", ""), drive.textOf(R.id.version));

        drive.click(R.id.rl_user_xieyi);
        String page = page(drive.until(AgreeMentActivity.class).findViewById(R.id.webView));
        assertTrue(page, page.contains("<title>城市绿行会员协议</title>") && page.contains("城市绿行提供新能源汽车分时租赁服务。"));
        drive.back();
        drive.until(SettingActivity.class);
        drive.click(R.id.rl_about_us);
        drive.until(AboutUsActivity.class);
        assertEquals("城市绿行提供新能源汽车分时租赁服务。", drive.textOf(R.id.tv_about_us_content));
        drive.back();
        drive.until(SettingActivity.class);
        // The phone-binding screen is only opened and left; card binding runs through its three
        // steps and ends with the 完成 toast.
        drive.click(R.id.rl_bind_phone);
        drive.until(BindMobilePhoneActivity.class);
        drive.back();
        drive.until(SettingActivity.class);
        drive.click(R.id.rl_bind_card);
        drive.until(BindCardStepOneActivity.class);
        drive.click(R.id.ripple_next_step);
        drive.until(BindCardStepTwoActivity.class);
        drive.click(R.id.ripple_next_step);
        drive.until(BindCardStepThreeActivity.class);
        drive.click(R.id.ripple_done);
        assertEquals("完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberCentresServiceLineDialsTheCompanysNumber() throws Exception {
        drive = Drive.loggedIn("13800000001");
        drive.memberCentre();
        drive.click(R.id.rl_set_one);
        drive.text("拨打客服热线 : 400-800-1234");
        drive.click(drive.text("拨打"));
        // outside holds the intents the app sent out, and the last one must dial the service
        // number.
        Intent dial = drive.outside.get(drive.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    /** The page the web view was given, fetched over HTTP as the phone would; a 404 throws. */
    private static String page(WebView webView) throws Exception {
        // The Robolectric shadow records the URL passed to the WebView, but nothing is rendered,
        // so the HTML is fetched again here.
        String url = shadowOf(webView).getLastLoadedUrl();
        assertNotNull("no page loaded", url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter makes the Scanner return the whole stream as a single token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
