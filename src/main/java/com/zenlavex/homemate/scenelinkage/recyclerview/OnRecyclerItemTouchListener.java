/*
 * Feeds the touch events of a RecyclerView to a GestureDetector and maps each detected gesture to
 * the row under the finger. Subclasses override onItemClick, onLongClick and
 * onItemEmptySpaceClick, which do nothing by default.
 */
package com.zenlavex.homemate.scenelinkage.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on the rows of a RecyclerView into onItemClick and onLongClick
 * with the row's ViewHolder (and the row view); the screen overrides the ones it needs.
 */
public class OnRecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector mGestureDetector;
    private final RecyclerView recyclerView;

    public OnRecyclerItemTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mGestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // findChildViewUnder takes coordinates relative to the RecyclerView, which is what
                // these events carry.
                View child = OnRecyclerItemTouchListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onItemClick(OnRecyclerItemTouchListener.this.recyclerView.getChildViewHolder(child));
                } else {
                    // A tap between or below the rows reports an empty-space click.
                    onItemEmptySpaceClick();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = OnRecyclerItemTouchListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                // Long presses outside any row are ignored.
                if (child != null) {
                    onLongClick(OnRecyclerItemTouchListener.this.recyclerView.getChildViewHolder(child), child);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false only watches the events, so the RecyclerView still scrolls and the rows
        // keep their own clicks.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public void onItemClick(RecyclerView.ViewHolder vh) {
    }

    public void onLongClick(RecyclerView.ViewHolder vh, View view) {
    }

    /**
     * 点击了没有item的空白处
     */
    public void onItemEmptySpaceClick() {
    }
}
