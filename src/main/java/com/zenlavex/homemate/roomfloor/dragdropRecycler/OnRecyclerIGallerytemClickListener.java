/*
 * Feeds every touch event the RecyclerView offers into one GestureDetector. A tap becomes
 * onItemClick for the cell under the finger, or onBlankClick when no cell is there. A long press
 * becomes onLongClick only over a cell. Subclasses override the three empty hooks, since the base
 * class does nothing with a gesture.
 */
package com.zenlavex.homemate.roomfloor.dragdropRecycler;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on the cells of a picture or room grid into onItemClick and
 * onLongClick with the cell's ViewHolder, and a tap between the cells into onBlankClick.
 */
public class OnRecyclerIGallerytemClickListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector mGestureDetector;
    private final RecyclerView recyclerView;

    public OnRecyclerIGallerytemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mGestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Null when the point lies on padding or in a gap between cells, and that is what
                // sends the tap to onBlankClick.
                RecyclerView.ViewHolder vh = holderUnder(e);
                if (vh != null) {
                    onItemClick(vh);
                } else {
                    onBlankClick();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press between cells is dropped, since there is no blank counterpart for
                // it.
                RecyclerView.ViewHolder vh = holderUnder(e);
                if (vh != null) {
                    onLongClick(vh);
                }
            }
        });
    }

    private RecyclerView.ViewHolder holderUnder(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        return child == null ? null : recyclerView.getChildViewHolder(child);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // False lets the RecyclerView keep scrolling and its children keep their own touches,
        // while the detector has already seen the event.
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

    public void onLongClick(RecyclerView.ViewHolder vh) {
    }

    /**
     * A tap between the cells.
     */
    public void onBlankClick() {
    }
}
