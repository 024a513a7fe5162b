// Stand-in for the SwipeRecyclerView library (com.yanzhenjie.recyclerview.swipe; the one served
// version, 1.1.4, lacks members the app calls): the listener of an item's drag/swipe state.
package com.yanzhenjie.recyclerview.swipe.touch;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public interface OnItemStateChangedListener {
    int ACTION_STATE_IDLE = ItemTouchHelper.ACTION_STATE_IDLE;
    int ACTION_STATE_SWIPE = ItemTouchHelper.ACTION_STATE_SWIPE;
    int ACTION_STATE_DRAG = ItemTouchHelper.ACTION_STATE_DRAG;

    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
