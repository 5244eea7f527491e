/*
 * Part of the stand-in for the Baidu search SDK (com.baidu.mapapi.search): the searches answer
 * through their listeners later on the main looper, as the real service's replies arrive.
 */
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

public final class Searches {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Searches() {
    }

    public static void answer(Runnable answer) {
        MAIN.post(answer);
    }

    /** The great-circle distance in metres. */
    public static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
    }
}
