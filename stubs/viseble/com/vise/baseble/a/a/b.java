/*
 * Stand-in for the obfuscated ViseBle characteristic callback (com.vise.baseble.a.a.b): each notify
 * packet, or the failure to enable notifications.
 */
package com.vise.baseble.a.a;

import com.vise.baseble.exception.BleException;

public interface b {
    void a(byte[] data);

    void a(BleException exception);
}
