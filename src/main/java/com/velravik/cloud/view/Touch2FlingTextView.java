/*
 * A TextView that acts as a drag handle for a MyScrollListView, resizing the list's height as the
 * finger moves vertically. dispatchTouchEvent marks a gesture as a drag only after the finger has
 * moved vertically past the touch slop. Until that happens, onTouchEvent hands moves to the normal
 * TextView handling. After that, each move adds the finger's step to the list height, kept between
 * zero and the list's mTargetHeight. On release, the velocity is measured and a fling is started
 * within the list's height. setListView must be called first, or the view ignores all touches.
 */
package com.velravik.cloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.velravik.cloud.utils.LogUtil;

public class Touch2FlingTextView extends TextView {

    private MyScrollListView mListView;
    private Scroller mScroller = null;
    private VelocityTracker mTracker = null;
    private boolean mFling = false;
    private int mMinTouchSlop = 5;//用于检测手指是否在滑动
    /**
     * True only between the first drag move and release or cancel, so callers can tell a resize is
     * in progress.
     */
    private volatile boolean isMoving = false;

    public boolean isMoving() {
        return isMoving;
    }

    private void init() {
        mScroller = new Scroller(getContext());
        mTracker = VelocityTracker.obtain();
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mMinTouchSlop = configuration.getScaledTouchSlop();//判断各种手势的重要常量

    }

    public Touch2FlingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setListView(MyScrollListView listView) {
        this.mListView = listView;
    }

    /**
     * Reset on every down event and set once the vertical travel passes the slop; onTouchEvent
     * reads it.
     */
    boolean judgeMoving = false;
    float downx = 0;
    float downy = 0;

    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                judgeMoving = false;
                downx = event.getX();
                downy = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float nx = event.getX();
                float ny = event.getY();//记录触摸点的Y

                // Only vertical distance from the down point counts, so a sideways swipe never
                // starts a resize.
                if (Math.abs(ny - downy) > mMinTouchSlop) {
                    judgeMoving = true;
                }
                break;
            }
            default:
                break;
        }
        // Always passes the event on, so the normal touch handling and onTouchEvent still run.
        return super.dispatchTouchEvent(event);
    }

    float lastFlingY = 0;
    private int mLastY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means the view gets no further events of that gesture.
        if (mListView == null) return false;
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        // Every event is fed to the tracker so the velocity on release covers the whole gesture.
        mTracker.addMovement(event);
        int lastY = 0;
        ViewGroup.LayoutParams lp;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initOrResetVelocity();
                mFling = false;
                int mDownY = (int) event.getY();
                // Raw screen Y is used because the view itself may move as the list resizes, which
                // would distort view-relative coordinates.
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!judgeMoving)return super.onTouchEvent(event);
                isMoving = true;

                mFling = false;
                int newY = (int) event.getRawY();
                // dy is the finger's step on screen since the last event.
                int dy = newY - mLastY;
                mLastY = newY;
                lp = mListView.getLayoutParams();
                // Example: mLastY 500 and newY 520 give dy 20, so a height of 100 becomes 120, and
                // a large upward drag cannot go below 0.
                lp.height = Math.max(0, lp.height + dy);
                // Height is limited from below at zero and from above at the target height.
                if (lp.height >= mListView.mTargetHeight) {
                    lp.height = mListView.mTargetHeight;
                }
                mListView.setLayoutParams(lp);
                mListView.invalidate();
                invalidate();
                break;
            // Cancel falls through to up, so an interrupted gesture is ended the same way as a
            // release.
            case MotionEvent.ACTION_CANCEL:

            case MotionEvent.ACTION_UP:

                isMoving = false;

                int mUpY = (int) event.getY();
                lastFlingY = mUpY;
                mFling = true;
                // Velocity is computed in pixels per second.
                mTracker.computeCurrentVelocity(1000);
                // The fling is bounded vertically between 0 and the list's current height.
                mScroller.fling(0, getScrollY(), 0, (int) mTracker.getYVelocity(),
                        0, 0, 0, mListView.getHeight());//absolute visible bottom of listView
                // Overwrites the value set from the up position, leaving the Y velocity stored.
                lastFlingY = mTracker.getYVelocity();
                LogUtil.i("ACTION_UP getYVelocity " + mTracker.getYVelocity());
                invalidate();
                break;
            default:
                isMoving = false;

                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;

    }



    private void recycleTracker() {
        if (mTracker != null) {
            mTracker.recycle();
        }
    }

    /**
     * Clears rather than recreates, so the tracker from init is reused across gestures.
     */
    private void initOrResetVelocity() {
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        } else {
            mTracker.clear();
        }
    }


    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
        }
        super.computeScroll();
    }
}
