/*
 * Lets an ItemTouchHelper reorder RecyclerView rows by dragging and hands each step of a drag to
 * an ItemDragListener as a pair of adapter positions; it changes no data itself. Long-press
 * dragging and swiping are both off, so drags only begin when the owner calls startDrag on the
 * helper.
 */
package com.zenlavex.homemate.scenelinkage.touch;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag callback that hands every move (adapter positions) and swipe to its ItemDragListener;
 * the screen starts drags itself (LongPressTouchListener).
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {
    private final ItemDragListener itemDragListener;

    public ItemDragCallback(ItemDragListener itemDragListener) {
        this.itemDragListener = itemDragListener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Rows can be dragged up and down in any layout manager; a GridLayoutManager also allows
        // left and right so items can cross columns, and the swipe flags are 0.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The method returns true whether or not a listener is set, so ItemTouchHelper treats the
        // move as done.
        if (itemDragListener != null) {
            itemDragListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // With swiping disabled and swipe flags 0, onItemSwiped is reached only if swiping is
        // turned on here.
        if (itemDragListener != null) {
            itemDragListener.onItemSwiped(viewHolder.getAdapterPosition());
        }
    }

    public interface ItemDragListener {
        void onItemMove(int fromPosition, int toPosition);

        void onItemSwiped(int position);
    }
}
