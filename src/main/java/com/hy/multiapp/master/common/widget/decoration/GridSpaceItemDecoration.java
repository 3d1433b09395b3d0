/*
 * Splits colSpacing across the cells of each row so the outer edges get no gap and each gap
 * between neighbours is exactly colSpacing. Every row after the first gets rowSpacing above it.
 * The column is taken as the position modulo spanCount.
 */
package com.hy.multiapp.master.common.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid: rowSpacing between rows, colSpacing between columns,
 * none at the outer edges.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int rowSpacing;
    private final int colSpacing;

    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int colSpacing) {
        this.spanCount = spanCount;
        this.rowSpacing = rowSpacing;
        this.colSpacing = colSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Worked example with spanCount 4 and colSpacing 12. Column 0 gets left 0 and right 9;
        // column 1 gets 3 and 6; column 2 gets 6 and 3; column 3 gets 9 and 0. Each inner gap
        // therefore adds up to 12.
        outRect.left = column * colSpacing / spanCount;
        outRect.right = colSpacing - (column + 1) * colSpacing / spanCount;
        outRect.top = position >= spanCount ? rowSpacing : 0;
    }
}
