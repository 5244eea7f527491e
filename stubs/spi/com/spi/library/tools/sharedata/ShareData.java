/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * the library's own stored values (SharedPreferences "spi_share_data").
 */
package com.spi.library.tools.sharedata;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareData {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("spi_share_data", Context.MODE_PRIVATE);
    }

    public static void setShareIntData(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /** 0 when nothing is stored under the key. */
    public static int getShareIntData(String key) {
        return preferences.getInt(key, 0);
    }
}
