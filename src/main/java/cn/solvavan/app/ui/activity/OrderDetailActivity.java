/*
 * Shows one order by id and keeps it current by polling while the screen is visible, sending the
 * user to other screens when the status calls for it. skipToActivity packs the extras. onResume
 * requests the detail with a progress dialog, starts a 40-second poll and starts location updates,
 * and onPause stops both. loadNetData routes replies by request id: order details go to showOrder,
 * which sets orderStatus and isPersonal for later control calls. control picks the Bluetooth path
 * or the server path, and controlType and bleCmd remember which command is pending when its reply
 * arrives. Location fixes land in BaseApplication.lastLatLng, which server control requests
 * attach.
 */
package cn.solvavan.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solvavan.app.bean.BlePwdBean;
import cn.solvavan.app.bean.LockCarStatusBean;
import cn.solvavan.app.bean.OrderDetailBean;
import cn.solvavan.app.bean.OrderInfoBean;
import cn.solvavan.app.config.BleConfig;
import cn.solvavan.app.enmu.ControlCmd;
import cn.solvavan.app.enmu.MsgSendType;
import cn.solvavan.app.model.ControlOrderCarModel;
import cn.solvavan.app.model.GetBlePwdModel;
import cn.solvavan.app.model.OrderDetailModel;
import cn.solvavan.app.util.DateUtils;
import cn.solvavan.app.util.NetworkUtils;
import cn.solvavan.app.widget.CommonOrderDialog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.application.BaseApplication;
import commonlibrary.net.DataCallback;
import commonlibrary.net.NetDataListener;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;

import org.litepal.crud.DataSupport;

/**
 * 订单详情：用车中的订单可鸣笛、开锁、锁车、还车（车辆支持蓝牙时用蓝牙控车，蓝牙失败时可改用网络），
 * 已取消、已完成的订单只显示信息；待取车的订单转到 OrderLineActivity，待支付的转到 OrderPayActivity。
 */
public class OrderDetailActivity extends BleControlActivity implements NetDataListener, DataCallback, View.OnClickListener,
        BDLocationListener {

    /**
     * Request ids for loadNetData's switch; GET_BLE_PWD is package-visible, while the others are
     * private.
     */
    private static final int LOOK_ORDER_MODEL = 101;// 查询订单
    private static final int CONTROL_CAR_MODEL = 301;// 控制车辆
    static final int GET_BLE_PWD = 412;// 获取蓝牙密码后重发蓝牙指令
    private static final int MSG_REQUEST = 225;// 轮询

    private String orderId;
    private boolean isShow;
    /**
     * Stays "0" until the first detail arrives. It is sent with every control request, and "1"
     * blocks the return-area screen.
     */
    private String isPersonal = "0";
    /**
     * -1 until the first detail arrives, so control rejects every command and the submit button
     * does nothing before then.
     */
    private int orderStatus = -1;
    private int controlType;// 1 开锁，2 锁车，3 还车，4 鸣笛
    /**
     * Tracks whether the pending detail request opened a dialog, so only that reply dismisses it;
     * polling requests pass false.
     */
    private boolean isOrderDialog;
    // 取到蓝牙密码（412）后重发的蓝牙指令
    private String bleCmd = ControlCmd.CONTROL_CLOSE_DOOR_OUTAGE.getCmd();

    private TextView tvCarModel, tvOrderTime, tvGetCarTime, tvReturnTime, tvChargingStatus, tvTiming,
            tvInterval, tvPrice, tvActContent, tvTotalCost, tvPassword, tvBleTips;
    private ImageView ivCar;
    private Button btnSubmit;
    // 本页显示时持续定位，还车时上传手机当前位置
    private LocationClient locationClient;

    // 每40秒重新查询一次订单
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setRegisterOrderModel(false);
            sendEmptyMessageDelayed(MSG_REQUEST, 40000L);
        }
    };

    public static void skipToActivity(Context context, String orderId) {
        // Defaults to a hidden close button, not from the order list, and Bluetooth opening
        // requested.
        skipToActivity(context, orderId, false, false, true);
    }

    /**
     * @param isShow        关闭按钮是否显示
     * @param fromHistory   从订单列表进入，离开时不断开蓝牙
     * @param isNeedOpenBLE 用车中的订单，需要时请求打开蓝牙
     */
    public static void skipToActivity(Context context, String orderId, boolean isShow, boolean fromHistory, boolean isNeedOpenBLE) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isShow", isShow);
        intent.putExtra("fromHistory", fromHistory);
        intent.putExtra("isNeedOpenBLE", isNeedOpenBLE);
        context.startActivity(intent);
    }

    /**
     * BleControlActivity.onCreate 在本类 onCreate 之前调用，只读取 Intent
     */
    public void getBundleData() {
        orderId = getIntent().getStringExtra("orderId");
        isShow = getIntent().getBooleanExtra("isShow", false);
        // These two flags are stored in fields inherited from BleControlActivity rather than
        // declared here.
        fromHistory = getIntent().getBooleanExtra("fromHistory", false);
        isNeedOpenBLE = getIntent().getBooleanExtra("isNeedOpenBLE", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setTitle("订单详情");
        tvCarModel = (TextView) findViewById(R.id.tv_car_model);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvGetCarTime = (TextView) findViewById(R.id.tv_get_car_time);
        tvReturnTime = (TextView) findViewById(R.id.tv_return_time);
        tvChargingStatus = (TextView) findViewById(R.id.tv_charging_status);
        tvTiming = (TextView) findViewById(R.id.tv_timing);
        tvInterval = (TextView) findViewById(R.id.tv_interval);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvActContent = (TextView) findViewById(R.id.tv_act_content);
        tvTotalCost = (TextView) findViewById(R.id.tv_total_cost);
        tvPassword = (TextView) findViewById(R.id.tv_password);
        tvBleTips = (TextView) findViewById(R.id.tv_ble_tips);
        ivCar = (ImageView) findViewById(R.id.iv_car);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        findViewById(R.id.top_round).setVisibility(View.GONE);
        findViewById(R.id.tv_car_adress).setVisibility(View.GONE);
        // isShow is already set here because it was read during super.onCreate.
        findViewById(R.id.btn_close).setVisibility(isShow ? View.VISIBLE : View.GONE);
        // One listener serves every button; onClick tells them apart by view id.
        for (int id : new int[]{R.id.btn_close, R.id.rl_onclick_price, R.id.tv_whistle, R.id.tv_open,
                R.id.tv_close, R.id.tv_give_back, R.id.btn_submit}) {
            findViewById(id).setOnClickListener(this);
        }
        // The client uses bd09ll coordinates and a 5000 ms interval; it is created once here and
        // started and stopped with the screen's visibility.
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(this);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix is ignored, so the last known position is kept for the next control request.
        if (location != null) {
            BaseApplication.lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    // 轮询开始
    @Override
    protected void onResume() {
        super.onResume();
        setRegisterOrderModel(true);
        handler.sendEmptyMessageDelayed(MSG_REQUEST, 40000L);
        locationClient.start();
    }

    // 轮询结束
    @Override
    protected void onPause() {
        super.onPause();
        handler.removeMessages(MSG_REQUEST);
        locationClient.stop();
    }

    @Override
    public void onClick(View v) {
        // Returns early when NetworkUtils.isFastClick reports a repeat for this view id.
        if (NetworkUtils.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.rl_onclick_price:// 费用明细
                TotalConsumptionActivity.start(this, orderId, true, isPersonal);
                break;
            case R.id.tv_give_back:// 还车区域
                // Personal cars ("1") cannot open the return-area map. Other cars need the order
                // loaded by a detail reply before the map can show its position.
                if (TextUtils.equals(isPersonal, "1")) {
                    toast("该车只能在取车位置还车");
                } else if (mOrderInfoBean != null) {
                    ReturnAreaActivity.start(this, mOrderInfoBean.getCarlat(), mOrderInfoBean.getCarlon(), true);
                }
                break;
            case R.id.tv_open:
                control(1);
                break;
            case R.id.tv_close:
                control(2);
                break;
            case R.id.tv_whistle:
                control(4);
                break;
            case R.id.btn_submit:
                // Returning is offered only while the order is in use; confirming the dialog calls
                // control(3).
                if (orderStatus == 10) {
                    showReturnDialog();
                }
                break;
        }
    }

    private void showReturnDialog() {
        CommonOrderDialog dialog = new CommonOrderDialog(this);
        dialog.setImage(false, true, R.drawable.ic_return_area_tip);
        dialog.setLeftTextColor(getResources().getColor(R.color.main_color));
        dialog.setRightTextColor(getResources().getColor(R.color.main_color));
        dialog.setLeftText("确定还车");
        dialog.setRightText("再想想");
        dialog.setLeftListener(new CommonOrderDialog.LeftClickListener() {
            @Override
            public void onClick() {
                control(3);
            }
        });
        dialog.setContent("请确认车辆已停在还车区域内并关好车门");
        dialog.show();
    }

    /**
     * 支持蓝牙时用蓝牙控车：还车先读取车辆GPS、状态、车况并上传，服务器确认可以还车后（ACTION_RETRUN_CAR）
     * 再发送锁车断电指令；其他指令需要蓝牙密码，没有时先获取。否则通过服务器控车。
     */
    private void control(int type) {
        // Every command requires status 10, which only a loaded detail can set.
        if (orderStatus != 10) {
            toast("订单不在用车中");
            return;
        }
        // Set before any request so the reply handler knows which command it is answering.
        controlType = type;
        if (!isSupport()) {
            setRegisterControlCarModel(type);
        } else if (type == 3) {
            bleCmd = ControlCmd.CONTROL_CLOSE_DOOR_OUTAGE.getCmd();
            sendBle("", "", true, MsgSendType.MSG_GPS);
        } else {
            // bleCmd must be set before getBlePwd, because loadNetData resends this stored command
            // once the password arrives. Type 1 maps to open door, 2 to close door, and anything
            // else (4) to the find-car signal.
            bleCmd = (type == 1 ? ControlCmd.CONTROL_OPEN_DOOR : type == 2 ? ControlCmd.CONTROL_CLOSE_DOOR
                    : ControlCmd.CONTROL_REMOTE_LOOK_FOR_CAR).getCmd();
            if (TextUtils.isEmpty(BleConfig.getBluetoothPwd())) {
                getBlePwd(GET_BLE_PWD);
            } else {
                sendBle(bleCmd, BleConfig.getBluetoothPwd(), MsgSendType.MSG_CONTROL);
            }
        }
    }

    /**
     * 直接通过服务器控制车辆（蓝牙失败时选择"使用网络控制"）
     */
    public void setControlStatusStrong(int type) {
        setRegisterControlCarModel(type);
    }

    /**
     * 服务器控车 1.开锁 2.锁车 3.还车 4.鸣笛寻车；7 为蓝牙锁车断电成功后的实际还车
     */
    public void setRegisterControlCarModel(int type) {
        // Type 7 is sent to the server as 3 and handled as a return, so success opens the payment
        // screen; other types pass through unchanged.
        controlType = type == 7 ? 3 : type;
        RequestMap map = new RequestMap();
        map.setShowNetDialog(this);
        map.put("customerId", UserPrefs.getUserId());
        map.put("orderId", orderId);
        map.put("isPersonal", isPersonal);
        map.put("type", String.valueOf(controlType));
        // The token is computed before lat and lon are added, so the signature covers only the
        // earlier fields; the location is optional and is omitted while no fix exists.
        map.put("token", Md5Utils.signRequest("operation/lock", map));
        LatLng latLng = BaseApplication.lastLatLng;
        if (latLng != null) {
            map.put("lat", String.valueOf(latLng.latitude));
            map.put("lon", String.valueOf(latLng.longitude));
        }
        new ControlOrderCarModel(this, map, CONTROL_CAR_MODEL);
    }

    /**
     * Only onResume passes true; the polling handler passes false so it opens no dialog.
     */
    public void setRegisterOrderModel(boolean withDialog) {
        isOrderDialog = withDialog;
        if (withDialog) {
            showDialog(this, true);
        }
        RequestMap map = new RequestMap();
        map.put("orderId", orderId);
        map.put("token", Md5Utils.signRequest("order/getOrderDetail", map));
        new OrderDetailModel(this, map, LOOK_ORDER_MODEL);
    }

    /**
     * Sends only the order id, without a token. This class's loadNetData handles only the
     * GET_BLE_PWD code.
     */
    public void getBlePwd(int requestCode) {
        RequestMap map = new RequestMap();
        map.put("orderId", orderId);
        new GetBlePwdModel(this, map, requestCode);
    }

    @Override
    public void loadNetData(Object data, int requestCode) {
        switch (requestCode) {
            case LOOK_ORDER_MODEL:
                // Cleared before dismissing so a later polling reply does not dismiss a dialog it
                // did not open.
                if (isOrderDialog) {
                    isOrderDialog = false;
                    dismissDialog();
                }
                OrderDetailBean detail = (OrderDetailBean) data;
                if ("10000".equals(detail.getCode()) && detail.getData() != null) {
                    showOrder(detail.getData());
                } else {
                    toast(detail.getMessage());
                }
                break;
            case CONTROL_CAR_MODEL:
                LockCarStatusBean lock = (LockCarStatusBean) data;
                if (!"10000".equals(lock.getCode())) {
                    toast(lock.getMessage());
                } else if (controlType == 3) {// 还车成功，去支付
                    BleConfig.clear();
                    toast("还车成功");
                    OrderPayActivity.start(this, orderId);
                    finish();
                } else {
                    // Stores any Bluetooth password in the reply so the next Bluetooth command can
                    // skip fetching it.
                    if (lock.getData() != null) {
                        BleConfig.setBluetoothPwd(lock.getData().getBluetoothPwd());
                    }
                    // The message follows controlType: 1 unlocked, 2 locked, anything else the
                    // find-car signal.
                    toast(controlType == 1 ? "开锁成功" : controlType == 2 ? "已锁车" : "鸣笛成功");
                }
                break;
            case GET_BLE_PWD:
                BlePwdBean pwd = (BlePwdBean) data;
                if ("10000".equals(pwd.getCode()) && pwd.getData() != null) {
                    BleConfig.setBluetoothPwd(pwd.getData().getBluetoothPwd());
                    // Resends the command that control stored in bleCmd, now with the fetched
                    // password.
                    sendBle(bleCmd, BleConfig.getBluetoothPwd(), MsgSendType.MSG_CONTROL);
                } else {
                    // On failure the dialog is dismissed here, since no Bluetooth command will
                    // follow to end it.
                    dismissDialog();
                    toast(pwd.getMessage());
                }
                break;
        }
    }

    @Override
    public void onErrorCallBack(String error, String tag, int requestCode) {
        // Every network error only dismisses the dialog, with no message. isOrderDialog is not
        // reset here, so the next detail reply still runs its dismissal branch.
        dismissDialog();
    }

    // 订单状态：0 待取车，10 已取车，20 已还车，30 待支付，40 已作废，50 已完成
    private void showOrder(OrderInfoBean item) {
        mOrderInfoBean = item;
        isPersonal = item.getIsPersonal();
        // orderstatus must be a numeric string; Integer.valueOf throws otherwise.
        orderStatus = Integer.valueOf(item.getOrderstatus());
        // A not-yet-collected order is shown on OrderLineActivity instead, and this screen closes.
        if (orderStatus == 0) {
            isSkip = true;
            OrderLineActivity.start(this, orderId, true);
            finish();
            return;
        }
        // Only an in-use order updates Bluetooth support. Any other status deletes this customer's
        // locally saved orders; for example, status 20 deletes them, then opens payment and
        // finishes.
        if (orderStatus == 10) {
            BleConfig.setSupportBle(item.getIssupportbluetooth());
        } else {// 订单已还车或已结束，删除本地保存的订单
            DataSupport.deleteAll(OrderInfoBean.class, "customerId = ?", UserPrefs.getUserId());
        }
        if (orderStatus == 20 || orderStatus == 30) {
            OrderPayActivity.start(this, orderId);
            finish();
            return;
        }
        // The statuses that reach this point are 10 (in use, controls enabled), 40 (labelled
        // cancelled), and anything else, such as 50, labelled completed.
        boolean inUse = orderStatus == 10;
        String name = isNotEmpty(item.getModelname()) ? item.getModelname() : "暂无车名";
        tvCarModel.setText(name + (isNotEmpty(item.getPlatenumber()) ? "/" + item.getPlatenumber() : "")
                + (TextUtils.equals(isPersonal, "1") ? "(个人车辆)" : ""));
        tvOrderTime.setText(date(item.getCreatedate()));
        tvGetCarTime.setText(date(item.getChargingstartdate()));
        tvReturnTime.setText(date(item.getReturnvehicledate()));
        tvChargingStatus.setText(inUse ? "计费" : orderStatus == 40 ? "已取消" : "已完成");
        tvTiming.setText(isNotEmpty(item.getStrordertime()) ? item.getStrordertime() : "");
        // The per-30-minute price is truncated to an integer, so "12.5" is shown as ¥12/30分钟.
        tvInterval.setText(isNotEmpty(item.getMinutemoney())
                ? "¥" + (int) Double.parseDouble(item.getMinutemoney()) + "/30分钟" : "--");
        tvPrice.setText("¥" + item.getDiscountminmoney());
        tvActContent.setText("¥" + item.getDiscountmileagemoney());
        // An empty order price is shown as 0; any other value must parse as a double.
        tvTotalCost.setText("¥ " + (isNotEmpty(item.getOrderprice())
                ? NetworkUtils.formatMoney(Double.valueOf(item.getOrderprice())) : "0"));
        // Codes are shown only while the car is in use and a control password exists.
        tvPassword.setText(inUse && isNotEmpty(item.getControlpassword())
                ? "开锁码：" + item.getControlpassword() + "\u3000锁门码：##" : "");
        // The Bluetooth tip needs both an in-use order and Bluetooth support, which was set just
        // above for in-use orders.
        tvBleTips.setVisibility(inUse && BleConfig.isSupportBle() ? View.VISIBLE : View.GONE);
        // Control and return buttons work only while the order is in use, matching the guard in
        // control.
        for (int id : new int[]{R.id.tv_whistle, R.id.tv_open, R.id.tv_close, R.id.tv_give_back, R.id.btn_submit}) {
            findViewById(id).setEnabled(inUse);
        }
        btnSubmit.setText(inUse ? "还车" : orderStatus == 40 ? "已取消" : "已完成");
        // Uses the same drawable as placeholder and error image, so a missing or failed image URL
        // still fills the view.
        Glide.with(this).load(item.getImgurl()).asBitmap().centerCrop().error(R.drawable.bg_car_info_error)
                .placeholder(R.drawable.bg_car_info_error).into(ivCar);
    }

    private String date(String time) {
        // Empty times are shown as "--"; others are formatted by DateUtils.
        return isNotEmpty(time) ? DateUtils.formatDate(time) : "--";
    }
}
