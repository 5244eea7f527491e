/*
 * Stand-in for ViseBle's BluetoothLeDevice (obfuscated getters): d() the advertised name, e() the
 * scan record.
 */
package com.vise.baseble.model;

public class BluetoothLeDevice {
    private final String name;
    private final byte[] scanRecord;

    public BluetoothLeDevice(String name, byte[] scanRecord) {
        this.name = name;
        this.scanRecord = scanRecord;
    }

    public String d() {
        return name;
    }

    public byte[] e() {
        return scanRecord;
    }
}
