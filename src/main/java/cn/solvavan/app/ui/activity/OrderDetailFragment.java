/*
 * Shows one car-rental order and lets the user act on it: cancel it, unlock, lock, honk to find
 * the car, return it and pay. Order data comes from the locally saved OrderInfoBean when the view
 * is created, or from the order-detail request. onResume starts that request and the handler
 * repeats it every 40 seconds until onPause. justVisibleView fills the texts, and setVisibleView
 * turns the numeric order status into button states, a saved local copy, or a jump to
 * OrderDetailActivity. The tag on btn_submit holds the current status, with -1 meaning no order
 * loaded, and the click handlers read it. Car commands go over Bluetooth through the host
 * OrderLineActivity when Bluetooth is supported and connected, and otherwise as signed server
 * requests whose results return to loadNetData under the code each request was created with.
 */
package cn.solvavan.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvavan.app.MyApplication;
import cn.solvavan.app.bean.BlePwdBean;
import cn.solvavan.app.bean.CouponListBean;
import cn.solvavan.app.bean.LockCarStatusBean;
import cn.solvavan.app.bean.OrderDetailBean;
import cn.solvavan.app.bean.OrderInfoBean;
import cn.solvavan.app.bean.OrderPayMentBean;
import cn.solvavan.app.bean.StatusBean;
import cn.solvavan.app.config.BleConfig;
import cn.solvavan.app.callback.ScrollCallBack;
import cn.solvavan.app.enmu.ControlCmd;
import cn.solvavan.app.enmu.MsgSendType;
import cn.solvavan.app.fragment.CouponListDialogFragment;
import cn.solvavan.app.model.CancelOrderModel;
import cn.solvavan.app.model.ControlOrderCarModel;
import cn.solvavan.app.model.GetBlePwdModel;
import cn.solvavan.app.model.OrderDetailModel;
import cn.solvavan.app.model.OrderPayMentModel;
import cn.solvavan.app.util.DateUtils;
import cn.solvavan.app.util.NetworkUtils;
import cn.solvavan.app.widget.CommonOrderDialog;
import cn.solvavan.app.widget.MaterialRippleLayout;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.spi.library.dialog.ConfirmDialog;
import com.spi.library.fragment.BaseFragment;
import com.spi.library.view.wheel.JudgeDate;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.application.BaseApplication;
import commonlibrary.net.DataCallback;
import commonlibrary.event.EventBus;
import commonlibrary.net.NetDataListener;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.utils.SystemUtils;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Request outcomes reach the fragment through two methods: loadNetData receives results keyed by
 * request code, and onErrorCallBack handles failures. Several paths cast the host to
 * OrderLineActivity, so those paths need that activity as the host.
 */
public class OrderDetailFragment extends BaseFragment implements DataCallback, NetDataListener {

    /**
     * Its visibility comes from the isShow argument. A click only posts the "close_order_line"
     * string on the EventBus.
     */
    @BindView(R.id.btn_close)
    ImageView closeView;//关闭底部弹出
    private View view;
    /**
     * onActivityResult reads the "pay_result" extra only when the request code equals this value.
     */
    private final int REQUEST_CODE_UNIONPAY = 1;// 银联支付请求码

    // 订单状态
    private static final int WAIT_GET_CAR = 0;// 待取车
    /**
     * These values are the server's orderstatus numbers, which justVisibleView parses, and they
     * are also the values stored in btn_submit's tag. The tag starts at -1, which the click
     * handlers treat as "no order" and answer with a toast instead of acting.
     */
    private static final int ALREADY_GET_CAR = 10;// 已取车
    private static final int ALREADY_SEND_CAR = 20;// 已还车
    private static final int WAIT_PAY = 30;// 待支付
    private static final int ALREADY_SCRAP = 40;// 已作废
    private static final int ALREADY_COMLETE = 50;// 已完成

    /**
     * The only message the polling handler reacts to. onPause removes it by this code.
     */
    private static final int MSG_REQUEST = 225;// 轮询消息

    /**
     * Request codes handed to the models. Each one is a case label in loadNetData, which casts the
     * result to the bean type for that code, so a code must stay paired with the model that
     * produces that bean.
     */
    private static final int LOOK_ORDER_MODEL = 101;// 查询订单model
    private static final int CANCEL_ORDER_MODEL = 201;// 取消订单model
    private static final int CONTROL_ORDER_CAR_MODEL = 301;// 控制车辆model
    private static final int CONTROL_CAR_LOCK_MODEL = 401;// 锁车
    private static final int CONTROL_CAR_OPEN_LOCK_MODEL = 402;// 开锁
    /**
     * Used only by the two-argument setRegisterControlCarModel. Its reply decides which Bluetooth
     * unlock command follows, instead of updating the view directly.
     */
    private static final int CONTROL_CAR_OPEN_LOCK_MODEL_BLE = 412;// 开锁（蓝牙）
    private static final int CONTROL_CAR_GAVE_BACK_MODEL = 403;// 还车
    private static final int CONTROL_CAR_SELECT_MODEL = 404;// 鸣笛寻车
    private static final int COMIT_WAIT_PAY = 405;// 待支付

    /**
     * Reply codes for the three doPayment requests. btnClickStatus chooses one from currentIndex:
     * 1 gives WEIXIN_PAY with paymentType "1", 2 gives UNIT_CARD with "2", and 3 gives
     * ENRENTAL_PAY with "0".
     */
    private static final int ENRENTAL_PAY = 406;// 汇租
    private static final int WEIXIN_PAY = 407;// 微信
    private static final int UNIT_CARD = 408;// 银联
    /**
     * Request codes for getBlePwd. When the password arrives, loadNetData stores it in BleConfig
     * and then sends the Bluetooth command that matches the code: open door with power, or the
     * remote look-for-car command.
     */
    static final int GET_BLE_PWD_OPEN_DOOR = 409;// 获取开关机门蓝牙密码
    private static final int GET_BLE_PWD_OPEN_DOOR_AND_FIRE = 410;// 开关机并启动
    static final int GET_BLE_PWD_FIND_CAR = 411;// 获取蓝牙密码并鸣笛找车

    /**
     * Handed to scrollCallBack in onCreateView, and only there, so the callback has to be set
     * before the view is created.
     */
    @BindView(R.id.scroll_main)
    ScrollView scrollMain;

    @BindView(R.id.tv_get_car_time)
    TextView tv_get_car_time;// 取车时间

    @BindView(R.id.tv_order_time)
    TextView tv_order_time;// 下单时间

    @BindView(R.id.tv_return_time)
    TextView tv_return_time;// 订单还车时间

    @BindView(R.id.tv_car_model)
    TextView tv_car_model;// 车型

    /**
     * The rent-time and penalty lines are shown only when isPersonal is "1". Otherwise they are
     * GONE.
     */
    @BindView(R.id.tv_car_rentTime)
    TextView rentTimeView;// 可租时间

    @BindView(R.id.top_round)
    ImageView topRoundView;// 圆角

    @BindView(R.id.tv_car_penalty)
    TextView penaltyView;// 违约金

    /**
     * Its text has the form "¥ <amount>". btnChargeDetail strips the ¥ sign and compares the rest
     * with "0" and "0.00".
     */
    @BindView(R.id.tv_total_cost)
    TextView tv_total_cost;// 总费用

    @BindView(R.id.iv_car)
    ImageView iv_car;// 车辆图片

    // 轮询任务
    Runnable runnable = new Runnable() {
        // Runs on whatever thread calls it and only sends a message. The query itself runs when
        // the handler, which is bound to the thread that created the fragment, handles
        // MSG_REQUEST.
        @Override
        public void run() {
            Message message = Message.obtain();
            message.what = MSG_REQUEST;
            handler.sendMessage(message);
        }
    };

    // 每40秒重新查询一次订单
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each MSG_REQUEST starts a query without the progress dialog and then reposts the
            // runnable. The chain therefore continues until onPause removes both the runnable and
            // the message. Timeline: resume at t=0 queries on the next loop turn, then again at
            // about 40 s, 80 s, and so on.
            switch (msg.what) {
                case MSG_REQUEST:
                    setRegisterOrderModel(false);
                    // The repost happens right after the request is started and does not wait for
                    // the reply, so the 40 seconds are counted from each request's start.
                    handler.postDelayed(runnable, 40000L);
                    break;
                default:
                    break;
            }
        }
    };

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.tv_price)
    TextView tvPrice;

    @BindView(R.id.tv_gongli)
    TextView tvGongliPrice;

    @BindView(R.id.tv_act_content)
    TextView tvActContent;

    /**
     * Shows the order time for most statuses. While the order waits for pickup, the countdown
     * overwrites it every second with "<time>后计费".
     */
    @BindView(R.id.tv_timing)
    TextView tv_timing;

    @BindView(R.id.tv_charging_status)
    TextView tv_charging_status;

    @BindView(R.id.tv_interval)
    TextView tv_interval;// 单位时间费用

    /**
     * Its tag holds the chosen coupon id, which btnClickStatus adds to the payment request when it
     * is non-empty. The coupon reply in loadNetData sets the tag, and showDialogCouponlistScreen
     * hands this same view to the coupon dialog.
     */
    @BindView(R.id.tv_coupon_tips)
    TextView tv_coupon_money;

    @BindView(R.id.tv_car_adress)
    TextView mTvGetCarAdress;// 取车地址

    @BindView(R.id.ll_password)
    LinearLayout llPassword;

    @BindView(R.id.tv_password)
    TextView mTvPassword;// 密码

    /**
     * Shown only when the pickup-waiting order supports Bluetooth. setVisibleView hides llPassword
     * in both of its Bluetooth branches.
     */
    @BindView(R.id.tv_ble_tips)
    TextView bleTipsView;

    @BindView(R.id.tv_whistle)
    ImageButton ibtn_whistle;//鸣笛寻车

    @BindView(R.id.tv_open)
    ImageButton ibtn_open;//开锁

    @BindView(R.id.tv_close)
    ImageButton ibtn_close;//锁车

    @BindView(R.id.tv_give_back)
    ImageButton ibtn_give_back;// 还车

    /**
     * Its tag is the status that drives every action in onClick and btnClickStatus. Its text
     * changes with the state: cancel at status 0, return after pickup, pay after return, done at
     * status 50.
     */
    @BindView(R.id.btn_submit)
    Button btn_submit;// 取消订单

    @BindView(R.id.ripple_submit)
    MaterialRippleLayout ripple_submit;

    @BindView(R.id.layout_car_controll_one)
    LinearLayout layout_car_controll_one;// 行程Layout

    /**
     * Shown after a successful return reply so that a payment method can be chosen. Hidden again
     * whenever the car-control layout is shown.
     */
    @BindView(R.id.layout_pay_option)
    LinearLayout layout_pay_option;// 支付Layout

    @BindView(R.id.iv_selected)
    ImageView ivSelected;

    @BindView(R.id.iv_detail_cost)
    ImageView ivDetailCost;

    /**
     * A click goes to btnChargeDetail, which may ignore it for zero-cost orders.
     */
    @BindView(R.id.rl_onclick_price)
    RelativeLayout rlOnClickPrice;

    /**
     * The first three flags set the whistle, unlock and lock buttons. The fourth parameter has no
     * effect, so even setEnableBtn(false, false, false, false) leaves the return button enabled.
     */
    public void setEnableBtn(boolean isEnableWhistle, boolean isEnableOpen,
                              boolean isEnableClose, boolean isEnableGiveBack) {
        if (isEnableWhistle) {
            ibtn_whistle.setEnabled(true);
        } else {
            ibtn_whistle.setEnabled(false);
        }
        if (isEnableOpen) {
            ibtn_open.setEnabled(true);
        } else {
            ibtn_open.setEnabled(false);
        }

        if (isEnableClose) {
            ibtn_close.setEnabled(true);
        } else {
            ibtn_close.setEnabled(false);
        }

        // 还车按钮始终可用
        ibtn_give_back.setEnabled(true);
    }

    @BindView(R.id.layout_pay_weixin)
    LinearLayout layout_pay_weixin;// 微信支付

    @BindView(R.id.layout_pay_card)
    LinearLayout layout_pay_card;// 银行卡支付

    @BindView(R.id.layout_pay_account)
    LinearLayout layout_pay_account;// 余额支付

    /**
     * Bound and clickable through btnPaySelect, but it is not added to buttonList, so changeButton
     * never gives it an index.
     */
    @BindView(R.id.layout_pay_alipay)
    LinearLayout layout_pay_alipay;// 阿里支付

    /**
     * -1 until a payment layout is picked. Otherwise it is the position in buttonList plus one.
     * While it is -1, pressing pay matches no case and sends nothing.
     */
    private int currentIndex = -1;// 当前的支付方式
    /**
     * initView sets the order of this list, which fixes the indexes: WeChat is 1, card is 2,
     * account is 3.
     */
    private List<LinearLayout> buttonList = new ArrayList<>();

    //是否待取车
    private boolean isWaitGetCar;

    //是否已还车
    private boolean isReturn = false;
    /**
     * Set before routing a command and read again when the unlock notice dialog is confirmed. The
     * dialog therefore acts on the value held at the moment of confirmation.
     */
    private int commandType = 0;//1-开锁，2-锁車，3-还车，4-鸣笛
    /**
     * Starts from the fragment arguments and is replaced by the id of each order that is shown.
     * Order, cancel and control requests leave out the id, or skip the request, while it is empty.
     */
    private String orderId = "";// 订单ID
    /**
     * carLat and carLon come from the shown order. They go to latLonCallback and to
     * ReturnAreaActivity only when both are non-empty.
     */
    private String carLat;// 车辆纬度
    private String carLon;// 车辆经度
    /**
     * "1" marks a personal car. It adds the rent-time and penalty lines, changes the return button
     * to a tip-only dialog, and is sent with one-argument control requests.
     */
    private String isPersonal = "0";// 是否为个人用车
    private String noData = "--";// 暂无数据
    private OrderInfoCallback orderInfoCallback;
    private LatLonCallback latLonCallback;
    /**
     * Starts from BaseApplication.lastLatLng and is replaced by each LatLng event. When non-null
     * it is added as lat/lon to control requests.
     */
    private LatLng latLng;//当前地址坐标点
    /**
     * Filled by the coupon result in loadNetData. Until then a coupon click does nothing.
     */
    private CouponListBean couponListBean;
    private ScrollCallBack scrollCallBack;// ScrollView 滑动传递

    //第一次点击还车时提示查看还车区域
    private boolean isFirstArea = true;
    /**
     * Set by showOpenDoorMoneyDialog, and cleared by that dialog's dismiss listener and by
     * onResume.
     */
    private boolean feeDialogShowing = false;

    /**
     * Takes effect only if called before onCreateView, because that is the only place the
     * ScrollView is handed over.
     */
    public final void setScrollViewInstance(ScrollCallBack scrollCallBack) {
        this.scrollCallBack = scrollCallBack;
    }

    // 轮询开始
    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag on resume keeps a value left from before the pause from blocking
        // polled results.
        feeDialogShowing = false;
        // Runs synchronously on the calling thread. It only sends MSG_REQUEST, so the first query
        // happens on the next handler turn, not inside onResume.
        runnable.run();
    }

    // 轮询结束
    @Override
    public void onPause() {
        super.onPause();
        // Both removals are needed. The runnable may be waiting in postDelayed, and a MSG_REQUEST
        // already sent by runnable.run() may still be queued. If either is left, polling restarts
        // after pause.
        handler.removeCallbacks(runnable);
        handler.removeMessages(MSG_REQUEST);
    }

    /**
     * 注释 ：新建fragment
     */
    public static final OrderDetailFragment getInstanceFragment(String orderId, boolean isShow, boolean isShowRound) {
        // getBundleData reads these arguments back in onCreateView, so the keys here must match
        // the ones read there.
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle bundle = new Bundle();

        // 订单id
        bundle.putString("orderId", orderId);
        // 关闭按钮是否显示
        bundle.putBoolean("isShow", isShow);
        // 圆角是否显示
        bundle.putBoolean("isShowRound", isShowRound);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout_ attributes of the root are not resolved
        // against the container.
        view = inflater.inflate(R.layout.activity_order_detail, null);
        ButterKnife.bind(this, view);
        if (isAdded()) {
            // Gives control requests a position before any LatLng event arrives.
            latLng = BaseApplication.lastLatLng;
        }
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // -1 marks "no order yet" until setVisibleView or a control reply stores a real status.
        btn_submit.setTag(-1);
        // Must run before the isShow and isShowRound checks below and before any request that
        // needs orderId.
        getBundleData();// 获取上一个页面的数据
        // Has to run before any payment click, because changeButton walks buttonList.
        initView();// 初始化视图
        if (isShow) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }

        if (isShowRound) {
            topRoundView.setVisibility(View.VISIBLE);
        } else {
            topRoundView.setVisibility(View.GONE);
        }

        //费用明细
        rlOnClickPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnChargeDetail();
            }
        });

        // ScrollView传递
        if (scrollCallBack != null) {
            scrollCallBack.setScrollView(scrollMain);
        }

        // A copy saved for this user by setVisibleView is rendered at once without a network
        // request. Only when none is stored does it query with the progress dialog. The polling
        // started by onResume still queries the server in both cases.
        item = DataSupport.where("customerId = ?", UserPrefs.getUserId()).findFirst(OrderInfoBean.class);
        if (item == null) {
            setRegisterOrderModel(true);
        } else {
            // justVisibleView can throw, for example on a non-numeric status, so the catch lets
            // the view still be returned.
            try {
                justVisibleView(item);
                if (orderInfoCallback != null) {
                    orderInfoCallback.onOrderInfo(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return view;
    }

    /**
     * The order currently shown, set by justVisibleView. The unlock click reads its isFirstUnLock
     * value.
     */
    private OrderInfoBean item;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    // 关闭按钮是否显示
    private boolean isShow = true;
    //圆角是否显示
    private boolean isShowRound = false;

    /**
     * Without arguments the field defaults remain: orderId "", isShow true, isShowRound false.
     * With arguments, a missing boolean key reads as false.
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            orderId = bundle.getString("orderId");
            isShow = bundle.getBoolean("isShow");
            isShowRound = bundle.getBoolean("isShowRound");
        }
    }

    /**
     * Set true only for status 0 with both discounts at 100, and reset for every other status.
     */
    private boolean isAlreadyCancel = false;   // 取车时间是否显示为"--"

    // 初始化视图
    private void initView() {
        // The add order here fixes currentIndex: WeChat 1, card 2, account 3.
        buttonList.add(layout_pay_weixin);
        buttonList.add(layout_pay_card);
        buttonList.add(layout_pay_account);
    }

    /**
     * Only statuses 0 and 40 can be blocked, and only when the total reads as zero. Example: "¥ 0"
     * loses the ¥ to become " 0", trims to "0", and returns. For any other tag, including -1,
     * TotalConsumptionActivity opens with the current orderId and isPersonal.
     */
    public void btnChargeDetail() {
        int tag = (int) btn_submit.getTag();
        if (tag == WAIT_GET_CAR || tag == ALREADY_SCRAP) {
            //待取车，作废显示费用不为0，则能点，否则不能点
            String totalCost = tv_total_cost.getText().toString().replaceAll("¥", "").trim();
            if ("0".equals(totalCost) || TextUtils.equals("0.00", totalCost)) {
                //不能点
                return;
            }
        }

        if (item != null && getActivity() instanceof BleControlActivity) {
        }
        TotalConsumptionActivity.start(getActivity(), orderId, true, isPersonal);

    }

    // 点击事件
    @OnClick({R.id.tv_whistle, R.id.tv_open, R.id.tv_close,
            R.id.tv_give_back, R.id.layout_coupon, R.id.btn_submit, R.id.btn_close})
    public void onClick(View view) {
        // Clicks that isFastClick reports for the same view id are dropped before any branch runs.
        if (NetworkUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_close: {//关闭订单弹出页面
                // Only posts the event. The fragment does not close or remove itself here.
                EventBus.getDefault().post("close_order_line");
                break;
            }
            case R.id.tv_whistle: {
                int tag = (int) btn_submit.getTag();
                if (tag == -1) {
                    toast("订单已作废");
                } else {
                    // Codes used by the control routing: 1 unlock, 2 lock, 3 return, 4 whistle.
                    commandType = 4;
                    btnCarClickStatus(tag, commandType);
                }
                break;
            }
            case R.id.tv_open: {
                int tag = (int) btn_submit.getTag();
                if (tag == -1) {
                    toast("订单已作废");
                } else {
                    commandType = 1;
                    // The first unlock ("0") goes through the WAIT_GET_CAR path: verification,
                    // then the confirm dialog that warns billing starts. Later unlocks go straight
                    // to car control. With no order loaded, "1" is assumed and the confirm step is
                    // skipped. Past the check above, the button tag is not consulted here.
                    if ("0".equals(item != null ? item.getIsFirstUnLock() : "1")) {//是否第一次开锁
                        btnCarClickStatus(WAIT_GET_CAR, commandType);
                    } else {
                        btnCarClickStatus(ALREADY_GET_CAR, commandType);
                    }
                }
                break;
            }
            case R.id.tv_close: {
                int tag = (int) btn_submit.getTag();
                if (tag == -1) {
                    toast("暂无订单");
                } else {
                    commandType = 2;
                    btnCarClickStatus(tag, commandType);
                }
                break;
            }
            case R.id.tv_give_back: {// 还车
                int tag = (int) btn_submit.getTag();
                if (tag == -1) {
                    toast("暂无订单");
                } else {
                    //如果是个人车辆
                    if (TextUtils.equals(isPersonal, "1")) {
                        showReturnTipsDialog();
                    } else {
                        // isFirstArea belongs to this fragment instance, so each new instance
                        // shows the area dialog once before opening ReturnAreaActivity directly.
                        // This button does not send the return command; that command comes from
                        // btn_submit while the tag is ALREADY_GET_CAR.
                        if (isFirstArea) {
                            //第一次提示点击查看还车区域
                            isFirstArea = false;
                            showReturnArea();
                        } else {
                            if (getActivity() instanceof BleControlActivity) {
                            }
                            // If any of the three values is missing, ReturnAreaActivity receives
                            // empty coordinates.
                            if (isNotEmpty(orderId) && isNotEmpty(carLat) && isNotEmpty(carLon)) {
                                ReturnAreaActivity.start(getActivity(), carLat, carLon, true);
                            } else {
                                ReturnAreaActivity.start(getActivity(), "", "", true);
                            }

                        }
                    }
                }
                break;
            }
            case R.id.layout_coupon: {
                // Does nothing until a coupon result has arrived.
                if (couponListBean != null) {
                    showDialogCouponlistScreen(couponListBean);
                }
                break;
            }
            case R.id.btn_submit: {// 取消订单
                int tag = (int) btn_submit.getTag();
                if (tag == -1) {
                    toast("暂无订单");
                } else {
                    // Non-negative tags go to btnClickStatus, which decides from the status
                    // whether the button cancels, returns or pays.
                    btnClickStatus(tag);
                }
                break;
            }
        }
    }

    /**
     * Information only: the left button is hidden, and the single right button carries no
     * listener.
     */
    private void showReturnTipsDialog() {
        CommonOrderDialog dialog = new CommonOrderDialog(getActivity());
        dialog.setImage(false, true,
                R.drawable.icon_user_token_tips);
        dialog.setRightTextColor(getResources().getColor(
                R.color.black));
        dialog.setRightText("知道了");
        dialog.setLeftVisibility(View.GONE);
        dialog.setContent("该车只能在取车位置还车");
        dialog.show();
    }

    // 取消订单Dialog
    private void cancelDialog() {
        CommonOrderDialog dialog = new CommonOrderDialog(getActivity());
        dialog.setImage(false, true,
                R.drawable.ic_cancel_order_tip1);
        dialog.setRightTextColor(getResources().getColor(
                R.color.main_color));
        dialog.setLeftTextColor(getResources().getColor(
                R.color.main_color));
        dialog.setLeftText("确认取消当前订单");
        dialog.setRightText("再想想");
        dialog.setLeftListener(new CommonOrderDialog.LeftClickListener() {
            @Override
            public void onClick() {
                setRegisterCancelOrderModel();
            }
        });
        dialog.setContent(getString(R.string.cancel_order_tips));
        dialog.show();
    }

    /**
     * Reached from takeToken when the user starts the first unlock. Confirming runs
     * setControlStatus with the current commandType, which the unlock click set to 1.
     */
    private void showNoticeDialog() {
        CommonOrderDialog dialog = new CommonOrderDialog(getActivity());
        dialog.setImage(false, true,
                R.drawable.ic_open_lock1);
        dialog.setRightTextColor(getResources().getColor(
                R.color.main_color));
        dialog.setLeftTextColor(getResources().getColor(
                R.color.main_color));
        dialog.setLeftText("车已找到,开锁并计费");
        dialog.setRightText("取消");
        dialog.setLeftListener(new CommonOrderDialog.LeftClickListener() {
            @Override
            public void onClick() {
                //开锁
                setControlStatus(commandType);
            }
        });
        dialog.setContent("开锁后订单将开始计费,在此之前请确保已到达车辆所在的位置");
        dialog.show();
    }

    // 取消订单按钮点击事件处理
    private void btnClickStatus(int tag) {
        // Only statuses 0, 10 and 30 act. Statuses 20, 40 and 50 match no case and do nothing.
        switch (tag) {
            case WAIT_GET_CAR:
                // 取消订单
                cancelDialog();
                break;
            case ALREADY_GET_CAR:
                //已取车，显示为"还车"
                int currentTag = (int) btn_submit.getTag();
                if (currentTag == WAIT_GET_CAR && currentTag == -1) {
                    toast("暂无订单");
                } else {
                    // As the return button, it sends type 3 through btnCarClickStatus, which for
                    // status 10 calls setControlStatus(3) and so the server return request.
                    commandType = 3;
                    btnCarClickStatus(currentTag, commandType);
                }
                break;
            case WAIT_PAY:
                // 支付
                if (UserPrefs.getUserId().equals("-1")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    if (!TextUtils.isEmpty(orderId)) {
                        RequestMap map = new RequestMap();
                        // Shows the request's progress dialog. Each payment case in loadNetData
                        // dismisses it through the host activity.
                        map.setShowNetDialog(getActivity());
                        map.put("orderId", orderId);
                        // With currentIndex -1, or any value other than 1 to 3, no model is
                        // created and the map is dropped.
                        switch (currentIndex) {
                            case 1:
                                // 微信支付
                                map.put("paymentType", "1");
                                String token = Md5Utils.signRequest("consumption/doPayment", map);
                                map.put("token", token);
                                String couponId = null;
                                // An empty or missing tag leaves out couponId, so the payment goes
                                // through without a coupon.
                                if (tv_coupon_money.getTag() != null) {
                                    couponId = (String) tv_coupon_money.getTag();
                                }
                                if (!TextUtils.isEmpty(couponId)) {
                                    map.put("couponId", couponId);
                                }
                                new OrderPayMentModel(this, map, WEIXIN_PAY);
                                break;
                            case 2:
                                // 银联支付
                                map.put("paymentType", "2");
                                String token1 = Md5Utils.signRequest("consumption/doPayment", map);
                                map.put("token", token1);
                                String couponId1 = null;
                                if (tv_coupon_money.getTag() != null) {
                                    couponId1 = (String) tv_coupon_money.getTag();
                                }
                                if (!TextUtils.isEmpty(couponId1)) {
                                    map.put("couponId", couponId1);
                                }
                                new OrderPayMentModel(this, map, UNIT_CARD);
                                break;
                            case 3:
                                // 汇租
                                map.put("paymentType", "0");
                                String token3 = Md5Utils.signRequest(
                                        "consumption/doPayment", map);
                                map.put("token", token3);
                                String couponId2 = null;
                                if (tv_coupon_money.getTag() != null) {
                                    couponId2 = (String) tv_coupon_money.getTag();
                                }
                                if (!TextUtils.isEmpty(couponId2)) {
                                    map.put("couponId", couponId2);
                                }
                                new OrderPayMentModel(this, map, ENRENTAL_PAY);
                                break;
                        }
                    }
                }
                break;
        }
    }

    // 控制车辆按钮点击处理
    private void btnCarClickStatus(int tag, int type) {
        switch (tag) {
            case WAIT_GET_CAR:
                if (type == 1) {// 开锁
                    takeToken();
                } else if (type == 2) {// 锁车
                    toast("您还没有取车，点击开锁取车");
                } else if (type == 3) {// 还车
                    toast("您还没有取车，点击开锁取车");
                } else if (type == 4) {
                    setControlStatus(type);
                }
                break;
            case ALREADY_GET_CAR:
                setControlStatus(type);
                break;
            case ALREADY_SEND_CAR:
                if (type == 1) {
                    toast("您已还车，请支付");
                } else if (type == 2) {
                    toast("您已还车，请支付");
                } else if (type == 3) {
                    setControlStatus(type);
                } else if (type == 4) {
                    setControlStatus(type);
                }
                break;
            case WAIT_PAY:
                toast("请支付");
                break;
            case ALREADY_SCRAP:
                toast("此订单作废");
                break;
            case ALREADY_COMLETE:
                toast("此订单已完成");
                break;
        }
    }

    /**
     * 注释 ：直接通过服务器控制车辆
     */
    public void setControlStatusStrong(int type) {
        if (type == 1) {
            setRegisterControlCarModel(1);
        } else if (type == 2) {
            setRegisterControlCarModel(2);
        } else if (type == 3) {
            setRegisterControlCarModel(3);
        } else if (type == 4) {
            setRegisterControlCarModel(4);
        }
    }

    /*
     * 执行车辆控制，支持蓝牙时通过蓝牙发送指令
     */
    private void setControlStatus(int type) {
        if (type == 1) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof OrderLineActivity) {
                OrderLineActivity orderLineActivity = (OrderLineActivity) getActivity();
                if (BleConfig.isSupportBle() && MyApplication.getInstance().isBleConnected()) {
                    //开锁
                    int controlType = BleConfig.getControlType();
                    // With phone control the command goes straight over Bluetooth. With server
                    // control the two-argument request is sent with isForcedNetConnect "0", and
                    // its CONTROL_CAR_OPEN_LOCK_MODEL_BLE reply then sends the Bluetooth command.
                    if (controlType == 1) {//控车类型：0：服务器控车，1：手机控车
                        String password = BleConfig.getBluetoothPwd();//获取车辆蓝牙密码
                        // With no stored password, the command is sent only after getBlePwd
                        // returns one, from the GET_BLE_PWD_OPEN_DOOR case of loadNetData.
                        if (TextUtils.isEmpty(password)) {
                            getBlePwd(GET_BLE_PWD_OPEN_DOOR);
                        } else {
                            String cmd = ControlCmd.CONTROL_OPEN_DOOR_POWER.getCmd();//开锁+启动
                            orderLineActivity.sendBle(cmd,
                                    password, MsgSendType.MSG_CONTROL);
                        }
                    } else {//服务器控车
                        orderLineActivity.showDialog(orderLineActivity, true);
                        setRegisterControlCarModel(1, false);
                    }
                } else {
                    //开锁、启动
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {//判断是否有网络连接
                        orderLineActivity.dismissDialog();
                        NetworkUtils.showNetworkTip(getActivity());
                        return;
                    }
                    orderLineActivity.showDialog(orderLineActivity, false);
                    setRegisterControlCarModel(1);
                }

            }

        } else if (type == 2) {
            //锁車
            setRegisterControlCarModel(2);
        } else if (type == 3) {
            //还车
            setRegisterControlCarModel(3);
        } else if (type == 4) {
            //鸣笛
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof OrderLineActivity) {
                OrderLineActivity orderLineActivity = (OrderLineActivity) getActivity();
                if (BleConfig.isSupportBle() && MyApplication.getInstance().isBleConnected()) {
                    //蓝牙鸣笛寻车
                    String password = BleConfig.getBluetoothPwd();//获取车辆蓝牙密码
                    // Same pattern as unlock: fetch the password first when none is stored, and
                    // the reply sends the look-for-car command.
                    if (TextUtils.isEmpty(password)) {
                        getBlePwd(GET_BLE_PWD_FIND_CAR);
                    } else {
                        String cmd = ControlCmd.CONTROL_REMOTE_LOOK_FOR_CAR.getCmd();
                        orderLineActivity.sendBle(cmd, password, MsgSendType.MSG_CONTROL);
                    }

                } else {
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {//判断是否有网络连接
                        orderLineActivity.dismissDialog();
                        NetworkUtils.showNetworkTip(getActivity());
                        return;
                    }
                    orderLineActivity.showDialog(orderLineActivity, false);
                    //鸣笛
                    setRegisterControlCarModel(4);
                }
            }
        }
    }

    /**
     * 注释 ：设置可见视图数据
     */
    private void setVisibleView(OrderInfoBean item, int type) {
        // Returns when the fragment is detached, because the view updates and host casts below
        // need an attached activity.
        if (!isAdded()) return;
        if (type == WAIT_GET_CAR) {
            //是否支持蓝牙用车
            BleConfig.setSupportBle(item.getIssupportbluetooth());

            //订单的Data保存到本地
            //先删除再保存
            DataSupport.deleteAll(OrderInfoBean.class, "customerId = ?", UserPrefs.getUserId());
            item.save();
            mTvGetCarAdress.setVisibility(View.VISIBLE);// 显示取车地址

            if (BleConfig.isSupportBle()) {
                bleTipsView.setVisibility(View.VISIBLE);
                llPassword.setVisibility(View.GONE);
            } else {
                bleTipsView.setVisibility(View.GONE);
                llPassword.setVisibility(View.GONE);
            }

            //显示倒计时时间
            try {
                // The countdown is in milliseconds and negative values count as 0. The timer
                // starts only when at least 1000 ms remain. Example: "59000" gives a 59-second
                // countdown ticking every second, while "800" starts none. A null or non-numeric
                // value throws inside the try and starts no timer.
                long countdown = Long.valueOf(item.getCountdown());
                countdown = countdown < 0L ? 0L : countdown;
                if (countdown / 1000 > 0) {
                    startCountdown(0, countdown, 1000);
                }
            } catch (Exception e) {
            }

            //再次判断车牌
            if (isNotEmpty(item.getPlatenumber())) {
                // With a plate number, whistle and unlock are enabled. Lock stays disabled until
                // the car is picked up.
                setEnableBtn(true, true, false, true);
            } else {
                setEnableBtn(false, false, false, true);
            }

            //自动改变状态
            layout_car_controll_one.setVisibility(View.VISIBLE);
            layout_pay_option.setVisibility(View.GONE);
            isWaitGetCar = true;
            btn_submit.setTag(WAIT_GET_CAR);
            btn_submit.setText("取消订单");
        } else if (type == ALREADY_GET_CAR) {
            //是否支持蓝牙用车
            BleConfig.setSupportBle(item.getIssupportbluetooth());

            //订单的Data保存到本地
            //先删除再保存
            DataSupport.deleteAll(OrderInfoBean.class, "customerId = ?", UserPrefs.getUserId());
            item.save();
            mTvGetCarAdress.setVisibility(View.GONE);// 隐藏取车地址
            setEnableBtn(true, true, true, true);
            btn_submit.setTag(ALREADY_GET_CAR);
            // 取车跳转到行程界面
            if (SystemUtils.isTopActivity(getActivity(), "cn.solvavan.app.ui.activity.OrderLineActivity")) {
                ((OrderLineActivity) getActivity()).dismissComDialog(); // 隐藏dialog
                ((OrderLineActivity) getActivity()).isSkip = true;
                OrderDetailActivity.skipToActivity(getActivity(), orderId);
                getActivity().finish();
            }
        } else if (type == ALREADY_SEND_CAR) {
            mTvGetCarAdress.setVisibility(View.GONE);// 隐藏取车地址
            ((OrderLineActivity) getActivity()).dismissComDialog(); // 隐藏dialog
            ((OrderLineActivity) getActivity()).isSkip = true;
            OrderDetailActivity.skipToActivity(getActivity(), orderId);
            getActivity().finish();
        } else if (type == WAIT_PAY) {
            mTvGetCarAdress.setVisibility(View.GONE);// 隐藏取车地址
            ((OrderLineActivity) getActivity()).dismissComDialog(); // 隐藏dialog
            ((OrderLineActivity) getActivity()).isSkip = true;
            OrderDetailActivity.skipToActivity(getActivity(), orderId);
            getActivity().finish();
        } else if (type == ALREADY_SCRAP) {
            // A voided order stores its tag before leaving, so any clicks before the host finishes
            // get the voided-order toast.
            mTvGetCarAdress.setVisibility(View.GONE);// 隐藏取车地址
            setEnableBtn(false, false, false, false);
            btn_submit.setTag(ALREADY_SCRAP);
            ((OrderLineActivity) getActivity()).dismissComDialog(); // 隐藏dialog
            ((OrderLineActivity) getActivity()).isSkip = true;
            OrderDetailActivity.skipToActivity(getActivity(), orderId);
            getActivity().finish();
        } else if (type == ALREADY_COMLETE) {
            mTvGetCarAdress.setVisibility(View.GONE);// 隐藏取车地址
            setEnableBtn(false, false, false, false);
            layout_car_controll_one.setVisibility(View.VISIBLE);
            layout_pay_option.setVisibility(View.GONE);
            btn_submit.setTag(ALREADY_COMLETE);
            btn_submit.setText("已完成");
        }

    }

    /**
     * Only true changes the text. false leaves the current text, which is why callers set their
     * own label right after calling it with false.
     */
    public void setIsActivity(boolean isActivity) {
        if (isActivity) {
            tv_charging_status.setText("折后价");
        }
    }

    // 支付方式的点击选择事件
    @OnClick({R.id.layout_pay_weixin, R.id.layout_pay_card,
            R.id.layout_pay_alipay, R.id.layout_pay_account})
    public void btnPaySelect(View view) {
        btn_submit.setText("支付");
        changeButton(view);
    }

    // 改变选择的支付方式
    private void changeButton(View selected) {
        for (int i = 0; i < buttonList.size(); i++) {
            LinearLayout button = buttonList.get(i);
            if (selected.getId() == button.getId()) {// 获取当前选择的是哪一项
                currentIndex = i + 1;
                // 显示选中标记
                button.getChildAt(1).setVisibility(View.VISIBLE);
            } else {
                button.getChildAt(1).setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void loadNetData(Object data, int what) {
        // Every case casts data to the bean type for its code, and success is the code "10000"
        // throughout. Most cases dismiss the host dialog through a cast to OrderLineActivity.
        switch (what) {
            case LOOK_ORDER_MODEL: // 查询订单任务完成
                // The dialog is dismissed only if this query was the one started with the progress
                // dialog (withDialog true).
                if (isOrderDetailDialog) {
                    // 隐藏dialog
                    OrderLineActivity orderLineActivity = (OrderLineActivity) getActivity();
                    orderLineActivity.dismissDialog();
                }
                isOrderDetailDialog = false;
                // While the open-door fee dialog is showing (feeDialogShowing true), query results
                // are not rendered. The dialog's dismiss listener clears the flag and queries again.
                if (!feeDialogShowing) {
                    OrderDetailBean detailBean = (OrderDetailBean) data;
                    if (detailBean.getCode().equals("10000")) {
                        OrderInfoBean item = detailBean.getData();
                        if (item != null) {
                            try {
                                justVisibleView(item);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        toast(detailBean.getMessage());
                    }
                }
                break;
            case CANCEL_ORDER_MODEL:// 取消订单任务完成
                // 隐藏dialog
                ((OrderLineActivity) getActivity()).dismissDialog();
                StatusBean statusBean = (StatusBean) data;
                if (statusBean.getCode().equals("10000")) {
                    // Clears the Bluetooth settings held for the cancelled order before handing
                    // off.
                    BleConfig.clear();
                    setEnableBtn(false, false, false, false);
                    ((OrderLineActivity) getActivity()).dismissComDialog(); // 隐藏dialog
                    ((OrderLineActivity) getActivity()).isSkip = true;
                    OrderDetailActivity.skipToActivity(getActivity(), orderId);
                    getActivity().finish();
                } else {
                    toast(statusBean.getMessage());
                }
                break;
            case CONTROL_CAR_OPEN_LOCK_MODEL:
                // 隐藏dialog
                ((OrderLineActivity) getActivity()).dismissDialog();
                LockCarStatusBean openResult = (LockCarStatusBean) data;
                if (openResult.getCode().equals("10000")) {
                    LockCarStatusBean.DataBean lockData = openResult.getData();
                    if (lockData != null) {
                        // Keeps the password the server returned for later Bluetooth commands, and
                        // marks the car as picked up.
                        BleConfig.setBluetoothPwd(lockData.getBluetoothPwd());
                    }
                    BleConfig.setTakeCarStatus(1);
                    setEnableBtn(true, true, true, true);
                    // Queries again with the dialog so that the reply passes through
                    // setVisibleView with the new status, which can move the user on to
                    // OrderDetailActivity.
                    setRegisterOrderModel(true);
                    toast("已开车锁");
                    layout_car_controll_one.setVisibility(View.VISIBLE);
                    layout_pay_option.setVisibility(View.GONE);
                    btn_submit.setTag(ALREADY_GET_CAR);
                    setIsMoneyTitleCar(true);
                    btn_submit.setText("还车");
                } else {
                    // Code "10009" opens the fee dialog with the server's message, and that dialog
                    // re-queries once it is dismissed. Any other failure is only a toast.
                    if (TextUtils.equals("10009", openResult.getCode())) {
                        //开锁费用提示
                        showOpenDoorMoneyDialog(openResult.getMessage());
                    } else {
                        toast(openResult.getMessage());
                    }
                }
                break;
            case CONTROL_CAR_LOCK_MODEL:
                // 隐藏dialog
                ((OrderLineActivity) getActivity()).dismissDialog();
                LockCarStatusBean lockResult = (LockCarStatusBean) data;
                setIsMoneyTitleCar(true);
                if (lockResult.getCode().equals("10000")) {
                    setEnableBtn(true, true, true, true);
                    toast("已锁车");
                    layout_car_controll_one.setVisibility(View.VISIBLE);
                    layout_pay_option.setVisibility(View.GONE);
                    btn_submit.setTag(ALREADY_GET_CAR);
                    btn_submit.setText("还车");
                } else {
                    toast(lockResult.getMessage());
                }
                break;
            case CONTROL_CAR_GAVE_BACK_MODEL:// 控制车辆 还车
                // 隐藏dialog
                ((OrderLineActivity) getActivity()).dismissDialog();
                LockCarStatusBean returnResult = (LockCarStatusBean) data;
                if (returnResult.getCode().equals("10000")) {
                    llPassword.setVisibility(View.GONE);
                    // From now on a whistle reply restores the tag as ALREADY_GET_CAR instead of
                    // WAIT_GET_CAR.
                    isWaitGetCar = false;
                    setRegisterOrderModel(true);// 重新查询订单
                    layout_car_controll_one.setVisibility(View.GONE);
                    layout_pay_option.setVisibility(View.VISIBLE);
                    // With WAIT_PAY as the tag, btn_submit goes to the payment branch of
                    // btnClickStatus.
                    btn_submit.setTag(WAIT_PAY);
                    btn_submit.setText("支付");
                    setIsMoneyTitleCar(true);
                } else {
                    toast(returnResult.getMessage());
                }
                break;
            case CONTROL_CAR_SELECT_MODEL:// 控制车辆 鸣笛寻车
                // 隐藏dialog
                ((OrderLineActivity) getActivity()).dismissDialog();
                LockCarStatusBean whistleResult = (LockCarStatusBean) data;
                if (whistleResult.getCode().equals("10000")) {
                    toast("鸣笛成功");
                    layout_car_controll_one.setVisibility(View.VISIBLE);
                    layout_pay_option.setVisibility(View.GONE);
                    // A whistle does not change the order status, so the tag is rebuilt from
                    // isWaitGetCar. setVisibleView sets that flag at status 0, and a return reply
                    // clears it.
                    if (isWaitGetCar) {
                        btn_submit.setTag(WAIT_GET_CAR);
                    } else {
                        btn_submit.setTag(ALREADY_GET_CAR);
                    }
                    setIsMoneyTitleCar(true);
                } else {
                    toast(whistleResult.getMessage());
                }
                break;
            case ENRENTAL_PAY:// 汇租
                // 隐藏dialog
                ((OrderLineActivity) getActivity()).dismissDialog();
                OrderPayMentBean accountPayResult = (OrderPayMentBean) data;
                if (accountPayResult.getCode().equals("10000")) {
                    // Only account payment finishes inside the app. WeChat and UnionPay go on in
                    // their own SDK flows below.
                    SolvavanPaySucceedActivity.start(getActivity(), orderId);
                } else {
                    toast(accountPayResult.getMessage());
                }
                break;
            case WEIXIN_PAY:// 微信支付
                // 隐藏dialog
                ((OrderLineActivity) getActivity()).dismissDialog();
                OrderPayMentBean wxPayResult = (OrderPayMentBean) data;
                if (wxPayResult.getCode().equals("10000")) {
                    // 调用微信支付
                    payByWxchart(wxPayResult);
                } else {

                    String info = wxPayResult.getMessage();
                    if (!TextUtils.isEmpty(info)) {
                        toast(info);
                    }

                }
                break;
            case UNIT_CARD:// 银联
                // 隐藏dialog
                ((OrderLineActivity) getActivity()).dismissDialog();
                OrderPayMentBean unionPayResult = (OrderPayMentBean) data;
                if (unionPayResult.getCode().equals("10000")) {
                    OrderPayMentBean.DataEntity entity = unionPayResult.getData();
                    // The tn value from the server is what the UnionPay SDK is started with.
                    String tn = entity.getTn();
                    if (!TextUtils.isEmpty(tn)) {
                        payByUnionPay(tn);
                    } else {
                        toast("银联支付失败");
                    }
                } else {
                    toast(unionPayResult.getMessage());
                }
                break;
            case R.id.layout_coupon:// 优惠券
                // Picks the first coupon whose isUse is 1. Its id becomes the tag read at payment,
                // and its amount, truncated to an int, becomes the text. Example: money "5.8"
                // shows "¥5".
                couponListBean = (CouponListBean) data;
                if (couponListBean.getData() != null) {
                    List<CouponListBean.DataEntity.ListEntity> coupons = couponListBean.getData().getList();
                    for (CouponListBean.DataEntity.ListEntity entity : coupons) {
                        int isUse = entity.getIsUse();
                        String money = entity.getMoney();
                        String couponId = entity.getId();
                        if (isUse == 1) {
                            double couponMoney = Double.valueOf(money);
                            tv_coupon_money.setTag(couponId);
                            tv_coupon_money.setText("¥" + (int) couponMoney);
                            break;
                        }
                    }
                }
                break;
            case GET_BLE_PWD_OPEN_DOOR: {//获取开关门蓝牙密码
                BlePwdBean blePwdBean = (BlePwdBean) data;
                // After storing the returned password, it sends the open-door-with-power command
                // over the host's Bluetooth connection.
                if (TextUtils.equals(blePwdBean.getCode(), "10000")) {
                    BlePwdBean.DataBean dataBean = blePwdBean.getData();
                    if (dataBean != null) {
                        String bluetoothPwd = dataBean.getBluetoothPwd();
                        BleConfig.setBluetoothPwd(bluetoothPwd);

                        FragmentActivity activity = getActivity();
                        if (getActivity() instanceof OrderLineActivity) {
                            String cmd = ControlCmd.CONTROL_OPEN_DOOR_POWER.getCmd();//开锁+开关机
                            ((OrderLineActivity) activity).sendBle(cmd,
                                    BleConfig.getBluetoothPwd(), MsgSendType.MSG_CONTROL);
                        }
                    }
                } else {
                    toast(blePwdBean.getMessage());
                }

                break;
            }
            case GET_BLE_PWD_OPEN_DOOR_AND_FIRE: {
                BlePwdBean blePwdBean = (BlePwdBean) data;
                if (TextUtils.equals(blePwdBean.getCode(), "10000")) {
                    BlePwdBean.DataBean dataBean = blePwdBean.getData();
                    if (dataBean != null) {
                        String bluetoothPwd = dataBean.getBluetoothPwd();
                        BleConfig.setBluetoothPwd(bluetoothPwd);

                        FragmentActivity activity = getActivity();
                        if (activity instanceof OrderLineActivity) {
                            String cmd = ControlCmd.CONTROL_OPEN_DOOR_POWER.getCmd();
                            ((OrderLineActivity) activity).sendBle(cmd,
                                    bluetoothPwd, MsgSendType.MSG_CONTROL);
                        }
                    }
                } else {
                    toast(blePwdBean.getMessage());
                }
                break;
            }
            case GET_BLE_PWD_FIND_CAR: {//获取鸣笛寻车蓝牙密码
                BlePwdBean blePwdBean = (BlePwdBean) data;
                if (TextUtils.equals("10000", blePwdBean.getCode())) {
                    BlePwdBean.DataBean dataBean = blePwdBean.getData();
                    if (dataBean != null) {
                        String bluetoothPwd = dataBean.getBluetoothPwd();
                        BleConfig.setBluetoothPwd(bluetoothPwd);

                        FragmentActivity activity = getActivity();
                        if (activity instanceof OrderLineActivity) {
                            String cmd = ControlCmd.CONTROL_REMOTE_LOOK_FOR_CAR.getCmd();
                            ((OrderLineActivity) activity).sendBle(cmd,
                                    bluetoothPwd, MsgSendType.MSG_CONTROL);
                        }
                    }
                } else {
                    toast(blePwdBean.getMessage());
                }
                break;
            }
            case CONTROL_CAR_OPEN_LOCK_MODEL_BLE: {
                // Reply to the two-argument server unlock. It stores the password and pickup
                // state, then chooses the Bluetooth command. Pickup state 0 sends open door with
                // power, and any other value sends open door only. The dialog is dismissed here
                // only on failure.
                LockCarStatusBean bleOpenResult = (LockCarStatusBean) data;
                if (TextUtils.equals("10000", bleOpenResult.getCode())) {
                    LockCarStatusBean.DataBean dataBean = bleOpenResult.getData();
                    String password = dataBean.getBluetoothPwd();
                    BleConfig.setBluetoothPwd(password);//蓝牙密码
                    int takeCarStatus = dataBean.getTakeCarStatus();//0=待取车 1=待还车
                    BleConfig.setTakeCarStatus(takeCarStatus);

                    if (takeCarStatus == 0) {
                        //待取车 + 开锁
                        FragmentActivity activity = getActivity();
                        if (activity instanceof OrderLineActivity) {
                            String cmd = ControlCmd.CONTROL_OPEN_DOOR_POWER.getCmd();
                            ((OrderLineActivity) activity).sendBle(cmd,
                                    BleConfig.getBluetoothPwd(), MsgSendType.MSG_CONTROL);
                        }

                    } else {
                        //待还车 +开锁
                        FragmentActivity activity = getActivity();
                        if (activity instanceof OrderLineActivity) {
                            String cmd = ControlCmd.CONTROL_OPEN_DOOR.getCmd();
                            ((OrderLineActivity) activity).sendBle(cmd,
                                    BleConfig.getBluetoothPwd(), MsgSendType.MSG_CONTROL);
                        }
                    }
                } else {
                    // 隐藏dialog
                    ((OrderLineActivity) getActivity()).dismissDialog();
                    toast(bleOpenResult.getMessage());
                }
                break;
            }
        }

    }

    /**
     * @param info 提示内容
     * @desc 显示开锁时的费用提示，关闭后重新查询订单
     */
    private void showOpenDoorMoneyDialog(String info) {
        if (getActivity() != null) {
            CommonOrderDialog dialog = new CommonOrderDialog(getActivity());
            dialog.setImage(false, true,
                    R.drawable.ic_open_lock);
            dialog.setRightTextColor(getResources().getColor(
                    R.color.black));
            dialog.setRightText("知道了");
            dialog.setLeftVisibility(View.GONE);
            dialog.setContent(info);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    feeDialogShowing = false;
                    //关闭Dialog再次去获取数据
                    setRegisterOrderModel(false);
                }
            });
            // The flag is set before show(), so poll results that arrive while the dialog is open
            // are not rendered. The dismiss listener clears it and queries again without a dialog.
            feeDialogShowing = true;
            dialog.show();
        }
    }

    //显示订单信息
    private void justVisibleView(OrderInfoBean item) throws Exception {
        // 订单状态：0 待取车，10 已取车，20 已还车，30 待支付，40 已作废，50 已完成

        if (item != null) {
            this.item = item;
            // Replaces orderId with the loaded order's id, so later requests use the id of the
            // order currently shown.
            orderId = String.valueOf(item.getOrderId());
            carLat = item.getCarlat();
            carLon = item.getCarlon();
            isPersonal = item.getIsPersonal();
            String orderstatus = item.getOrderstatus();
            String chargingstartdate = item.getChargingstartdate();
            String orderpayTime = item.getStrordertime();
            item.getIsevent();
            //车牌号
            String platenumber = item.getPlatenumber();
            //取车停车位置
            String rentParkPosition = item.getRentParkPosition();
            String rentbranchname = item.getRentbranchname();

            if (orderInfoCallback != null) {
                orderInfoCallback.onOrderInfo(item);
            }

            //显示取车地址
            if (mTvGetCarAdress != null) {
                // Prefers the branch name and falls back to the parking position. When both are
                // empty the previous text stays.
                if (!TextUtils.isEmpty(rentbranchname)) {
                    mTvGetCarAdress.setText(rentbranchname);
                } else if (isNotEmpty(rentParkPosition)) {
                    mTvGetCarAdress.setText(rentParkPosition);
                }

            }

            //如果是个人用车
            if (TextUtils.equals(isPersonal, "1")) {
                rentTimeView.setText("可租时间：" + item.getCanRentTimeSlot());
                rentTimeView.setVisibility(View.VISIBLE);
                // An empty penalty shows as 0. Example: "50" gives "未按时还车违约金：50元".
                penaltyView.setText("未按时还车违约金：" + (TextUtils.isEmpty(item.getPenaltyPrice()) ? "0" : item.getPenaltyPrice()) + "元");
                penaltyView.setVisibility(View.VISIBLE);
            } else {
                rentTimeView.setVisibility(View.GONE);
                penaltyView.setVisibility(View.GONE);
            }

            // 车辆地图定位
            if (isNotEmpty(carLat) && isNotEmpty(carLon)) {
                if (latLonCallback != null) {
                    latLonCallback.onLatLon(carLat, carLon);
                }
            }

            String controlpassword = item.getControlpassword();//开锁码
            String discountminmoney = item.getDiscountminmoney();
            String discountmileagemoney = item.getDiscountmileagemoney();
            if (isNotEmpty(discountminmoney) && tvPrice != null) {
                tvPrice.setText("¥" + discountminmoney);
            }
            if (isNotEmpty(discountmileagemoney) && tvActContent != null) {
                tvActContent.setText("¥" + discountmileagemoney);
            }
            if (isNotEmpty(controlpassword)) {
                if (mTvPassword != null) {
                    mTvPassword.setText("开锁码：" + controlpassword + "\u3000锁门码：##");
                }

            } else {
                if (mTvPassword != null) {
                    mTvPassword.setText("暂无密码");
                }
            }

            if (isNotEmpty(orderstatus)) {
                // Throws on a non-numeric status. The callers catch it, so the rest of the view is
                // not filled.
                int orderstatusInt = Integer.valueOf(orderstatus);
                if (orderstatusInt == WAIT_GET_CAR) {//待取车
                    setIsMoneyTitleCar(true);
                    //当优惠都为100时，显示为“待取”
                    int mileagediscount = item.getMileagediscount();
                    int minutediscount = item.getMinutediscount();
                    // Both discounts at 100 show "待取" and hide the pickup time. Otherwise the
                    // discounted-price label is used.
                    if (mileagediscount == 100 && minutediscount == 100) {
                        setIsActivity(false);
                        isAlreadyCancel = true;
                        tv_charging_status.setText("待取");
                    } else {
                        setIsActivity(true);
                    }
                } else if (orderstatusInt == ALREADY_SCRAP) {//已作废
                    isAlreadyCancel = false;
                    setIsMoneyTitleCar(false);
                } else {
                    isAlreadyCancel = false;
                    // Statuses other than 0 and 40 show the order time here. At status 0 the
                    // countdown writes into the same view.
                    if (isNotEmpty(orderpayTime)) {
                        tv_timing.setText(orderpayTime);
                    } else {
                        tv_timing.setText("");
                    }

                    //当优惠都为100时，显示为“计费”
                    int mileagediscount = item.getMileagediscount();
                    int minutediscount = item.getMinutediscount();
                    if (mileagediscount == 100 && minutediscount == 100) {
                        setIsActivity(false);
                        tv_charging_status.setText("计费");
                    } else {
                        setIsActivity(true);
                    }
                }

                //按钮状态显示
                setVisibleView(item, orderstatusInt);
            }

            //订单金额
            String orderprice = this.item.getOrderprice();
            String modelname = this.item.getModelname();// 车型
            this.item.getVehicleid();
            //30分钟单价
            String minutemoney = this.item.getMinutemoney();
            //图片地址
            String imgurl = this.item.getImgurl();
            this.item.getCouponId();
            String createdate = this.item.getCreatedate();
            String returnvehicledate = this.item.getReturnvehicledate();
            this.item.getPaymentdate();

            // The model text combines the model name, plate and a personal-car mark. Example:
            // model "A", plate "B" and a personal car give "A/B(个人车辆)". A missing model becomes
            // "暂无车名".
            if (isNotEmpty(modelname)) {// 显示车型
                if (isNotEmpty(platenumber)) {
                    //当车型和车牌都不为空，显示车型/车牌
                    tv_car_model.setText(modelname + "/" + platenumber + (TextUtils.equals(isPersonal, "1") ? "(个人车辆)" : ""));
                } else {
                    tv_car_model.setText(modelname + (TextUtils.equals(isPersonal, "1") ? "(个人车辆)" : ""));
                }
            } else {
                if (isNotEmpty(platenumber)) {
                    tv_car_model.setText("暂无车名/" + platenumber + (TextUtils.equals(isPersonal, "1") ? "(个人车辆)" : ""));
                } else {
                    tv_car_model.setText(TextUtils.equals(isPersonal, "1") ? "(个人车辆)" : "");
                }
            }

            // 显示订单时间 最上面
            if (isNotEmpty(createdate)) {
                tv_order_time.setText(DateUtils.formatDate(createdate));
            } else {
                tv_order_time.setText(noData);
            }

            //如果是已取消，则取车时间显示为"--"
            if (isAlreadyCancel) {
                tv_get_car_time.setText(noData);
            } else {
                if (isNotEmpty(chargingstartdate)) {
                    tv_get_car_time.setText(DateUtils.formatDate(chargingstartdate));
                } else {
                    tv_get_car_time.setText(noData);
                }
            }

            if (isNotEmpty(returnvehicledate)) {
                tv_return_time.setText(DateUtils.formatDate(returnvehicledate));
            } else {
                tv_return_time.setText(noData);
            }

            // 30分钟价格
            if (isNotEmpty(minutemoney)) {
                // The price is truncated to whole units. Example: "12.5" shows "¥12/30分钟". A
                // non-numeric value throws out of the method, so the total and the image are not
                // updated.
                double halfHourMoney = Double.valueOf(minutemoney);
                tv_interval.setText("¥" + (int) halfHourMoney + "/30分钟");
            } else {
                tv_interval.setText(noData);
            }
            // 显示花费金额 最下面
            try {
                if (isNotEmpty(orderprice)) {
                    // A bad amount falls back to "¥ 0". The space after ¥ is trimmed away by
                    // btnChargeDetail when it checks for zero.
                    tv_total_cost.setText("¥ " + NetworkUtils.formatMoney(Double.valueOf(orderprice)));
                } else {
                    tv_total_cost.setText("¥ 0");
                }
            } catch (Exception e) {
                tv_total_cost.setText("¥ 0");
                e.printStackTrace();
            }

            // The same drawable serves as placeholder and error image, so an empty or failing URL
            // looks like a car still loading.
            Glide.with(getActivity()).load(imgurl).asBitmap().centerCrop().error(R.drawable.bg_car_info_error).placeholder(R.drawable.bg_car_info_error).into(iv_car);
        }
    }

    /**
     * 获取当前订单信息回调
     */
    public interface OrderInfoCallback {
        void onOrderInfo(OrderInfoBean item);
    }

    public void setOrderInfoCallback(OrderInfoCallback orderInfoCallback) {
        this.orderInfoCallback = orderInfoCallback;
    }

    /*
     * 车辆经纬度回调
     */
    public interface LatLonCallback {
        void onLatLon(String lat, String lon);
    }

    public void setLatLon(LatLonCallback latLonCallback) {
        this.latLonCallback = latLonCallback;
    }

    /**
     * INVISIBLE rather than GONE keeps the layout space of the two labels when they are hidden.
     */
    public void setIsMoneyTitleCar(boolean isShow) {
        if (isShow) {
            tv_timing.setVisibility(View.VISIBLE);
            tv_charging_status.setVisibility(View.VISIBLE);
        } else {
            tv_timing.setVisibility(View.INVISIBLE);
            tv_charging_status.setVisibility(View.INVISIBLE);
        }
    }

    // 注册取消订单
    private void setRegisterCancelOrderModel() {
        // The progress dialog is requested only when a network is available. The request is still
        // created without one.
        if (!UserPrefs.getUserId().equals("-1")) {// 判断是否已经登陆
            RequestMap map = new RequestMap();
            //在连接的时候弹出对话框显示进度
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                map.setShowNetDialog(getActivity());
            }
            map.put("customerId", UserPrefs.getUserId());
            if (isNotEmpty(orderId)) {
                map.put("orderId", orderId);
            }
            String token = Md5Utils.signRequest("order/orderCancel", map);
            map.put("token", token);
            new CancelOrderModel(this, map, CANCEL_ORDER_MODEL);
        } else {
            // 其它则跳转到登陆界面
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    // 注册查询订单信息
    private boolean isOrderDetailDialog = false;

    /**
     * isOrderDetailDialog is OR-ed, so a silent poll that starts while a dialog query is pending
     * does not drop the dismissal. Example: a call with true, then one with false, leaves the flag
     * true, and the first LOOK_ORDER_MODEL reply dismisses the dialog and clears the flag.
     */
    public void setRegisterOrderModel(boolean withDialog) {
        if (!UserPrefs.getUserId().equals("-1")) {// 判断是否已经登陆
            RequestMap map = new RequestMap();

            //弹出进度对话框
            isOrderDetailDialog |= withDialog;
            // withDialog true requires the host to be OrderLineActivity. isOrderDetailDialog
            // remembers it, until a reply comes, so that loadNetData dismisses the dialog.
            if (withDialog) {
                OrderLineActivity orderLineActivity = (OrderLineActivity) getActivity();
                orderLineActivity.showDialog(orderLineActivity, true);
            }
            if (isNotEmpty(orderId)) {
                map.put("orderId", orderId);
                String token = Md5Utils.signRequest("order/getOrderDetail", map);
                map.put("token", token);
                new OrderDetailModel(this, map, LOOK_ORDER_MODEL);
            }
        } else {
            // 其他跳转登陆
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    // 注册控制车辆 1.开锁 2.锁车 3.还车 4.鸣笛寻车
    private void setRegisterControlCarModel(int type) {
        if (!UserPrefs.getUserId().equals("-1")) {// 判断是否已经登陆
            RequestMap map = new RequestMap();
            map.put("customerId", UserPrefs.getUserId());
            if (isNotEmpty(orderId)) {
                map.put("orderId", orderId);
                map.put("isPersonal", isPersonal);
                map.put("type", String.valueOf(type));
                String token = Md5Utils.signRequest("operation/lock", map);
                map.put("token", token);
                if (latLng != null) {
                    //当前地址坐标点
                    map.put("lat", String.valueOf(latLng.latitude));
                    map.put("lon", String.valueOf(latLng.longitude));
                }
                if (type == 1) {
                    new ControlOrderCarModel(this, map, CONTROL_CAR_OPEN_LOCK_MODEL);// 开锁
                } else if (type == 2) {
                    new ControlOrderCarModel(this, map, CONTROL_CAR_LOCK_MODEL);// 锁车
                } else if (type == 3) {
                    new ControlOrderCarModel(this, map, CONTROL_CAR_GAVE_BACK_MODEL);// 还车
                } else if (type == 4) {
                    new ControlOrderCarModel(this, map, CONTROL_CAR_SELECT_MODEL);// 鸣笛寻车
                }
            }
        } else {
            // 其他跳转登陆
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    // 注册控制车辆 1.开锁 2.锁车 3.还车 4.鸣笛寻车
    private void setRegisterControlCarModel(int type, boolean forcedNetConnect) {
        if (!UserPrefs.getUserId().equals("-1")) {// 判断是否已经登陆
            RequestMap map = new RequestMap();
            map.put("customerId", UserPrefs.getUserId());
            if (isNotEmpty(orderId)) {
                map.put("orderId", orderId);
                map.put("type", String.valueOf(type));
                String token = Md5Utils.signRequest("operation/lock", map);
                map.put("token", token);
                if (forcedNetConnect) {
                    map.put("isForcedNetConnect", "1");
                } else {
                    map.put("isForcedNetConnect", "0");
                }
                if (latLng != null) {
                    //当前地址坐标点
                    map.put("lat", String.valueOf(latLng.latitude));
                    map.put("lon", String.valueOf(latLng.longitude));
                }
                if (type == 1) {
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {//判断是否有网络连接
                        ((OrderLineActivity) getActivity()).dismissDialog();
                        NetworkUtils.showNetworkTip(getActivity());
                        return;
                    }
                    new ControlOrderCarModel(this, map, CONTROL_CAR_OPEN_LOCK_MODEL_BLE);// 开锁
                } else if (type == 2) {
                    new ControlOrderCarModel(this, map, CONTROL_CAR_LOCK_MODEL);// 锁车
                } else if (type == 3) {
                    new ControlOrderCarModel(this, map, CONTROL_CAR_GAVE_BACK_MODEL);// 还车
                } else if (type == 4) {
                    new ControlOrderCarModel(this, map, CONTROL_CAR_SELECT_MODEL);// 鸣笛寻车
                }
            }
        } else {
            // 其他跳转登陆
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    // 微信支付
    private IWXAPI api;

    /**
     * The API object is created once, registered with the appid from the first payment reply, and
     * reused for later payments. A missing package value falls back to "Sign=WXPay". Nothing
     * happens when the reply has no data.
     */
    private void payByWxchart(OrderPayMentBean orderPayMentBean) {
        OrderPayMentBean.DataEntity data = orderPayMentBean.getData();
        if (data != null) {
            String appid = data.getAppid();
            if (api == null) {
                // 将该app注册到微信
                api = WXAPIFactory.createWXAPI(getActivity(), null);
                api.registerApp(appid);
            }
            boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
            if (isPaySupported) {

                data.getAmount();
                String noncestr = data.getNoncestr();
                data.getOrderId();
                data.getOrderSn();
                String partnerid = data.getPartnerid();
                String prepayid = data.getPrepayid();
                String sign = data.getSign();
                String timestamp = data.getTimestamp();
                String wx_package = data.getWx_package();
                if (TextUtils.isEmpty(wx_package)) {
                    wx_package = "Sign=WXPay";
                }
                PayReq req = new PayReq();
                req.appId = appid;
                req.partnerId = partnerid;
                req.prepayId = prepayid;
                req.nonceStr = noncestr;
                req.timeStamp = timestamp;
                req.packageValue = wx_package;
                req.sign = sign;
                api.sendReq(req);
            } else {
                toast("请您下载支持支付的微信版本");
            }
        }
    }

    // 银联支付
    private void payByUnionPay(final String spData) {
        FragmentActivity activity = getActivity();
        String serverMode = "00";
        if (BaseApplication.debugMode) {
            serverMode = "01";
        }
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null,
                spData, serverMode);
    }

    // 银联获取支付结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the UnionPay request code is handled. A missing Intent returns early, and
        // pay_result values other than success, fail or cancel show nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_UNIONPAY) {
            if (data == null) {
                return;
            }
            /*
             * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
             */
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                toast(" 支付成功！ ");
            } else if (str.equalsIgnoreCase("fail")) {
                toast(" 支付失败！ ");
            } else if (str.equalsIgnoreCase("cancel")) {
                toast(" 你已取消了本次订单的支付！ ");
            }
        }
    }


    // 优惠券列表
    public void showDialogCouponlistScreen(CouponListBean couponlistbean) {
        // The coupon dialog receives tv_coupon_money, so a selection made there lands in the same
        // tag that payment reads.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        CouponListDialogFragment coupon = new CouponListDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("couponlistbean", couponlistbean);
        coupon.setArguments(bundle);

        coupon.setTextView(tv_coupon_money);
        FragmentTransaction mFragmentTransaction = fm
                .beginTransaction();
        mFragmentTransaction
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        mFragmentTransaction.setCustomAnimations(
                R.anim.slide_in_from_bottom,
                R.anim.slide_in_from_bottom,
                R.anim.slide_in_from_bottom,
                R.anim.slide_in_from_bottom);
        mFragmentTransaction.addToBackStack(null);
        coupon.show(fm, "dialog");
    }

    @Override
    public void onErrorCallBack(String error, String tag, int requestCode) {
        // 隐藏dialog
        ((OrderLineActivity) getActivity()).dismissDialog();
    }

    /**
     * Keeps the latest position for the lat/lon fields of later control requests.
     */
    public void onEventMainThread(LatLng latLng) {
        this.latLng = latLng;
    }

    private CountDownTimer countTimer;// 倒计时

    // 倒计时，结束后重新查询订单
    private void startCountdown(final int type, final long millisInFuture, long countDownInterval) {
        cancelTimerCount();
        countTimer = new CountDownTimer(millisInFuture, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                String durationLongHourMinute = JudgeDate.getDurationLongHourMinute(millisUntilFinished);
                switch (type) {
                    case 0:
                        if (tv_timing != null) {
                            tv_timing.setText(durationLongHourMinute + "后计费");
                        }
                        break;
                }

            }

            @Override
            public void onFinish() {
                setRegisterOrderModel(false);
                countTimer.cancel();
            }

        };

        countTimer.start();
    }

    /**
     * Setting the field to null lets a later startCountdown or onDestroy call this again without
     * touching an old timer.
     */
    private void cancelTimerCount() {
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimerCount();
        EventBus.getDefault().unregister(this);
    }


    // 本地开锁操作 - 实名认证状态判断
    private void takeToken() {
        String tokenStatus = "1";
        if (isNotEmpty(tokenStatus)) {
            // 未实名认证
            if (tokenStatus.equals("0")) {
                // 实名认证
                ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.setMessage("您还没有实名认证，确定认证吗");
                dialog.setNegativeButton("取消", null);
                dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogOkListener() {

                    @Override
                    public void onConfirm() {
                        gotoActivity(UserInfoTokenActivity.class);
                    }
                });
                dialog.show();
            } else if (tokenStatus.equals("1")) {
                // 认证成功
                showNoticeDialog();

            } else if (tokenStatus.equals("2")) {
                // 认证失败
                ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.setMessage("您的身份认证被驳回，确定重新认证吗");
                dialog.setNegativeButton("取消", null);
                dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogOkListener() {

                    @Override
                    public void onConfirm() {
                        gotoActivity(UserInfoTokenActivity.class);
                    }
                });
                dialog.show();
            } else {
                // 待认证
                ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.setMessage("身份认证中，确定查看认证详情吗");
                dialog.setNegativeButton("取消", null);
                dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogOkListener() {

                    @Override
                    public void onConfirm() {
                        gotoActivity(UserInfoTokenActivity.class);
                    }
                });
                dialog.show();
            }

        } else {
            // 未实名认证
            ConfirmDialog dialog = new ConfirmDialog(getActivity());
            dialog.setMessage("您还没有实名认证，确定认证吗");
            dialog.setNegativeButton("取消", null);
            dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogOkListener() {

                @Override
                public void onConfirm() {
                    gotoActivity(UserInfoTokenActivity.class);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The left button opens ReturnAreaActivity with the car's coordinates, or with empty ones when
     * any of orderId, carLat or carLon is missing.
     */
    private void showReturnArea() {
        CommonOrderDialog dialog = new CommonOrderDialog(getActivity());
        dialog.setImage(false, true,
                R.drawable.ic_return_area_tip);
        dialog.setRightTextColor(getResources().getColor(
                R.color.main_color));
        dialog.setLeftTextColor(getResources().getColor(
                R.color.main_color));
        dialog.setLeftText("查看还车区域");
        dialog.setRightText("知道了");
        dialog.setLeftListener(new CommonOrderDialog.LeftClickListener() {
            @Override
            public void onClick() {
                if (getActivity() instanceof BleControlActivity) {
                }

                if (isNotEmpty(orderId) && isNotEmpty(carLat) && isNotEmpty(carLon)) {
                    ReturnAreaActivity.start(getActivity(), carLat, carLon, true);
                } else {
                    ReturnAreaActivity.start(getActivity(), "", "", true);
                }
            }
        });
        dialog.setContent("查看“还车区域”中的还车范围，在任意\n还车区域内安全停靠并“锁门”后\n即可还车操作。");
        dialog.show();
    }

    /**
     * The requestCode decides which Bluetooth command loadNetData sends once the password arrives.
     * Without a network, the host dialog is dismissed and a tip is shown instead.
     */
    public void getBlePwd(int requestCode) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {//判断是否有网络连接
            ((OrderLineActivity) getActivity()).dismissDialog();
            NetworkUtils.showNetworkTip(getActivity());
            return;
        }

        RequestMap requestMap = new RequestMap();
        requestMap.put("orderId", orderId);
        new GetBlePwdModel(this, requestMap, requestCode);
    }
}
