/*
 * Lets a signed-in user buy a membership at a stored fee through a payment channel chosen from a
 * ListView. initViews fills the list from stored PayInfo entries, or, when none are stored and the
 * user id is not "-1", requests them from the server, and the first entry becomes the selection.
 * Tapping pay sends an order request carrying the price and a channel code. loadNetData then
 * routes the server reply by flag to the WeChat, Alipay or UnionPay launcher. The activity closes
 * on an Alipay success code, on a "success" pay_result in onActivityResult, or on a
 * "pay_member_success" event from EventBus.
 */
package cn.solvavan.app.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvavan.app.MyApplication;
import cn.solvavan.app.adapter.ChargeList1Adapter;
import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.bean.OrderPayMentBean;
import cn.solvavan.app.bean.PayMethod;
import cn.solvavan.app.bean.PayResult;
import cn.solvavan.app.config.AppConfig;
import cn.solvavan.app.model.GetPatMethodModel;
import cn.solvavan.app.model.MemberPayModel;
import cn.solvavan.app.widget.CommonOrderDialog;

import com.alipay.sdk.app.PayTask;
import com.spi.library.bean.PayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.net.NetDataListener;
import commonlibrary.event.EventBus;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;

import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class MemberPayActivity extends AppBaseActivity implements View.OnClickListener,
                                                                  AdapterView.OnItemClickListener,
                                                                  NetDataListener {
  @BindView(R.id.lv_charge_way) ListView chargeListView;
  @BindView(R.id.tv_price) TextView priceView;
  @BindView(R.id.btn_pay) Button payBtn;
  @BindView(R.id.tv_protocol) TextView protocolView;
  @BindView(R.id.tv_phone) TextView phoneView;
  @BindView(R.id.line_bottom) LinearLayout line;
  @BindView(R.id.tv_protocol_tips) TextView tipsView;
  @BindView(R.id.ll_tips) LinearLayout tipsLayout;

  private ChargeList1Adapter adapter;
  private IWXAPI wxApi;
  /**
   * Overwritten in initViews by UserPrefs.getMemberFee() before any order can be sent. The same
   * string is shown with a "¥" prefix and sent as orderPrice, so a stored fee of "299" displays
   * "¥299" and orders 299.
   */
  private String price = "299";
  /**
   * The channel the pay button acts on. It is set to the first entry whenever a list loads and to
   * the tapped entry on item click. It stays null when no list exists, and then onPay does
   * nothing.
   */
  private PayInfo selectedPayInfo;
  private final int payType = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_member_pay);
    // Pairs with the unregister in onDestroy; this registration is what lets onEventMainThread
    // receive the success message.
    EventBus.getDefault().register(this);
    ButterKnife.bind(this);
    setTitle("购买会员");
    initViews();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      showExitDialog();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void loadPayMethods(String userid) {
    RequestMap params = new RequestMap();
    params.put("companyId", userid);
    // The token is an MD5-based signature over the endpoint path and the params already added, so
    // companyId must be put before signing.
    params.put("token", Md5Utils.signRequest("config/getPayMethodByCompanyId", params));
    // Flag 16 is the value loadNetData matches to handle the reply as a PayMethod.
    new GetPatMethodModel(this, params, 16);
  }

  private void initViews() {
    adapter = new ChargeList1Adapter(this);
    chargeListView.setAdapter(adapter);
    chargeListView.setOnItemClickListener(this);
    List<PayInfo> list = UserPrefs.loadPayInfos();
    if (list == null || list.isEmpty()) {
      String userid = UserPrefs.getUserId();
      // "-1" is the user id this class treats as not signed in. Such a user gets no fetched list
      // and no pay bar.
      if (!TextUtils.equals("-1", userid)) {
        //重新拉取数据
        loadPayMethods(userid);
      } else {
        line.setVisibility(View.GONE);
        payBtn.setVisibility(View.GONE);
      }
    } else {
      // On the cached-list path the first entry is preselected, so paying works without a tap.
      selectedPayInfo = list.get(0);
      line.setVisibility(View.VISIBLE);
      adapter.setItems(list);
    }
    price = UserPrefs.getMemberFee();
    priceView.setText("¥" + price);
    protocolView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    protocolView.getPaint().setAntiAlias(true);
    protocolView.setOnClickListener(this);
    phoneView.setText("当前用户:" + UserPrefs.getMobile());
    tipsView.setOnClickListener(this);
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    adapter.setSelectedIndex(position);
    selectedPayInfo = adapter.getItems().get(position);
  }

  @OnClick (R.id.btn_pay) public void onPay() {
    String userId = UserPrefs.getUserId();
    // A user who is not signed in is sent to LoginActivity instead of paying, and this activity
    // stays open underneath.
    if (TextUtils.equals(userId, "-1")) {
      startActivity(new Intent(this, LoginActivity.class));
    } else {
      // With no selection, or with a paycode other than the three below, the tap does nothing.
      if (selectedPayInfo != null) {
        // paymentType: 4 支付宝, 1 微信, 2 银联
        if (TextUtils.equals(selectedPayInfo.getPaycode(), "alipay")) {
          requestPay(4, userId);
        } else if (TextUtils.equals(selectedPayInfo.getPaycode(), "wxpay")) {
          requestPay(1, userId);
        } else if (TextUtils.equals(selectedPayInfo.getPaycode(), "acpsdk")) {
          requestPay(2, userId);
        }
      }
    }
  }

  private void requestPay(int paytype, String customerid) {
    RequestMap params = new RequestMap();
    params.setShowNetDialog(this);
    params.put("customerId", customerid);
    params.put("orderPrice", price);
    params.put("paymentType", String.valueOf(paytype));
    // paytype also goes in as the model's flag, the same value loadNetData switches on: 1 leads to
    // WeChat, 4 to Alipay and 2 to UnionPay.
    new MemberPayModel(this, params, paytype);
  }

  @Override
  public void loadNetData(Object object, int flag) {
    // The three order branches share one shape. Only a code of "10000" with non-null data reaches
    // a launcher. Null data shows a data-error toast, and any other code shows the server's
    // message.
    switch (flag) {
      case 1: {
        OrderPayMentBean bean = (OrderPayMentBean) object;
        if (TextUtils.equals(bean.getCode(), "10000")) {
          OrderPayMentBean.DataEntity entity = bean.getData();
          if (entity == null) {
            toast("数据错误");
            return;
          }
          payByWechat(entity);
        } else {
          toast(bean.getMessage());
        }
        break;
      }
      case 4: {
        OrderPayMentBean bean = (OrderPayMentBean) object;
        if (TextUtils.equals(bean.getCode(), "10000")) {
          OrderPayMentBean.DataEntity entity = bean.getData();
          if (entity == null) {
            toast("数据错误");
            return;
          }
          payByAlipay(entity);
        } else {
          toast(bean.getMessage());
        }
        break;
      }
      case 2: {
        OrderPayMentBean bean = (OrderPayMentBean) object;
        if (TextUtils.equals(bean.getCode(), "10000")) {
          OrderPayMentBean.DataEntity entity = bean.getData();
          if (entity == null) {
            toast("数据错误");
            return;
          }
          payByUnionPay(entity);
        } else {
          toast(bean.getMessage());
        }
        break;
      }
      case 16: {
        PayMethod payMethod = (PayMethod) object;
        if (TextUtils.equals("10000", payMethod.getCode())) {
          List<PayInfo> list = payMethod.getData();
          // Stored entries are wiped before saving, so an empty list leaves nothing cached and the
          // next visit fetches again. A code other than "10000" keeps the old cache but still
          // hides the pay bar.
          DataSupport.deleteAll(PayInfo.class);
          if (list == null || list.isEmpty()) {
            line.setVisibility(View.GONE);
            payBtn.setVisibility(View.GONE);
          } else {
            //写入数据库并显示
            UserPrefs.savePayInfos(list);
            selectedPayInfo = list.get(0);
            line.setVisibility(View.VISIBLE);
            adapter.setItems(list);
          }
        } else {
          line.setVisibility(View.GONE);
          payBtn.setVisibility(View.GONE);
        }
        break;
      }
    }
  }

  private void payByWechat(OrderPayMentBean.DataEntity data) {
    final String appid = data.getAppid();
    // The app id from the order reply goes into AppConfig.wxAppId. The API object is created and
    // registered only on this activity's first WeChat payment, using that first app id.
    AppConfig.wxAppId = appid;
    if (wxApi == null) {
      wxApi = WXAPIFactory.createWXAPI(this, null);
      wxApi.registerApp(appid);
    }
    // Compares the installed WeChat app's supported API level with the SDK's minimum for payment.
    // Older versions get the download hint instead.
    boolean isPaySupported = wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
    if (isPaySupported) {
      final String amount = data.getAmount();
      final String noncestr = data.getNoncestr();
      final String orderId = data.getOrderId();
      final String orderSn = data.getOrderSn();
      final String partnerId = data.getPartnerid();
      final String prepayId = data.getPrepayid();
      final String sign = data.getSign();
      final String timestamp = data.getTimestamp();
      String wxpackage = "Sign=WXPay";
      if (!TextUtils.isEmpty(data.getWx_package())) {
        wxpackage = data.getWx_package();
      }
      PayReq req = new PayReq();
      req.appId = appid;
      req.partnerId = partnerId;
      req.prepayId = prepayId;
      req.nonceStr = noncestr;
      req.timeStamp = timestamp;
      req.extData = "recharge";
      req.packageValue = wxpackage;
      req.sign = sign;
      // Set before sendReq, so it is already true even when sending fails.
      MyApplication.isPayingMemberFee = true;
      boolean result = wxApi.sendReq(req);
      if (!result) {
        toast("支付失败，请拨打客服热线联系商家");
      }
    } else {
      toast("请您下载支持充值的微信版本");
    }
  }

  private void payByAlipay(final OrderPayMentBean.DataEntity data) {
    final String orderSign = data.getSign();
    if (TextUtils.isEmpty(orderSign)) {
      toast("付款失败");
    } else {
      // payV2 blocks while the Alipay flow runs, so it is called on a new thread. Its result map
      // is handed back to the main thread through handler with what = 1.
      Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
          PayTask alipay = new PayTask(MemberPayActivity.this);
          Map<String, String> result = alipay.payV2(orderSign, true);
          Message msg = handler.obtainMessage();
          msg.what = 1;
          msg.obj = result;
          handler.sendMessage(msg);
        }
      };
      Thread payThread = new Thread(payRunnable);
      payThread.start();
    }
  }

  private void payByUnionPay(OrderPayMentBean.DataEntity data) {
    final String tn = data.getTn();
    // Only a non-empty tn from the order reply starts the UnionPay flow; otherwise a failure toast
    // is shown.
    if (!TextUtils.isEmpty(tn)) {
      UPPayAssistEx.startPay(this, null, null, tn, "00");
    } else {
      toast("付款失败");
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Results without data are ignored. Otherwise the "pay_result" extra decides: "success" opens
    // the success page and closes this one, "fail" and "cancel" show toasts, and any other value
    // does nothing.
    if (data != null) {
      String str = data.getExtras().getString("pay_result");
      if (str.equalsIgnoreCase("success")) {
        gotoActivity(MemberPaySucessActivity.class);
        finish();
      } else if (str.equalsIgnoreCase("fail")) {
        toast(" 付款失败！ ");
      } else if (str.equalsIgnoreCase("cancel")) {
        toast(" 你已取消了本次付款！");
      }
    }
  }

  /**
   * Created on the main thread while the activity is constructed, so handleMessage runs there and
   * can show toasts and start activities.
   */
  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1: {
          @SuppressWarnings("unchecked")
          PayResult payResult = new PayResult((Map<String, String>) msg.obj);
          String resultInfo = payResult.getResultStatus();
          // 判断resultStatus 为9000则代表支付成功
          if (TextUtils.equals(resultInfo, "9000")) {
            //展示支付成功的页面
            gotoActivity(MemberPaySucessActivity.class);
            finish();
          } else {
            toast("付款失败");
          }
          break;
        }
      }
    }
  };

  /**
   * The tips text and the underlined agreement link share this branch. Without a stored agreement
   * URL, the user gets a toast instead of the agreement page.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_protocol_tips: case R.id.tv_protocol: {
        if (isNotEmpty(UserPrefs.getProtocolUrl())) {
          gotoActivity(AgreeMentActivity.class);
        } else {
          toast("公司暂未上传用户协议，若有疑问请拨打客服热线");
        }
        break;
      }
    }
  }

  private void showExitDialog() {
    CommonOrderDialog dialog = new CommonOrderDialog(this);
    // Only the left button gets a listener here, and it finishes the activity.
    dialog.setImage(false, true, R.drawable.icon_user_token_tips);
    dialog.setRightTextColor(getResources().getColor(R.color.main_color));
    dialog.setLeftTextColor(getResources().getColor(R.color.main_color));
    dialog.setLeftText("确认退出");
    dialog.setRightText("我再想想");
    dialog.setLeftListener(new CommonOrderDialog.LeftClickListener() {
      @Override public void onClick() {
        finish();
      }
    });
    dialog.setContent("只有激活会员身份后才可以享用\n租车服务哦，确定要放弃开通会员服务吗？");
    dialog.show();
  }

  @Override protected void onDestroy() {
    // Unregistering before super.onDestroy stops the bus from delivering events to a destroyed
    // activity.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  public void onEventMainThread(String message) {
    if (TextUtils.equals(message, "pay_member_success")) {
      //支付成功 关闭自身
      finish();
    }
  }
}
