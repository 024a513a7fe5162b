/*
 * Header view for PullRefreshView whose height is set directly through its layout params, starting
 * at 0. Its label and spinner follow one of three states. setState and setVisibleHeight are
 * independent, and PullRefreshView sets both as a pull or refresh goes on.
 */
package com.zenlavex.homemate.view.custom.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * Head of a PullRefreshView: "pull to refresh", "release to refresh", then a spinner while
 * refreshing. Its height follows the finger; refresh_delay_time holds the spinner after the
 * refresh is done.
 */
public class RefreshHeadView extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private final TextView mTipView;
    private final ProgressBar mProgressBar;
    private int mState = STATE_NORMAL;
    /**
     * Milliseconds PullRefreshView.onRefreshComplete waits before closing the head; the default 0
     * closes it at once.
     */
    private long refresh_delay_time = 0;

    public RefreshHeadView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar);
        mTipView = new TextView(context);
        addView(mTipView);
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }

    public void setRefresh_delay_time(long refresh_delay_time) {
        this.refresh_delay_time = refresh_delay_time;
    }

    public long getRefresh_delay_time() {
        return refresh_delay_time;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        // Only READY and REFRESHING have their own look; any other value shows the pull label like
        // STATE_NORMAL.
        switch (state) {
            case STATE_READY:
                mProgressBar.setVisibility(GONE);
                mTipView.setText(R.string.pull_to_refresh_release_label);
                break;
            case STATE_REFRESHING:
                mProgressBar.setVisibility(VISIBLE);
                mTipView.setText(R.string.pull_to_refresh_refreshing_label);
                break;
            default:
                mProgressBar.setVisibility(GONE);
                mTipView.setText(R.string.pull_to_refresh_pull_label);
                break;
        }
    }

    public void setVisibleHeight(int height) {
        // Shrinking drags can compute negative heights; clamping turns them into a closed head.
        if (height < 0) {
            height = 0;
        }
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            // Before the view is attached to the list it has no params; AbsListView.LayoutParams
            // is the type a list expects on its rows.
            lp = new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        // Reads back the height stored by setVisibleHeight, not the measured height; 0 when no
        // params exist yet.
        return getLayoutParams() == null ? 0 : getLayoutParams().height;
    }
}
