/*
 * Drives the registration screen, which collects nickname, phone, SMS code, password twice,
 * company invitation code and an optional recommend code. It talks to the server through model
 * classes that report back to loadNetData with a request id. Typing a company code fetches its
 * protocol link and service phone, and a send-code reply of "10000" starts a countdown and unlocks
 * registering. A successful register starts both a pay-method fetch and a login, and a successful
 * login saves the session and opens UserInfoTokenActivity.
 */
package cn.solvavan.app.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.bean.PayMethod;
import cn.solvavan.app.bean.StatusBean;
import cn.solvavan.app.bean.UserProtocolBean;
import cn.solvavan.app.util.CountdownHelper;
import cn.solvavan.app.util.DateUtils;
import cn.solvavan.app.util.NetworkUtils;
import cn.solvavan.app.model.GetPatMethodModel;
import cn.solvavan.app.model.GetUserProtocolModel;
import cn.solvavan.app.model.LoginModel;
import cn.solvavan.app.model.RegisterModel;
import cn.solvavan.app.model.SendValidateCodeModel;
import cn.solvavan.app.widget.PwdVisibleLayout;

import com.spi.library.view.ClearableEditText;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.net.NetDataListener;
import commonlibrary.userdata.LoginedBean;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;

/**
 * 注册页面
 */

public class RegistActivity extends AppBaseActivity implements View.OnClickListener,NetDataListener{
    private ClearableEditText nicknameInput,phoneInput,codeInput;
    private PwdVisibleLayout passwordInput,confrimPwdInput;
    private Button registButton,loginButton;
    private TextView sendCodeView;
    private ImageView backArrowImg;
    /**
     * 是否获取验证吗
     */
    private boolean isGetMessageCode=false;
    /**
     * The validate methods refresh phone, messagecode, password and recommendCode from the inputs,
     * and doRegister and login then read them; serverDate is stored from the send-code reply but
     * is not read in this class.
     */
    private String phone,messagecode,password,serverDate,recommendCode;
    /**
     * 倒计时帮助类
     */
    private CountdownHelper countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        // Must run before initViews, which dereferences the bound protocolView and
        // company_invite_code; calling initViews first would throw a NullPointerException.
        ButterKnife.bind(this);
        setAutoHidAvailable(false);
        setToolBarVisible(View.GONE);
        initViews();
    }

    private void initViews() {
        nicknameInput = (ClearableEditText) findViewById(R.id.et_regist_nickname);
        phoneInput = (ClearableEditText) findViewById(R.id.et_regist_phone);
        codeInput = (ClearableEditText) findViewById(R.id.et_regist_inputcode);
        passwordInput = (PwdVisibleLayout) findViewById(R.id.pvl_regist_password);
        confrimPwdInput = (PwdVisibleLayout) findViewById(R.id.pvl_regist_password2);
        sendCodeView = (TextView) findViewById(R.id.tv_regist_sendmail);
        sendCodeView.setOnClickListener(this);
        registButton = (Button) findViewById(R.id.btn_regist_confrim);
        registButton.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.btn_regist_login);
        loginButton.setOnClickListener(this);
        backArrowImg = (ImageView) findViewById(R.id.iv_login_arrow);
        backArrowImg.setOnClickListener(this);
        nicknameInput.setMaxEms(1);
        protocolView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        protocolView.getPaint().setAntiAlias(true);//抗锯齿
        protocolView.setOnClickListener(this);
        // Every edit of the company code sends a new protocol request, so typing a six-character
        // code fires six requests. Whichever reply is handled last decides what the protocol and
        // phone views show.
        company_invite_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String invitationCode=s.toString();
                loadUserProtocol(invitationCode);
            }
        });
    }

    /**
     * 根据 邀请码获取是否有协议
     */
    private final int protocolRequestId=1;
    /**
     * The id protocolRequestId (1) routes the UserProtocolBean reply to the first case of
     * loadNetData; because it is a compile-time constant, it can serve as a case label.
     */
    private void loadUserProtocol(String invitationCode){
        RequestMap requestMap=new RequestMap();
        requestMap.put("invitationCode",invitationCode);
        // The token is put last, after the parameters it is computed from.
        requestMap.put("token", Md5Utils.signRequest("sysUser/getUserProtocol", requestMap));
        new GetUserProtocolModel(this, requestMap, protocolRequestId);

    }

    /**
     * 用户协议
     */
    @BindView(R.id.tv_protocol)
    TextView protocolView;
    @BindView(R.id.ll_protocol)
    LinearLayout protocolLayout;
    private String protocolUrl;
    @BindView(R.id.tv_phone)
    TextView phoneView;

    @Override
    public void onClick(View v) {
        // A tap repeated too quickly on the same view id is ignored, and this check covers every
        // branch below.
        if(NetworkUtils.isFastClick(v.getId()))
        {
            return;
        }
        switch (v.getId()){
            case R.id.tv_protocol:
                WebActivity.start(this,protocolUrl,"用户协议");
                break;
            case R.id.iv_login_arrow:
                finish();
                break;
            case R.id.btn_regist_login:
                gotoActivity(LoginActivity.class);
                finish();
                break;
            case R.id.tv_regist_sendmail://获取验证码
                // The company code is required before sending. sendValidateCode reads the phone
                // field that validatePhone has just refreshed, so the check must run before the
                // send.
                companyInviteCode=company_invite_code.getText().toString().trim();
                if(TextUtils.isEmpty(companyInviteCode)){
                    toast("请输入公司邀请码");
                    return;
                }
                if(validatePhone()){
                    sendValidateCode(companyInviteCode);
                }
                break;
            case R.id.btn_regist_confrim:
                // The && stops at the first failing check, so the password is examined only after
                // an SMS code was obtained and a valid phone and code were entered; each failing
                // check shows its own toast.
                if(validateCodeStep()&&validatePasswordInput()){
                    doRegister();
                }
                break;
        }
    }

    public void doRegister(){
        RequestMap requestMap=new RequestMap();
        // The dialog stays up across the register and login requests; loadNetData dismisses it on
        // a register failure or on the login reply.
        showDialog(this,true);
        requestMap.put("username",phone);
        // The password is sent as its MD5 hex, the same form that login sends.
        requestMap.put("password", Md5Utils.md5Hex(password));
        requestMap.put("zipCode",messagecode);
        requestMap.put("companyInvitationCode",companyInviteCode);
        requestMap.put("token", Md5Utils.signRequest("customer/doRegister", requestMap));
        // name and recommendcode are added after the token is computed, so they are not in the map
        // that signRequest saw. Each is left out entirely when isNull holds for it.
        if(!isNull(getEditTextString(nicknameInput)))
        requestMap.put("name", getEditTextString(nicknameInput));
        if(!isNull(recommendCode))
        requestMap.put("recommendcode", recommendCode);
        new RegisterModel(this, requestMap, R.id.btn_regist_confrim);
    }
    /**
     * Filled from company_invite_code on send-code clicks and during validation; it is empty until
     * then.
     */
    private String companyInviteCode="";

    private boolean validateCodeStep() {
        phone = phoneInput.getText().toString().trim();
        messagecode = codeInput.getText().toString().trim();
        // isGetMessageCode becomes true only after a send-code reply with code "10000".
        if (!isGetMessageCode) {
            toast("请获取验证码");
            return false;
        } else if (!NetworkUtils.isValidPhone(phone)) {
            toast("请输入正确的手机号");
            return false;
        } else if (TextUtils.isEmpty(messagecode)) {
            toast("请输入验证码");
            return false;
        }
        return true;
    }

    private boolean validatePhone() {
        phone = phoneInput.getText().toString().trim();
        if (!NetworkUtils.isValidPhone(phone)) {
            toast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * Also refreshes recommendCode from the optional recommend field, which doRegister sends only
     * when it is non-empty.
     */
    private boolean validatePasswordInput(){
        messagecode = codeInput.getText().toString().trim();
        password = passwordInput.getPwd().trim();
        recommendCode=pvlRegistInviteCode.getText().toString().trim();
        String confirmPwd =confrimPwdInput.getPwd().trim();
        if (!TextUtils.equals(password, confirmPwd)) {
            toast("两次密码不一致");
            return false;
        } else if (!DateUtils.isValidPassword(password)) {
            toast("密码长度为6-8位");
            return false;
        }
        //公司邀请码必填
        companyInviteCode=company_invite_code.getText().toString().trim();
        if(TextUtils.isEmpty(companyInviteCode)){
            toast("请输入公司邀请码");
            return false;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menu != null) {
            // onOptionsItemSelected recognises this item by the same title string, so the two
            // literals must stay equal.
            MenuItem  loginItem = menu.add("登录");
            loginItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem!= null) {
            if ("登录".equals(menuItem.getTitle()))
            {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @BindView(R.id.company_invite_code)
    ClearableEditText company_invite_code;
    @BindView(R.id.pvl_regist_invite_code)
    ClearableEditText pvlRegistInviteCode;
    /**
     * 发送验证码
     */
    public void sendValidateCode(String companyInvitationCode) {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("phone", phone);
        requestMap.put("type", "1");
        requestMap.put("isSend", "1");
        requestMap.put("companyInvitationCode", companyInvitationCode);
        requestMap.put("token", Md5Utils.signRequest("customer/sendValidateCode", requestMap));
        new SendValidateCodeModel(this, requestMap, R.id.tv_regist_sendmail);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Dispatches each server reply by the request id its model was created with. These are 1 for
     * the protocol, the send-code and register view ids, 2 for pay methods and 3 for login;
     * duplicate case labels would not compile.
     */
    @Override
    public void loadNetData(Object obj, int requestId) {
        switch (requestId){
            case protocolRequestId:
                UserProtocolBean userProtocolBean= (UserProtocolBean) obj;
                // "10000" is the success code checked in every branch. Any other code, or missing
                // data, hides both the protocol link and the service phone and clears protocolUrl,
                // so no earlier link is kept.
                if(TextUtils.equals(userProtocolBean.getCode(), "10000")){
                    UserProtocolBean.DataBean dataBean=userProtocolBean.getData();
                    if(dataBean!=null){
                         protocolUrl=dataBean.getAppUserProtocol();
                        if(TextUtils.isEmpty(protocolUrl)){
                            protocolLayout.setVisibility(View.GONE);
                        }else{
                            protocolLayout.setVisibility(View.VISIBLE);
                        }
                        String serviceTel=dataBean.getServiceTel();
                        if(TextUtils.isEmpty(serviceTel)){
                            phoneView.setVisibility(View.GONE);
                        }else{
                            phoneView.setText("客服电话："+serviceTel);
                            phoneView.setVisibility(View.VISIBLE);
                        }
                    }else{
                        phoneView.setVisibility(View.GONE);
                        protocolUrl="";
                        protocolLayout.setVisibility(View.GONE);
                    }
                }else{
                    protocolUrl="";
                    protocolLayout.setVisibility(View.GONE);
                    phoneView.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_regist_sendmail:
                StatusBean bean = (StatusBean) obj;
                if (bean != null&&bean.getCode()!=null) {
                    if (bean.getCode().equals("10000")) {
                        // The countdown on sendCodeView starts only on success, and the helper is
                        // kept so onDestroy can cancel it.
                        countDownTimer = new CountdownHelper(sendCodeView).start();
                        serverDate = bean.getDate();
                        isGetMessageCode = true;
                    } else {
                        toast(bean.getMessage());
                    }
                } else {
                    toast(bean.getMessage());
                }
                break;
            case R.id.btn_regist_confrim:
                LoginedBean loginedBean = (LoginedBean) obj;
                if (loginedBean != null) {
                    if (loginedBean.getCode().equals("10000")) {
                        // A successful register starts two independent requests whose replies can
                        // arrive in either order; only the login reply dismisses the dialog and
                        // leaves the screen.
                        loadPayMethod(loginedBean.getData().getOrgnizationid());
                        login();
                    } else {
                        dismissDialog();
                        toast(loginedBean.getMessage());
                    }
                }else{
                    toast(loginedBean.getMessage());
                }
                break;
            case 2:
                PayMethod payBean = (PayMethod) obj;
                if (TextUtils.equals("10000", payBean.getCode())) {
                    // Pay methods are saved only on success; a failure is silent.
                    UserPrefs.savePayInfos(payBean.getData());
                }
                break;
            case loginRequestId:
                LoginedBean loginbean = (LoginedBean) obj;
                dismissDialog();
                if (loginbean.getCode().equals("10000")) {
                    // On success the whole bean is saved through UserPrefs before
                    // UserInfoTokenActivity opens and this screen finishes.
                    UserPrefs.saveLogin(loginbean);
                    gotoActivity(UserInfoTokenActivity.class);
                    finish();
                } else {
                    toast(loginbean.getMessage());
                }
                break;
        }
    }

    private final int loginRequestId=3;
    /**
     * Reuses the phone and password captured by the validate methods during the register click, so
     * it must not run before them.
     */
    private void login() {
        RequestMap requestMap = new RequestMap();
        requestMap.put("password", Md5Utils.md5Hex(password));
        requestMap.put("username", phone);
        requestMap.put("token",Md5Utils.signRequest("customer/login", requestMap));
        new LoginModel(this, requestMap, loginRequestId);
    }

    /**
     * orgnizationid comes from the register reply's data, and this reply is routed back by request
     * id 2.
     */
    private void loadPayMethod(String orgnizationid) {
        RequestMap requestMap = new RequestMap();
        requestMap.put("companyId", orgnizationid);
        requestMap.put("token", Md5Utils.signRequest("config/getPayMethodByCompanyId", requestMap));
        new GetPatMethodModel(this, requestMap, 2);
    }
}
