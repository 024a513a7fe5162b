// Stand-in for the SwipeRecyclerView library (com.yanzhenjie.recyclerview.swipe; the one served
// version, 1.1.4, lacks members the app calls): the creator of the swipe menus of an item type.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
