/*
 * Builds dialogs in two ways. The first is a bare Dialog around a caller's view, with no dim and a
 * transparent window. The second is an AlertDialog with a message and two buttons whose clicks go
 * to one ConfirmListener. showDialog is createDialog followed by show, and showConfirmDialog is
 * the colored variant with both colors 0. Button colors can only be set once the AlertDialog is
 * shown, so the colored variant shows it first and colors after.
 */
package com.midero.libcommon.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.seltavo.dl_android.R;

/**
 * Dialogs over a custom view (no title, no dim, transparent window so the view's own background
 * shows) and confirm dialogs with a confirm and a cancel button.
 */
public class DialogUtils {

    /**
     * Not shown yet: the caller sets it up and calls show().
     */
    public static Dialog createDialog(Context context, View view) {
        // Theme_Dialog_No_Dim comes from the app's resources. The view replaces any layout, so the
        // view decides the dialog's look.
        Dialog dialog = new Dialog(context, R.style.Theme_Dialog_No_Dim);
        dialog.setContentView(view);
        // Without this, the window's own background would frame the view.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public static Dialog showDialog(Context context, View view) {
        Dialog dialog = createDialog(context, view);
        dialog.show();
        return dialog;
    }

    public static Dialog showConfirmDialog(Activity activity, @StringRes int messageId, @StringRes int confirmId,
                                           @StringRes int cancelId, ConfirmListener listener) {
        // A color of 0 for both buttons means neither button's text color is changed.
        return showColoredConfirmDialog(activity, messageId, confirmId, 0, cancelId, 0, listener);
    }

    /**
     * A color of 0 keeps the theme's button color. The buttons close the dialog after the
     * listener ran.
     */
    public static Dialog showColoredConfirmDialog(Activity activity, @StringRes int messageId,
                                                  @StringRes int confirmId, @ColorRes int confirmColor,
                                                  @StringRes int cancelId, @ColorRes int cancelColor,
                                                  final ConfirmListener listener) {
        // listener is called without a null check, so it must not be null by the time a button can
        // be pressed.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setPositiveButton(confirmId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm(dialog);
                    }
                })
                .setNegativeButton(cancelId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(dialog);
                    }
                })
                .create();
        // getButton only returns the buttons after show() has built the dialog's views, so the
        // coloring below has to come after this call.
        dialog.show();
        if (confirmColor != 0) {
            // confirmColor is a color resource id resolved against the activity, not an ARGB
            // value.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, confirmColor));
        }
        if (cancelColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, cancelColor));
        }
        return dialog;
    }

    /**
     * Closing the dialog with back or a touch outside calls neither method; only the two buttons
     * call them.
     */
    public interface ConfirmListener {
        void onConfirm(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }
}
