/*
 * Wraps one scrolling child and asks an OnLoadMoreListener for the next page at two moments. The
 * first is a touch that drags upward past the touch slop while the child is already at its end.
 * The second, with auto load more on, is a scroll of any added child that leaves it unable to
 * scroll further down. autoLoadMore is the single gate for both; the listener must end each load
 * with finishLoadMore or finishLoadMoreWithNoMoreData before another can start.
 */
package com.zenlavex.homemate.view.custom.pullloadview.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenlavex.homemate.view.custom.pullloadview.listener.OnLoadMoreListener;

/**
 * Holds a scrolling list and asks its OnLoadMoreListener for more when the list is pulled up
 * past its end, or (auto load more) as soon as the end is reached. Only one load runs at a time;
 * after finishLoadMoreWithNoMoreData it asks no more.
 */
public class RefreshLayout extends FrameLayout {
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mLoading = false;
    private boolean mNoMoreData = false;
    private float mDownY;
    /**
     * Distance in pixels a finger must travel before a move counts as a drag, taken from the
     * platform for this display.
     */
    private final int mTouchSlop;
    private OnLoadMoreListener mOnLoadMoreListener;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
        if (listener != null) {
            // Setting a non-null listener turns loading back on, so setEnableLoadMore(false) only
            // holds if it is called after this.
            mEnableLoadMore = true;
        }
        return this;
    }

    public ViewGroup getLayout() {
        return this;
    }

    /**
     * Starts a refresh when refreshing is enabled; with it disabled nothing happens.
     *
     * @return whether a refresh started
     */
    public boolean autoRefresh() {
        // Refused while a load runs; otherwise it only clears mNoMoreData, so loads can be asked
        // for again after the end was reached.
        if (!mEnableRefresh || mLoading) {
            return false;
        }
        mNoMoreData = false;
        return true;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean isNoMoreData() {
        return mNoMoreData;
    }

    public RefreshLayout finishLoadMore() {
        mLoading = false;
        return this;
    }

    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        return this;
    }

    /**
     * Asks for the next page, unless a load runs, loading is off or all data is there.
     *
     * @return whether the listener was asked
     */
    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mLoading || mNoMoreData || mOnLoadMoreListener == null) {
            return false;
        }
        View content = getContentView();
        // With this option off, content that fits without scrolling (it can scroll neither up nor
        // down) never triggers a load; with no child the check is skipped.
        if (!mEnableLoadMoreWhenContentNotFull && content != null && !content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            return false;
        }
        // Set before the call, so a scroll or touch event raised inside onLoadMore finds a load
        // running and returns false.
        mLoading = true;
        mOnLoadMoreListener.onLoadMore(this);
        return true;
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContentView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger has moved up since ACTION_DOWN; e.g. down at 500 and
                // now at 470 gives 30, which loads once 30 exceeds the touch slop.
                float dy = mDownY - ev.getY();
                if (dy > mTouchSlop && content != null && !content.canScrollVertically(1)) {
                    autoLoadMore();
                }
                break;
            default:
                break;
        }
        // Never intercepts on its own, so the child still receives every touch and scrolls
        // normally.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Replaces any scroll-change listener the child already had; canScrollVertically(1) false
        // means the child is showing its end.
        child.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mEnableAutoLoadMore && !v.canScrollVertically(1)) {
                    autoLoadMore();
                }
            }
        });
    }
}
