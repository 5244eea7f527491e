/*
 * Checks that UserPrefs stores a login in the "user_data" shared preferences and reads it back. It
 * also checks that pay methods saved through UserPrefs come back from the LitePal database in
 * their saved order. Each test runs against a fresh Robolectric application.
 */
package commonlibrary.userdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.spi.library.bean.PayInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Each test is a new process: UserPrefs keeps only the first context it is given.
        Field prefs = UserPrefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        // Clearing the static prefs field by reflection lets init take this test's application.
        prefs.set(null, null);
        context = RuntimeEnvironment.getApplication();
        UserPrefs.init(context);
        // LitePal is set up on the same application before any pay info is saved.
        LitePal.initialize(context);
    }

    @Test
    public void savedLoginReadsBackWithThePasswordEncryptedAtRest() {
        LoginedBean.DataBean user = new LoginedBean.DataBean();
        user.setId("42");
        user.setUserName("13800000000");
        user.setPassword("secret-pass");
        user.setPwdTimestamp(1700000000000L);
        LoginedBean login = new LoginedBean();
        login.setData(user);

        UserPrefs.saveLogin(login);

        assertEquals("42", UserPrefs.getUserId());
        assertEquals("13800000000", UserPrefs.getUserName());
        assertEquals(1700000000000L, UserPrefs.getLoginExpireTime());
        assertEquals("secret-pass", UserPrefs.getPassword());
        // The raw preference value is read directly, not through UserPrefs. It must be present and
        // differ from the plain password, while getPassword still returns the plain text.
        String stored = context.getSharedPreferences("user_data", Context.MODE_PRIVATE).getString("user_pwd", "");
        assertFalse(stored.isEmpty());
        assertNotEquals("secret-pass", stored);
    }

    @Test
    public void savedPayInfosLoadBackFromTheDatabase() {
        PayInfo wx = new PayInfo();
        wx.setPaycode("wxpay");
        wx.setPayName("微信支付");
        PayInfo ali = new PayInfo();
        ali.setPaycode("alipay");
        ali.setPayName("支付宝");

        UserPrefs.savePayInfos(Arrays.asList(wx, ali));

        List<PayInfo> loaded = UserPrefs.loadPayInfos();
        assertEquals(2, loaded.size());
        // Index 0 and index 1 match the order in which the list was saved.
        assertEquals("wxpay", loaded.get(0).getPaycode());
        assertEquals("支付宝", loaded.get(1).getPayName());
    }
}
