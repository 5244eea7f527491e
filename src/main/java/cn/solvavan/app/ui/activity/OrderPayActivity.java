/*
 * Drives the screen where a finished rental order is paid. On resume it polls the order detail
 * every three minutes and fills in the car, times, discounts and total. It also loads the user's
 * coupons and the company's pay methods, with an account-balance entry always first. Coupon
 * choice, pay method and total together set amountToPay and the button label. Submitting sends a
 * payment request whose response starts the WeChat, Alipay or UnionPay client, or finishes an
 * account payment directly. Every success path opens the pay-succeeded screen and closes this one.
 */
package cn.solvavan.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvavan.app.MyApplication;
import cn.solvavan.app.adapter.ChargeListAdapter;
import cn.solvavan.app.adapter.CouponBottomListAdapter;
import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.bean.CouponListBean;
import cn.solvavan.app.bean.OrderDetailBean;
import cn.solvavan.app.bean.OrderInfoBean;
import cn.solvavan.app.bean.OrderPayMentBean;
import cn.solvavan.app.bean.PayMethod;
import cn.solvavan.app.bean.PayResult;
import cn.solvavan.app.config.AppConfig;
import cn.solvavan.app.util.DateUtils;
import cn.solvavan.app.util.ImageLoader2;
import cn.solvavan.app.util.ListViewHelper;
import cn.solvavan.app.util.NetworkUtils;
import cn.solvavan.app.model.CouponCountListModel;
import cn.solvavan.app.model.GetPatMethodModel;
import cn.solvavan.app.model.OrderDetailModel;
import cn.solvavan.app.model.OrderPayMentModel;
import cn.solvavan.app.service.BleService;
import cn.solvavan.app.service.WService;
import cn.solvavan.app.widget.CommonOrderDialog;

import com.alipay.sdk.app.PayTask;
import com.bottomview.widget.dialog.BottomDialogBuilder;
import com.spi.library.bean.PayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.wiselink.chuxingpingtai.zhonghai.R;
import com.wx.wheelview.widget.WheelView;

import commonlibrary.net.DataCallback;
import commonlibrary.net.NetDataListener;
import commonlibrary.event.EventBus;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.utils.SystemUtils;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 确认支付界面
 */
public class OrderPayActivity extends AppBaseActivity implements
        AdapterView.OnItemClickListener, DataCallback, NetDataListener {

    /**
     * 优惠金额
     */
    @BindView(R.id.tv_act_content)
    TextView tvActContent;
    /**
     * 公里数
     */
    @BindView(R.id.tv_gongli)
    TextView tvGongli;
    /**
     * 价格 元
     */
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * 时间
     */
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * 车头图
     */
    @BindView(R.id.iv_car)
    ImageView carImgView;
    /**
     * 车型
     */
    @BindView(R.id.tv_car_model)
    TextView tv_car_model;
    /**
     * 订单时间
     */
    @BindView(R.id.tv_order_time)
    TextView tv_order_time;
    /**
     * 取车时间
     */
    @BindView(R.id.tv_get_car_time)
    TextView tv_get_car_time;
    /**
     * 还车时间
     */
    @BindView(R.id.tv_return_time)
    TextView tv_return_time;
    /**
     * 订单消费总计
     */
    @BindView(R.id.tv_total_cost)
    TextView tv_total_cost;
    /**
     * 活动状态
     */
    @BindView(R.id.tv_charging_status)
    TextView tv_event_status;
    /**
     * 支付方式列表
     */
    @BindView(R.id.lv_pay_way)
    ListView payWayListview;
    /**
     * 微信支付api
     */
    private IWXAPI wxApi;
    /**
     * 支付确定按钮
     */
    @BindView(R.id.btn_submit)
    Button btnPay;
    /**
     * 当前订单id
     */
    private String orderId;
    /**
     * 获取订单详细信息
     */
    private final int REQUEST_ORDER_DETAIL = 10;
    /**
     * 获取支付方式
     */
    private final int REQUEST_PAY_METHODS = 11;
    /**
     * 获取优惠券
     */
    private final int REQUEST_COUPONS = 12;
    /**
     * 优惠券
     */
    @BindView(R.id.tv_coupon_tips)
    TextView couponView;
    /**
     * 支付，账户，微信，银联，阿里
     */
    private final int PAY_BALANCE = 0, PAY_WECHAT = 1, PAY_UNIONPAY = 2, PAY_ALIPAY = 4;
    /**
     * 支付方式适配器
     */
    private ChargeListAdapter payMethodAdapter;
    /**
     * 优惠券列表
     */
    private List<CouponListBean.DataEntity.ListEntity> couponList;
    /**
     * 选中的优惠券
     */
    private CouponListBean.DataEntity.ListEntity selectedCoupon;
    /**
     * 选中的支付方式
     */
    private PayInfo selectedPayInfo;
    /**
     * 得到订单总额
     */
    String totalPrice = "0";
    /**
     * 第一次加载
     */
    private boolean firstLoad = true;

    /**
     * 订单总额是否为负
     */
    private boolean isNegativeBalance = false;

    /**
     * 还需支付金额
     */
    private double amountToPay = 0.00;
    /**
     * 是否为个人用户
     */
    private String isPersonal = "0";

    /**
     * Only entry point shown: the order id travels as the "orderId" extra, which initOrderId reads
     * back; without it every request guard below returns early.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderPayActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    /**
     * Order matters: views must be bound before any callback touches them, orderId must be read
     * before requestCouponList uses it, and initPayView creates the adapter and the default
     * account method that refreshPayState and refreshPayButton later dereference.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        setToolBarVisible(View.GONE);
        initOrderId();
        requestCouponList();
        initPayView();
        MainActivity.releaseResources(this);
    }

    /**
     * 得到订单id
     */
    private void initOrderId() {
        // Null when the activity was started without the extra; every request that needs the id
        // checks for empty first.
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the polling chain: the runnable queues its own next run three minutes ahead and
        // sends an immediate MSG_REFRESH, so the order detail is fetched on every resume.
        refreshRunnable.run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears both the pending three-minute repost and any queued MSG_REFRESH, so polling stops
        // while the screen is hidden and onResume starts exactly one new chain.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取订单详细信息
     */
    private void requestOrderDetail(boolean isFirst) {
        // Skips the request with no order id or with user id "-1", the same value other methods
        // here treat as having no user to query for.
        if (TextUtils.isEmpty(orderId)) return;
        if (TextUtils.equals(UserPrefs.getUserId(), "-1")) return;
        // Only the first poll shows the blocking progress dialog; later three-minute refreshes run
        // silently.
        if (isFirst) showDialog(this, true);
        RequestMap requestMap = new RequestMap();
        requestMap.put("orderId", orderId);
        // The token is a signature over the path plus the map as filled so far, so any parameter
        // must be put before this line to be covered by it.
        requestMap.put("token", Md5Utils.signRequest("order/getOrderDetail", requestMap));
        new OrderDetailModel(this, requestMap, REQUEST_ORDER_DETAIL);
    }

    @Override
    public void loadNetData(Object result, int type) {
        // Routes every network response by its request code: payment responses arrive under their
        // paymentType value (0, 1, 2, 4) and the other requests use 10, 11 and 12, so the two sets
        // cannot clash.
        switch (type) {
            case PAY_WECHAT:
                dismissDialog();
                OrderPayMentBean orderPayMentBean = (OrderPayMentBean) result;
                // "10000" is the success code checked for every response in this switch; on
                // failure only a non-empty server message is shown.
                if (orderPayMentBean.getCode().equals("10000")) {
                    startWxPay(orderPayMentBean);
                } else {
                    String msg = orderPayMentBean.getMessage();
                    if (!TextUtils.isEmpty(msg))
                        toast(msg);
                }
                break;
            case PAY_ALIPAY:
                dismissDialog();
                OrderPayMentBean entity = (OrderPayMentBean) result;
                if (TextUtils.equals("10000", entity.getCode())) {
                    // A success code with no data object is still reported as a failed payment
                    // rather than starting Alipay.
                    OrderPayMentBean.DataEntity data = entity.getData();
                    if (data == null) {
                        toast("支付失败");
                        return;
                    }
                    // The sign field carries the whole order string handed to the Alipay SDK in
                    // startAlipay.
                    String sign = data.getSign();
                    if (isNotEmpty(sign))
                        startAlipay(sign);
                    else
                        toast("支付失败");
                } else toast(entity.getMessage());

                break;
            case PAY_BALANCE:
                OrderPayMentBean payBalance = (OrderPayMentBean) result;
                dismissDialog();
                // Account payments finish here without any third-party client: the success screen
                // opens, this one closes, and the stored balance is refreshed in the background.
                if (TextUtils.equals(payBalance.getCode(), "10000")) {
                    SolvavanPaySucceedActivity.start(this, orderId);
                    finish();
                    String userId = UserPrefs.getUserId();
                    //用户id为-1时不请求余额
                    if (!TextUtils.equals(userId, "-1"))
                        WService.fetchRemainMoney(userId);

                } else
                    toast(payBalance.getMessage());

                break;
            case PAY_UNIONPAY:
                dismissDialog();
                OrderPayMentBean unionPay = (OrderPayMentBean) result;
                if (unionPay.getCode().equals("10000")) {
                    // The tn returned by the server is the transaction number the UnionPay plugin
                    // needs; an empty one ends the attempt with a toast.
                    String tn = unionPay.getData().getTn();
                    if (!TextUtils.isEmpty(tn)) {
                        startUnionPay(tn);
                    } else {
                        toast("银联支付失败");
                    }
                } else
                    toast(unionPay.getMessage());

                break;
            case REQUEST_COUPONS:
                CouponListBean couponListResult = (CouponListBean) result;
                if (TextUtils.equals(couponListResult.getCode(), "10000")) {
                    CouponListBean.DataEntity couponEntityData = couponListResult.getData();
                    if (couponEntityData != null) {
                        couponList = couponEntityData.getList();
                        //查找默认优惠券
                        if (couponList != null) {
                            // Preselects the first coupon the server flags with isUse == 1; if
                            // none is flagged, selectedCoupon stays null and the label keeps its
                            // layout text.
                            for (CouponListBean.DataEntity.ListEntity listEntity : couponList) {
                                if (listEntity.getIsUse() == 1) {
                                    selectedCoupon = listEntity;
                                    couponView.setText("¥" + listEntity.getMoney() + "优惠券");
                                    break;
                                }
                            }
                        }
                        // A null list becomes empty so the "no coupon" entry always exists and the
                        // picker is never empty after a successful response.
                        if (couponList == null) couponList = new ArrayList<>();
                        //添加不使用优惠券
                        CouponListBean.DataEntity.ListEntity listEntity = new CouponListBean.DataEntity.ListEntity();
                        listEntity.setMoney("0");
                        listEntity.setId("-1");
                        couponList.add(listEntity);
                        //刷新数据
                        refreshPayState();
                    }
                }
                break;
            case REQUEST_PAY_METHODS:
                PayMethod methodList = (PayMethod) result;
                if (TextUtils.equals("10000", methodList.getCode())) {
                    List<PayInfo> payInfos = methodList.getData();
                    // The locally stored PayInfo rows are cleared on every successful response,
                    // even when the new list is empty, so stale methods do not survive.
                    DataSupport.deleteAll(PayInfo.class);
                    if (payInfos != null && !payInfos.isEmpty()) {
                        // The server list is saved before addAccountPayMethod inserts the account
                        // entry into it.
                        UserPrefs.savePayInfos(payInfos);
                        addAccountPayMethod(payInfos);
                    }
                }
                break;
            case REQUEST_ORDER_DETAIL:
                OrderDetailBean orderDetailBean = (OrderDetailBean) result;
                dismissDialog();
                // A successful detail response may also navigate away, because showOrderInfo
                // reroutes by order status.
                if (TextUtils.equals(orderDetailBean.getCode(), "10000")) {
                    //显示数据
                    showOrderInfo(orderDetailBean.getData());
                } else {
                    toast(orderDetailBean.getMessage());
                }

                break;
        }
    }

    /**
     * 启动银联支付
     */
    private void startUnionPay(String tn) {
        String serverMode = "00";
        // The plugin reports its result back through onActivityResult as a "pay_result" extra.
        UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null,
                tn, serverMode);
    }

    /**
     * 启动微信支付
     */
    private void startWxPay(OrderPayMentBean orderPayInfo) {
        // These application-wide static fields are set before the WeChat request is sent, marking
        // this as an order payment for this orderId.
        MyApplication.isRecharge = false;
        MyApplication.payOrderId = orderId;
        OrderPayMentBean.DataEntity data = orderPayInfo.getData();
        if (data != null) {
            String appId = data.getAppid();
            AppConfig.wxAppId = appId;
            String noncestr = data.getNoncestr();
            String partnerid = data.getPartnerid();
            String prepayid = data.getPrepayid();
            String sign = data.getSign();
            String timestamp = data.getTimestamp();
            // Uses the server's package value when present, otherwise the fixed "Sign=WXPay".
            String packageValue = !TextUtils.isEmpty(data.getWx_package()) ?
                    data.getWx_package() : "Sign=WXPay";
            // The API object is created and registered once per activity, with the appId from the
            // first payment response; later attempts reuse it.
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(this, null);
                wxApi.registerApp(appId);
            }
            // Payment is only attempted when the installed WeChat reports a supported API level at
            // least this value; otherwise the user is asked to get a newer version.
            boolean supportWX = wxApi.getWXAppSupportAPI() >= 0x22000001;
            if (supportWX) {
                PayReq pr = new PayReq();
                pr.appId = appId;
                pr.partnerId = partnerid;
                pr.prepayId = prepayid;
                pr.nonceStr = noncestr;
                pr.timeStamp = timestamp;
                pr.extData = "recharge";
                pr.packageValue = packageValue;
                pr.sign = sign;
                // sendReq returning false means the request never reached WeChat; a successful
                // send gives no result here.
                boolean send = wxApi.sendReq(pr);
                if (!send) {
                    toast("支付失败，请拨打客服热线联系商家");
                }
            } else {
                toast("请您下载支持支付的微信版本");
            }
        }
    }

    /**
     * 阿里支付
     */
    private void startAlipay(final String payData) {
        // payV2 blocks until the user finishes in Alipay, so it runs on a new thread and only
        // posts its result map back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderPayActivity.this);
                Map<String, String> result = alipay.payV2(payData, true);
                // The result goes through the main-thread handler so toasts and navigation in
                // MSG_PAY_RESULT run on the UI thread.
                Message msg = handler.obtainMessage();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onErrorCallBack(String error, String tag, int requestCode) {
        dismissDialog();
    }

    /**
     * Reroutes or fills the screen depending on the order status and ends by recomputing the total
     * and pay state.
     */
    private synchronized void showOrderInfo(OrderInfoBean unfinishedOrder) {
        // With no order data the user is sent to the order detail screen instead and this screen
        // closes.
        if (unfinishedOrder == null) {
            OrderDetailActivity.skipToActivity(this, orderId, false, true, false);
            finish();
            return;
        }
        String orderStatus = unfinishedOrder.getOrderstatus();
        // Status "0" sends the user to OrderLineActivity and closes this one.
        if (TextUtils.equals(orderStatus, String.valueOf(0))) {
            OrderLineActivity.start(this, orderId, true);
            finish();
        } else if (TextUtils.equals(orderStatus, String.valueOf(20))
                || TextUtils.equals(orderStatus, String.valueOf(30))) {
            // Only statuses "20" and "30" fill the screen; any other status leaves the views
            // unchanged.
            ImageLoader2.loadImage(MyApplication.getAppContext(), unfinishedOrder.getImgurl(), carImgView, R.drawable.bg_car_info_error);
            // Kept for the price-breakdown screen opened by the rl_onclick_price click.
            isPersonal = unfinishedOrder.getIsPersonal();
            String modelName = unfinishedOrder.getModelname();
            String plateNumber = unfinishedOrder.getPlatenumber();
            // Builds "model/plate", swapping in a placeholder for whichever side is empty, e.g.
            // "暂无车名/" plus the plate when only the plate exists.
            if (!TextUtils.isEmpty(modelName)) {
                if (isNotEmpty(plateNumber))
                    tv_car_model.setText(modelName + "/" + plateNumber);
                else
                    tv_car_model.setText(modelName + "/暂无车牌号");
            } else {
                if (isNotEmpty(plateNumber))
                    tv_car_model.setText("暂无车名/" + plateNumber);
                else
                    tv_car_model.setText("暂无车名/暂无车牌号");
            }
            //订单时间
            String createTime = unfinishedOrder.getCreatedate();
            if (!TextUtils.isEmpty(createTime)) {
                String orderCreateTime = DateUtils.formatDate(createTime);
                tv_order_time.setText(orderCreateTime);
            } else {
                tv_order_time.setText("--");
            }
            //取车时间
            String getCarTime = unfinishedOrder.getChargingstartdate();
            if (!TextUtils.isEmpty(getCarTime)) {
                getCarTime = DateUtils.formatDate(getCarTime);
                tv_get_car_time.setText(getCarTime);
            } else {
                tv_get_car_time.setText("--");
            }
            //还车时间
            String returnCarTime = unfinishedOrder.getReturnvehicledate();
            if (!TextUtils.isEmpty(returnCarTime)) {
                returnCarTime = DateUtils.formatDate(returnCarTime);
                tv_return_time.setText(returnCarTime);
            } else {
                tv_return_time.setText("--");
            }
            //活动状态
            int mileageDiscount = unfinishedOrder.getMileagediscount();
            int minutediscount = unfinishedOrder.getMinutediscount();
            // The activity label is hidden only when both discounts are exactly 100; any other
            // value for either shows it.
            if (minutediscount == 100 && mileageDiscount == 100) {
                tv_event_status.setVisibility(View.GONE);
            } else {
                tv_event_status.setVisibility(View.VISIBLE);
            }
            String actPrice = unfinishedOrder.getDiscountminmoney();
            if (!TextUtils.isEmpty(actPrice)) {
                tvPrice.setText("¥" + actPrice);
            } else {
                tvPrice.setText("¥ --");
            }
            String mins = unfinishedOrder.getOrdertime();
            if (!TextUtils.isEmpty(mins)) {
                try {
                    // A numeric minute count is formatted by formatMinutes; a value that does not
                    // parse as an int is shown raw with "分钟" appended.
                    int minsTime = Integer.valueOf(mins);
                    tvTime.setText("/" + NetworkUtils.formatMinutes(minsTime) + " +");
                } catch (Exception e) {
                    tvTime.setText("/" + mins + "分钟 +");
                    e.printStackTrace();
                }
            }
            String actContent = unfinishedOrder.getDiscountmileagemoney();
            if (!TextUtils.isEmpty(actContent)) {
                tvActContent.setText("¥" + actContent);
            } else {
                tvActContent.setText("¥ --");
            }
            String mileage = unfinishedOrder.getMileage();
            if (!TextUtils.isEmpty(mileage)) {
                tvGongli.setText("/" + mileage + "公里");
            }
            //得到总额
            try {
                String totalPayment = unfinishedOrder.getOrderprice();
                if (!TextUtils.isEmpty(totalPayment)) {
                    // A total is treated as negative purely by containing "-", e.g. "-12.5";
                    // refreshPayState then switches to the refund display.
                    if (totalPayment.contains("-"))
                        isNegativeBalance = true;
                    else
                        isNegativeBalance = false;

                    // A total that is not a number throws here, and the catch falls back to
                    // "0.00".
                    totalPrice = NetworkUtils.formatMoney(Double.valueOf(totalPayment));
                } else totalPrice = "0.00";
            } catch (Exception e) {
                totalPrice = "0.00";
                e.printStackTrace();
            } finally {
                // The finally block runs for empty, valid and unparsable totals alike, so the
                // total label and pay state are updated on every detail refresh.
                tv_total_cost.setText("¥ " + totalPrice);
                refreshPayState();
            }

        }
    }

    /**
     * 初始化支付方式
     */
    private void initPayView() {
        // The adapter is created before any network result can call refreshPayState, which relies
        // on it.
        payMethodAdapter = new ChargeListAdapter(this);
        payWayListview.setAdapter(payMethodAdapter);
        payWayListview.setOnItemClickListener(this);
        new ListViewHelper().setListViewHeight(payWayListview);
        //读取本地保存的支付方式列表
        List<PayInfo> payInfos = UserPrefs.loadPayInfos();
        // Network fetch is only a fallback when nothing is stored locally and the user id is not
        // "-1"; the organization id must also be non-empty.
        if ((payInfos == null || payInfos.isEmpty())
                && !TextUtils.equals(UserPrefs.getUserId(), "-1")) {
            //本地没有支付方式且用户id不为-1时，从网络请求
            String companyId = UserPrefs.getOrganizationId();
            if (isNotEmpty(companyId))
                requestPayMethods(companyId);
        }
        // Called even with a null or empty list, so the account method is always present and
        // selected by default.
        addAccountPayMethod(payInfos);
    }

    /**
     * 添加账户支付方式
     */
    private void addAccountPayMethod(List<PayInfo> payInfos) {
        // The account entry is built locally and never comes from the server; its paycode
        // "account" is what submitPayment falls through to the confirm dialog for.
        PayInfo payInfo = new PayInfo();
        payInfo.setPaycode("account");
        try {
            // A stored balance that cannot be parsed as a double shows the label with "¥0".
            payInfo.setPayName("账户（余额¥" +NetworkUtils.formatMoney(Double.valueOf(UserPrefs.getRemainMoney())) + "）");
        }catch (Exception e){
            payInfo.setPayName("账户（余额¥0）");
        }

        // Every call resets the selection to the account method, including when the server list
        // arrives after the user picked another entry.
        selectedPayInfo = payInfo;
        if (payInfos == null) payInfos = new ArrayList<>();
        // Always at index 0, which refreshPayState relies on when it forces account payment for a
        // zero amount.
        payInfos.add(0, payInfo);
        payMethodAdapter.setItems(payInfos);
        new ListViewHelper().setListViewHeight(payWayListview);
    }

    /**
     * 请求可用支付方式列表
     *
     * @param companyId 公司id
     */
    private void requestPayMethods(String companyId) {
        RequestMap map = new RequestMap();
        map.put("companyId", companyId);
        map.put("token", Md5Utils.signRequest("config/getPayMethodByCompanyId", map));
        // The response returns through loadNetData under REQUEST_PAY_METHODS.
        new GetPatMethodModel(this, map, REQUEST_PAY_METHODS);
    }

    /**
     * 请求优惠券列表
     */
    private void requestCouponList() {
        String userId = UserPrefs.getUserId();
        // Coupons need both an order id and a user id.
        if (TextUtils.isEmpty(orderId)
                || TextUtils.isEmpty(userId)) return;

        RequestMap request = new RequestMap();
        request.put("customerId", UserPrefs.getUserId());
        // The token is computed before orderId is put, so the signature covers only customerId;
        // moving the orderId line above would change the token sent.
        request.put("token", Md5Utils.signRequest("coupon/list", request));
        request.put("orderId", orderId);
        new CouponCountListModel(this, request, REQUEST_COUPONS);
    }

    /**
     * 显示优惠券Dialog
     */
    private void showCouponDialog() {
        //构造BottomDialog
        final BottomDialogBuilder dialog = new BottomDialogBuilder(this,
                R.style.BottomViewTheme_Defalut, R.layout.view_bottom_coupon_list);
        dialog.setAnimation(R.style.BottomToTopAnim);
        // The bottom sheet is shown first so its view exists before the wheel and button are
        // looked up.
        dialog.show(false);
        final WheelView wheelView = (WheelView) dialog.getView()
                .findViewById(R.id.wheelview);
        //确定按钮
        dialog.getView().findViewById(R.id.btn_ok)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //getSelectionItem()获取WheelView当前的item
                        selectedCoupon = (CouponListBean.DataEntity.ListEntity) wheelView.getSelectionItem();
                        // Money "0" is the "no coupon" placeholder, which resets the label to the
                        // prompt text.
                        String money = selectedCoupon.getMoney();
                        if (TextUtils.equals(money, "0")) {
                            couponView.setText("选择优惠券");
                        } else {
                            couponView.setText("¥" + money + "优惠券");
                        }
                        refreshPayState();
                        dialog.dismiss();
                    }
                });
        wheelView.setWheelAdapter(new CouponBottomListAdapter(this));//文本数据源
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelData(couponList);  //数据集合
        // The wheel always opens at the first list entry rather than at the coupon currently
        // selected.
        wheelView.setSelection(0);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = android.graphics.Color.BLACK;
        style.selectedTextZoom = 1.5f;
        style.holoBorderColor = android.graphics.Color.LTGRAY;
        style.textAlpha = 0.6f;
        wheelView.setStyle(style);

    }

    @OnClick({R.id.btn_close, R.id.rl_onclick_price, R.id.tv_coupon_tips, R.id.btn_submit})
    void viewClick(View view) {
        // Clicks are bound by ButterKnife; the price row needs an order id, the coupon label opens
        // the picker and the submit button starts payment.
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.rl_onclick_price://跳转到消费页面
                if (isNotEmpty(orderId))
                    TotalConsumptionActivity.start(this, orderId, isPersonal);
                break;
            case R.id.tv_coupon_tips:
                showCouponDialog();
                break;
            case R.id.btn_submit:
                submitPayment();
                break;
        }
    }

    /**
     * 提交付款请求
     */
    private void submitPayment() {
        // Maps the selected paycode to a payment type; anything else, including the account entry,
        // goes through a confirm dialog and pays from the balance.
        if (TextUtils.equals("alipay", selectedPayInfo.getPaycode()))
            requestPayment(PAY_ALIPAY);
        else if (TextUtils.equals("wxpay", selectedPayInfo.getPaycode()))
            requestPayment(PAY_WECHAT);
        else if (TextUtils.equals("acpsdk", selectedPayInfo.getPaycode()))
            requestPayment(PAY_UNIONPAY);
        else {
            final CommonOrderDialog commonOrderDialog = new CommonOrderDialog(this);
            commonOrderDialog.setImage(false, true, R.drawable.icon_user_token_tips);
            commonOrderDialog.setRightTextColor(ContextCompat.getColor(this, R.color.black));
            commonOrderDialog.setLeftTextColor(ContextCompat.getColor(this, R.color.black));
            commonOrderDialog.setLeftText("确定");
            commonOrderDialog.setRightText("取消");
            commonOrderDialog.setLeftListener(new CommonOrderDialog.LeftClickListener() {
                @Override
                public void onClick() {
                    // Only the left "确定" button sends the account payment; the right "取消" button
                    // has no listener set here.
                    requestPayment(PAY_BALANCE);
                }
            });
            commonOrderDialog.setContent("确定用账户支付吗？");
            commonOrderDialog.show();
        }
    }

    /**
     * 请求付款
     */
    private void requestPayment(int paymentType) {
        // Builds and sends one payment request; its type is reused as the request code so the
        // reply lands in the matching loadNetData case.
        RequestMap requestMap = new RequestMap();
        requestMap.put("orderId", orderId);
        requestMap.put("paymentType", String.valueOf(paymentType));//付款方式：0：账户余额，1：微信，2：银联，4：支付宝
        // The token covers orderId and paymentType only; couponId is put after signing.
        requestMap.put("token", Md5Utils.signRequest("consumption/doPayment", requestMap));
        // No coupon is sent when none is chosen or the "-1" placeholder is chosen.
        if (selectedCoupon != null
                && !TextUtils.equals("-1", selectedCoupon.getId()))
            requestMap.put("couponId", selectedCoupon.getId());//若使用代金券，则需要带id
        showDialog(this, true);
        new OrderPayMentModel(this, requestMap, paymentType);
    }

    /**
     * 订单总额为负时，不能使用优惠券和选择支付方式，显示返还至账户的金额；
     * 否则计算扣除优惠券后还需支付的金额
     */
    private synchronized void refreshPayState() {
        //处理总额是负的时候
        if (isNegativeBalance) {
            // A negative total drops the coupon, hides the coupon label and disables method
            // clicks, so the payment goes through the account; the button shows the refund amount
            // with every minus sign removed.
            selectedCoupon = null;
            couponView.setVisibility(View.GONE);
            payWayListview.setOnItemClickListener(null);
            //只能使用账户支付
            btnPay.setText("返还至账户金额为 ¥" + totalPrice.replaceAll("-", ""));
        } else {
            couponView.setVisibility(View.VISIBLE);
            payWayListview.setOnItemClickListener(this);
            if (totalPrice != null) {
                try {
                    // Example: total "30.00" and a "50" coupon give -20, clamped to 0; total "80"
                    // and coupon "50" give 30.
                    amountToPay = Double.valueOf(totalPrice) - (selectedCoupon != null ?
                            Double.valueOf(selectedCoupon.getMoney()) : 0.00);
                    if (amountToPay < 0) amountToPay = 0;
                    // A zero amount forces the account entry at index 0 and highlights it, since
                    // onItemClick refuses other methods at zero.
                    if (amountToPay == 0) {
                        //使用账户付款
                        selectedPayInfo = payMethodAdapter.getItemAt(0);
                        payMethodAdapter.setSelectedIndex(0);
                    }
                    refreshPayButton();

                } catch (Exception e) {
                    // A total or coupon amount that does not parse leaves amountToPay and the
                    // button text as they were.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Labels the button with the selected method's name and amountToPay; any paycode other than
     * the three third-party codes is labelled as account payment.
     */
    private void refreshPayButton() {
        if (TextUtils.equals("alipay", selectedPayInfo.getPaycode()))
            btnPay.setText("支付宝还需支付 ¥" + NetworkUtils.formatMoney(amountToPay));
        else if (TextUtils.equals("wxpay", selectedPayInfo.getPaycode()))
            btnPay.setText("微信还需支付 ¥" + NetworkUtils.formatMoney(amountToPay));
        else if (TextUtils.equals("acpsdk", selectedPayInfo.getPaycode()))
            btnPay.setText("银联还需支付 ¥" + NetworkUtils.formatMoney(amountToPay));
        else
            btnPay.setText("账户还需支付 ¥" + NetworkUtils.formatMoney(amountToPay));
    }

    /**
     * 选择支付方式
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // amountToPay starts at 0.00, so method selection stays blocked until the order detail has
        // loaded and left a positive amount.
        if (amountToPay == 0) {
            toast("当支付金额为零时，只能使用账户支付");
            return;
        }
        // Recomputing after the change updates the button label for the newly chosen method.
        selectedPayInfo = payMethodAdapter.getItemAt(position);
        payMethodAdapter.setSelectedIndex(position);
        refreshPayState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying an intent are read; the "pay_result" extra is the UnionPay
        // plugin's outcome.
        if (data == null) return;
        Bundle bundle = data.getExtras();
        // Other values of pay_result, beyond the three handled below, are ignored.
        String str = bundle.getString("pay_result");
        //支付结果：success、fail、cancel
        if (str.equalsIgnoreCase("success")) {
            SolvavanPaySucceedActivity.start(this, orderId);
            finish();
        } else if (str.equalsIgnoreCase("fail")) {
            toast(" 支付失败！ ");

        } else if (str.equalsIgnoreCase("cancel")) {
            toast(" 你已取消了本次订单的支付！ ");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus before teardown and stops BleService if it is still running.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        //关闭蓝牙服务
        if (SystemUtils.isServiceRunning(BleService.class.getName()))
            stopService(new Intent(this, BleService.class));
    }

    /**
     * Another screen can close this one by posting the string "pay_order_finish" on EventBus.
     */
    public void onEventMainThread(String flag) {
        if (TextUtils.equals(flag, "pay_order_finish"))
            finish();
    }

    /**
     * Each run keeps the chain alive by posting itself again before sending the refresh message,
     * so only onPause's removeCallbacksAndMessages stops it.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(refreshRunnable, 3 * 60 * 1000);
            Message msg = handler.obtainMessage();
            msg.what = MSG_REFRESH;
            handler.sendMessage(msg);
        }
    };
    /**
     * 刷新订单详情3分钟一次
     */
    private final int MSG_REFRESH = 100;

    /**
     * Carries the Alipay result map from the background thread in startAlipay.
     */
    private final int MSG_PAY_RESULT = 101;
    /**
     * Created while the activity's fields are set up on the main thread, so it handles messages on
     * the main looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH:
                    // The flag is cleared after the first request, so only the first detail
                    // request shows the dialog, including after later resumes.
                    if (firstLoad) {
                        //如果是第一次加载，就显示Dialog
                        requestOrderDetail(true);
                        firstLoad = false;
                    } else
                        //非第一次加载，不显示Dialog
                        requestOrderDetail(false);

                    break;
                case MSG_PAY_RESULT:
                    // The map is the raw result returned by payV2, wrapped so its status field can
                    // be read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();

                    // Only status "9000" counts as success; every other status, including a
                    // cancel, shows the same failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功");
                        SolvavanPaySucceedActivity.start(OrderPayActivity.this, orderId);
                        finish();
                    } else {
                        toast("支付失败");
                    }
                    break;
            }
        }
    };
}
