/*
 * Reacts to two system broadcasts. On a connectivity change with a connected active network, it
 * starts WService with an upload action. On a Bluetooth adapter state change, it logs the new
 * state, and only while the adapter is turning off does it send an app broadcast named
 * ACTION_BLUETOOTH_OFF. It keeps no state between calls.
 */
package cn.solvavan.app.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.solvavan.app.MyApplication;
import cn.solvavan.app.service.WService;

import com.spi.library.util.Logger;

/**
 * 接收网络连接变化和蓝牙开关状态的广播
 */
public class RentcarReceiver extends BroadcastReceiver {

    /**
     * Public no-argument constructor, which the system needs if it instantiates the receiver
     * itself.
     */
    public RentcarReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Only a connected active network counts as online.
            ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, and the next check
            // treats that as offline.
            NetworkInfo info = manager.getActiveNetworkInfo();
            // 连接网络
            if (info != null && info.isConnected()) {
                startUploadService();
            } else {
                //当前网络未连接
                Logger.log("RentcarReceiver", "当前网络未连接");
            }
        } else if(intent.getAction().equals(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED)) {
            Logger.log("RentcarReceiver", intent.getAction());
            // 监听蓝牙开关
            switch(intent.getIntExtra(android.bluetooth.BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)){
                // A missing EXTRA_STATE defaults to ERROR, which matches no case and is ignored.
                case BluetoothAdapter.STATE_OFF:
                    Logger.log("RentcarReceiver", "STATE_OFF 手机蓝牙关闭");
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    Logger.log("RentcarReceiver", "STATE_TURNING_OFF 手机蓝牙正在关闭");
                    // Only this state is forwarded, so listeners of ACTION_BLUETOOTH_OFF hear of
                    // it before the adapter is fully off.
                    Intent intentBt = new Intent("ACTION_BLUETOOTH_OFF");
                    context.sendBroadcast(intentBt);
                    break;
                case BluetoothAdapter.STATE_ON:
                    Logger.log("RentcarReceiver", "STATE_ON 手机蓝牙开启");
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    Logger.log("RentcarReceiver", "STATE_TURNING_ON 手机蓝牙正在开启");
                    break;
            }
        }
    }

    //进行上传时的Intent设置
    private void startUploadService(){
        // Explicit intent aimed at WService, built on the application context rather than the
        // receiver's context.
        Intent mServiceIntent = new Intent(MyApplication.getInstance(),WService.class);
        mServiceIntent.setAction("com.wiselink.action.upload.data");
        WService.startUploadService(MyApplication.getInstance(), mServiceIntent);
    }
}
