package cn.solvavan.app.util;

import android.os.Build;
import android.util.Log;

/**
 * Writes the device and memory state to the log (long press on the home title in release builds).
 */
public class DebugHelper {

    public static void showDebugInfo() {
        Runtime rt = Runtime.getRuntime();
        Log.i("DebugHelper", "device=" + Build.MANUFACTURER + " " + Build.MODEL + ", sdk=" + Build.VERSION.SDK_INT
                + ", memory=" + (rt.totalMemory() - rt.freeMemory()) / 1024 + "/" + rt.maxMemory() / 1024 + "KB"
                + ", threads=" + Thread.activeCount());
    }
}
