/*
 * Looks up this app's own package through PackageManager; getVersionName is the only query made.
 */
package com.midero.libcommon.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * This app's package information.
 */
public class AppInfoUtils {

    /**
     * versionName from the manifest, or "" if the package can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for only the basic PackageInfo, which already carries versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
