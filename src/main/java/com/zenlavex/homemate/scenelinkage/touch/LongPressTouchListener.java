/*
 * Watches the touch events a RecyclerView passes to its item-touch listeners, consumes none of
 * them, and turns them into three callbacks for a subclass. The callbacks are a long press on a
 * row (given its ViewHolder and view), the finger going down, and the gesture ending with the row
 * under the last point, or null. A GestureDetector times the long press, and handle serves both
 * listener entry points.
 */
package com.zenlavex.homemate.scenelinkage.touch;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells of a long press on a row of a RecyclerView (to start a drag), and of the finger going
 * down and up.
 */
public abstract class LongPressTouchListener implements RecyclerView.OnItemTouchListener {
    private final RecyclerView recyclerView;
    private final GestureDetector gestureDetector;

    public LongPressTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The detector needs the whole stream from ACTION_DOWN onward to time a long press, so
        // handle passes it every event before checking for down and up.
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // The row is looked up from the press point, so a long press on empty space
                // between or after rows gives no callback.
                View child = LongPressTouchListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onItemLongPress(LongPressTouchListener.this.recyclerView.getChildViewHolder(child), child);
                }
            }
        });
    }

    public abstract void onItemLongPress(RecyclerView.ViewHolder vh, View itemView);

    public abstract void onTouchDown();

    public abstract void onTouchUp(RecyclerView.ViewHolder vh);

    private void handle(MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onTouchDown();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            onTouchUp(child == null ? null : recyclerView.getChildViewHolder(child));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        handle(e);
        // Returning false leaves the gesture with the RecyclerView, so scrolling and any
        // ItemTouchHelper keep getting the events.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        handle(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
