/*
 * Drives the app's account flows end to end under Robolectric through Drive, which starts the app
 * against a backend whose Store the tests read and change. The flows are the update offer at
 * start, the guide and advert screens, logging in, registering, resetting and changing a password,
 * logging out, an expired login, and the portal link. The tests take a user id of "-1" to mean
 * that no user is saved. Each test makes its own Drive, which tearDown closes.
 */
package host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.Store;
import cn.solvavan.app.ui.activity.FindPasswordActivity;
import cn.solvavan.app.ui.activity.LoadingActivity;
import cn.solvavan.app.ui.activity.LoginActivity;
import cn.solvavan.app.ui.activity.MainActivity;
import cn.solvavan.app.ui.activity.RegistActivity;
import cn.solvavan.app.ui.activity.SettingActivity;
import cn.solvavan.app.ui.activity.StartActivity;
import cn.solvavan.app.ui.activity.UpdatePassWordActivity;
import cn.solvavan.app.ui.activity.UserInfoTokenActivity;
import com.google.common.io.ByteStreams;
import com.wiselink.chuxingpingtai.zhonghai.R;
import commonlibrary.userdata.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private Drive drive;

    @After
    public void tearDown() {
        // Only the expiry test sets this property; clearing it keeps later tests on the default
        // validity.
        System.clearProperty("standin.login.validity");
        drive.close();
    }

    @Test
    public void aHigherVersionIsOfferedDeclinedToTheHomeThenDownloadedForTheInstaller() throws Exception {
        drive = Drive.start();
        Store.Version version = drive.backend.store.version;
        // The version is changed in the Store before the restart, so the next start's version
        // check offers 1.1 with its notes.
        version.versionCode = "2";
        version.versionName = "1.1";
        version.instruction = "修复已知问题";

        drive.restart();
        drive.untilText("1.1\n修复已知问题");
        // Declining goes on to the home, and the same offer appears again at the next start.
        drive.click(drive.text("取消"));
        drive.until(MainActivity.class);

        drive.restart();
        drive.untilText("1.1\n修复已知问题");
        drive.click(drive.text("确定"));
        // Waits up to 60 runs of 500 ms, 30 s in all, for the download to end in an intent that
        // leaves the app.
        for (int i = 0; i < 60 && drive.outside.isEmpty(); i++) {
            drive.run(500);
        }
        Intent installer = drive.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        try (InputStream served = Store.class.getResourceAsStream("downloads/app.apk");
             InputStream downloaded = drive.app.getContentResolver().openInputStream(installer.getData())) {
            // The installer must be given exactly the bytes the backend serves for
            // downloads/app.apk.
            assertArrayEquals(ByteStreams.toByteArray(served), ByteStreams.toByteArray(downloaded));
        }
        assertTrue(drive.top() instanceof LoadingActivity && drive.top().isFinishing());
    }

    @Test
    public void theFirstStartShowsTheGuideWhoseCloseReachesTheHomeAndTheNextStartGoesPastIt() throws Exception {
        drive = Drive.start();
        drive.restart();
        drive.until(MainActivity.class);
        // The first start goes through the guide to the home. The LoadingActivity of the restart
        // goes straight to the home.
        assertEquals(Arrays.asList("LoadingActivity", "GuideActivity", "MainActivity", "LoadingActivity", "MainActivity"),
                drive.screens);
    }

    @Test
    public void anAdvertScreenClosedBeforeItGoesOnOpensNoHomeLater() throws Exception {
        drive = Drive.loggedIn("13800000001");
        drive.restart();
        drive.until(StartActivity.class);
        // Screens opened so far are counted, so that only those of the second start are compared.
        int opened = drive.screens.size();
        // Restarting as soon as StartActivity is up, then running 3 s more, gives any delayed move
        // from it time to open a second home; the list below must not show one.
        drive.restart();
        drive.until(MainActivity.class);
        drive.run(3000);
        assertEquals(Arrays.asList("LoadingActivity", "StartActivity", "MainActivity"),
                drive.screens.subList(opened, drive.screens.size()));
    }

    @Test
    public void loginShowsAWrongPasswordsAnswerThenSavesTheUser() throws Exception {
        drive = Drive.start();
        assertEquals("-1", UserPrefs.getUserId());

        // 654321 is refused: the login screen stays on top and a toast shows the error.
        drive.login("13800000001", "654321");
        assertTrue(drive.top() instanceof LoginActivity);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        // Typing the right password over the same field and confirming then saves the user.
        drive.type(R.id.et_password, "123456");
        drive.click(R.id.btn_login_confrim);
        drive.until(MainActivity.class);
        assertEquals("13800000001", UserPrefs.getUserName());
        assertEquals(drive.backend.store.byPhone("13800000001").id, UserPrefs.getUserId());
        // The home then carries the user's company's name.
        drive.text("城市绿行");
    }

    @Test
    public void aLoginTheServerFailsLeavesTheLoginScreenWithoutItsWaitDialog() throws Exception {
        drive = Drive.start();
        // Every login request now throws inside the backend, so the app gets a failed answer.
        drive.backend.route("customer/login", r -> {
            throw new IllegalStateException("down");
        });
        drive.login("13800000001", "123456");
        assertTrue(drive.top() instanceof LoginActivity);
        // Even when the login fails, the wait dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registeringRefusesAWrongCodeThenTheTextedCodeRegistersAndOpensTheIdentityScreen() throws Exception {
        drive = Drive.start();
        drive.loginScreen();
        drive.click(R.id.btn_login_regist);
        drive.until(RegistActivity.class);
        drive.type(R.id.company_invite_code, "BH2024");
        drive.type(R.id.et_regist_phone, "13900000009");
        drive.click(R.id.tv_regist_sendmail);
        drive.run(1000);
        // The code the backend texted is read from its Store, where the key is "1:" followed by
        // the phone number.
        String code = (String) drive.backend.store.smsCodes.get("1:13900000009")[0];
        password(R.id.pvl_regist_password, "abc123");
        password(R.id.pvl_regist_password2, "abc123");

        // Changing only the first digit makes a code that surely differs: 1234 would become 2234,
        // and 5678 would become 1678.
        drive.type(R.id.et_regist_inputcode, code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        drive.click(R.id.btn_regist_confrim);
        drive.run(1000);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertFalse("the wait dialog closes", ShadowDialog.getLatestDialog().isShowing());
        assertNull(drive.backend.store.byPhone("13900000009"));

        drive.type(R.id.et_regist_inputcode, code);
        drive.click(R.id.btn_regist_confrim);
        drive.until(UserInfoTokenActivity.class);
        Store.Customer customer = drive.backend.store.byPhone("13900000009");
        // The new customer is tied to company C2 and becomes the saved user.
        assertEquals("C2", customer.orgnizationid);
        assertEquals(customer.id, UserPrefs.getUserId());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheTextedCodeThenLogsIn() throws Exception {
        drive = Drive.start();
        drive.loginScreen();
        drive.click(R.id.tv_login_findpwd);
        drive.until(FindPasswordActivity.class);
        drive.type(R.id.et_findpwd_phone, "13800000002");
        drive.click(R.id.tv_findpwd_sendmail);
        drive.run(1000);
        password(R.id.et_findpwd_inputpwd, "new222");
        password(R.id.et_findpwd_confrimpwd, "new222");
        // Confirming the reset must end on the login screen, where the new password is then used.
        drive.click(R.id.ripple_findpwd_confrim);

        logIn("13800000002", "new222");
        assertEquals(drive.backend.store.byPhone("13800000002").id, UserPrefs.getUserId());
    }

    @Test
    public void aChangedPasswordLogsIn() throws Exception {
        drive = Drive.loggedIn("13800000005");
        openSettings();
        drive.click(R.id.rl_edi_pass);
        drive.until(UpdatePassWordActivity.class);
        password(R.id.et_ond_pas, "123456");
        password(R.id.et_new_pas, "new555");
        password(R.id.et_update_pas_again, "new555");
        drive.click(R.id.ripple_findpwd_confrim);
        drive.until(LoginActivity.class);
        // Changing the password logs the user out.
        assertEquals("-1", UserPrefs.getUserId());

        logIn("13800000005", "new555");
        assertEquals(drive.backend.store.byPhone("13800000005").id, UserPrefs.getUserId());
    }

    @Test
    public void loggingOutFromSettingsClearsTheUserAndAnExpiredLoginSendsTheUserToLogIn() throws Exception {
        drive = Drive.loggedIn("13800000001");
        openSettings();
        // Settings shows the version name 1.0 before the logout.
        assertEquals("1.0", drive.textOf(R.id.version));
        drive.click(R.id.tv_cancel);
        drive.click(drive.text("确定"));
        drive.until(MainActivity.class);
        assertEquals("-1", UserPrefs.getUserId());

        // The property is set before this login, so only the new login gets the short validity.
        System.setProperty("standin.login.validity", "3");
        drive.login("13800000001", "123456");
        drive.until(MainActivity.class);
        assertEquals("U1", UserPrefs.getUserId());
        // Running 4000 ms and then restarting makes the start find the saved login expired, which
        // shows as a dialog on the home.
        drive.run(4000);
        drive.restart();
        drive.until(MainActivity.class);
        drive.untilText("登录信息已过期，请重新登录");
        drive.click(drive.text("确定"));
        drive.until(LoginActivity.class);
        // Confirming the dialog clears the user and opens the login screen.
        assertEquals("-1", UserPrefs.getUserId());
    }

    @Test
    public void thePortalLinkOpensTheBrowserWhenThePartnerAppIsAbsent() throws Exception {
        drive = Drive.start();
        drive.click(R.id.iv_title_right);
        // The last intent that left the app is the browser view of the portal page.
        Intent browser = drive.outside.get(drive.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://portal.example/index.html", browser.getDataString());
    }

    /** Types into the password field of a show/hide password layout. */
    private void password(int layout, String text) {
        // The layout holds its own et_password field. The text goes into that child, not into
        // another view with the same id.
        drive.type(drive.view(layout).findViewById(R.id.et_password), text);
    }

    /** Logs in on the login screen that is on top. */
    private void logIn(String phone, String password) {
        drive.until(LoginActivity.class);
        // Waits for the login screen before typing and for the home afterwards, so callers need no
        // waits of their own.
        drive.logIn(phone, password);
        drive.until(MainActivity.class);
    }

    /**
     * Reaches SettingActivity through the settings icon of the member centre.
     */
    private void openSettings() {
        drive.memberCentre();
        drive.click(R.id.iv_mm_setting);
        drive.until(SettingActivity.class);
    }
}
