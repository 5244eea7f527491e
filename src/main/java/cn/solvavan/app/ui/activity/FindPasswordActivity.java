/*
 * Lets a user reset a password by phone: one tap asks the server to send a verification code,
 * another submits that code with a new password. Both click handlers first run validatePhone,
 * which stores the trimmed number in the phone field that the request builders then read, so it
 * must run before either request is built. Each request map is signed with a token over its filled
 * fields and passed to a model object tagged with the clicked view's id. The reply comes back
 * through loadNetData, which switches on that same tag. A countdown on the send button starts
 * after a successful send and is cancelled in onDestroy.
 */
package cn.solvavan.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.bean.StatusBean;
import cn.solvavan.app.util.CountdownHelper;
import cn.solvavan.app.util.NetworkUtils;
import cn.solvavan.app.model.FindlPasswordCodeNubModel;
import cn.solvavan.app.model.SendValidateCodeModel;
import cn.solvavan.app.widget.MaterialRippleLayout;
import cn.solvavan.app.widget.PwdVisibleLayout;

import com.spi.library.view.ClearableEditText;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.net.NetDataListener;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;

public class FindPasswordActivity extends AppBaseActivity implements NetDataListener{
    @BindView(R.id.et_findpwd_phone)
    ClearableEditText etFindpwdPhone;
    @BindView(R.id.tv_findpwd_sendmail)
    TextView tvFindpwdSendmail;
    @BindView(R.id.et_findpwd_inputcode)
    ClearableEditText etFindpwdInputcode;
    @BindView(R.id.et_findpwd_inputpwd)
    PwdVisibleLayout etFindpwdInputpwd;
    @BindView(R.id.et_findpwd_confrimpwd)
    PwdVisibleLayout etFindpwdConfrimpwd;
    @BindView(R.id.ripple_findpwd_confrim)
    MaterialRippleLayout rippleFindpwdConfrim;
    /**
     * Set only when a code send succeeds; kept so onDestroy can cancel it.
     */
    private CountdownHelper countdown;
    /**
     * Trimmed phone number written by validatePhone and read by both request builders.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpassword);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ripple_findpwd_confrim)
    public void comitPassword() {
        if (validatePhone()) {
            String code = etFindpwdInputcode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                toast("您还没有输入验证码");
                return;
            }

            String pwd = etFindpwdInputpwd.getPwd();
            String pwdConfrim = etFindpwdConfrimpwd.getPwd();
            if (TextUtils.isEmpty(pwd)) {
                toast("请输入新密码");
                return;
            }
            if (TextUtils.isEmpty(pwdConfrim)) {
                toast("请确认新密码");
                return;
            }
            if (!pwd.equals(pwdConfrim)) {
                toast("两次密码不一致");
                return;
            }
            // Bounds are inclusive: a 6-character password such as "123456" passes, while 5 or 9
            // characters are rejected. Because the two entries already match, only one needs
            // checking.
            if (pwd.length() > 8 || pwd.length() < 6) {
                toast("请输入6-8位密码");
                return;
            }
            RequestMap requestMap = new RequestMap();
            requestMap.setShowNetDialog(this);
            requestMap.put("userName", phone);
            requestMap.put("zipCode", code);
            // The new password goes out as an MD5 hex digest rather than as typed.
            requestMap.put("newPassword", Md5Utils.md5Hex(pwd));
            // The token is computed once userName, zipCode and newPassword are in the map, and it
            // is added last, so the map handed to signRequest holds just those three fields.
            String token = Md5Utils.signRequest("customer/findVerifyPassword", requestMap);
            requestMap.put("token", token);
            // The confirm button's id doubles as the callback tag that routes the reply to the
            // reset branch of loadNetData.
            new FindlPasswordCodeNubModel(this, requestMap, R.id
                    .ripple_findpwd_confrim);
        }
    }

    @OnClick(R.id.tv_findpwd_sendmail)
    public void sendCodeNubber() {
        if (validatePhone()) {
            RequestMap requestMap = new RequestMap();
            requestMap.put("phone", phone);
            requestMap.put("type", "2");
            requestMap.put("isSend", "1");
            // Signed after type and isSend are put, so the token is computed over all three
            // request fields.
            String token = Md5Utils.signRequest("customer/sendValidateCode", requestMap);
            requestMap.put("token", token);
            // The send button's id is the callback tag for the code-send branch of loadNetData.
            new SendValidateCodeModel(this, requestMap, R.id.tv_findpwd_sendmail);
        }
    }

    /**
     * Reads and trims the phone input into the phone field as a side effect. It returns false with
     * a toast when the number is empty or rejected by NetworkUtils.isValidPhone.
     */
    private boolean validatePhone() {
        phone = etFindpwdPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号");
            return false;
        }
        if (!NetworkUtils.isValidPhone(phone)) {
            toast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    @Override
    public void loadNetData(Object bean, int tag) {
        // Routes by the tag given to the model: the send-button id for code replies and the
        // confirm-button id for reset replies.
        switch (tag) {
            case R.id.tv_findpwd_sendmail:
                StatusBean codeBean = (StatusBean) bean;
                String data = codeBean.getDate();
                // A non-empty getDate value in the reply is put straight into the code box.
                if (!TextUtils.isEmpty(data)) {
                    etFindpwdInputcode.setText(data);
                }
                // "10000" is the success code here and in the reset branch. Only on success does
                // the countdown start on the send button; any other code shows the server's
                // message instead.
                if (codeBean.getCode().equals("10000")) {
                    countdown = new CountdownHelper(tvFindpwdSendmail).start();
                } else {
                    toast(codeBean.getMessage());
                }
                break;
            case R.id.ripple_findpwd_confrim:
                StatusBean statusBean = (StatusBean) bean;
                // A null reply is ignored without a toast.
                if (statusBean != null) {
                    if ("10000".equals(statusBean.getCode())) {
                        toast("修改成功");
                        // 跳转到登陆界面并关闭找回密码界面
                        startActivity(new Intent(this, LoginActivity.class));
                        this.finish();
                    } else {
                        toast(statusBean.getMessage());
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps the countdown from updating the send button after the activity is gone.
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
    }
}
