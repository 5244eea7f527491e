/*
 * Part of the stand-in for the in-house UI library com.spi.library: the app's logger, on
 * android.util.Log.
 */
package com.spi.library.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logMsg(String msg) {
        log(msg);
    }
}
