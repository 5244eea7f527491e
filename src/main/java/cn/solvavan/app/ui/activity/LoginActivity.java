/*
 * Login screen. It checks the phone number and then the password, and sends the MD5-hashed
 * password with the username in a signed request through LoginModel. On code "10000" it saves the
 * login with UserPrefs and opens MainActivity. It also links to password recovery and
 * registration.
 */
package cn.solvavan.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.model.LoginModel;
import cn.solvavan.app.util.NetworkUtils;
import cn.solvavan.app.widget.PwdVisibleLayout;

import com.spi.library.util.DeviceUtils;
import com.spi.library.view.ClearableEditText;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.net.NetDataListener;
import commonlibrary.userdata.LoginedBean;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.utils.ViewUtils;
import commonlibrary.volley.RequestMap;

/**
 * 登录
 */
public class LoginActivity extends AppBaseActivity implements View.OnClickListener, NetDataListener {

    private ClearableEditText phoneInput;
    private PwdVisibleLayout passwordLayout;
    private TextView findPasswordText;
    private Button loginButton;
    private ImageView arrowImage;
    private Button registButton;

    private String phone;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back);
        setAutoHidAvailable(false);
        setToolBarVisible(View.GONE);

        initViews();
    }

    private void initViews() {

        phoneInput = (ClearableEditText) findViewById(R.id.et_login_phone);
        passwordLayout = (PwdVisibleLayout) findViewById(R.id.pvl_login_password);
        findPasswordText = (TextView) findViewById(R.id.tv_login_findpwd);
        findPasswordText.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.btn_login_confrim);
        arrowImage = (ImageView) findViewById(R.id.iv_login_arrow);
        registButton = (Button) findViewById(R.id.btn_login_regist);

        loginButton.setOnClickListener(this);
        arrowImage.setOnClickListener(this);
        registButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps on the same view are ignored, which keeps double taps from sending
        // duplicate logins.
        if (NetworkUtils.isFastClick(v.getId())) {
            return;
        }
        // The keyboard is hidden before any action, including navigation away.
        DeviceUtils.hideSoftInput(this);

        switch (v.getId()) {
            case R.id.btn_login_confrim:
                // validatePassword runs validatePhone first, and together they fill the phone and
                // password fields that doLogin reads, so validation must come before doLogin.
                if (validatePassword()) {
                    doLogin();
                }
                break;
            case R.id.tv_login_findpwd:
                gotoActivity(FindPasswordActivity.class);
                break;
            case R.id.iv_login_arrow:
                finish();
                break;
            case R.id.btn_login_regist:
                gotoActivity(RegistActivity.class);
                // Going to registration also closes the login screen.
                finish();
                break;
        }
    }

    /**
     * 用户登录
     */
    private void doLogin() {

        final RequestMap params = new RequestMap();
        // The request is given this activity for its network progress dialog.
        params.setShowNetDialog(this);

        // Only the MD5 hex of the password is sent, never the plain text.
        params.put("password", Md5Utils.md5Hex(password));
        params.put("username", phone);
        // The token is computed over params after username and password are in it, so it must stay
        // the last entry added.
        params.put("token", Md5Utils.signRequest("customer/login", params));

        // The button id doubles as the request code matched in loadNetData.
        new LoginModel(this, params, R.id.btn_login_confrim);
    }

    private boolean validatePassword() {
        boolean result = false;
        if (validatePhone()) {
            password = passwordLayout.getPwd().trim();
            //判断密码长度
            if (!ViewUtils.isPasswordLength(password)) {
                toast("密码长度为6-8位");
            } else {
                result = true;
            }
        }
        return result;
    }

    private boolean validatePhone() {
        boolean result = false;
        // An empty number and a malformed one get the same message.
        phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast("请输入正确的手机号");
            return result;
        } else if (!NetworkUtils.isValidPhone(phone)) {
            toast("请输入正确的手机号");
            return result;
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menu != null) {
            // The menu item's title is matched in onOptionsItemSelected, so both methods must use
            // the same literal.
            menu.add("").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && "".equals(item.getTitle())) {
            gotoActivity(RegistActivity.class);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadNetData(Object response, int requestCode) {
        switch (requestCode) {
            case R.id.btn_login_confrim:
                LoginedBean bean = (LoginedBean) response;
                // Only code "10000" saves the login and navigates; any other code shows the
                // server's message and stays on this screen.
                if (bean.getCode().equals("10000")) {
                    UserPrefs.saveLogin(bean);
                    gotoActivity(MainActivity.class);
                } else {
                    toast(bean.getMessage());
                }
                break;
        }
    }
}
