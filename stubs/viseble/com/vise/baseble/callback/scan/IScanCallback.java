/*
 * Stand-in for ViseBle's scan callback: a device was found, or the scan period ended.
 */
package com.vise.baseble.callback.scan;

import com.vise.baseble.model.BluetoothLeDevice;

public interface IScanCallback {
    void onDeviceFound(BluetoothLeDevice device);

    void onScanTimeout();
}
