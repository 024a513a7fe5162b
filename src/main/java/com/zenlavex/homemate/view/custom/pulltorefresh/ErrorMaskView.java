/*
 * Stacks a centred spinner and a centred tip text in one frame. Each status method makes the mask
 * visible and shows exactly one of the two, and setVisibleGone hides the whole mask again. It
 * starts hidden, so nothing covers the list until a status is set.
 */
package com.zenlavex.homemate.view.custom.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * Covers a list while it has nothing to show: a spinner while loading, the "no data" or the
 * "load failed" text after. PullListMaskController drives it.
 */
public class ErrorMaskView extends FrameLayout {
    private final ProgressBar mProgressBar;
    private final TextView mTipView;

    public ErrorMaskView(Context context) {
        this(context, null);
    }

    public ErrorMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mTipView = new TextView(context);
        mTipView.setGravity(Gravity.CENTER);
        addView(mTipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void setLoadingStatus() {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        mTipView.setVisibility(GONE);
    }

    public void setEmptyStatus() {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mTipView.setVisibility(VISIBLE);
        // Each status method resets this text, so a custom tip from setTipText has to be set after
        // the status call, as PullListMaskController does.
        mTipView.setText(R.string.mask_no_data);
    }

    public void setErrorStatus() {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mTipView.setVisibility(VISIBLE);
        mTipView.setText(R.string.mask_load_fail);
    }

    public void setVisibleGone() {
        setVisibility(GONE);
    }

    public CharSequence getTipText() {
        // Null while the loading spinner shows, because the tip is hidden then.
        return mTipView.getVisibility() == VISIBLE ? mTipView.getText() : null;
    }

    /**
     * Replaces the tip shown by the empty or error status.
     */
    public void setTipText(CharSequence text) {
        mTipView.setText(text);
    }
}
