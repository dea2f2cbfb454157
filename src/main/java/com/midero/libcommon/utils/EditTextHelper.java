/*
 * Restricts an EditText to decimal amounts. It pairs a decimal number keyboard with an input
 * filter that rebuilds the text an edit would produce and refuses the edit when that text is not
 * an amount. The shared INSTANCE holds no state.
 */
package com.midero.libcommon.utils;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.widget.EditText;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Sets up an EditText for an amount: digits with at most two decimals.
 */
public class EditTextHelper {

    public static final EditTextHelper INSTANCE = new EditTextHelper();

    /**
     * Matches "", "12", "12.", ".5" and "12.34" but not "12.345" or "1.2.3", so the field can
     * always be emptied.
     */
    private static final Pattern AMOUNT = Pattern.compile("\\d*(\\.\\d{0,2})?");

    private EditTextHelper() {
    }

    /**
     * Decimal keyboard, and any edit that would not leave an amount like "12" or "12.34" is
     * refused. Filters already on the view stay.
     */
    public void setup(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        InputFilter[] filters = editText.getFilters();
        InputFilter[] withAmount = Arrays.copyOf(filters, filters.length + 1);
        withAmount[filters.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The text after the edit: dest before the replaced range, then the new
                // characters, then dest after it. A deletion has an empty source.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                // null keeps the edit as typed and "" drops it. Typing 5 into "12.34" would give
                // "12.345", so that edit is dropped.
                return AMOUNT.matcher(result).matches() ? null : "";
            }
        };
        editText.setFilters(withAmount);
    }
}
