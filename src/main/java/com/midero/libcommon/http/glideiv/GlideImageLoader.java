/*
 * Thin entry points to Glide.with for a context, an activity or a fragment; Glide pauses and
 * clears the returned manager's loads with that owner's lifecycle.
 */
package com.midero.libcommon.http.glideiv;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide RequestManagers; each follows the lifecycle of what it was made for.
 */
public class GlideImageLoader {

    public static RequestManager with(Context context) {
        // With an application context, loads follow the app's lifetime instead of any one
        // screen's.
        return Glide.with(context);
    }

    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    public static RequestManager withContext(Context context) {
        return Glide.with(context);
    }

    public static RequestManager withActivity(Activity activity) {
        return Glide.with(activity);
    }
}
