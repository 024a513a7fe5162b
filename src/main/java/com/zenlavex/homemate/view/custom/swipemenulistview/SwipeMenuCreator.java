package com.zenlavex.homemate.view.custom.swipemenulistview;

/**
 * Fills the SwipeMenu of a row with its buttons.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
