/*
 * Callback that receives the int position of a banner item when it is clicked.
 */
package com.zenlavex.homemate.view.banner.listener;

public interface OnBannerClickListener {
    void onBannerClick(int position);
}
