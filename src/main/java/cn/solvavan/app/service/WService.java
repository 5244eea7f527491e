/*
 * Uploads stored BLE command records to the server on a background thread. startUploadService
 * marks an intent, takes a partial wake lock, raises pendingStartCount and starts the service;
 * onStartCommand posts each intent to UploadHandler, which runs dispatchIntent on one
 * HandlerThread in arrival order. For the upload action, handleUploadData saves or picks a record,
 * uploadCommands gathers all rows sharing its idc, and postCommands sends them as one signed POST
 * and waits up to 10 seconds. handleUploadResponse deletes confirmed rows, updates BleConfig and
 * broadcasts any return-car result. When the pending count reaches zero, the wake locks are
 * released.
 */
package cn.solvavan.app.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.solvavan.app.MyApplication;
import cn.solvavan.app.bean.CmdBean;
import cn.solvavan.app.bean.CommandBleDbBean;
import cn.solvavan.app.bean.MemberUserInfoBean;
import cn.solvavan.app.bean.UploadBLELogReturnBean;
import cn.solvavan.app.config.BleConfig;
import cn.solvavan.app.util.NetworkUtils;
import cn.solvavan.app.model.MemberManagermentModel;

import com.google.gson.Gson;
import com.spi.library.util.Logger;

import commonlibrary.application.BaseApplication;
import commonlibrary.net.NetDataListener;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.utils.PathUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import commonlibrary.volley.RequestMap;
import com.android.volley.RequestQueue;
import commonlibrary.volley.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.litepal.crud.DataSupport;

public class WService extends Service {

    /**
     * Static, so every onStartCommand posts to the handler built in onCreate; a new service
     * instance replaces it.
     */
    private static UploadHandler handler;
    private Looper looper;
    /**
     * Counts intents from startUploadService that have not finished dispatch; it is changed only
     * under LOCK, and reaching zero releases the wake locks.
     */
    private static volatile int pendingStartCount = 0;
    private static final Object LOCK = new Object();

    @Override
    public void onCreate() {
        // One worker thread handles every upload in arrival order, keeping network and database
        // work off the main thread.
        HandlerThread thread = new HandlerThread("WSM-CZ", Process.THREAD_PRIORITY_FOREGROUND);
        thread.start();
        looper = thread.getLooper();
        handler = new UploadHandler(looper);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Message message = handler.obtainMessage();
        message.arg1 = startId;
        message.obj = intent;
        handler.sendMessage(message);

        // START_STICKY lets the system restart the service with a null intent, which
        // dispatchIntent ignores.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (looper != null) {
            // Quitting drops queued messages that have not been handled yet.
            looper.quit();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void dispatchIntent(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        // An empty or missing action returns before the try, so the finally block below runs only
        // for intents that have an action.
        if (TextUtils.isEmpty(action))
            return;

        try {
            if ("com.wiselink.action.upload.data".equals(action)) {
                handleUploadData(intent);
            }
        } finally {
            // Only intents sent through startUploadService carry this flag. Example: two starts
            // raise the count to 2; the first dispatch lowers it to 1 and keeps the locks, and the
            // second lowers it to 0 and releases both. Clamping at 0 keeps the count from going
            // negative.
            if (intent.getBooleanExtra("isFromBeginStartingService", false)) {
                synchronized (LOCK) {
                    pendingStartCount--;
                    if (pendingStartCount <= 0) {
                        pendingStartCount = 0;
                        WService.releaseWakeLocks(WService.this, 0);
                    }
                }
            }
        }
    }

    private void handleUploadData(Intent intent) {
        Logger.log("WService", "handleUploadData");
        Serializable serializable = intent.getSerializableExtra("KEY_DATA");
        // A bean passed in is stored first unless its type is 0, and it is uploaded only when
        // KEY_IS_UPLOAD is true and the network is up; otherwise it waits in the database.
        if (serializable instanceof CommandBleDbBean) {
            CommandBleDbBean bean = (CommandBleDbBean) serializable;
            if (bean.getType() != 0) {
                Logger.log("save", "" + bean.save());
            }

            if (intent.getBooleanExtra("KEY_IS_UPLOAD", false)) {
                if (NetworkUtils.isNetworkAvailable(MyApplication.getAppContext())) {
                    this.uploadCommands(bean);
                } else {
                    Logger.log("WService", "无网络，数据已保存到本地");
                }
            }
        } else {
            // With no bean in the intent, the first stored row serves as a seed and its whole idc
            // group is uploaded.
            CommandBleDbBean bean = DataSupport.findFirst(CommandBleDbBean.class);
            if (bean != null) {
                if (NetworkUtils.isNetworkAvailable(MyApplication.getAppContext())) {
                    uploadCommands(bean);
                } else {
                    Logger.log("WService", "网络断开");
                }
            } else {
                Logger.log("WService", "数据库为空");
            }
        }
    }

    private void uploadCommands(CommandBleDbBean bean) {
        Logger.logMsg("idc:" + bean.getIdc());
        // Rows are grouped by idc, so a bean with an empty idc uploads nothing.
        if (!TextUtils.isEmpty(bean.getIdc())) {
            //把该idc的全部记录标记为待上传
            ContentValues values = new ContentValues();
            values.put("isNewInserted", 0);
            // Every row for this idc is set to isNewInserted 0, so the query below selects all of
            // them, and the deletes after a success match on that same value.
            DataSupport.updateAll(CommandBleDbBean.class, values, "idc = ?", bean.getIdc());
            //查出要上传的数据
            List<CommandBleDbBean> dbBeans = DataSupport.where("idc = ? and isNewInserted = ?", bean.getIdc(), "0").find(CommandBleDbBean.class);

            List<CmdBean> commands = new ArrayList<>();
            ArrayList<CmdBean> statusBeen = new ArrayList<>();
            ArrayList<CmdBean> controlBeen = new ArrayList<>();

            for (CommandBleDbBean dbBean : dbBeans) {
                CmdBean dbCmdBean = new CmdBean();
                dbCmdBean.setTime(dbBean.getTime());
                int type = dbBean.getType();
                dbCmdBean.setType(type);
                dbCmdBean.setData(dbBean.getData());
                commands.add(dbCmdBean);
                // Types 1 to 3 count as status and type 4 as control; any other type is still sent
                // in commands but falls in neither list.
                if (type == 1 || type == 2 || type == 3) {
                    statusBeen.add(dbCmdBean);
                } else if (type == 4) {
                    controlBeen.add(dbCmdBean);
                }
            }
            if (commands != null && !commands.isEmpty()) {
                postCommands(commands, bean, statusBeen, controlBeen);
            }
        }
    }

    private void postCommands(List<CmdBean> commands, final CommandBleDbBean bean, ArrayList<CmdBean> statusBeen, ArrayList<CmdBean> controlBeen) {
        RequestMap params = buildUploadParams(commands, bean);
        // A fresh queue is created per call and stopped in finally, so its threads end with this
        // upload.
        RequestQueue mRequestQueue = Volley.newRequestQueue(this);
        RequestFuture<String> futureListener = RequestFuture.newFuture();
        // The future acts as both success and error listener, so a failed request surfaces as an
        // exception from get.
        mRequestQueue.add(new StringRequest(Request.Method.POST, PathUtils.getBaseUrl() + "blueTooth/handleBluetoothData", params, futureListener, futureListener) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("clientId", "YOUR_CLIENT_ID");
                headers.put("Content-Type", "application/json");
                headers.put("appFlag", "1");
                // Copies username, token and timestamp from the form params into the headers when
                // present; other params travel only in the body.
                Map<String, String> map = getParams();
                if (map != null && map.size() > 0) {
                    Set<String> set = map.keySet();
                    for (String key : set) {
                        if ("username".equals(key)) {
                            headers.put("username", map.get(key));
                        } else if ("token".equals(key)) {
                            headers.put("token", map.get(key));
                        } else if ("timestamp".equals(key)) {
                            headers.put("timestamp", map.get(key));
                        }
                    }
                }

                return headers;
            }
        });
        try {
            //10秒超时
            futureListener.get(10, TimeUnit.SECONDS);
            // The bounded get above blocks this worker thread for up to 10 seconds; once it
            // returns, this call yields the same completed result at once.
            String ret = futureListener.get();
            handleUploadResponse(ret, bean, statusBeen, controlBeen);
        } catch (Exception e) {
            // Any failure, including a timeout, tells a pending return-car request (ReturnCar "1",
            // type 3) that it failed; the rows stay at isNewInserted 0.
            if ("1".equals(bean.getReturnCar()) && bean.getType() == 3) {
                sendBroadcast(new Intent("ACTION_RETRUN_CAR").putExtra("KEY_RETURN_CAR", false).putExtra("KEY_RETURN_CAR_MESSAGE", "网络异常"));
            }
            Logger.log("WService", "url无效或者服务器有bug或者超时" + "---getReturnCar：" + bean.getReturnCar() + ",getType:" + bean.getType());
            e.printStackTrace();
        } finally {
            mRequestQueue.stop();
        }
    }

    private void handleUploadResponse(String ret, CommandBleDbBean bean, ArrayList<CmdBean> statusBeen, ArrayList<CmdBean> controlBeen) {
        //服务器的回应
        if (!TextUtils.isEmpty(ret)) {
            Gson gson = new Gson();
            UploadBLELogReturnBean netJsonBean = gson.fromJson(ret, UploadBLELogReturnBean.class);//网络返回的数据解析
            String code = netJsonBean.getCode();
            // Only code 10000 counts as success; any other code flags every row of this idc back
            // to isNewInserted 1. An empty response changes nothing.
            if ("10000".equals(code)) {
                Logger.log("WService", bean.toString());
                UploadBLELogReturnBean.DataBean dataBean = netJsonBean.getData();
                // The return-car broadcasts apply only when ReturnCar is "1" and type is 3. A
                // canReturn of "1" sends true, "0" sends false with the server message, and empty
                // or null sends false with a fixed message; any other value sends nothing.
                if ("1".equals(bean.getReturnCar()) && "1".equals(dataBean.getCanReturn()) && bean.getType() == 3) {
                    Logger.log("WService", "可以还车，发送通知");
                    sendBroadcast(new Intent("ACTION_RETRUN_CAR").putExtra("KEY_RETURN_CAR", true));
                } else if ("1".equals(bean.getReturnCar()) && "0".equals(dataBean.getCanReturn()) && bean.getType() == 3) {
                    Logger.log("WService", "不可以还车，发送通知");
                    sendBroadcast(new Intent("ACTION_RETRUN_CAR").putExtra("KEY_RETURN_CAR", false).putExtra("KEY_RETURN_CAR_MESSAGE", netJsonBean.getMessage()));
                } else if ("1".equals(bean.getReturnCar()) && ("".equals(dataBean.getCanReturn()) || dataBean.getCanReturn() == null) && bean.getType() == 3) {
                    Logger.log("WService", "接口未返回是否还车字段");
                    sendBroadcast(new Intent("ACTION_RETRUN_CAR").putExtra("KEY_RETURN_CAR", false).putExtra("KEY_RETURN_CAR_MESSAGE", "不可以还车"));
                }

                // Setting the power upload state to 1 stops buildUploadParams from adding
                // isPowerSupply to later uploads.
                if (!TextUtils.isEmpty(dataBean.getUploadPowerResult()) && "1".equals(dataBean.getUploadPowerResult())) {
                    Logger.log("WService", "供电日志上传成功");
                    BleConfig.setPowerUploadState(1);
                }

                int uploadControlResult, uploadDeviceDataResult = 0;
                if ("1".equals(dataBean.getUploadControlResult())) {
                    Logger.log("WService", "控制日志上传成功");
                    if (!TextUtils.isEmpty(bean.getIdc())) {
                        // Deletes only this idc's control rows that were in the batch
                        // (isNewInserted 0); status rows are deleted below only when their own
                        // result is "1".
                        uploadControlResult = DataSupport.deleteAll(CommandBleDbBean.class, "idc = ? and type = ? and isNewInserted = ?", bean.getIdc(), "4", "0");
                        Logger.log("WService", "删除的控制数据条目数为：" + uploadControlResult);
                    }
                }
                if ("1".equals(dataBean.getUploadDeviceDataResult())) {
                    Logger.log("WService", "状态日志上传成功");
                    if (!TextUtils.isEmpty(bean.getIdc())) {
                        // Deletes this idc's status rows of types 1, 2 and 3 from the batch; rows
                        // of other types are left in the database.
                        uploadDeviceDataResult = DataSupport.deleteAll(CommandBleDbBean.class, "idc = ? and (type = ? or type = ? or type = ?) and isNewInserted = ?", bean.getIdc(), "1", "2", "3", "0");
                        Logger.log("WService", "删除的状态数据条目数为：" + uploadDeviceDataResult);
                    }
                }

                controlBeen.size();
                statusBeen.size();

                // A non-empty pwd from the server replaces the stored Bluetooth password; an empty
                // one leaves it unchanged.
                String pwd = dataBean.getPwd();
                if (!TextUtils.isEmpty(pwd)) {
                    BleConfig.setBluetoothPwd(pwd);
                }
            } else {
                Logger.log("WService", "日志上传接口返回失败");
                ContentValues values = new ContentValues();
                values.put("isNewInserted", 1);
                DataSupport.updateAll(CommandBleDbBean.class, values, "idc = ?", bean.getIdc());
            }
        }
    }

    @NonNull
    private RequestMap buildUploadParams(List<CmdBean> commands, CommandBleDbBean bean) {
        RequestMap params = new RequestMap();
        params.put("idc", bean.getIdc());
        // Content is the JSON array of CmdBean entries, each carrying the time, type and data of
        // one row.
        params.put("Content", serializeCommands(commands));

        params.put("ReturnCar", bean.getReturnCar());

        params.put("orderId", bean.getOrderId());

        params.put("idsid", bean.getIdsid());

        params.put("fName", bean.getfName());

        params.put("sn", bean.getSn());

        params.put("isForcedNetConnect", "0");
        params.put("businessInterfaceAddress_ssl", PathUtils.getSslAddress());

        int unlockState = BleConfig.getUnlockState();
        int powerUploadState = BleConfig.getPowerUploadState();
        // isPowerSupply is sent only when the unlock state is 1 and the power upload state is not 1.
        if (unlockState == 1 && powerUploadState != 1) {
            params.put("isPowerSupply", "1");
        }
        //经纬度
        if (BaseApplication.lastLocation != null) {
            // The location is sent only when a last fix exists.
            params.put("userLongitude", String.valueOf(BaseApplication.lastLocation.getLongitude()));
            params.put("userLatitude", String.valueOf(BaseApplication.lastLocation.getLatitude()));
        }

        // The token is signed over the params as filled so far, so any field added after this line
        // lies outside what signRequest sees.
        String token = Md5Utils.signRequest("blueTooth/handleBluetoothData", params);
        params.put("token", token);

        return params;
    }

    private String serializeCommands(List<CmdBean> commands) {
        Gson gson = new Gson();
        return gson.toJson(commands);
    }

    /**
     * Inner class bound to the service instance. Each message carries one start intent, and all
     * are handled in order on the worker looper.
     */
    private final class UploadHandler extends Handler {

        public UploadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = (Intent) msg.obj;
            dispatchIntent(intent);
        }
    }

    /**
     * Holds process-wide wake locks in static fields; every method synchronizes on the class.
     */
    static class WakeLockHelper {
        private static PowerManager.WakeLock backupWakeLock = null;
        private static PowerManager.WakeLock partialWakeLock = null;
        private static String WAKE_LOCK_TAG = "WSM-WService";

        public synchronized static void acquirePartialWakeLock(Context context) {
            // The lock is not reference-counted and is created only while the field is null, so
            // repeated acquires before a release keep a single lock that one release frees.
            if (partialWakeLock == null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(POWER_SERVICE);
                partialWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG + ".partial");
                partialWakeLock.setReferenceCounted(false);
                partialWakeLock.acquire();
            }
        }


        public synchronized static void releaseBackupWakeLock() {
            if (backupWakeLock != null) {
                backupWakeLock.release();
                backupWakeLock = null;
            }
        }

        public synchronized static void releasePartialWakeLock() {
            if (partialWakeLock != null) {
                partialWakeLock.release();
                partialWakeLock = null;
            }
        }

        public synchronized static void releaseAllWakeLocks() {
            releaseBackupWakeLock();
            releasePartialWakeLock();
        }
    }

    /**
     * A null msg is ignored. The wake lock is taken and the count raised before startService, so
     * the CPU stays awake until dispatchIntent lowers the count in its finally block.
     */
    public static void startUploadService(Context context, Intent msg) {
        synchronized (LOCK) {

            if (msg != null) {
                msg.setClass(context, WService.class);
                msg.putExtra("isFromBeginStartingService", true);
                // Restricting the intent to this app's package keeps delivery inside the app.
                msg.setPackage(MyApplication.getAppContext().getPackageName());
                WakeLockHelper.acquirePartialWakeLock(context);
                pendingStartCount++;
                context.startService(msg);
            }
        }
    }

    /**
     * Both locks are freed under LOCK, whatever the arguments.
     */
    public static void releaseWakeLocks(Service service, int startId) {
        synchronized (LOCK) {
            WakeLockHelper.releaseAllWakeLocks();
        }
    }

    /**
     * 查询用户信息并保存余额
     */
    public static void fetchRemainMoney(String id) {
        RequestMap params = new RequestMap();
        params.put("id", id);
        String token = Md5Utils.signRequest("customer/findUser", params);
        params.put("token", token);
        MemberManagermentModel dataModel = new MemberManagermentModel(new NetDataListener() {
            @Override
            public void loadNetData(Object object, int requestCode) {
                // Acts only for request code 100, the code given to the model, and stores the
                // remaining balance in UserPrefs only when the code is 10000 and data is non-null.
                if (requestCode == 100) {
                    MemberUserInfoBean netJsonBean = (MemberUserInfoBean) object;
                    String code = netJsonBean.getCode();
                    if ("10000".equals(code)) {
                        MemberUserInfoBean.DataEntity dataEntity = netJsonBean.getData();
                        if (dataEntity != null) {
                            UserPrefs.setRemainMoney(dataEntity.getRemainMoney());
                        }
                    }
                }
            }
        }, params, 100);
    }
}
