/*
 * Stand-in for ViseBle's ViseBluetooth singleton in front of the car's Bluetooth box (StandInBox).
 * The app is hosted by Robolectric: the GATT it hands out is a Robolectric BluetoothGatt whose
 * services (ffe5/ffe9 write, ffe0/ffe4 notify) are registered on its shadow. Callbacks and notify
 * packets arrive on the main looper, each after notifyHandled() says the last one was handled.
 */
package com.vise.baseble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.callback.data.ICharacteristicCallback;
import com.vise.baseble.callback.scan.IScanCallback;
import com.vise.baseble.common.State;
import com.vise.baseble.exception.ConnectException;
import com.vise.baseble.model.BluetoothLeDevice;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * Unlike ViseBle, nothing here reaches a Bluetooth radio: a scan reports only the box named by
 * standin.ble.idc, connecting succeeds only for that name, and each write is answered at once by
 * StandInBox, with its reply frames queued in 20-byte packets.
 */
public class ViseBluetooth {
    private static final long SCAN_FOUND_MS = 300;
    private static final long SCAN_PERIOD_MS = 10000;
    private static final int MTU = 20;
    private static final ViseBluetooth instance = new ViseBluetooth();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<byte[]> packets = new LinkedList<>();
    private StandInBox box;
    private State state = State.DISCONNECT;
    private IConnectCallback connectCallback;
    private ICharacteristicCallback notifyCallback;
    private boolean delivering;
    private IScanCallback scanCallback;

    private final Runnable scanFound = new Runnable() {
        @Override
        public void run() {
            if (scanCallback != null && box != null) {
                scanCallback.onDeviceFound(new BluetoothLeDevice(box.idc, box.scanRecord()));
            }
        }
    };

    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            IScanCallback callback = scanCallback;
            stopScan();
            if (callback != null) {
                callback.onScanTimeout();
            }
        }
    };

    public static ViseBluetooth getInstance() {
        return instance;
    }

    public void startScan(IScanCallback callback) {
        stopScan();
        scanCallback = callback;
        box();
        handler.postDelayed(scanFound, SCAN_FOUND_MS);
        handler.postDelayed(scanTimeout, SCAN_PERIOD_MS);
    }

    public void stopScan() {
        handler.removeCallbacks(scanFound);
        handler.removeCallbacks(scanTimeout);
        scanCallback = null;
    }

    /**
     * autoConnect and isReconnect are ignored here, while ViseBle passes autoConnect on to
     * BluetoothDevice.connectGatt.
     */
    public void connect(BluetoothLeDevice device, boolean autoConnect, boolean isReconnect,
                        final IConnectCallback callback) {
        connectCallback = callback;
        final StandInBox target = box();
        if (target == null || device == null || !target.idc.equals(device.getName())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectFailure(new ConnectException("设备连接失败"));
                }
            });
            return;
        }
        final BluetoothGatt gatt = gatt();
        state = State.CONNECT_SUCCESS;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnectSuccess(gatt, BluetoothGatt.GATT_SUCCESS);
            }
        });
    }

    public void disconnect() {
        final IConnectCallback callback = connectCallback;
        if (state == State.CONNECT_SUCCESS && callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDisconnect();
                }
            });
        }
        state = State.DISCONNECT;
        packets.clear();
    }

    public void setState(State state) {
        this.state = state;
    }

    public void clear() {
        state = State.DISCONNECT;
        connectCallback = null;
        notifyCallback = null;
        packets.clear();
        delivering = false;
    }

    public boolean isConnected() {
        return state == State.CONNECT_SUCCESS;
    }

    public void enableCharacteristicNotification(BluetoothGattCharacteristic characteristic, ICharacteristicCallback callback,
                                                 boolean isIndication) {
        // isIndication is ignored and no client configuration descriptor is written, unlike
        // ViseBle, which writes the notification or indication value to it; only the callback is
        // kept.
        if (characteristic != null && StandInBox.NOTIFY.equals(characteristic.getUuid())) {
            notifyCallback = callback;
        }
    }

    public void notifyHandled() {
        delivering = false;
        deliver();
    }

    /** Writes a frame to the box; false when not connected or not its write characteristic. */
    public boolean write(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (!isConnected() || characteristic == null || !StandInBox.WRITE.equals(characteristic.getUuid())) {
            return false;
        }
        // ViseBle sends the value with BluetoothGatt.writeCharacteristic; here it is only stored
        // on the characteristic, and the box's replies are queued for the notify callback.
        characteristic.setValue(data);
        for (byte[] frame : box.answer(data)) {
            for (int i = 0; i < frame.length; i += MTU) {
                packets.add(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + MTU)));
            }
        }
        deliver();
        return true;
    }

    private void deliver() {
        if (delivering || packets.isEmpty()) {
            return;
        }
        delivering = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                byte[] packet = packets.poll();
                if (packet != null && notifyCallback != null && isConnected()) {
                    notifyCallback.onSuccess(packet);
                } else {
                    notifyHandled();
                }
            }
        });
    }

    private StandInBox box() {
        String idc = System.getProperty("standin.ble.idc");
        if (idc == null || idc.isEmpty()) {
            box = null;
        } else if (box == null || !box.idc.equals(idc)) {
            box = new StandInBox(idc);
        }
        return box;
    }

    private BluetoothGatt gatt() {
        BluetoothGatt gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(StandInBox.ADDRESS)
                .connectGatt(null, false, new BluetoothGattCallback() {
                });
        BluetoothGattService write = new BluetoothGattService(StandInBox.WRITE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        write.addCharacteristic(new BluetoothGattCharacteristic(StandInBox.WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattService notify = new BluetoothGattService(StandInBox.NOTIFY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify.addCharacteristic(new BluetoothGattCharacteristic(StandInBox.NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class)
                    .invoke(null, gatt);
            Method add = shadow.getClass().getMethod("addDiscoverableService", BluetoothGattService.class);
            add.invoke(shadow, write);
            add.invoke(shadow, notify);
        } catch (Exception e) {
            throw new IllegalStateException("the Bluetooth stand-in needs Robolectric as host", e);
        }
        gatt.discoverServices();
        return gatt;
    }
}
