/*
 * Shows two blocking permission dialogs on the top activity and reports the user's button choice
 * through a callback. showPermissionRationale answers a rationale request with proceed(true) or
 * proceed(false). showPermissionDialog sends the user to the app settings on OK. Neither dialog is
 * cancelable, so the callback gets an answer whenever a dialog is shown; with no top activity, no
 * dialog appears and no callback runs.
 */
package com.seltavo.dl_android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.seltavo.dl_android.R;
import com.midero.libcommon.utils.ActivityUtils;
import com.midero.libcommon.utils.PermissionUtils;

public class PermissionDialogUtils {

    /**
     * Returns the shown dialog, or null when there is no top activity, in which case
     * permissionCallback is never called. A null or empty message falls back to the default
     * rationale text.
     */
    public static Dialog showPermissionRationale(final PermissionUtils.OnRationaleListener.RationaleCallback permissionCallback,
                                                 String message) {
        // The dialog is built on the current top activity, not on a caller-supplied one, so it
        // appears over whatever screen is in front.
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) return null;

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(TextUtils.isEmpty(message) ? activity.getString(R.string.permission_rationale_message) : message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionCallback.proceed(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionCallback.proceed(false);
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * @param message          提示用户为啥需要访问权限
     * @param permissionResultCallback 可为 null
     */
    public static void showPermissionDialog(@StringRes int message,
                                            @Nullable PermissionResultCallback permissionResultCallback) {
        final PermissionResultCallback callback = permissionResultCallback;
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) return;
        new AlertDialog.Builder(activity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // OK opens the app settings and then reports true, meaning the user chose
                        // to go there, not that the permission is granted. Cancel reports false,
                        // and a null callback is skipped on both buttons.
                        PermissionUtils.openAppSettings();
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    public interface PermissionResultCallback {
        void onResult(boolean result);
    }
}
