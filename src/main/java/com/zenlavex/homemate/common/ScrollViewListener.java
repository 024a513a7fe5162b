package com.zenlavex.homemate.common;

import com.zenlavex.homemate.view.custom.ObservableScrollView;

/**
 * 监听scrollView
 */

public interface ScrollViewListener {
    /**滚动监听
     */
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
