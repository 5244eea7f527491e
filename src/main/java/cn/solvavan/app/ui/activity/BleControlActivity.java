/*
 * Controls a vehicle over BLE from an order screen: it builds command objects, connects or scans
 * through the application singleton and a background service, and reacts to replies, timeouts and
 * service broadcasts. sendBle is the entry point: it resets the shared command and parse managers
 * and builds an OrderCmd for the message type. When connected with both characteristics ready it
 * writes the command through BleService; otherwise it parks a copy in unCompleteCmd and starts a
 * scan or connect, and the connect-success broadcast later drains that queue through the handler.
 * Replies arrive on bleCallback and are parsed by BleParseManager; saveData keeps one pending
 * record, which onNormalCmdSendEnd turns into the next read step and an upload. isMyDiconnect
 * makes the receiver ignore connect-failure broadcasts during disconnects the activity starts
 * itself, and a delayed handler message clears it.
 */
package cn.solvavan.app.ui.activity;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.solvavan.app.MyApplication;
import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.bean.CommandBleDbBean;
import cn.solvavan.app.bean.ControlResult;
import cn.solvavan.app.bean.OrderCmd;
import cn.solvavan.app.bean.OrderInfoBean;
import cn.solvavan.app.config.BleConfig;
import cn.solvavan.app.enmu.ControlCmd;
import cn.solvavan.app.enmu.MsgSendType;
import cn.solvavan.app.listener.BleParseCallback;
import cn.solvavan.app.listener.ControlCallback;
import cn.solvavan.app.listener.DeviceListener;
import cn.solvavan.app.manager.BleParseManager;
import cn.solvavan.app.manager.OrderCmdFactory;
import cn.solvavan.app.manager.OrderCmdManager;
import cn.solvavan.app.service.BleService;
import cn.solvavan.app.service.WService;
import cn.solvavan.app.widget.CommonOrderDialog;

import com.google.gson.Gson;
import com.spi.library.util.Logger;
import com.vise.baseble.ViseBluetooth;
import com.vise.baseble.callback.data.ICharacteristicCallback;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.utils.BleUtil;
import com.vise.baseble.utils.HexUtil;
import com.wiselink.chuxingpingtai.zhonghai.R;

import java.util.concurrent.LinkedBlockingDeque;

import commonlibrary.utils.SystemUtils;

/**
 * Base activity for order screens. OrderDetailActivity and OrderLineActivity are recognised with
 * instanceof and called directly. The ControlCallback and DeviceListener roles are registered in
 * setListener only when isSupport() holds, and onDestroy clears them unless isSkip is set.
 */
public class BleControlActivity extends AppBaseActivity implements
        ControlCallback,
        DeviceListener {

    /**
     * Delay, in milliseconds, before onStop's message 113 reaches MainActivity.bleHandler. onStart
     * removes that message, so returning within 60000 ms cancels it.
     */
    private final long DEFAULT_BLE_DISCONNECT_TIME = 60 * 1000; // 1 mins
    private BroadcastReceiver broadcastReceiver;

    /**
     * Actions handled by this activity's own receiver. ACTION_RETRUN_CAR carries the boolean
     * KEY_RETURN_CAR and may carry KEY_RETURN_CAR_MESSAGE as the failure text.
     */
    public static final String ACTION_RETRUN_CAR = "ACTION_RETRUN_CAR";
    public static final String ACTION_BLE_RECONNECT = "ACTION_BLE_RECONNECT";
    public static final String ACTION_BLUETOOTH_OFF  = "ACTION_BLUETOOTH_OFF";
    public static final String KEY_RETURN_CAR = "KEY_RETURN_CAR";
    public static final String KEY_RETURN_CAR_MESSAGE = "KEY_RETURN_CAR_MESSAGE";

    protected OrderInfoBean mOrderInfoBean;
    private Gson gson = new Gson();
    /**
     * Read from the intent extra "isNeedOpenBLE", except in OrderDetailActivity. openBle prompts
     * to enable Bluetooth only when this is true.
     */
    protected boolean isNeedOpenBLE = false;
    /**
     * Set true in initBluetoothGattCharacteristics only when exactly one read or write
     * characteristic is held, and cleared by handler cases 0 and 2. sendBle writes directly only
     * when both this flag and mCanWrite are true.
     */
    private boolean mCanRead;
    private boolean mCanWrite;
    /**
     * While true, ACTION_CONNECT_FAILD broadcasts are ignored. Each path that sets it posts
     * handler case 6 (and some also case 3) 2000 ms later to clear it again.
     */
    private boolean isMyDiconnect;

    public final String TAG = getClass().getSimpleName();
    //进入OrderDetailActivity、OrderLineActivity不再蓝牙断开再连接
    protected boolean isSkip;
    private CommonOrderDialog commonDialog;
    private CommonOrderDialog bleOffDialog;

    /**
     * The last control command and its result code, taken from a type-4 reply in saveData; -1
     * means no result. Later read steps use them to decide success toasts and navigation to the
     * order detail screen.
     */
    private String lastControlCmd;
    private int lastControlResult = -1;
    /**
     * Return-car flag of the most recent sendBle call, copied into each saved record as "1" or
     * "0".
     */
    protected boolean isRetCar;
    /**
     * Incremented on every sendBle call and reset to 0 when a reply parses and inside reScan.
     * reScan acts only once this reaches 2, i.e. after two sends without a parsed reply.
     */
    private int sendFaildCount;
    /**
     * Remaining password refresh attempts for result code 6. When it reaches 0, the next code 6
     * shows the invalid-authorisation dialog and restores the count to 3.
     */
    protected int requestControlPwdCount = 3;
    /**
     * Command waiting for a connection. sendBle clears it before queuing, so it holds at most one
     * entry. Handler case 1 drains it after a connect; failure paths poll it to rebuild the tips
     * dialog.
     */
    private LinkedBlockingDeque<OrderCmd> unCompleteCmd = new LinkedBlockingDeque<>();
    /**
     * Latest parsed reply record waiting for onNormalCmdSendEnd. saveData clears the queue before
     * offering, so only the newest record is kept.
     */
    private LinkedBlockingDeque<CommandBleDbBean> unCompleteNextCmd = new LinkedBlockingDeque<>();
    /**
     * Set by subclasses; when true, onStop does not schedule the delayed message.
     */
    protected boolean fromHistory;
    /**
     * Handler bound to the looper of the thread that builds the activity. Cases: 0 marks the link
     * unusable and shows disconnected tips for msg.obj; 1 sends the queued command or closes
     * progress; 2 marks the link unusable; 3 clears the guard and toasts an error; 4 re-reads
     * characteristics; 5 reconnects with the reconnect flag; 6 clears the guard; 7 drops the
     * queued command and shows connect-failed tips; 8 disconnects.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dismissDialog();
                    mCanWrite = false;
                    mCanRead = false;
                    showTipsDialog((OrderCmd) msg.obj, "蓝牙连接已经断开");
                    break;
                case 1:
                    // Posted 1000 ms after connect success, after case 4 at 500 ms has handed the
                    // write characteristic to OrderCmdManager. With nothing queued, only the
                    // progress dialog closes.
                    if (!unCompleteCmd.isEmpty()) {
                        OrderCmd cmd = unCompleteCmd.poll();
                        OrderCmdManager.getInstance().sendCmd(cmd);
                    } else {
                        dismissDialog();
                    }
                    break;
                case 2:
                    dismissDialog();
                    mCanWrite = false;
                    mCanRead = false;
                    break;
                case 3:
                    dismissDialog();
                    isMyDiconnect = false;
                    Logger.log(TAG, "isMyDiconnect:" + isMyDiconnect);
                    toast("蓝牙异常，请重试！");
                    break;
                case 4:
                    initBluetoothGattCharacteristics();
                    break;
                case 5:
                    startConnect(true);
                    break;
                case 6:
                    isMyDiconnect = false;
                    break;
                case 7:
                    dismissDialog();
                    // The command is polled, not peeked, so a retry from the dialog builds a fresh
                    // one through sendBle.
                    if (!unCompleteCmd.isEmpty() && unCompleteCmd.peek() != null) {
                        OrderCmd cmd = unCompleteCmd.poll();
                        reScan();
                        showTipsDialog(cmd, "蓝牙连接失败!");
                    }
                    break;
                case 8:
                    disConnect();
                    break;
            }
        }
    };

    /**
     * For type-4 records that are not timeouts, it interprets the result (tips, unlock state) and
     * remembers it in lastControlCmd/lastControlResult; timeouts pass -1 and skip this. With an
     * order loaded, it fills the record with order and vehicle fields and replaces any pending
     * record. Without mOrderInfoBean nothing is queued, so onNormalCmdSendEnd starts no follow-up
     * step.
     */
    private void saveData(CommandBleDbBean comDbBean, String controlCmd, int controlResult, boolean isTimeOut) {
        if (comDbBean.getType() == 4 && !isTimeOut) {
            parseControlResult(controlResult, controlCmd);
            this.lastControlResult = controlResult;
            this.lastControlCmd = controlCmd;
            Logger.log(TAG, "lastControlCmd:" + lastControlCmd + "---lastControlResult:" + lastControlResult);
            Logger.log(TAG, "sendCode:" + controlCmd);
        }
        if (mOrderInfoBean != null) {
            comDbBean.setControlResultCode(String.valueOf(controlResult));
            comDbBean.setControlCmd(controlCmd);
            comDbBean.setIdsid(mOrderInfoBean.getVehicleIdsId());
            comDbBean.setfName(mOrderInfoBean.getVehicleCompanyName());
            comDbBean.setIdc(mOrderInfoBean.getIdc());
            comDbBean.setSn(mOrderInfoBean.getSn());
            comDbBean.setOrderId(mOrderInfoBean.getOrderId());
            // onNormalCmdSendEnd reads this back with "1".equals to carry the return-car flag into
            // the next read.
            comDbBean.setReturnCar(isRetCar ? "1" : "0");
            Logger.log(TAG, gson.toJson(comDbBean));
            if (!unCompleteNextCmd.isEmpty()) {
                unCompleteNextCmd.clear();
            }
            unCompleteNextCmd.offer(comDbBean);
        }
    }

    /**
     * Turns a timeout opType into the error text stored in ControlResult. 1 and 2 each have their
     * own message; any other value gives an empty string.
     */
    private String parseType(int opType) {
        if (opType == 1) {
            return "异步返回超时";
        } else if (opType == 2) {
            return "同步返回出错或超时";
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before openBle because openBle depends on isNeedOpenBLE; setListener runs
        // last to register the callbacks.
        super.onCreate(savedInstanceState);
        initData();
        openBle();
        registerMyReceiver();
        setListener();
    }

    private void setListener() {
        if (isSupport()) {
            MyApplication.getInstance().setDeviceListener(this);
            OrderCmdManager.getInstance().setControlCallback(this);
        }
    }

    /**
     * In OrderDetailActivity the subclass loads its own bundle data; in other screens only
     * isNeedOpenBLE comes from the intent. It then picks up characteristics left by an earlier
     * connection, so an existing link is used without reconnecting.
     */
    private void initData() {
        if (isOpenOrderDetailActivity()) {
            OrderDetailActivity mOrderDetailActivity = (OrderDetailActivity) this;
            mOrderDetailActivity.getBundleData();
        } else {
            isNeedOpenBLE = getIntent().getBooleanExtra("isNeedOpenBLE", false);
        }
        initBluetoothGattCharacteristics();

    }

    /**
     * Reads the characteristic queues held by MyApplication. Each queue must hold exactly one
     * entry; an empty queue or several entries leave the flag unchanged. The read characteristic
     * gets notifications routed to bleCallback; the write characteristic goes to OrderCmdManager.
     * This runs again 500 ms after each connect success through handler case 4.
     */
    private void initBluetoothGattCharacteristics() {
        if (MyApplication.getInstance().getReadCharacteristics().size() == 1) {
            mCanRead = true;
            BluetoothGattCharacteristic readCharacteristic = MyApplication.getInstance().getReadCharacteristics().peek();
            ViseBluetooth.getInstance().enableCharacteristicNotification(readCharacteristic, bleCallback, false);
        }
        if (MyApplication.getInstance().getWriteCharacteristics().size() == 1) {
            mCanWrite = true;
            BluetoothGattCharacteristic writeCharacteristic = MyApplication.getInstance().getWriteCharacteristics().peek();
            OrderCmdManager.getInstance().setWriteCharacteristic(writeCharacteristic);
        }
    }

    /**
     * Both the application and BleConfig must allow BLE. Callbacks, sends and the onStop message
     * all check this first.
     */
    protected boolean isSupport() {
        Logger.log(TAG, "isSupportBle:" + MyApplication.getInstance().isSupportBle() + ","+
                "isSupportDevice:" + BleConfig.isSupportBle());
        return MyApplication.getInstance().isSupportBle() && BleConfig.isSupportBle();

    }

    /**
     * A scan is needed when either characteristic is missing or no device is stored; otherwise
     * sendBle only reconnects to the stored device.
     */
    private boolean needScan() {
        return !mCanWrite || !mCanRead || MyApplication.getInstance().getBleDevice() == null;
    }

    /**
     * Stops scanning before connecting, stores the device globally so needScan finds it later,
     * then asks BleService to connect without the reconnect flag.
     */
    private void deviceFound(BluetoothLeDevice device) {
        Logger.log(TAG, "BLE has found");
        MyApplication.getInstance().stopScan();
        MyApplication.getInstance().setBleDevice(device);
        startConnect();
    }

    private void registerMyReceiver() {
        // Listens for broadcasts from the service and the app. Every branch keys on the intent
        // action; a null intent is ignored.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    Logger.log(TAG, intent.getAction());
                    if (ACTION_RETRUN_CAR.equals(intent.getAction())) {
                        boolean returnAllowed = intent.getBooleanExtra(KEY_RETURN_CAR, false);
                        // When return is allowed and a stored password exists, the outage close
                        // command is sent as MSG_CONTROL. With an empty password only
                        // OrderDetailActivity requests one; other screens do nothing. When
                        // refused, the extra message or a default text is toasted.
                        if (returnAllowed) {
                            String bluetoothPassword = BleConfig.getBluetoothPwd();
                            if (TextUtils.isEmpty(bluetoothPassword)) {
                                if (isOpenOrderDetailActivity()) {
                                    OrderDetailActivity mOrderDetailActivity = (OrderDetailActivity) BleControlActivity.this;
                                    mOrderDetailActivity.getBlePwd(OrderDetailActivity.GET_BLE_PWD);
                                }
                            } else {
                                sendBle(ControlCmd.CONTROL_CLOSE_DOOR_OUTAGE.getCmd(), bluetoothPassword, false, MsgSendType.MSG_CONTROL);
                            }
                        } else {
                            String message = intent.getStringExtra(KEY_RETURN_CAR_MESSAGE);
                            toast(TextUtils.isEmpty(message) ? "还车失败" : message);
                            dismissDialog();
                        }
                    } else if (BleService.ACTION_CONNECT_SUCESS.equals(intent.getAction())) {
                        // The two delays order the steps: characteristics are picked up at 500 ms,
                        // then the queued command is sent at 1000 ms.
                        mHandler.sendEmptyMessageDelayed(4, 500);
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    } else if (BleService.ACTION_CONNECT_FAILD.equals(intent.getAction())) {
                        if (!isMyDiconnect) {
                            if (!unCompleteCmd.isEmpty() && unCompleteCmd.peek() != null) {
                                Logger.log(TAG, "蓝牙连接失败!");
                                // Guards against failure broadcasts caused by the disconnect
                                // below. Case 6 clears the guard after 2000 ms, and case 7, posted
                                // with the same delay, shows the failure dialog for the queued
                                // command.
                                isMyDiconnect = true;
                                mHandler.sendEmptyMessageDelayed(6, 2000);
                                disConnect();
                                mHandler.sendEmptyMessageDelayed(7, 2000);
                            } else {
                                dismissDialog();
                                Logger.log(TAG, "蓝牙断开连接!");
                            }
                        }
                    } else if ("com.wiselink.chuxingpingtai.ACTION_SCAN_TIME_OUT".equals(intent.getAction())) {
                        Logger.log(TAG, "BLE scan timeout!");
                        dismissDialog();
                        if (!unCompleteCmd.isEmpty()) {
                            OrderCmd cmd = unCompleteCmd.poll();
                            reScan();
                            showTipsDialog(cmd, getString(R.string.ble_scan_timeout));
                        } else {
                            toast("没有扫到可用的设备,请重试!");
                        }
                    } else if (ACTION_BLUETOOTH_OFF.equals(intent.getAction())) {
                        disConnect();
                    } else if(ACTION_BLE_RECONNECT.equals(intent.getAction())){
                        isMyDiconnect = true;
                        mHandler.sendEmptyMessageDelayed(6, 2000);
                        disConnect();
                        mHandler.sendEmptyMessageDelayed(5, 2000);
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_RETRUN_CAR);
        intentFilter.addAction(BleService.ACTION_CONNECT_SUCESS);
        intentFilter.addAction(BleService.ACTION_CONNECT_FAILD);
        intentFilter.addAction("com.wiselink.chuxingpingtai.ACTION_SCAN_TIME_OUT");
        intentFilter.addAction(ACTION_BLUETOOTH_OFF);
        intentFilter.addAction(ACTION_BLE_RECONNECT);
        // From API 33 (TIRAMISU) a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to this app. On older versions, senders must hold the
        // package-scoped permission string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    private void unRegisterMyReceiver() {
        // Called from onDestroy; it unregisters only when a receiver was created.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only when BLE is supported, the order has an IDC, and the stop is neither navigation
        // flagged by isSkip nor a history view, message 113 is posted to MainActivity's handler
        // after DEFAULT_BLE_DISCONNECT_TIME.
        if (isSupport() && isIdcAvailable() && !isSkip && !fromHistory) {
            Logger.log(TAG, "---onStop--延迟发送disconnect");
            MainActivity.bleHandler.sendEmptyMessageDelayed(113, DEFAULT_BLE_DISCONNECT_TIME);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears isSkip and cancels the pending message 8 here and messages 113 and 112 on
        // MainActivity's handler, so returning in time keeps the link.
        isSkip = false;
        if (mHandler != null) {
            mHandler.removeMessages(8);
        }
        MainActivity.bleHandler.removeMessages(113);
        MainActivity.bleHandler.removeMessages(112);
    }

    private void startConnect() {
        startConnect(false);
    }

    /**
     * All connect and disconnect work goes to BleService through startService intents; the
     * reconnect flag travels as KEY_BLE_RECONNECT.
     */
    private void startConnect(boolean reconnect) {
        Intent intent = new Intent(this, BleService.class);
        startService(intent.setAction(BleService.ACTION_CONNECT_BLE).putExtra(BleService.KEY_BLE_RECONNECT, reconnect));
    }

    protected void disConnect() {
        Intent intent = new Intent(this, BleService.class);
        startService(intent.setAction(BleService.ACTION_DISCONNECT_BLE));
    }


    private void startScan() {
        MyApplication.getInstance().startScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes all pending handler messages first, so no delayed case runs after destroy. It
        // then resets the shared managers, unregisters the receiver and closes the dialogs.
        // Listeners stay registered when isSkip is set.
        mHandler.removeCallbacksAndMessages(null);
        reSetBleManager();
        reSetParseManager();
        unRegisterMyReceiver();
        dismissComDialog();
        dismissDialog();
        if (!isSkip) {
            OrderCmdManager.getInstance().setControlCallback(null);
            MyApplication.getInstance().setDeviceListener(null);
        }
    }

    private void openBle() {
        // Asks the user to enable Bluetooth with request code 1 only when it is off, supported and
        // requested by the caller; the answer arrives in onActivityResult.
        if (!(BleUtil.isBleEnable(this)) && isSupport() && isNeedOpenBLE) {
            BleUtil.enableBluetooth(this, 1);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void reSetBleManager() {
        OrderCmdManager.getInstance().reset();
    }

    private void reSetParseManager() {
        BleParseManager.getInstance().reset();
    }

    private boolean isOpenOrderLineActivity() {
        return this instanceof OrderLineActivity;
    }

    private boolean isOpenOrderDetailActivity() {
        return this instanceof OrderDetailActivity;
    }


    /**
     * Notification callback registered in initBluetoothGattCharacteristics. Each packet goes to
     * BleParseManager, which may ask for a normal reply for a serial, cancel repeated sending, or
     * deliver a parsed record. notifyHandled is called after parse returns, whatever the outcome.
     */
    private ICharacteristicCallback bleCallback = new ICharacteristicCallback() {
        @Override
        public void onSuccess(byte[] data) {
            BleParseManager.getInstance().parse(data, new BleParseCallback() {
                @Override
                public void onNeedReply(int serial) {
                    Logger.log(TAG, "发送6001");
                    // The reply is built by the factory for the received serial and sent straight
                    // to BleService. It bypasses sendBle, so queues, counters and managers stay
                    // untouched.
                    startService(new Intent(BleControlActivity.this, BleService.class).putExtra(BleService.KEY_WRITE_DATA,
                            setOrderCmd("", "", true, MsgSendType.MSG_NORMAL, OrderCmdFactory.getInstance().createNormalReply(serial))).setAction(BleService.ACTION_WRITE_DATA));
                }

                @Override
                public void onCancelRepeat() {
                    Logger.log(TAG, "取消重复发送");
                    OrderCmdManager.getInstance().cancelRepeatSend();
                }

                @Override
                public void onParseSuccess(CommandBleDbBean comDbBean, String controlCmd, int controlResult) {
                    Logger.log(TAG, "回复指令解析成功");
                    // A parsed reply resets sendFaildCount so reScan stays idle. The command
                    // manager is told about the reply before the record is saved and the next step
                    // queued.
                    sendFaildCount = 0;
                    OrderCmdManager.getInstance().onReplyReceived();
                    saveData(comDbBean, controlCmd, controlResult, false);
                }
            });
            ViseBluetooth.getInstance().notifyHandled();
        }

        @Override
        public void onFailure(BleException exception) {
            if (exception != null) {
                Logger.log(TAG, "notify fail:" + exception.getDescription());
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so enable requests with code 1 (openBle) and code 2
        // (Bluetooth-off dialog) are handled the same way.
        if (resultCode == RESULT_OK) {
            //用户打开蓝牙
            Logger.log(TAG, "允许打开蓝牙");
            MyApplication.getInstance().setBleOpened(true);
        } else if (resultCode == RESULT_CANCELED) {
            //用户拒绝打开蓝牙
            Logger.log(TAG, "拒绝打开蓝牙");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds a send from an OrderCmd's string command, password and type, with the return-car
     * flag false.
     */
    protected synchronized void sendBle(OrderCmd cmd) {
        sendBle(cmd.getCmdS(), cmd.getPwd(), cmd.getType());
    }

    /**
     * 给orderCmd设置类型、密码、指令及是否普通应答，并返回该对象
     */
    private OrderCmd setOrderCmd(String cmd, String pwd, boolean isNormalCode, MsgSendType type, OrderCmd orderCmd) {
        orderCmd.setType(type);
        orderCmd.setPwd(pwd);
        orderCmd.setCmdS(cmd);
        orderCmd.setNormalCode(isNormalCode);
        return orderCmd;
    }

    /**
     * Main send path. It counts the call in sendFaildCount and sets isRetCar. When not connected,
     * it queues a copy and scans or connects, or shows the Bluetooth-off dialog if the adapter is
     * off. When connected with both characteristics, it writes through BleService. When connected
     * without them, it disconnects and reports after 2000 ms.
     */
    protected synchronized void sendBle(String cmds, String pwd, boolean isRetCar, MsgSendType type) {
        sendFaildCount++;
        Logger.log(TAG, "sendBle:" + cmds + "----isRetCar:" + isRetCar + "--sendFaildCount:" + sendFaildCount);
        this.isRetCar = isRetCar;
        OrderCmd ordercmd = null;
        if (isSupport()) {
            if (!unCompleteCmd.isEmpty()) {
                unCompleteCmd.clear();
            }
            reSetBleManager();
            reSetParseManager();
            // Parsed as (cmds non-empty && pwd empty) || pwd null. For example, a GPS read with
            // cmds "" and pwd "" passes, because "" is not null and cmds is empty.
            if (!TextUtils.isEmpty(cmds) && TextUtils.isEmpty(pwd) || pwd == null) {
                toast("控制失败！");
                dismissComDialog();
                return;
            }
            // initOrderCmd returns null for MSG_NORMAL and any unmatched type, which ends in the
            // dismissDialog at the bottom.
            ordercmd = initOrderCmd(cmds, pwd, type);
        } else {
            dismissDialog();
        }

        if (ordercmd != null) {
            if (!ViseBluetooth.getInstance().isConnected()) {
                Logger.log(TAG, "BLE未连接");
                // A copy from generateOrderCmd is queued instead of the built instance; handler
                // case 1 later sends it through OrderCmdManager.
                unCompleteCmd.offer(generateOrderCmd(ordercmd));
                if (BleUtil.isBleEnable(this)) {
                    if (needScan()) {
                        showDialog(this, false);
                        Logger.log(TAG, "开始扫描");
                        startScan();
                    } else {
                        showDialog(this, false);
                        Logger.log(TAG, "重新连接");
                        startConnect();
                    }
                } else {
                    dismissDialog();
                    showBLETipsDialog();
                }
            } else {
                Logger.log(TAG, "BLE已连接");
                if (mCanRead && mCanWrite) {
                    Logger.log(TAG, "发送指令");
                    // A non-control send during return car clears the remembered control result,
                    // so later read steps see -1 and an empty command.
                    if (isRetCar && type != MsgSendType.MSG_CONTROL) {
                        lastControlResult = -1;
                        lastControlCmd = "";
                    }
                    showDialog(this, false);
                    Intent intent = new Intent(this, BleService.class);
                    startService(intent.putExtra(BleService.KEY_WRITE_DATA, ordercmd).setAction(BleService.ACTION_WRITE_DATA));
                } else {
                    // Connected but unusable: it sets the guard and disconnects. After 2000 ms,
                    // case 3 clears the guard and toasts, and case 0 clears both flags and shows
                    // tips for this command.
                    isMyDiconnect = true;
                    mHandler.sendEmptyMessageDelayed(3, 2000);
                    showDialog(this, false);
                    disConnect();
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = ordercmd;
                    mHandler.sendMessageDelayed(msg, 2000);
                }
            }
        }else{
            dismissDialog();
        }
    }

    /**
     * Asks BleService to clear its data; only reScan calls this.
     */
    private void clearBle(){
         Intent intent = new Intent(this, BleService.class);
        startService(intent.setAction(BleService.ACTION_CLEAR_DATA));
    }

    protected synchronized void sendBle(String cmds, String pwd, MsgSendType type) {
        sendBle(cmds, pwd, false, type);
    }

    /**
     * Builds a new OrderCmd from cmd, result, type, pwd and cmdS; the normal-code flag is not
     * passed to the constructor.
     */
    private OrderCmd generateOrderCmd(OrderCmd ordercmd) {
        return new OrderCmd(ordercmd.getCmd(), ordercmd.getResult(), ordercmd.getType(), ordercmd.getPwd(), ordercmd.getCmdS());
    }

    /**
     * 初始化OrderCmd
     */
    private OrderCmd initOrderCmd(String cmds, String pwd, MsgSendType type) {
        OrderCmd ordercmd = null;
        if (type == MsgSendType.MSG_CONTROL) {
            ordercmd = setOrderCmd(cmds, pwd, false, type, OrderCmdFactory.getInstance().createControlCmd(cmds, pwd, BleParseManager.getInstance().nextSerial()));
        } else if (type == MsgSendType.MSG_GPS) {
            ordercmd = setOrderCmd(cmds, pwd, false, type, OrderCmdFactory.getInstance().createGpsCmd());
        } else if (type == MsgSendType.MSG_STATE) {
            ordercmd = setOrderCmd(cmds, pwd, false, type, OrderCmdFactory.getInstance().createStateCmd());
        } else if (type == MsgSendType.MSG_CAR) {
            ordercmd = setOrderCmd(cmds, pwd, false, type, OrderCmdFactory.getInstance().createCarCmd());
        }
        return ordercmd;
    }

    //解析控制结果code
    private void parseControlResult(int controlResult, String controlCmd) {
        // Code 0 is success. Unlock with power sets unlock state 1 and leaves its toast to the
        // type-3 step, the outage close shows nothing, and other commands toast getTipsMessage
        // when it is not empty. Every failure dialog gets a control OrderCmd, so its left button
        // retries the same command.
        switch (controlResult) {
            case 0:
                if (ControlCmd.CONTROL_OPEN_DOOR_POWER.getCmd().equals(controlCmd)) {
                    BleConfig.setUnlockState(1);
                    //开锁成功的提示在读取车辆信息之后处理
                } else if (!ControlCmd.CONTROL_CLOSE_DOOR_OUTAGE.getCmd().equals(controlCmd)) {
                    String message = getTipsMessage(controlCmd);
                    if(!TextUtils.isEmpty(message)){
                        toast(message);
                    }
                }
                break;
            case 1:
                showTipsDialog(new OrderCmd(MsgSendType.MSG_CONTROL, controlCmd), "设备正忙，请稍后在试!");
                break;
            case 2:
                showTipsDialog(new OrderCmd(MsgSendType.MSG_CONTROL, controlCmd), "设备不支持当前指令，请联系客服!");
                break;
            case 4:
                showTipsDialog(new OrderCmd(MsgSendType.MSG_CONTROL, controlCmd), "手机时间与设备时间不一致，请查看手机时间是否正确!");
                break;
            case 6:
                // Starting from 3, three consecutive code-6 results each request a new password.
                // The fourth shows the dialog and restores the count to 3.
                if (requestControlPwdCount > 0) {
                    requestControlPwdCount--;
                    passwordExpired(controlCmd);
                } else {
                    showTipsDialog(new OrderCmd(MsgSendType.MSG_CONTROL, controlCmd), "无效授权!");
                    requestControlPwdCount = 3;
                }
                break;
            case 25:
                showTipsDialog(new OrderCmd(MsgSendType.MSG_CONTROL, controlCmd), "请关闭发动机后重试!");
                break;
            case 26:
                showTipsDialog(new OrderCmd(MsgSendType.MSG_CONTROL, controlCmd), "车辆已被原车接管,请拨掉钥匙重试!");
                break;
            case 27:
                showTipsDialog(new OrderCmd(MsgSendType.MSG_CONTROL, controlCmd), "控制失败，请检查车门或后备箱是否关好!");
                break;
            case 28:
                showTipsDialog(new OrderCmd(MsgSendType.MSG_CONTROL, controlCmd), "控制失败，请重试!");
                break;
            case 29:
                showTipsDialog(new OrderCmd(MsgSendType.MSG_CONTROL, controlCmd), "控制失败，请检查车门是否关好!");
                break;
            case 30:
                showTipsDialog(new OrderCmd(MsgSendType.MSG_CONTROL, controlCmd), "控制失败，请重试!");
                break;
            case 56:
                showTipsDialog(new OrderCmd(MsgSendType.MSG_CONTROL, controlCmd), "控制失败，请关闭车灯和ACC!");
                break;
            // Unlisted codes show their number, for example 99 gives a message containing "代码:99".
            default:
                showTipsDialog(new OrderCmd(MsgSendType.MSG_CONTROL, controlCmd), "控制失败(代码:" + controlResult + "),请重试!");
                break;
        }
    }

    /**
     * OrderDetailActivity requests with GET_BLE_PWD. OrderLineActivity finds the fragment tagged
     * "OrderDetailFragment" and picks the find-car or open-door request code from controlCmd.
     */
    private void passwordExpired(String controlCmd) {
        if (isOpenOrderDetailActivity()) {
            OrderDetailActivity activity = (OrderDetailActivity) this;
            activity.getBlePwd(OrderDetailActivity.GET_BLE_PWD);
        }else if (isOpenOrderLineActivity()){
            OrderDetailFragment fragment = (OrderDetailFragment) getSupportFragmentManager().findFragmentByTag("OrderDetailFragment");
            fragment.getBlePwd(ControlCmd.CONTROL_REMOTE_LOOK_FOR_CAR.getCmd().equals(controlCmd) ? OrderDetailFragment.GET_BLE_PWD_FIND_CAR : OrderDetailFragment.GET_BLE_PWD_OPEN_DOOR);
        }
    }

    private void showBLETipsDialog() {
        // Rebuilt on every call after a visible instance is dismissed. Left enables Bluetooth with
        // request code 2, middle polls the queued command and controls over the network, and right
        // drops it. For an unlock in OrderLineActivity, right also calls
        // applyRegisterOrderModel(true). Exceptions while building or showing are printed.
        try {
            if (bleOffDialog != null && bleOffDialog.isShowing()) {
                bleOffDialog.dismiss();
            }
            bleOffDialog = new CommonOrderDialog(this);
            bleOffDialog.setImage(false, true, R.drawable.icon_ble_time_out);
            bleOffDialog.setRightTextColor(ContextCompat.getColor(this, R.color.main_color));
            bleOffDialog.setLeftTextColor(ContextCompat.getColor(this, R.color.main_color));
            bleOffDialog.setMiddleTextColor(ContextCompat.getColor(this, R.color.main_color));
            bleOffDialog.setLeftText("好的，去打开蓝牙");
            bleOffDialog.setMiddleText("使用网络控制");
            bleOffDialog.setRightText("取消");
            bleOffDialog.setContent("蓝牙处于关闭状态，请到设置界面打开蓝牙");
            bleOffDialog.setLeftListener(new CommonOrderDialog.LeftClickListener() {
                @Override
                public void onClick() {
                    BleUtil.enableBluetooth(BleControlActivity.this, 2);
                }
            });
            bleOffDialog.setMiddleListener(new CommonOrderDialog.MiddleClickListener() {
                @Override
                public void onClick() {
                    if (!unCompleteCmd.isEmpty() && unCompleteCmd.peek() != null) {
                        OrderCmd unCompleteOrderCmd = unCompleteCmd.poll();
                        controlByNetStrong(unCompleteOrderCmd.getCmdS());
                    }
                }
            });
            bleOffDialog.setRightListener(new CommonOrderDialog.RightClickListener() {
                @Override
                public void onClick() {
                    if (!unCompleteCmd.isEmpty() && unCompleteCmd.peek() != null) {
                        OrderCmd unCompleteOrderCmd = unCompleteCmd.poll();
                        if (TextUtils.equals(unCompleteOrderCmd.getCmdS(), ControlCmd.CONTROL_OPEN_DOOR_POWER.getCmd())
                                && isOpenOrderLineActivity()) {
                            OrderLineActivity mOrderLineActivity = (OrderLineActivity) BleControlActivity.this;
                            mOrderLineActivity.applyRegisterOrderModel(true);
                        }
                    }
                }
            });
            bleOffDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void reScan() {
        // Acts only from the second unanswered send. For example, with sendFaildCount at 2 it
        // resets to 0, sets the guard for 2000 ms and asks the service to clear data; at 1 nothing
        // happens.
        if (sendFaildCount >= 2) {
            Logger.log(TAG, "reScan");
            sendFaildCount = 0;
            //主动断开期间忽略连接失败广播，2秒后恢复
            isMyDiconnect = true;
            mHandler.sendEmptyMessageDelayed(6, 2000);
            clearBle();
        }
    }

    private void showTipsDialog(final OrderCmd cmd, String tips) {
        // Tips dialog with retry over Bluetooth, network control and cancel. Left resends by type:
        // control uses the currently stored password, the read types send empty command and
        // password, and MSG_NORMAL does nothing.
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        commonDialog = new CommonOrderDialog(this);
        commonDialog.setImage(false, true, R.drawable.icon_ble_time_out);
        commonDialog.setRightTextColor(ContextCompat.getColor(this, R.color.main_color));
        commonDialog.setLeftTextColor(ContextCompat.getColor(this, R.color.main_color));
        commonDialog.setMiddleTextColor(ContextCompat.getColor(this, R.color.main_color));
        commonDialog.setLeftText("使用蓝牙控制");
        commonDialog.setMiddleText("使用网络控制");
        commonDialog.setRightText("取消");
        commonDialog.setLeftListener(new CommonOrderDialog.LeftClickListener() {
            @Override
            public void onClick() {
                if (cmd.getType() == MsgSendType.MSG_CONTROL) {
                    sendBle(cmd.getCmdS(), BleConfig.getBluetoothPwd(), MsgSendType.MSG_CONTROL);
                } else if (cmd.getType() == MsgSendType.MSG_GPS) {
                    sendBle("", "", MsgSendType.MSG_GPS);
                } else if (cmd.getType() == MsgSendType.MSG_CAR) {
                    sendBle("", "", MsgSendType.MSG_CAR);
                } else if (cmd.getType() == MsgSendType.MSG_STATE) {
                    sendBle("", "", MsgSendType.MSG_STATE);
                }
            }
        });
        commonDialog.setMiddleListener(new CommonOrderDialog.MiddleClickListener() {
            @Override
            public void onClick() {
                controlByNetStrong(cmd.getCmdS());
            }
        });
        commonDialog.setRightListener(new CommonOrderDialog.RightClickListener() {
            @Override
            public void onClick() {
                if (TextUtils.equals(cmd.getCmdS(), ControlCmd.CONTROL_OPEN_DOOR_POWER.getCmd())
                        && isOpenOrderLineActivity()) {
                    OrderLineActivity mOrderLineActivity = (OrderLineActivity) BleControlActivity.this;
                    mOrderLineActivity.applyRegisterOrderModel(true);
                }

            }
        });

        // Only for the scan-timeout text on API 23 and above. It appends a GPS hint and makes the
        // last three characters a clickable span that opens location settings.
        if (TextUtils.equals(tips, getString(R.string.ble_scan_timeout)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String strContent = tips + "\r\n请检查GPS是否已经开启？去设置";
            SpannableString spannableString = new SpannableString(strContent);
            spannableString.setSpan(new ClickableLinkSpan(clickListener), strContent.length() -3,
                    strContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView newTextView = commonDialog.getContentView();
            // A transparent highlight avoids a colored box on tap; LinkMovementMethod is required
            // for the span's onClick to fire.
            newTextView.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));
            newTextView.setText(spannableString);
            newTextView.setMovementMethod(LinkMovementMethod.getInstance());
            newTextView.setLineSpacing(getResources().getDimension(R.dimen.small_margin), 1f);

        } else {
            commonDialog.setContent(tips);
        }
        commonDialog.show();
    }

    /**
     * Forwards clicks to the listener and only sets the text color; because it does not call
     * super.updateDrawState, the default link underline is not applied.
     */
    class ClickableLinkSpan extends ClickableSpan {
        private final View.OnClickListener listener;

        public ClickableLinkSpan(View.OnClickListener listener){
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            listener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.main_color));
        }
    }

    /**
     * Opens location settings and falls back to a toast if that throws; the tips dialog is
     * dismissed either way.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                SystemUtils.openLocationSettings(BleControlActivity.this);
            } catch (Exception ex) {
                //无法打开设置页面时，提示用户手动打开GPS
                toast("请在设置->位置信息中打开GPS");
            }

            if (commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }

        }
    };

    /**
     * Maps a command to a status code for the subclass's network control. In OrderDetailActivity,
     * empty or outage close gives 3, close gives 2, find car gives 4, and both unlock commands
     * give 1; other commands do nothing. In OrderLineActivity the mapping is the same, but empty
     * or unknown commands do nothing.
     */
    private void controlByNetStrong(String controlCode) {
        if (isOpenOrderDetailActivity()) {
            OrderDetailActivity activity = (OrderDetailActivity) this;
            if (!TextUtils.isEmpty(controlCode) && !ControlCmd.CONTROL_CLOSE_DOOR_OUTAGE.getCmd().equals(controlCode)) {
                if (ControlCmd.CONTROL_CLOSE_DOOR.getCmd().equals(controlCode)) {
                    activity.setControlStatusStrong(2);
                } else if (ControlCmd.CONTROL_REMOTE_LOOK_FOR_CAR.getCmd().equals(controlCode)) {
                    activity.setControlStatusStrong(4);
                } else if (ControlCmd.CONTROL_OPEN_DOOR_POWER.getCmd().equals(controlCode)) {
                    activity.setControlStatusStrong(1);
                } else if (ControlCmd.CONTROL_OPEN_DOOR.getCmd().equals(controlCode)) {
                    activity.setControlStatusStrong(1);
                }
            } else {
                activity.setControlStatusStrong(3);
            }
        } else if (isOpenOrderLineActivity()) {
            OrderLineActivity activity = (OrderLineActivity) this;
            if (ControlCmd.CONTROL_CLOSE_DOOR_OUTAGE.getCmd().equals(controlCode)) {
                activity.applyControlStatus(3);
            } else if (ControlCmd.CONTROL_CLOSE_DOOR.getCmd().equals(controlCode)) {
                activity.applyControlStatus(2);
            } else if (ControlCmd.CONTROL_REMOTE_LOOK_FOR_CAR.getCmd().equals(controlCode)) {
                activity.applyControlStatus(4);
            } else if (ControlCmd.CONTROL_OPEN_DOOR_POWER.getCmd().equals(controlCode)) {
                activity.applyControlStatus(1);
            } else if (ControlCmd.CONTROL_OPEN_DOOR.getCmd().equals(controlCode)) {
                activity.applyControlStatus(1);
            }
        }
    }

    @Override
    public void onTimeOut(OrderCmd cmd, int opType) {
        Logger.log(TAG, "tiemout:" + opType);
        dismissDialog();
        if (cmd != null) {
            if (cmd.getType() == MsgSendType.MSG_CONTROL) {
                BleParseManager.getInstance().nextSerial();
                reScan();
                showTipsDialog(cmd, "控制超时");
                ControlResult controlResult = cmd.getResult();
                controlResult.setErrMessage(parseType(opType));
                controlResult.setCmdEndTime(String.valueOf(System.currentTimeMillis()));
                CommandBleDbBean comDbBean = new CommandBleDbBean();
                comDbBean.setTime(System.currentTimeMillis());
                comDbBean.setType(cmd.getType().getType());
                comDbBean.setData(gson.toJson(controlResult));
                saveData(comDbBean, cmd.getCmdS(), -1, true);
            } else {
                // Non-control timeouts end the read chain: toast on a successful last control, and
                // after an unlock in OrderLineActivity, flag isSkip, open order detail and finish.
                if (lastControlResult == 0) {
                    String message = getTipsMessage(cmd.getCmdS());
                    if(!TextUtils.isEmpty(message)){
                        toast(message);
                    }
                }
                //开锁时,如获取到结果，则去掉等待结果dialog,跳转到订单详情
                if (mOrderInfoBean != null && ControlCmd.CONTROL_OPEN_DOOR_POWER.getCmd().equals(lastControlCmd) && isOpenOrderLineActivity()) {
                    // isSkip is set before finish so onStop skips the delayed message and
                    // onDestroy keeps the listeners.
                    isSkip = true;
                    OrderDetailActivity.skipToActivity(this, mOrderInfoBean.getOrderId());
                    if (isOpenOrderLineActivity()) {
                        OrderLineActivity mOrderLineActivity = (OrderLineActivity) this;
                        mOrderLineActivity.applyRegisterOrderModel(false);
                    }else if (isOpenOrderDetailActivity()){
                        OrderDetailActivity mOrderDetailActivity = (OrderDetailActivity) this;
                        mOrderDetailActivity.setRegisterOrderModel(false);
                    }
                    finish();
                }
            }
        }
    }

    @Override
    public void onNormalCmdSendEnd() {
        if (!unCompleteNextCmd.isEmpty()) {
            Logger.log(TAG, "unCompleteNextCmd.poll___size:" + unCompleteNextCmd.size());
            CommandBleDbBean comDbBean = unCompleteNextCmd.poll();
            if (comDbBean.getType() == 4) {
                if (ControlCmd.CONTROL_CLOSE_DOOR_OUTAGE.getCmd().equals(comDbBean.getControlCmd())) {
                    //发送还车数据成功，上传数据
                    Intent intent = new Intent("com.wiselink.action.upload.data").putExtra("KEY_DATA", comDbBean).putExtra("KEY_IS_UPLOAD", true);
                    WService.startUploadService(getApplicationContext(), intent);
                    if ("0".equals(comDbBean.getControlResultCode())) {
                        Logger.log(TAG, "开始实际还车");
                        if (isOpenOrderDetailActivity()) {
                            OrderDetailActivity mOrderDetailActivity = (OrderDetailActivity) this;
                            mOrderDetailActivity.setRegisterControlCarModel(7);
                        }
                    } else {
                        //还车失败，没有结果显示
                        Logger.log(TAG, "控制失败，无法还车:" + comDbBean.getControlResultCode());
                        dismissDialog();
                    }
                } else {
                    if (ControlCmd.CONTROL_OPEN_DOOR_POWER.getCmd().equals(comDbBean.getControlCmd())) {
                        //开始读取GPS
                        Logger.log(TAG, "读取Gps");
                        sendBle("", "", MsgSendType.MSG_GPS);
                    } else {
                        dismissDialog();
                    }
                    Intent intent = new Intent("com.wiselink.action.upload.data").putExtra("KEY_DATA", comDbBean).putExtra("KEY_IS_UPLOAD", false);
                    WService.startUploadService(getApplicationContext(), intent);
                }
            } else if (comDbBean.getType() == 1) {
                Logger.log(TAG, "读取车辆状态");
                sendBle("", "", "1".equals(comDbBean.getReturnCar()), MsgSendType.MSG_STATE);
                Intent intent = new Intent("com.wiselink.action.upload.data").putExtra("KEY_DATA", comDbBean).putExtra("KEY_IS_UPLOAD", false);
                WService.startUploadService(getApplicationContext(), intent);
            } else if (comDbBean.getType() == 2) {
                Logger.log(TAG, "读取车辆信息(电量、里程等)");
                sendBle("", "", "1".equals(comDbBean.getReturnCar()), MsgSendType.MSG_CAR);
                Intent intent = new Intent("com.wiselink.action.upload.data").putExtra("KEY_DATA", comDbBean).putExtra("KEY_IS_UPLOAD", false);
                WService.startUploadService(getApplicationContext(), intent);
            } else if (comDbBean.getType() == 3) {
                Logger.log(TAG, "读取车辆信息成功");
                // In OrderLineActivity with an order, it closes progress and, on success, toasts
                // and navigates after an unlock. Elsewhere it reacts only after an unlock. Type-3
                // records upload with flag true.
                if(isOpenOrderLineActivity()){
                    if (mOrderInfoBean != null) {
                        dismissDialog();
                        if (lastControlResult == 0) {
                            Logger.log(TAG, "控制成功_lastControlCmd:" + lastControlCmd);
                            toast("开锁成功");
                            //开锁时,如获取到结果，则去掉等待结果dialog,跳转到订单详情
                            if (ControlCmd.CONTROL_OPEN_DOOR_POWER.getCmd().equals(lastControlCmd)) {
                                Logger.log(TAG, "跳转到OrderDetailActivity");
                                isSkip = true;
                                OrderDetailActivity.skipToActivity(this, mOrderInfoBean.getOrderId());
                                finish();
                            }
                        }
                    }
                }else{
                    if (ControlCmd.CONTROL_OPEN_DOOR_POWER.getCmd().equals(lastControlCmd)) {
                        dismissDialog();
                        if (lastControlResult == 0) {
                            toast(getTipsMessage(lastControlCmd));
                        }
                    }
                }
                Intent intent = new Intent("com.wiselink.action.upload.data").putExtra("KEY_DATA", comDbBean).putExtra("KEY_IS_UPLOAD", true);
                WService.startUploadService(getApplicationContext(), intent);
            }
        }
    }

    @Override
    public void onNoBluetoothGattCharacteristic() {
        isMyDiconnect = true;
        mHandler.sendEmptyMessageDelayed(3, 2000);
        disConnect();
        mHandler.sendEmptyMessageDelayed(2, 2000);
    }

    private String getTipsMessage(String controlCmd) {
        // Gives success text for both unlock commands, lock and find car; any other command,
        // including the outage close, gets an empty string, so callers skip the toast.
        return TextUtils.equals(ControlCmd.CONTROL_OPEN_DOOR_POWER.getCmd(), controlCmd) ? "开锁成功" :
                TextUtils.equals(ControlCmd.CONTROL_CLOSE_DOOR.getCmd(), controlCmd) ? "已锁车" :
                        TextUtils.equals(ControlCmd.CONTROL_OPEN_DOOR.getCmd(), controlCmd) ? "开锁成功" :
                                TextUtils.equals(ControlCmd.CONTROL_REMOTE_LOOK_FOR_CAR.getCmd(), controlCmd) ? "鸣笛成功" : "";
    }

    /**
     * Expects mOrderInfoBean to be loaded; it puts only the order id under "orderId".
     */
    protected Bundle setBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", mOrderInfoBean.getOrderId());
        return bundle;
    }

    @Override
    protected void onBackCancle() {
        super.onBackCancle();
        Logger.log(TAG, "progressDialog dismiss");
    }

    /**
     * Closes the tips and Bluetooth-off dialogs but not the progress dialog.
     */
    protected void dismissComDialog() {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        if (bleOffDialog != null && bleOffDialog.isShowing()) {
            bleOffDialog.dismiss();
        }
    }

    @Override
    public void onDeviceFound(BluetoothLeDevice device) {
        // Matches a scanned device to the order's IDC. An unnamed device matches when the hex of
        // its scan record contains the IDC; a named device must equal it exactly. A match stops
        // the scan and connects.
        if (device != null) {
            if (TextUtils.isEmpty(device.getName())) {
                byte[] scanRecord = device.getScanRecord();
                if (scanRecord != null) {
                    String recordStr = HexUtil.encodeHexStr(scanRecord);
                    if (isIdcAvailable() && !TextUtils.isEmpty(recordStr) &&
                            recordStr.contains(mOrderInfoBean.getIdc())) {
                            deviceFound(device);
                    }
                }
            } else if (isIdcAvailable() && TextUtils.equals(device.getName(), mOrderInfoBean.getIdc())) {
                deviceFound(device);
            }
        }
    }

    protected boolean isIdcAvailable() {
        // True only when an order is loaded with a non-empty IDC; device matching and onStop
        // depend on it.
        return mOrderInfoBean != null && !TextUtils.isEmpty(mOrderInfoBean.getIdc());
    }
}
