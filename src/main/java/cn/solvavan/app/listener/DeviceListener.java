/*
 * Implemented by any receiver of scan results, handed one BluetoothLeDevice per call.
 */
package cn.solvavan.app.listener;

import com.vise.baseble.model.BluetoothLeDevice;

/**
 * 扫描到蓝牙设备时回调
 */
public interface DeviceListener {
    void onDeviceFound(BluetoothLeDevice device);
}
