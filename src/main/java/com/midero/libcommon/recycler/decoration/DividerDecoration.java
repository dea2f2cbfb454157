/*
 * Draws a list divider in two steps: getItemOffsets reserves size pixels below every item but the
 * last, and onDraw paints a rectangle into each reserved gap. Both use the same position rule, so
 * a line appears only where space was made. Builder collects size and color, taking raw pixel and
 * color values or resolving resource ids through its context.
 */
package com.midero.libcommon.recycler.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A horizontal line of the given size and color between the items of a vertical list (none after
 * the last item). Made with {@link Builder}.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Thickness in px; used for both the offset and the drawn rectangle, so the line fills the gap
     * exactly.
     */
    private final int size;
    private final Paint paint = new Paint();

    private DividerDecoration(int size, int color) {
        this.size = size;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example: with 3 items, positions 0 and 1 get size below them and 2 gets none; a view
        // with no adapter position, such as one being removed, gets none either.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The line spans the list's padded width, whatever the child's side margins are.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Placed below the child's bottom margin and moved with translationY, so the line
            // follows the item during animations.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * One pixel unless size or sizeRes is called.
         */
        private int size = 1;
        /**
         * Stays 0, fully transparent, until color or colorRes is called.
         */
        private int color;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * @param size line thickness in px
         */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder sizeRes(@DimenRes int sizeRes) {
            // getDimensionPixelSize rounds the dimension to whole pixels.
            return size(context.getResources().getDimensionPixelSize(sizeRes));
        }

        public Builder color(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public Builder colorRes(@ColorRes int colorRes) {
            // ContextCompat resolves the color with the context's theme on all API levels.
            return color(ContextCompat.getColor(context, colorRes));
        }

        public DividerDecoration build() {
            return new DividerDecoration(size, color);
        }
    }
}
