/*
 * Application subclass that stores itself in a static field in onCreate, then initialises the
 * context holder, activity tracking and the API client, in that order.
 */
package com.seltavo.dl_android;

import android.app.Application;

import app.api.ApiClient;

import com.midero.libcommon.utils.ActivityUtils;
import com.midero.libcommon.utils.ContextHolder;

/**
 * The application: keeps itself for getInstance() and sets up what the screens rely on before
 * the first one opens.
 */
public class DLApp extends Application {
    private static DLApp instance;

    public static DLApp getInstance() {
        // Null until onCreate assigns it.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: LoginInfo, read by ApiClient.init, loads through getInstance().
        instance = this;
        ContextHolder.init(this);
        // Tracks the top activity for the permission dialogs.
        ActivityUtils.init(this);
        ApiClient.init(this);
    }
}
