/*
 * Returns pixel sizes from the context's current display metrics, so the values follow the
 * context's current configuration.
 */
package com.midero.libcommon.http.glideiv;

import android.content.Context;

/**
 * Screen size in pixels, from the context's display metrics.
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
