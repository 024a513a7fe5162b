/*
 * Reads the theme's android:listDivider drawable once and uses it both to reserve a gap after each
 * item and to paint into that gap. Both getItemOffsets and onDraw take the size from dividerSize,
 * so the space reserved and the space drawn stay equal. When the theme has no divider, no space is
 * reserved and nothing is drawn.
 */
package com.zenlavex.homemate.view.custom.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The list divider of the theme between the items of a list: orientation 1 (vertical list) draws
 * it under each item, 0 (horizontal list) right of each item.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        // The TypedArray returned here must be recycled after use, so it is read and recycled at
        // once.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
    }

    private int dividerSize() {
        if (mDivider == null) {
            return 0;
        }
        // A vertical list uses the drawable's height and a horizontal list its width. A drawable
        // with no intrinsic size reports -1, and max raises that to 1 pixel so the divider still
        // shows.
        int size = mOrientation == VERTICAL_LIST ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        return Math.max(size, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, dividerSize());
        } else {
            outRect.set(0, 0, dividerSize(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == VERTICAL_LIST) {
                // Spans the list's width inside its padding, from the child's bottom down by the
                // divider size, which fills exactly the gap getItemOffsets reserved.
                mDivider.setBounds(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + dividerSize());
            } else {
                mDivider.setBounds(child.getRight(), parent.getPaddingTop(), child.getRight() + dividerSize(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
