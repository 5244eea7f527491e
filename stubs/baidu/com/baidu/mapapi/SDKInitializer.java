/*
 * Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi). The real one loads the
 * native engine and checks the API key with Baidu's servers; the stand-in map needs neither.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
