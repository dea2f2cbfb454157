/*
 * Holds the typed digits as ordinary EditText text, and a length filter caps them at 6. onDraw
 * paints one square box per slot, with the matching digit centred in it, in place of the normal
 * text. onMeasure makes the height one box tall based on the measured width. The internal watcher
 * reports every text change to the listener set through setOnCodeFinishListener.
 */
package com.midero.libcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Entry for a 6-digit verification code, drawn as one box per digit. It is an EditText holding
 * the digits typed so far; each change is reported to the listener: onComplete with the code once
 * all 6 are there, onIncomplete with the partial entry otherwise.
 */
public class VerificationCodeView extends AppCompatEditText {

    private static final int CODE_LENGTH = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float gap;
    /**
     * Stays null until it is set, and changes made before then are not reported.
     */
    private OnCodeFinishListener onCodeFinishListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        // Background and cursor are removed so only the drawn boxes and digits show, and
        // long-click is turned off.
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Input beyond six digits is dropped by the length filter, so the watcher never sees more
        // than six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        boxPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Copies the EditText's text size and colour as they are at construction; later changes to
        // either are not picked up.
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change is reported, including deletions, so a full code followed by a
                // backspace yields onIncomplete with five digits.
                if (onCodeFinishListener == null) {
                    return;
                }
                if (s.length() == CODE_LENGTH) {
                    onCodeFinishListener.onComplete(s.toString());
                } else {
                    onCodeFinishListener.onIncomplete(s.toString());
                }
            }
        });
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        onCodeFinishListener = listener;
    }

    /**
     * Square boxes across the width; the height is one box.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Box side is (width − 5 gaps) / 6; with a 360px width and a 24px gap that is (360 − 120)
        // / 6 = 40px.
        int box = (int) ((width - gap * (CODE_LENGTH - 1)) / CODE_LENGTH);
        // resolveSize keeps the box height unless the parent's height spec forces another value.
        setMeasuredDimension(width, resolveSize(box, heightMeasureSpec));
    }

    /**
     * Draws the boxes and the digits instead of the EditText's own text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The EditText scrolls its text into view, which would move the boxes off their frame.
        canvas.translate(getScrollX(), getScrollY());
        float box = (getWidth() - gap * (CODE_LENGTH - 1)) / CODE_LENGTH;
        float top = (getHeight() - box) / 2;
        // The rects are inset by half the stroke width so each outline stays fully inside its box.
        float half = boxPaint.getStrokeWidth() / 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting the mean of ascent and descent from the view's middle
        // puts the glyphs' middle on it.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        CharSequence code = getText();
        for (int i = 0; i < CODE_LENGTH; i++) {
            float left = i * (box + gap);
            canvas.drawRect(left + half, top + half, left + box - half, top + box - half, boxPaint);
            if (i < code.length()) {
                // Draws only character i, centred in its box because the paint uses CENTER
                // alignment.
                canvas.drawText(code, i, i + 1, left + box / 2, baseline, textPaint);
            }
        }
    }

    public interface OnCodeFinishListener {
        void onComplete(String code);

        void onIncomplete(String code);
    }
}
