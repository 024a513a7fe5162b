/*
 * Keeps a map from adapter view type to divider drawable, filled through Builder.type and handed
 * over by create. For each item, dividerOf looks up its adapter position, then its view type, then
 * the drawable for that type. getItemOffsets reserves the drawable's intrinsic height below the
 * item, and onDraw paints the drawable into that gap across the list's padded width. Items whose
 * type has no entry, or that have no adapter position, get no gap.
 */
package com.zenlavex.homemate.view.custom.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Draws a divider drawable under each item of a list, chosen by the item's view type; types
 * without a drawable get none. Built with SpaceDecoration.Builder.
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final SparseArray<Drawable> mDividers;

    private SpaceDecoration(SparseArray<Drawable> dividers) {
        mDividers = dividers;
    }

    private Drawable dividerOf(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, or a list with no adapter, has no view type to look up,
        // so it gets no divider.
        if (position == RecyclerView.NO_POSITION || parent.getAdapter() == null) {
            return null;
        }
        return mDividers.get(parent.getAdapter().getItemViewType(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Drawable divider = dividerOf(view, parent);
        // An intrinsic height of -1, reported by drawables without a size, is clamped to 0 so the
        // offset never goes negative.
        outRect.set(0, 0, 0, divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 0));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Drawable divider = dividerOf(child, parent);
            if (divider != null) {
                int top = child.getBottom();
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + Math.max(divider.getIntrinsicHeight(), 0));
                divider.draw(c);
            }
        }
    }

    public static class Builder {
        private final Context mContext;
        private final SparseArray<Drawable> mDividers = new SparseArray<>();

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * @param viewType    adapter view type
         * @param drawableRes divider drawn under the items of that type
         */
        public Builder type(int viewType, int drawableRes) {
            // Putting the same view type again replaces the earlier drawable, so the last call for
            // a type wins.
            mDividers.put(viewType, ContextCompat.getDrawable(mContext, drawableRes));
            return this;
        }

        public SpaceDecoration create() {
            // The decoration keeps the builder's own map, so later type calls on this builder also
            // change decorations already created.
            return new SpaceDecoration(mDividers);
        }
    }
}
