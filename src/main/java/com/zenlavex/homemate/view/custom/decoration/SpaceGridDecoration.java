/*
 * Spaces the cells of a grid evenly by splitting each column gap between the two neighbouring
 * cells' offsets. The list edges and the rows get the full space. Layouts other than
 * GridLayoutManager are handled as a single column.
 */
package com.zenlavex.homemate.view.custom.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even space of spaceDp between the cells of a grid and around it.
 */
public class SpaceGridDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceGridDecoration(Context context, int spaceDp) {
        // Converts dp to pixels, rounding to the nearest value, e.g. 10dp at density 1.5 gives
        // 15.5, stored as 15.
        space = (int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int column = position % spanCount;
        // With space 12 and 3 columns, the (left, right) offsets are (12,4), (8,8) and (4,12).
        // Each inner gap is 4+8 = 12, and each outer edge is 12.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        // Only the first row gets top space; every row gets bottom space, which covers the gaps
        // between rows and the edge below the last row.
        if (position < spanCount) {
            outRect.top = space;
        }
        outRect.bottom = space;
    }
}
