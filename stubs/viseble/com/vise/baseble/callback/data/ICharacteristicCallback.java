/*
 * Stand-in for ViseBle's characteristic callback: each notify packet, or the failure to enable
 * notifications.
 */
package com.vise.baseble.callback.data;

import com.vise.baseble.exception.BleException;

public interface ICharacteristicCallback {
    void onSuccess(byte[] data);

    void onFailure(BleException exception);
}
