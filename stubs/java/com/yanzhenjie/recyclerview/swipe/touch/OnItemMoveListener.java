// Stand-in for the SwipeRecyclerView library (com.yanzhenjie.recyclerview.swipe; the one served
// version, 1.1.4, lacks members the app calls): the listener of an item dragged onto another.
package com.yanzhenjie.recyclerview.swipe.touch;

import android.support.v7.widget.RecyclerView;

public interface OnItemMoveListener {
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    void onItemDismiss(RecyclerView.ViewHolder srcHolder);
}
