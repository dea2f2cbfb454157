/*
 * Custom view that draws a circular progress indicator. setProgress stores the value and
 * invalidates, and onDraw fits a square ring into the padded content area, drawing the track first
 * and the progress arc over it.
 */
package com.midero.libcommon.http.glideiv.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A progress ring: a faint full circle with an arc over it from 12 o'clock, clockwise, for the
 * progress (0 to 100).
 */
public class CircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three dp converted to pixels for the screen's density; both paints use it, so the arc
        // lies exactly over the track.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x55FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        // Round caps give the arc's ends rounded tips.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        // Not clamped; callers pass 0 to 100.
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = trackPaint.getStrokeWidth() / 2;
        // Example: width 120, height 100, no padding, stroke 6 gives size 100, left 10 and top 0,
        // so the oval is (13, 3, 107, 97).
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // Inset by half the stroke on every side, because a stroke is centred on its path and
        // would be clipped at the view's edges.
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Starts at -90 degrees, the top; 3.6 degrees per percent, so 25 sweeps 90 degrees, a
        // quarter ring.
        canvas.drawArc(oval, -90, progress * 3.6f, false, progressPaint);
    }
}
