package cn.solvavan.app;

import android.Manifest;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import cn.solvavan.app.listener.DeviceListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.vise.baseble.ViseBluetooth;
import com.vise.baseble.callback.scan.IScanCallback;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.utils.BleUtil;

import commonlibrary.application.BaseApplication;
import commonlibrary.location.LocationTracker;
import commonlibrary.userdata.UserPrefs;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The app's Application: starts the stored user data, the crash handler, the image loader and
 * GPS tracking, and keeps the Bluetooth state shared by the screens and BleService.
 */
public class MyApplication extends BaseApplication {
    public static boolean isDebug = false;
    /** Set before a WeChat member-fee payment starts. */
    public static boolean isPayingMemberFee;
    /** False for an order payment, true for a recharge; read by the WeChat result screen. */
    public static boolean isRecharge;
    public static String payOrderId;
    public static String currentCity;

    private static MyApplication instance;

    private BluetoothLeDevice bleDevice;
    private final Queue<BluetoothGattCharacteristic> writeCharacteristics = new ConcurrentLinkedQueue<>();
    private final Queue<BluetoothGattCharacteristic> notifyCharacteristics = new ConcurrentLinkedQueue<>();
    /** The app switched Bluetooth on, so it switches it off again on exit. */
    private boolean bleOpened;
    private DeviceListener deviceListener;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UserPrefs.init(this);
        CrashHandler.getInstance().init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            new LocationTracker(this).startLocating();
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public BluetoothLeDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BluetoothLeDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public Queue<BluetoothGattCharacteristic> getWriteCharacteristics() {
        return writeCharacteristics;
    }

    public Queue<BluetoothGattCharacteristic> getNotifyCharacteristics() {
        return notifyCharacteristics;
    }

    /** The characteristic the box answers on: the notify one. */
    public Queue<BluetoothGattCharacteristic> getReadCharacteristics() {
        return notifyCharacteristics;
    }

    public boolean isSupportBle() {
        return BleUtil.isSupportBle(this);
    }

    public boolean isBleConnected() {
        return bleDevice != null && ViseBluetooth.getInstance().isConnected();
    }

    public boolean isBleOpened() {
        return bleOpened;
    }

    public void setBleOpened(boolean bleOpened) {
        this.bleOpened = bleOpened;
    }

    public void setDeviceListener(DeviceListener deviceListener) {
        this.deviceListener = deviceListener;
    }

    /** Each device found goes to the DeviceListener; a scan that ends without a match is broadcast. */
    public void startScan() {
        ViseBluetooth.getInstance().startScan(new IScanCallback() {
            @Override
            public void onDeviceFound(BluetoothLeDevice device) {
                if (deviceListener != null) {
                    deviceListener.onDeviceFound(device);
                }
            }

            @Override
            public void onScanTimeout() {
                sendBroadcast(new Intent("com.wiselink.chuxingpingtai.ACTION_SCAN_TIME_OUT"));
            }
        });
    }

    public void stopScan() {
        ViseBluetooth.getInstance().stopScan();
    }
}
