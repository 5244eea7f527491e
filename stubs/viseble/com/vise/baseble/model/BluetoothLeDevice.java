/*
 * Stand-in for ViseBle's BluetoothLeDevice: the advertised name and the scan record.
 */
package com.vise.baseble.model;

public class BluetoothLeDevice {
    private final String name;
    private final byte[] scanRecord;

    public BluetoothLeDevice(String name, byte[] scanRecord) {
        this.name = name;
        this.scanRecord = scanRecord;
    }

    public String getName() {
        return name;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }
}
