/*
 * A TextWatcher that, after each edit, deletes every regex match from the whole text and writes
 * the result back with the cursor at the end. It must be added to the same EditText it was built
 * with, because it rewrites that EditText rather than the Editable it receives.
 */
package com.midero.libcommon.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Removes from the EditText's text every part that matches the regex, as it is typed or pasted.
 * For example "[^0-9]" keeps only digits.
 */
public class RegexFilterTextWatcher implements TextWatcher {

    private final EditText editText;
    private final String regex;

    public RegexFilterTextWatcher(EditText editText, String regex) {
        this.editText = editText;
        this.regex = regex;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String filtered = text.replaceAll(regex, "");
        if (!filtered.equals(text)) {
            // Triggers this watcher once more, with nothing left to remove.
            editText.setText(filtered);
            // The cursor goes to the end even when the removed part was in the middle of the text.
            editText.setSelection(filtered.length());
        }
    }
}
