/*
 * A static slot for one Context: init overwrites it and getContext returns it, null before init.
 */
package com.midero.libcommon.utils;

import android.content.Context;

/**
 * Holds the application Context for code that has none at hand. DLApp calls init first thing.
 */
public class ContextHolder {

    /**
     * Kept exactly as passed in, so whatever context is given stays referenced for the life of the
     * process.
     */
    private static Context context;

    public static void init(Context context) {
        ContextHolder.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
