/*
 * Wraps DialogUtils for two needs: dialogs around a custom view with a chosen window size or
 * bottom placement, and confirm dialogs whose button events reach a caller's interface. The window
 * is changed on the dialog's Window after DialogUtils creates it, so these settings replace its
 * defaults. The two confirm methods differ only in the interface the caller implements.
 */
package com.midero.libcommon.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.seltavo.dl_android.R;

/**
 * Custom-view dialogs (centred, sized, or at the bottom) and confirm dialogs; see DialogUtils.
 */
public class DialogHelper {

    public static Dialog createDialog(Context context, View view) {
        return DialogUtils.createDialog(context, view);
    }

    /**
     * @param width  window width in px or a WindowManager.LayoutParams constant
     * @param height window height in px or a WindowManager.LayoutParams constant
     */
    public static Dialog createDialog(Context context, View view, int width, int height) {
        Dialog dialog = DialogUtils.createDialog(context, view);
        // For example MATCH_PARENT by WRAP_CONTENT gives a full-width dialog as tall as its
        // content.
        dialog.getWindow().setLayout(width, height);
        return dialog;
    }

    /**
     * Full width at the bottom of the screen, sliding in; not shown yet.
     */
    public static Dialog createBottomDialog(Context context, View view) {
        Dialog dialog = DialogUtils.createDialog(context, view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The slide-up enter and exit animation comes from this style resource.
        window.setWindowAnimations(R.style.dialog_bottom_up_anim_500millis);
        // The decor view's default padding would inset the content; clearing it lets MATCH_PARENT
        // reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    public static Dialog showConfirmDialog(Activity activity, @StringRes int messageId, @StringRes int confirmId,
                                           @StringRes int cancelId, final ConfirmCallback callback) {
        // Adapts ConfirmCallback to DialogUtils' listener, passing each event on with the dialog
        // so the callback can dismiss it.
        return DialogUtils.showConfirmDialog(activity, messageId, confirmId, cancelId, new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                callback.onConfirm(dialog);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel(dialog);
            }
        });
    }

    /**
     * The confirm button (confirmId) calls onConfirm, the cancel button (cancelId) onCancel.
     */
    public static Dialog showDialog(Activity activity, @StringRes int messageId, @StringRes int confirmId,
                                    @StringRes int cancelId, final OnDialogListener listener) {
        // The same forwarding, for callers that implement OnDialogListener.
        return DialogUtils.showConfirmDialog(activity, messageId, confirmId, cancelId, new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                listener.onConfirm(dialog);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel(dialog);
            }
        });
    }

    /**
     * Receives both button events of a confirm dialog, each with the dialog itself.
     */
    public interface ConfirmCallback {
        void onConfirm(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }

    public interface OnDialogListener {
        void onConfirm(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }
}
