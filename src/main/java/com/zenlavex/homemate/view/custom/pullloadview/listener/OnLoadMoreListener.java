package com.zenlavex.homemate.view.custom.pullloadview.listener;

import android.support.annotation.NonNull;

import com.zenlavex.homemate.view.custom.pullloadview.api.RefreshLayout;

/**
 * Told that a RefreshLayout wants the next page; the listener ends it with finishLoadMore or
 * finishLoadMoreWithNoMoreData.
 */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
