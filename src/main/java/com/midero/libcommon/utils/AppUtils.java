/*
 * Returns the Application from whatever context ContextHolder holds; it throws
 * NullPointerException if ContextHolder.init has not run yet.
 */
package com.midero.libcommon.utils;

import android.app.Application;

/**
 * The Application, from the context ContextHolder keeps.
 */
public class AppUtils {

    public static Application getApp() {
        return (Application) ContextHolder.getContext().getApplicationContext();
    }

    public static Application getApplication() {
        return getApp();
    }
}
