/*
 * Stand-in for the obfuscated ViseBle Bluetooth helper com.vise.baseble.b.d, on the phone's own
 * BluetoothAdapter: a(ctx) BLE supported, c(ctx) Bluetooth on, b(ctx) switch it off,
 * a(activity, code) ask the user to switch it on.
 */
package com.vise.baseble.b;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class d {
    public static boolean a(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean c(Context context) {
        BluetoothAdapter adapter = adapter(context);
        return adapter != null && adapter.isEnabled();
    }

    public static void b(Context context) {
        BluetoothAdapter adapter = adapter(context);
        if (adapter != null) {
            adapter.disable();
        }
    }

    public static void a(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }

    private static BluetoothAdapter adapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }
}
