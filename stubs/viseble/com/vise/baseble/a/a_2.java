/*
 * Stand-in for the obfuscated ViseBle connect callback (com.vise.baseble.a.a_2): connected with the
 * GATT, connect failed, disconnected.
 */
package com.vise.baseble.a;

import android.bluetooth.BluetoothGatt;

import com.vise.baseble.exception.BleException;

public interface a_2 {
    void a(BluetoothGatt gatt, int status);

    void a(BleException exception);

    void a();
}
