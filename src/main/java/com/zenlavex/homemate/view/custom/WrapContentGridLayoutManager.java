package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import android.util.Log;

/**
 * GridLayoutManager that survives the "inconsistency detected" error a RecyclerView throws when
 * its data changed without a notify: the layout is skipped and logged.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {
    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(getClass().getSimpleName(), "onLayoutChildren", e);
        }
    }
}
