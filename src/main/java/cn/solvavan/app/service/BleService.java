/*
 * Drives a single BLE connection from start intents: onStartCommand maps the connect, disconnect,
 * clear and write actions to methods, and a write payload of type OrderCmd is handed to
 * OrderCmdManager. A connect uses the device held in MyApplication and reports through
 * connectCallback. That callback empties the characteristic queues held by MyApplication and
 * refills them from the discovered GATT services. It broadcasts success only when exactly one
 * write and one notify characteristic were found. closeConnection tears down the library state,
 * empties the queues and forgets the device; it runs on a clear intent, on a failed setup and on
 * destroy.
 */
package cn.solvavan.app.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import cn.solvavan.app.MyApplication;
import cn.solvavan.app.bean.OrderCmd;
import cn.solvavan.app.manager.OrderCmdManager;

import com.spi.library.util.Logger;
import com.vise.baseble.ViseBluetooth;
import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.common.State;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.exception.ConnectException;
import com.vise.baseble.utils.BleUtil;

import java.util.List;

public class BleService extends Service
{
    private final static String TAG = BleService.class.getSimpleName();
    /**
     * The connect, disconnect, clear-data and write-data actions are inbound and matched in
     * onStartCommand; the success and failure actions are only broadcast by this service.
     */
    public static String ACTION_CONNECT_BLE = "com.wiselink.chuxingpingtai" + ".ACTION_CONNECT_BLE";
    public static String ACTION_DISCONNECT_BLE = "com.wiselink.chuxingpingtai" + ".ACTION_DISCONNECT_BLE";
    public static String ACTION_CONNECT_SUCESS = "com.wiselink.chuxingpingtai" + ".ACTION_CONNECT_SUCESS";
    public static String ACTION_CONNECT_FAILD = "com.wiselink.chuxingpingtai" + ".ACTION_CONNECT_FAILD";
    public static String ACTION_CLEAR_DATA = "com.wiselink.chuxingpingtai" + ".ACTION_CLEAR_DATA";
    public static String ACTION_WRITE_DATA = "com.wiselink.chuxingpingtai" + ".ACTION_WRITE_DATA";

    /**
     * KEY_WRITE_DATA carries a Serializable that is used only if it is an OrderCmd;
     * KEY_BLE_RECONNECT is a boolean passed to connect, false when absent.
     */
    public static String KEY_WRITE_DATA = "KEY_WRITE_DATA";
    public static String KEY_BLE_RECONNECT = "KEY_BLE_RECONNECT";

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // Started-only service; returning null means clients cannot bind to it.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent, as the system may deliver on a restart, is ignored, and an unknown action
        // falls through and does nothing.
        if (intent != null)
        {
            if (ACTION_CONNECT_BLE.equals(intent.getAction()))
            {
                startConnect(intent);
            }
            else if (ACTION_DISCONNECT_BLE.equals(intent.getAction()))
            {
                this.disconnect();
            }
            else if (ACTION_CLEAR_DATA.equals(intent.getAction()))
            {
                closeConnection();
            }
            else
            {
                if (ACTION_WRITE_DATA.equals(intent.getAction()))
                {
                    handleOrderCmd(intent.getSerializableExtra(KEY_WRITE_DATA));
                }
            }
        }


        return super.onStartCommand(intent, flags, startId);
    }

    private void handleOrderCmd(Object o)
    {
        // instanceof is false for null, so a missing extra or a payload of another type is dropped
        // without logging.
        if (o instanceof OrderCmd)
        {
            OrderCmdManager.getInstance().sendOrderCmd((OrderCmd) o);
        }
    }

    private void startConnect(Intent intent)
    {
        // A device must be set in MyApplication beforehand; after closeConnection it is null, so a
        // connect request only logs.
        if (MyApplication.getInstance().getBleDevice() != null)
        {
            Logger.logMsg("开始连接");
            // The reconnect flag comes from the intent's KEY_BLE_RECONNECT extra, and every
            // outcome arrives in connectCallback.
            ViseBluetooth.getInstance().connect(MyApplication.getInstance().getBleDevice(), false,
                    intent.getBooleanExtra(KEY_BLE_RECONNECT, false), connectCallback);

        }
        else
        {
            Logger.logMsg("没有设备，无法连接");
        }
    }

    private void disconnect()
    {

        Logger.log(TAG, "disConnect-BleService");

        ViseBluetooth.getInstance().disconnect();
        // The state is forced to DISCONNECT right after the disconnect is requested.
        ViseBluetooth.getInstance().setState(State.DISCONNECT);
    }

    private IConnectCallback connectCallback = new IConnectCallback()
    {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onConnectSuccess(BluetoothGatt gatt, int status)
        {
            Logger.log(TAG, "Connect Success!");

            // Queues are emptied before discovery so the size checks in isConnectionReady count
            // only this connection's characteristics.
            clearQueues();

            if (gatt != null)
            {
                Logger.log(TAG, "initGattServices");
                findGattCharacteristics(gatt.getServices());
            }

            // With a null gatt nothing is queued, so this check fails and the connection is closed
            // and reported as failed.
            if (isConnectionReady())
            {
                sendBroadcast(new Intent(ACTION_CONNECT_SUCESS));
            }
            else
            {
                closeConnection();
                sendBroadcast(new Intent(ACTION_CONNECT_FAILD));
            }
        }

        @Override
        public void onConnectFailure(BleException exception)
        {
            Logger.log(TAG, "Connect Failure!");
            // A ConnectException is replaced by null under the "exception" extra; any other
            // BleException is attached so receivers can inspect it.
            sendBroadcast(new Intent(ACTION_CONNECT_FAILD)
                    .putExtra("exception", exception instanceof ConnectException ? null
                            : exception));
        }

        @Override
        public void onDisconnect()
        {
            Logger.log(TAG, "Disconnect!");
            // A disconnect is broadcast with the same failure action and no extra, so receivers
            // cannot tell it from a failed connect by the action alone.
            sendBroadcast(new Intent(ACTION_CONNECT_FAILD));
        }
    };

    /**
     * Scans services for the write (ffe9) and notify (ffe4) characteristics and appends each match
     * to the shared queues; it only logs the outcome and leaves the decision to isConnectionReady.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void findGattCharacteristics(List<BluetoothGattService> gattServices)
    {
        boolean isFfe4 = false;
        boolean isFfe9 = false;
        for (BluetoothGattService gattService : gattServices)
        {
            String uuid = gattService.getUuid().toString();
            // Matching uses the part of the UUID before the first hyphen, lowercased: for
            // 0000ffe0-0000-1000-8000-00805f9b34fb the prefix 0000ffe0 contains ffe0, so that
            // service's characteristics are scanned.
            if ((!TextUtils.isEmpty(uuid) && uuid.substring(0, uuid.indexOf("-")).toLowerCase().contains("ffe5")) || (uuid.substring(0, uuid.indexOf("-")).toLowerCase().contains
                    ("ffe0")))
            {
                for (BluetoothGattCharacteristic c : gattService.getCharacteristics())
                {
                    if (!TextUtils.isEmpty(c.getUuid().toString()))
                    {
                        // Each match is appended with offer, so two ffe9 characteristics give a
                        // write queue of size 2, which isConnectionReady then rejects.
                        if (c.getUuid().toString().substring(0, uuid.indexOf("-")).toLowerCase()
                                .contains("ffe9"))
                        {
                            MyApplication.getInstance().getWriteCharacteristics().offer(c);
                            isFfe9 = true;
                        }

                        if (c.getUuid().toString().substring(0, uuid.indexOf("-")).toLowerCase()
                                .contains("ffe4"))
                        {
                            MyApplication.getInstance().getNotifyCharacteristics().offer(c);
                            isFfe4 = true;
                        }
                    }
                }
            }

            // The flags persist across services, so the scan stops as soon as both have been seen,
            // whether in one service or in two.
            if (isFfe4 && isFfe9)
            {
                Logger.log(TAG, "匹配成功");
                break;
            }
        }

        if (!isFfe4 || !isFfe9)
        {
            Logger.log(TAG, "匹配失败");
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Logger.log(TAG, "Destroy-BleService");

        // Destroying the service also drops the stored device and both queues.
        closeConnection();
    }

    /**
     * Acts only when BleUtil.isSupportBle(this) is true. Clearing the device makes a later startConnect log and
     * return until a new device is set.
     */
    private void closeConnection()
    {
        if (BleUtil.isSupportBle(this))
        {
            ViseBluetooth.getInstance().clear();
            clearQueues();
            MyApplication.getInstance().setBleDevice(null);
        }
    }

    private void clearQueues()
    {
        // The queues are held by MyApplication rather than this service, so clearing them affects
        // every reader of those queues.
        if (!MyApplication.getInstance().getNotifyCharacteristics().isEmpty())
        {
            MyApplication.getInstance().getNotifyCharacteristics().clear();
        }

        if (!MyApplication.getInstance().getWriteCharacteristics().isEmpty())
        {
            MyApplication.getInstance().getWriteCharacteristics().clear();
        }
    }

    private boolean isConnectionReady()
    {
        // Ready means exactly one of each kind; zero or two of either kind counts as not ready.
        return MyApplication.getInstance().getWriteCharacteristics().size() == 1
                && MyApplication.getInstance().getNotifyCharacteristics().size() == 1;
    }
}
