/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * the app's installed version (as AppUtils).
 */
package com.spi.library.core;

import android.content.Context;

import com.spi.library.util.AppUtils;

public class AppInfo {
    public static int getVersionCode(Context context) {
        return AppUtils.getVersionCode(context);
    }
}
