/*
 * Static wrappers over Log.d; the first two always log under the fixed tag.
 */
package com.seltavo.dl_android.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * Debug logging under one tag.
 */
public class LogUtils {
    private static final String TAG = "DL";

    public static void print(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(Object... values) {
        // deepToString expands nested arrays, e.g. debug("a", new int[]{1, 2}) logs "[a, [1, 2]]".
        Log.d(TAG, Arrays.deepToString(values));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
