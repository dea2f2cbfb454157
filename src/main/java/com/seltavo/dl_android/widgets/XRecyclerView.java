/*
 * A RecyclerView that can be told through setMaxItem to measure at its full content height rather
 * than the height its parent offers; when the flag is off it measures normally.
 */
package com.seltavo.dl_android.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class XRecyclerView extends RecyclerView {
    /**
     * Defaults to false, so the expanded measure applies only after setMaxItem(true). Changing the
     * flag does not request a new layout by itself.
     */
    private boolean maxItem;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxItem(boolean maxItem) {
        this.maxItem = maxItem;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxItem) {
            // This uses the same AT_MOST spec at the largest size a MeasureSpec holds (two high
            // bits store the mode). The height is then bounded only by what the layout manager
            // measures for the content.
            int expandSpec = View.MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthSpec, expandSpec);
        } else super.onMeasure(widthSpec, heightSpec);
    }
}
