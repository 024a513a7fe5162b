// Stand-in for the SwipeRecyclerView library (com.yanzhenjie.recyclerview.swipe; the one served
// version, 1.1.4, lacks members the app calls): the listener of a click on an item of the list.
package com.yanzhenjie.recyclerview.swipe;

import android.view.View;

public interface SwipeItemClickListener {
    void onItemClick(View itemView, int position);
}
