// Stand-in for the SwipeRecyclerView library (com.yanzhenjie.recyclerview.swipe; the one served
// version, 1.1.4, lacks members the app calls): what a menu click reports: the list item's adapter position and the menu item. getPosition()
// gives the id set by SwipeMenuItem.setId (the app switches on those ids), or the index of the
// menu item when it has none.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    private final int mDirection;
    private final int mPosition;
    private final int mAdapterPosition;
    private final SwipeMenuLayout mLayout;

    SwipeMenuBridge(SwipeMenuLayout layout, int direction, int position, int adapterPosition) {
        mLayout = layout;
        mDirection = direction;
        mPosition = position;
        mAdapterPosition = adapterPosition;
    }

    public int getDirection() {
        return mDirection;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getAdapterPosition() {
        return mAdapterPosition;
    }

    public void closeMenu() {
        mLayout.smoothCloseMenu();
    }
}
