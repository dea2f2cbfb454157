/*
 * Shows short toasts through ContextHolder's context. The resource and text variants all end in
 * showToast(CharSequence).
 */
package com.midero.libcommon.utils;

import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Short toasts on the application context. The several names are the same call, kept for the
 * callers that use each of them.
 */
public class ToastHelper {

    public static void show(@StringRes int resId) {
        showToast(resId);
    }

    public static void showRes(@StringRes int resId) {
        showToast(resId);
    }

    public static void showResToast(@StringRes int resId) {
        showToast(resId);
    }

    public static void showToastRes(@StringRes int resId) {
        showToast(resId);
    }

    public static void showText(CharSequence text) {
        showToast(text);
    }

    public static void showTextToast(CharSequence text) {
        showToast(text);
    }

    public static void showToast(@StringRes int resId) {
        // getText, unlike getString, keeps any styling in the string resource.
        showToast(ContextHolder.getContext().getText(resId));
    }

    public static void showToast(CharSequence text) {
        // Every toast uses LENGTH_SHORT; there is no longer variant.
        Toast.makeText(ContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
