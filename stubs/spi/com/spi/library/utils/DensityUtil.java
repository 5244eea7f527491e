/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * screen units.
 */
package com.spi.library.utils;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
