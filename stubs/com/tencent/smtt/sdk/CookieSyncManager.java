package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for Tencent X5 (com.tencent.smtt.sdk.CookieSyncManager): sync writes the system
 * cookie store to disk.
 */
public class CookieSyncManager {
    private static CookieSyncManager instance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    public static synchronized CookieSyncManager getInstance() {
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
