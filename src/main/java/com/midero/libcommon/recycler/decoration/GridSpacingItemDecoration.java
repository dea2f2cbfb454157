/*
 * Spaces grid cells evenly by setting each item's offsets from its position alone: the column
 * index splits horizontalSpacing between left and right, and the row decides the top offset. Every
 * item must take exactly one span for position % spanCount to be its column; a spanCount of 0
 * throws ArithmeticException.
 */
package com.midero.libcommon.recycler.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid with spanCount columns: horizontalSpacing between
 * columns and verticalSpacing between rows, none at the outer edges. Cells keep equal widths.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final int spanCount;

    /**
     * @param horizontalSpacing px between columns
     * @param verticalSpacing   px between rows
     */
    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing, int spanCount) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, keeps zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        // Each cell gives up the same total width, split so the gaps between columns are equal.
        outRect.left = column * horizontalSpacing / spanCount;
        // Example: spacing 30, 3 columns gives left/right 0/20, 10/10 and 20/0, so each cell loses
        // 20 px and each gap between cells is 20+10 = 30.
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        // Only rows after the first get a top gap, so the grid has none at its top edge.
        outRect.top = position >= spanCount ? verticalSpacing : 0;
    }
}
