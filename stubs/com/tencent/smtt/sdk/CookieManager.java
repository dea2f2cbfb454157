package com.tencent.smtt.sdk;

/**
 * Stand-in for Tencent X5 (com.tencent.smtt.sdk.CookieManager): hands on to the system
 * android.webkit.CookieManager.
 */
public class CookieManager {
    private static CookieManager instance;

    public static synchronized CookieManager getInstance() {
        if (instance == null) {
            instance = new CookieManager();
        }
        return instance;
    }

    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}
