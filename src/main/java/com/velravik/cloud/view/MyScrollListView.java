/*
 * A ListView whose height is animated between zero and mTargetHeight and whose visible rows can be
 * slid sideways together. setTargetHeight must be called first: it builds the two animators that
 * expandMax and expandMin reuse, and each of their frames writes a new height into the layout
 * params. expandeTo builds a fresh animator for any height the caller asks for. The slide methods
 * start a Scroller, and computeScroll then applies its current offset to every attached child on
 * each draw. isMoving is true while any height animator runs, and Touch2FlingTextView reads
 * mTargetHeight directly to cap its drag.
 */
package com.velravik.cloud.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.Scroller;

import com.velravik.cloud.utils.DensityConverter;
import com.velravik.cloud.utils.LogUtil;

public class MyScrollListView extends ListView {
    public static final int RIGHT = 1;
    public static final int LEFT = 0;
    public static final int EXPAND_MAXIMUM = 1;
    public static final int EXPAND_MINIMUM = 0;
    /**
     * Upper bound for every expansion; when it is zero or less, expandeTo does not cap the height
     * at all.
     */
    public int mTargetHeight;
    private Scroller mScroller;
    /**
     * Horizontal slide distance in pixels, from 48dp converted in init.
     */
    private int leftWidth;
    /**
     * Records the last requested direction as soon as a slide starts, not when its animation ends.
     */
    private int slideState = LEFT;
    private int duration = 200;
    private ValueAnimator mExpandMaxAnimator;
    private ValueAnimator mExpandMinAnimator;
    private ValueAnimator mExpandToAnimator;
    private int mScrollType = -1; //1为侧滑 2为展开
    private static final int SCROLL_NONE = 0;
    private static final int SCROLL_HORIZONTAL = 1;
    private static final int SCROLL_VERTICAL = 2;
    /**
     * Set at the start of expandMax or expandMin, before the animation has moved the height.
     */
    private volatile int expandState = EXPAND_MINIMUM;
    /**
     * Set by the start and end callbacks of each height animator; nothing clears it on cancel.
     */
    private boolean isMoving = false;
    Point mPrimaryPoint = null;

    public MyScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
        leftWidth = DensityConverter.dp2px(getContext(), 48);
    }

    public void setPrimaryPositon(Point point) {
        mPrimaryPoint = point;
    }

    public void setTargetHeight(int targetHeight) {
        // Calling this again replaces both animators, so any animator already running keeps its
        // old listeners but is no longer the one that expandMax and expandMin check.
        this.mTargetHeight = targetHeight;
        // Shared by both animators so isMoving covers an expansion in either direction.
        Animator.AnimatorListener endListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isMoving = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                isMoving = true;
            }
        };
        mExpandMaxAnimator = ValueAnimator.ofInt(0, mTargetHeight);
        // Placeholder duration; expandMax resets it from the real distance before each start.
        mExpandMaxAnimator.setDuration(mTargetHeight / 3);
        mExpandMaxAnimator.setInterpolator(new AccelerateInterpolator());
        mExpandMaxAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = (int) animation.getAnimatedValue();
                Log.i("MyScrollListView animatot",lp.height+"");
                // Setting the params again asks for a new layout at the changed height; changing
                // lp.height alone would not resize the view.
                setLayoutParams(lp);
                postInvalidate();
            }
        });
        mExpandMaxAnimator.addListener(endListener);
        mExpandMinAnimator = ValueAnimator.ofInt(mTargetHeight, 0);
        mExpandMinAnimator.setDuration(mTargetHeight / 2);
        mExpandMinAnimator.setInterpolator(new DecelerateInterpolator());
        mExpandMinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // update height
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = (int) animation.getAnimatedValue();
                setLayoutParams(lp);
                postInvalidate();
            }
        });
        mExpandMinAnimator.addListener(endListener);
    }

    public synchronized boolean isMoving() {
        return isMoving;
    }

    public synchronized int getExpandState() {
        return expandState;
    }

    public void expandMax() {
        // A call while either direction is running is dropped, so a collapse cannot interrupt an
        // expansion halfway.
        if (mExpandMaxAnimator.isRunning() || mExpandMinAnimator.isRunning())
            return;
        mScrollType = SCROLL_VERTICAL;
        expandState = EXPAND_MAXIMUM;
        mExpandMaxAnimator.setIntValues(getLayoutParams().height, mTargetHeight);
        // One millisecond per three pixels of travel, e.g. height 0 to a target of 600 takes 200
        // ms.
        mExpandMaxAnimator.setDuration(Math.abs(getLayoutParams().height - mTargetHeight) / 3);
        mExpandMaxAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public void expandMin() {
        if (mExpandMaxAnimator.isRunning() || mExpandMinAnimator.isRunning())
            return;
        mScrollType = SCROLL_VERTICAL;
        expandState = EXPAND_MINIMUM;
        // Starts from the current layout height, so a collapse after a partial drag animates only
        // the remaining distance.
        mExpandMinAnimator.setIntValues(getLayoutParams().height, 0);
        // Uses the same three-pixels-per-millisecond rate, e.g. 300 down to 0 takes 100 ms.
        mExpandMinAnimator.setDuration(Math.abs(getLayoutParams().height + 0) / 3);
        mExpandMinAnimator.start();
    }

    public void slideLeft() {
        mScrollType = SCROLL_HORIZONTAL;
        LogUtil.i("slideLeft");
        // Scrolls from x = -leftWidth back to 0, returning the rows to their resting position.
        mScroller.startScroll(-leftWidth, 0, leftWidth, 0, duration);
        // Invalidating makes the next draw call computeScroll, which moves the rows step by step.
        invalidate();
        postInvalidate();

        slideState = LEFT;
    }

    public void slideRight() {
        mScrollType = SCROLL_HORIZONTAL;
        LogUtil.i("slideRight");
        // Scrolls from 0 to -leftWidth; a negative scroll x moves each row's content to the right
        // by leftWidth.
        mScroller.startScroll(0, 0, -leftWidth, 0, duration);
        invalidate();
        postInvalidate();

        slideState = RIGHT;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while the Scroller is animating; once it ends, the mode
        // resets to none on the next draw.
        if (mScroller.computeScrollOffset()) {
            if (mScrollType == SCROLL_HORIZONTAL) scrollAllItem();
            if (mScrollType == SCROLL_VERTICAL) ;
        } else {
            mScrollType = SCROLL_NONE;
        }
        // The list's own computeScroll still runs so its normal scrolling is not blocked.
        super.computeScroll();
    }


    private void scrollAllItem() {
        // Only rows attached right now are moved; rows laid out later start at their own scroll
        // position.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
            postInvalidate();
        }
    }

    public int getSlideState() {
        return slideState;
    }

    public void setSlideState(int slideState) {
        this.slideState = slideState;
    }

    public void expandeTo(int targetHeight,final Touch2FlingTextView mCompleteTextView) {
        // Clamps negative heights to zero; e.g. with mTargetHeight 600 a request for 800 becomes
        // 600.
        if(targetHeight <0)
            targetHeight = 0;
        if (mTargetHeight > 0) {
            targetHeight = Math.min(targetHeight, mTargetHeight);
        }
        // Starts from the measured height, so each call continues from wherever the view currently
        // is.
        mExpandToAnimator = ValueAnimator.ofInt(getHeight(), targetHeight);
        LogUtil.i(this + "; getheight()=" + getHeight() + ";  targetHeight=" + targetHeight);
        // One millisecond per pixel of travel, e.g. 200 to 600 lasts 400 ms.
        mExpandToAnimator.setDuration(Math.abs(targetHeight - getHeight()));
        mExpandToAnimator.setInterpolator(new AccelerateInterpolator());
        mExpandToAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = (int) animation.getAnimatedValue();
                Log.i("MyScrollListView animatot",lp.height+"");
                setLayoutParams(lp);
                invalidate();
                // The given text view is redrawn each frame as well, since it is drawn next to the
                // changing list.
                mCompleteTextView.invalidate();
                postInvalidate();
                mCompleteTextView.postInvalidate();
            }
        });
        Animator.AnimatorListener endListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isMoving = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                isMoving = true;
            }
        };
        mExpandToAnimator.addListener(endListener);
        mScrollType = SCROLL_VERTICAL;
        mExpandToAnimator.start();
    }
}
