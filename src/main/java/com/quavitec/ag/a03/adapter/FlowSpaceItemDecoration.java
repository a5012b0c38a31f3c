/*
 * Gives every RecyclerView item half the spacing above and below, the full spacing on the right
 * and none on the left. With spacing 10 that is top 5, right 10, bottom 5, and 7 gives 3 by
 * integer division.
 */
package com.quavitec.ag.a03.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FlowSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    public FlowSpaceItemDecoration(int space) {
        this.spacing = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.top     = spacing / 2;
        outRect.left    = 0;
        outRect.right   = spacing;
        outRect.bottom  = spacing / 2;
    }
}
