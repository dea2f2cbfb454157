/*
 * Tracks the app's activities through lifecycle callbacks registered by init. Created and resumed
 * activities are moved to the end of ACTIVITIES and destroyed ones removed, so the end of the list
 * is the most recent. getTopActivity walks back from the end to find one that is not finishing.
 */
package com.midero.libcommon.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Knows the app's activities, newest or last resumed at the end. Tracking starts with
 * {@link #init(Application)}, which the Application calls in onCreate.
 */
public class ActivityUtils {

    /**
     * Each activity appears at most once, because moveToTop removes it before adding it again.
     */
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                moveToTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Moving on resume means returning to an older activity makes it the top again.
                moveToTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Activities stay referenced here until they are destroyed.
                ACTIVITIES.remove(activity);
            }
        });
    }

    /**
     * The last created or resumed activity that is not finishing, or null when there is none.
     */
    public static Activity getTopActivity() {
        Iterator<Activity> it = ACTIVITIES.descendingIterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            // Skips activities that are finishing, so while the top one finishes the one below it
            // is returned.
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        // Also reached before init has run, when the list is empty.
        return null;
    }

    private static void moveToTop(Activity activity) {
        ACTIVITIES.remove(activity);
        ACTIVITIES.addLast(activity);
    }
}
