/*
 * Closes the soft keyboard through InputMethodManager, using a view's window token. The Activity
 * form picks the focused view, or else the decor view.
 */
package com.midero.libcommon.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard.
 */
public class KeyboardUtils {

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token tells the input method which window's keyboard to hide.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides it for the focused view, or the window when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // The decor view belongs to the same window, so its token serves when no view holds focus.
        hideKeyboard(view != null ? view : activity.getWindow().getDecorView());
    }
}
