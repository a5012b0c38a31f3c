/*
 * Spaces items in a grid of spanCount columns. Every row but the first gets spacing above it, the
 * last spanCount items get a bottom of 5, and left and right offsets split the column gaps so each
 * column loses the same width.
 */
package com.quavitec.ag.a03.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    public GridSpaceItemDecoration(int space,int spanCount) {
        this.spacing = space;
        this.spanCount = spanCount;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.top = spacing;


        int itemPos = parent.getChildLayoutPosition(view);
        int itemCount = state.getItemCount();
        if(isFirstRow(itemPos)){
            outRect.top = 0;
        }
        if(isLastRow(itemPos,itemCount)){
            outRect.bottom = 5;
        }

        // Integer.MAX_VALUE skips the column math and leaves left and right unset.
        if(spanCount != Integer.MAX_VALUE) {
            // Example with spanCount 3 and spacing 12: colSpacing is 8. Column 0 gets left 0 and
            // right 8, column 1 gets left 4 and right 4, column 2 gets left 8 and right 0. Each
            // gap between columns is 12.
            float colSpacing = (spanCount - 1) * spacing * 1.0F / spanCount;
            outRect.left = (int) ((itemPos % spanCount) * (spacing - colSpacing));
            outRect.right = (int) (colSpacing - ((itemPos % spanCount) * (spacing - colSpacing)));
        }
    }


    boolean isFirstRow(int pos) {
        return pos < spanCount;
    }
    boolean isLastRow(int pos, int itemCount) {
        // True for the last spanCount positions, e.g. positions 7 to 9 of 10 items with spanCount
        // 3.
        return itemCount - pos <= spanCount ;
    }
}
