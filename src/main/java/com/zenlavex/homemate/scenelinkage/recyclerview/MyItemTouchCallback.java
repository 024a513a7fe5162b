/*
 * Configures ItemTouchHelper for drag-only reordering. getMovementFlags decides which rows may
 * move and in which directions, onMove hands each step to the ItemTouchListener, and clearView
 * ends the drag and tells the OnDragListener. Both getMovementFlags and onMove read the range set
 * by setDragEnablePosition, so rows outside it can neither be picked up nor dropped on. The
 * dragged row is tinted gray from selection until clearView.
 */
package com.zenlavex.homemate.scenelinkage.recyclerview;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag-to-order callback of the scene, automation and device lists: rows move up and down (grid
 * cells in every direction) between the drag-enable positions, the ItemTouchListener moves the
 * data, and the OnDragListener hears when a drag ends. Dragging is started by the screen (a long
 * press calls ItemTouchHelper.startDrag).
 */
public class MyItemTouchCallback extends ItemTouchHelper.Callback {
    private final ItemTouchListener itemTouchListener;
    private OnDragListener onDragListener;
    private int dragEnableStartPosition = 0;
    /**
     * With the defaults 0 and Integer.MAX_VALUE, every row is inside the range.
     */
    private int dragEnableEndPosition = Integer.MAX_VALUE;

    public MyItemTouchCallback(ItemTouchListener itemTouchListener) {
        this.itemTouchListener = itemTouchListener;
    }

    public MyItemTouchCallback setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
        return this;
    }

    /**
     * Only rows from start to end (adapter positions, both included) can be dragged or dropped on.
     */
    public void setDragEnablePosition(int start, int end) {
        dragEnableStartPosition = start;
        dragEnableEndPosition = end;
    }

    public int getDragEnableStartPosition() {
        return dragEnableStartPosition;
    }

    public int getDragEnableEndPosition() {
        return dragEnableEndPosition;
    }

    boolean isDragEnabled(int position) {
        return position >= dragEnableStartPosition && position <= dragEnableEndPosition;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Because this is false, only an explicit startDrag call begins a drag.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!isDragEnabled(viewHolder.getAdapterPosition())) {
            // Zero flags keep a row outside the range from being picked up.
            return makeMovementFlags(0, 0);
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int dragFlags;
        // Grid layouts also allow sideways moves, since their neighbours sit to the left and
        // right.
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // A negative position means the holder has no adapter position at that moment. Example:
        // with the range set to 1..5, dragging row 3 over row 0 is refused, so row 0 stays in
        // place.
        if (fromPosition < 0 || toPosition < 0 || !isDragEnabled(toPosition)) {
            return false;
        }
        if (itemTouchListener != null) {
            // ItemTouchHelper does not move data itself; the listener has to reorder the data and
            // notify the adapter for the rows to change places.
            itemTouchListener.onMove(fromPosition, toPosition);
        }
        // Returning true lets ItemTouchHelper continue the drag from the new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (itemTouchListener != null) {
            itemTouchListener.onSwiped(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
            // The idle state is skipped; clearView removes the gray.
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // clearView runs once when a drag ends or is cancelled, so onFinishDrag fires once per
        // drag.
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        if (onDragListener != null) {
            onDragListener.onFinishDrag();
        }
    }

    /**
     * Moves the data when a row is dragged over another one.
     */
    public interface ItemTouchListener {
        void onMove(int fromPosition, int toPosition);

        void onSwiped(int position);
    }

    public interface OnDragListener {
        void onFinishDrag();
    }
}
