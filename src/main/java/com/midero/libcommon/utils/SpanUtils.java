/*
 * Accumulates text in one SpannableStringBuilder and tracks where the last appended piece starts.
 * Each style call covers that piece, from start to the current end.
 */
package com.midero.libcommon.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Builds styled text piece by piece: each set* call styles the piece appended last.
 */
public class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Start of the piece appended last.
     */
    private int start;

    public SpanUtils append(CharSequence text) {
        // Recorded before appending. For append("Hi ").append("Bob"), start becomes 3, and a
        // following setBold covers "Bob" at 3 to 6.
        start = builder.length();
        builder.append(text);
        return this;
    }

    /**
     * Starts a new line; the next append begins on it.
     */
    public SpanUtils appendLine() {
        // Since this is itself an append, a set* call right after it styles only the line break.
        return append("\n");
    }

    public SpanUtils setForegroundColor(int color) {
        return setSpan(new ForegroundColorSpan(color));
    }

    public SpanUtils setBold() {
        return setSpan(new StyleSpan(Typeface.BOLD));
    }

    /**
     * The TextView needs a LinkMovementMethod for the click to reach the span.
     */
    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        return setSpan(clickSpan);
    }

    public SpannableStringBuilder create() {
        // Returns the builder itself, so later appends through this object still change the
        // returned text.
        return builder;
    }

    private SpanUtils setSpan(Object span) {
        // Exclusive at both ends: text later inserted right at either edge is not styled by this
        // span.
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
