/*
 * Starts an activity only when the package manager resolves the intent, so a missing handler does
 * not raise ActivityNotFoundException.
 */
package com.midero.libcommon.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Starting activities from intents.
 */
public class IntentUtils {

    /**
     * Starts the intent if some activity handles it; otherwise does nothing.
     */
    public static void launch(Context context, Intent intent) {
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
