package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.solvavan.app.ui.activity.LoginActivity;
import cn.solvavan.app.ui.activity.MainActivity;
import com.wiselink.chuxingpingtai.zhonghai.R;
import commonlibrary.userdata.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private Drive drive;

    @After
    public void tearDown() {
        drive.close();
    }

    @Test
    public void loginShowsAWrongPasswordsAnswerThenSavesTheUser() throws Exception {
        drive = Drive.start();
        assertEquals("-1", UserPrefs.getUserId());

        drive.login("13800000001", "654321");
        assertTrue(drive.top() instanceof LoginActivity);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        drive.type(R.id.et_password, "123456");
        drive.click(R.id.btn_login_confrim);
        drive.until(MainActivity.class);
        assertEquals("13800000001", UserPrefs.getUserName());
        assertEquals(drive.backend.store.byPhone("13800000001").id, UserPrefs.getUserId());
    }
}
