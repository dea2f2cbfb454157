package com.tencent.smtt.utils;

import android.util.Log;

/**
 * Stand-in for Tencent X5 (com.tencent.smtt.utils.TbsLog): writes to the Android log.
 */
public class TbsLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
