/*
 * Shows a member's balance and tops it up through WeChat, Alipay or UnionPay. onCreate reads the
 * member passed by start, shows the balance it carries and loads payment methods, from UserPrefs
 * if cached or else from the server. Each onResume asks the server for a fresh balance. recharge
 * validates the amount and posts the top-up, and loadNetData dispatches every reply by request id.
 * pay hands the returned order to the SDK matching the selected method, and Alipay and UnionPay
 * outcomes end in onPayResult, which reloads the balance on success.
 */
package cn.solvavan.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvavan.app.MyApplication;
import cn.solvavan.app.adapter.ChargeList1Adapter;
import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.bean.MemberUserInfoBean;
import cn.solvavan.app.bean.OrderPayMentBean;
import cn.solvavan.app.bean.PayMethod;
import cn.solvavan.app.bean.PayResult;
import cn.solvavan.app.config.AppConfig;
import cn.solvavan.app.model.GetPatMethodModel;
import cn.solvavan.app.model.MemberManagermentModel;
import cn.solvavan.app.model.RechargeModel;
import cn.solvavan.app.util.NetworkUtils;

import com.alipay.sdk.app.PayTask;
import com.spi.library.bean.PayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.net.NetDataListener;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;

import java.util.List;
import java.util.Map;

/**
 * 我的账户：余额、充值、消费明细
 */
public class EvAccountActivity extends AppBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, NetDataListener {
    /**
     * Request ids passed to each model and matched against the flag in loadNetData; they only need
     * to differ from one another.
     */
    private static final int REQUEST_BALANCE = 1;
    private static final int REQUEST_RECHARGE = 2;
    private static final int REQUEST_PAY_METHODS = 16;

    /**
     * Read from the intent in onCreate and dereferenced at once, so start must be given a non-null
     * entry.
     */
    private MemberUserInfoBean.DataEntity memberInfo;
    private TextView balanceView;
    private EditText moneyView;
    private ChargeList1Adapter adapter;
    /**
     * Null until a payment method list is shown, and recharge refuses to proceed while it is null.
     */
    private PayInfo selectedPayInfo;
    private IWXAPI wxApi;

    public static void start(Context context, MemberUserInfoBean.DataEntity data) {
        Intent starter = new Intent(context, EvAccountActivity.class);
        starter.putExtra("member_info", data);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ev_account);
        setTitle("我的账户");
        // start stores the entry under this same key, so the cast holds when the screen is opened
        // through start.
        memberInfo = (MemberUserInfoBean.DataEntity) getIntent().getSerializableExtra("member_info");
        balanceView = (TextView) findViewById(R.id.tv_account_balance);
        moneyView = (EditText) findViewById(R.id.et_recharge_money);
        findViewById(R.id.tv_account_detail).setOnClickListener(this);
        findViewById(R.id.btn_recharge).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.lv_recharge_way);
        adapter = new ChargeList1Adapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Shows the balance carried in the intent straight away; onResume then replaces it with
        // the server's value.
        showBalance(memberInfo.getRemainMoney());
        List<PayInfo> list = UserPrefs.loadPayInfos();
        // If no methods are cached, requests them for the user's organization. loadNetData saves
        // the reply, so later visits read from UserPrefs instead.
        if (list == null || list.isEmpty()) {
            RequestMap params = new RequestMap();
            params.put("companyId", UserPrefs.getOrganizationId());
            params.put("token", Md5Utils.signRequest("config/getPayMethodByCompanyId", params));
            new GetPatMethodModel(this, params, REQUEST_PAY_METHODS);
        } else {
            showPayInfos(list);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从充值、支付页面返回时刷新余额
        loadBalance();
    }

    /**
     * Asks for the member's profile only to refresh the balance. The token is put last so
     * signRequest is computed over the id already in the map.
     */
    private void loadBalance() {
        RequestMap params = new RequestMap();
        params.put("id", memberInfo.getId());
        params.put("token", Md5Utils.signRequest("customer/findUser", params));
        new MemberManagermentModel(this, params, REQUEST_BALANCE);
    }

    private void showBalance(String money) {
        // Empty values leave the display unchanged; a non-empty value must be numeric, because
        // Double.valueOf throws otherwise.
        if (isNotEmpty(money)) {
            String balance = NetworkUtils.formatMoney(Double.valueOf(money));
            balanceView.setText("¥" + balance);
            // Stores the formatted balance, not the raw one, in UserPrefs.
            UserPrefs.setRemainMoney(balance);
        }
    }

    /**
     * Preselects the first method. Callers must pass a non-empty list, since get(0) throws on an
     * empty one; both call sites check this.
     */
    private void showPayInfos(List<PayInfo> list) {
        selectedPayInfo = list.get(0);
        adapter.setItems(list);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Updates both the adapter's highlight and the field that recharge and pay read.
        adapter.setSelectedIndex(position);
        selectedPayInfo = adapter.getItemAt(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_account_detail:
                gotoActivity(ChargeDetailActivity.class);
                break;
            case R.id.btn_recharge:
                recharge();
                break;
        }
    }

    private void recharge() {
        String money = getEditTextString(moneyView);
        double amount;
        // Empty or non-numeric text becomes 0 and is rejected by the check below; for example
        // "abc" gives 0 and a toast, while "0.5" passes.
        try {
            amount = Double.valueOf(money);
        } catch (Exception e) {
            amount = 0;
        }
        if (amount <= 0) {
            toast("请输入正确的充值金额");
            return;
        }
        if (selectedPayInfo == null) {
            toast("请选择支付方式");
            return;
        }
        // paymentType: 4 支付宝, 1 微信, 2 银联
        String paycode = selectedPayInfo.getPaycode();
        // Any paycode other than alipay or wxpay, including null, maps to "2", matching pay's
        // final branch, which uses UnionPay.
        String paymentType = TextUtils.equals(paycode, "alipay") ? "4" : TextUtils.equals(paycode, "wxpay") ? "1" : "2";
        RequestMap params = new RequestMap();
        params.setShowNetDialog(this);
        params.put("customerId", memberInfo.getId());
        // The typed text goes to the server as entered, not the parsed double.
        params.put("orderPrice", money);
        params.put("paymentType", paymentType);
        // Signed after all other fields are in the map, as in loadBalance.
        params.put("token", Md5Utils.signRequest("consumption/doRecharge", params));
        new RechargeModel(this, params, REQUEST_RECHARGE);
    }

    @Override
    public void loadNetData(Object object, int flag) {
        // A reply counts as success only with code "10000" and non-null data. Balance and
        // pay-method failures are silent, while a failed top-up shows the server's message.
        switch (flag) {
            case REQUEST_BALANCE:
                MemberUserInfoBean infoBean = (MemberUserInfoBean) object;
                if (TextUtils.equals("10000", infoBean.getCode()) && infoBean.getData() != null) {
                    showBalance(infoBean.getData().getRemainMoney());
                }
                break;
            case REQUEST_PAY_METHODS:
                PayMethod payMethod = (PayMethod) object;
                if (TextUtils.equals("10000", payMethod.getCode()) && payMethod.getData() != null
                        && !payMethod.getData().isEmpty()) {
                    // Caches the list so the next onCreate skips this request.
                    UserPrefs.savePayInfos(payMethod.getData());
                    showPayInfos(payMethod.getData());
                }
                break;
            case REQUEST_RECHARGE:
                OrderPayMentBean bean = (OrderPayMentBean) object;
                if (TextUtils.equals("10000", bean.getCode()) && bean.getData() != null) {
                    pay(bean.getData());
                } else {
                    toast(bean.getMessage());
                }
                break;
        }
    }

    private void pay(final OrderPayMentBean.DataEntity data) {
        // Reads the selection at the time the reply arrives, not when the top-up was requested.
        String paycode = selectedPayInfo.getPaycode();
        if (TextUtils.equals(paycode, "wxpay")) {
            // 微信的结果由WXPayEntryActivity按isRecharge处理
            MyApplication.isPayingMemberFee = false;
            MyApplication.isRecharge = true;
            // The WeChat app id comes from the server reply and is stored globally before the
            // request is sent.
            AppConfig.wxAppId = data.getAppid();
            // The API object is created and registered once per activity, with the appid of the
            // first reply; later top-ups on this screen reuse it.
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(this, null);
                wxApi.registerApp(data.getAppid());
            }
            PayReq req = new PayReq();
            req.appId = data.getAppid();
            req.partnerId = data.getPartnerid();
            req.prepayId = data.getPrepayid();
            req.nonceStr = data.getNoncestr();
            req.timeStamp = data.getTimestamp();
            req.extData = "recharge";
            // Falls back to "Sign=WXPay" when the server sends no package value.
            req.packageValue = TextUtils.isEmpty(data.getWx_package()) ? "Sign=WXPay" : data.getWx_package();
            req.sign = data.getSign();
            // A true return only means the request was handed to WeChat; the payment outcome is
            // reported elsewhere.
            if (!wxApi.sendReq(req)) {
                toast("充值失败，请拨打客服热线联系商家");
            }
        } else if (TextUtils.equals(paycode, "alipay")) {
            // payV2 blocks until Alipay finishes, so it runs on a new thread. The result is posted
            // back with runOnUiThread because onPayResult shows a toast and starts a request.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Map<String, String> result = new PayTask(EvAccountActivity.this).payV2(data.getSign(), true);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only result status "9000" counts as success; every other status is
                            // reported as a failure.
                            onPayResult(TextUtils.equals(new PayResult(result).getResultStatus(), "9000"));
                        }
                    });
                }
            }).start();
        } else {
            // UnionPay reports its outcome through onActivityResult rather than through a return
            // value.
            UPPayAssistEx.startPay(this, null, null, data.getTn(), "00");
        }
    }

    private void onPayResult(boolean success) {
        toast(success ? "充值成功" : "充值失败");
        // A successful top-up triggers a balance reload; a failure only shows the toast.
        if (success) {
            loadBalance();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 银联支付结果：success、fail、cancel
        if (data != null && data.getExtras() != null) {
            String str = data.getExtras().getString("pay_result");
            if ("cancel".equalsIgnoreCase(str)) {
                toast("你已取消了本次充值！");
            } else {
                onPayResult("success".equalsIgnoreCase(str));
            }
        }
    }
}
