package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for UMeng analytics (com.umeng.analytics.MobclickAgent): keeps every page and session
 * event in {@link #events}, in the order the app reported them, instead of sending them anywhere.
 */
public class MobclickAgent {

    /**
     * Recorded events, e.g. "pageStart:LoginActivity", "resume:LoginActivity".
     */
    public static final List<String> events = new ArrayList<>();

    public static synchronized void onPageStart(String page) {
        events.add("pageStart:" + page);
    }

    public static synchronized void onPageEnd(String page) {
        events.add("pageEnd:" + page);
    }

    public static synchronized void onResume(Context context) {
        events.add("resume:" + context.getClass().getSimpleName());
    }

    public static synchronized void onPause(Context context) {
        events.add("pause:" + context.getClass().getSimpleName());
    }
}
