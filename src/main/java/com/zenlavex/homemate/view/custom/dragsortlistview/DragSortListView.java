/*
 * A long press starts a drag only while dragging is enabled and a DropListener is set. startDrag
 * then records the row's position and view and dims the row. During a drag, onTouchEvent consumes
 * move events and shifts the row's view by the finger's vertical distance from the gesture's down
 * point. On up or cancel, onTouchEvent resolves a drop position and calls drop. drop restores the
 * view, clears the drag state, clamps the target to the adapter range and reports from and to.
 * Touches outside a drag go to ListView as usual.
 */
package com.zenlavex.homemate.view.custom.dragsortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * ListView whose rows can be reordered: a long press picks a row up, it follows the finger, and
 * on release the DropListener hears from which position to which it moved.
 */
public class DragSortListView extends ListView {
    private boolean mDragEnabled = true;
    private DropListener mDropListener;
    private int mDragFrom = INVALID_POSITION;
    private View mDragView;
    private float mDownY;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed, so no drag starts and ListView
                // handles it as usual.
                if (!mDragEnabled || mDropListener == null) {
                    return false;
                }
                startDrag(position, view);
                return true;
            }
        });
    }

    public void setDragEnabled(boolean dragEnabled) {
        mDragEnabled = dragEnabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDropListener(DropListener dropListener) {
        mDropListener = dropListener;
    }

    void startDrag(int position, View view) {
        mDragFrom = position;
        mDragView = view;
        if (view != null) {
            view.setAlpha(0.6f);
        }
    }

    /**
     * Ends a drag at position: tells the DropListener, unless no row was picked up.
     */
    void drop(int to) {
        int from = mDragFrom;
        // The drag state is cleared before anything else, so the drag ends even when the method
        // returns early below.
        mDragFrom = INVALID_POSITION;
        if (mDragView != null) {
            mDragView.setTranslationY(0);
            mDragView.setAlpha(1f);
            mDragView = null;
        }
        if (from == INVALID_POSITION || mDropListener == null) {
            return;
        }
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        // INVALID_POSITION keeps the row where it was; other targets are clamped into 0..count-1.
        // For example, with 5 rows, 7 becomes 4. With an empty adapter, the result is 0.
        int target = to == INVALID_POSITION ? from : Math.max(0, Math.min(count - 1, to));
        mDropListener.drop(from, target);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragFrom != INVALID_POSITION) {
                    if (mDragView != null) {
                        // mDownY comes from the down event of the same gesture that caused the
                        // long press, so the row moves by the finger's distance from where it was
                        // pressed.
                        mDragView.setTranslationY(ev.getY() - mDownY);
                    }
                    // Consuming the move keeps ListView from scrolling or selecting while a row is
                    // carried.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragFrom != INVALID_POSITION) {
                    if (mDragView != null) {
                        mDragView.setTranslationY(0);
                    }
                    int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (to == INVALID_POSITION) {
                        // When the release point is over no row, a point above the list maps to
                        // the first row and any other point to the last row.
                        to = ev.getY() < 0 ? 0 : getCount() - 1;
                    }
                    // A cancel drops the row back at its start, which the listener then hears as
                    // from equal to to.
                    drop(ev.getActionMasked() == MotionEvent.ACTION_UP ? to : mDragFrom);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface DropListener {
        void drop(int from, int to);
    }
}
