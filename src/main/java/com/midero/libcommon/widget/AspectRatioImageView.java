/*
 * Image view that lets the superclass measure, then replaces the height with the measured width
 * divided by the stored ratio.
 */
package com.midero.libcommon.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView whose height follows its measured width: height = width / aspectRatio. A ratio of
 * 0 (the default) measures like a plain ImageView.
 */
public class AspectRatioImageView extends AppCompatImageView {

    private float aspectRatio;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param aspectRatio width / height, e.g. 2 for an image twice as wide as tall
     */
    public void setAspectRatio(float aspectRatio) {
        // Re-layout happens only when the ratio changes, so setting the same value again costs
        // nothing.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A negative ratio also leaves the measurement untouched.
        if (aspectRatio > 0) {
            int width = getMeasuredWidth();
            // Example: width 300 with ratio 1.5 gives 200. The cast truncates, so width 301 also
            // gives 200. The parent's height spec is not consulted here.
            setMeasuredDimension(width, (int) (width / aspectRatio));
        }
    }
}
