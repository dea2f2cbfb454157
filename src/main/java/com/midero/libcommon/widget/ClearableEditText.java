/*
 * Keeps a clear icon as the right compound drawable only while the field is focused and non-empty.
 * Focus changes and text changes both re-run updateClearIcon, and onTouchEvent treats an ACTION_UP
 * inside the icon's strip at the right edge as a request to clear the text.
 */
package com.midero.libcommon.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An EditText with a clear icon at its right end, shown while it has focus and text; tapping the
 * icon empties the text.
 */
public class ClearableEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        int size = getLineHeight();
        // Sized to one line height so the icon matches the text; drawables passed to
        // setCompoundDrawables need their bounds set first.
        clearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            // Emptying the text fires onTextChanged, which hides the icon again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        // onTextChanged also runs inside the super constructor, before the icon exists.
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }
}
