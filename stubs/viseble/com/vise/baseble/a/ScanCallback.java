/*
 * Stand-in for ViseBle's scan callback (no first-commit caller names it; MyApplication's scan uses
 * it): a device was found, or the scan period ended.
 */
package com.vise.baseble.a;

import com.vise.baseble.model.BluetoothLeDevice;

public interface ScanCallback {
    void onDeviceFound(BluetoothLeDevice device);

    void onScanTimeout();
}
