/*
 * Stand-in for the WeChat OpenSDK's Build constants (com.tencent.mm.opensdk.constants).
 */
package com.tencent.mm.opensdk.constants;

public final class Build {
    /** The lowest WeChat API level that takes pay requests. */
    public static final int PAY_SUPPORTED_SDK_INT = 0x22000001;

    private Build() {
    }
}
