/*
 * Static device helpers: init keeps an application context, and getUserAgent asks WebSettings for
 * the default WebView User-Agent of the context passed in.
 */
package com.midero.libcommon.utils;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * Device information.
 */
public class DeviceUtils {

    private static Context context;

    /**
     * Keeps the application context of the given one.
     */
    public static void init(Context context) {
        // Taking the application context means an Activity passed to init is not held by the
        // static field.
        DeviceUtils.context = context.getApplicationContext();
    }

    /**
     * The system WebView's default User-Agent.
     */
    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
