/*
 * Tells whether a service with a given class name appears among the services that ActivityManager
 * reports as running.
 */
package com.midero.libcommon.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Service state.
 */
public class ServiceUtils {

    /**
     * @param className the service's fully qualified class name
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry rather than a capped number.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            // The match is on the exact fully qualified class name of the service's component.
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
