/*
 * Adds horizontal spacing around RecyclerView items: the first item gets the start margin on its
 * left, the last gets the end margin on its right, and each pair of neighbours shares the middle
 * margin, half on each side.
 */
package com.hy.multiapp.master.common.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private int startMarginPx;
    private int endMarginPx;
    private int middleMarginPx;

    public HorizontalItemDecoration(int startMarginPx, int endMarginPx, int middleMarginPx) {
        this.startMarginPx = startMarginPx;
        this.endMarginPx = endMarginPx;
        this.middleMarginPx = middleMarginPx;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int cnt = parent.getAdapter().getItemCount();

        // With 3 items, start 16, end 16, middle 8: item 0 gets 16/4, item 1 gets 4/4, item 2 gets
        // 4/16. A single item gets both start and end, and an odd middle of 9 gives 4+4.
        if (pos == 0) {
            outRect.left = startMarginPx;
            outRect.right = cnt == 1 ? endMarginPx : middleMarginPx / 2;
        } else if (pos == --cnt) {
            outRect.left = middleMarginPx / 2;
            outRect.right = endMarginPx;
        } else {
            outRect.left = middleMarginPx / 2;
            outRect.right = middleMarginPx / 2;
        }

    }
}
