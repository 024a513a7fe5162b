package com.zenlavex.homemate.view.custom.pulltorefresh;

/**
 * Told which way the finger moves a PullRefreshView: up (towards the end of the list) or down.
 */
public interface OnUpDownListener {
    void onScrollUp();

    void onScrollDown();
}
