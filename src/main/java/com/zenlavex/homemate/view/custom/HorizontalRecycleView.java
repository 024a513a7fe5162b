/*
 * Lets a horizontally scrolling list claim sideways drags from inside a scrollable parent, while
 * handing mostly vertical drags back to that parent. On touch-down it blocks parent interception
 * and stores the start point. Each move compares the offsets from that point with the system touch
 * slop.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zenlavex.homemate.common.debug.log.AppLogger;

public class HorizontalRecycleView extends RecyclerView {

    /**
     * System touch slop in pixels, the minimum horizontal travel before a drag counts as a swipe.
     */
    private int TouchSlop;

    public HorizontalRecycleView(Context context) {
        super(context);
        TouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HorizontalRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HorizontalRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 是否按下了
     */
    private boolean isTouchDown;

    private float downX;

    private float downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Blocking the parent here keeps it from taking the gesture before the drag
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                isTouchDown = true;
                downX = ev.getX();
                downY = ev.getY();
            }
            break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE: {
                isTouchDown = false;
                float x = ev.getX();
                float y = ev.getY();
                float distanceY = Math.abs(y - downY);
                float distanceX = Math.abs(x - downX);

                AppLogger.getDefault().log((Object) ("distanceX=" + distanceX + "distanceY=" + distanceY + "TouchSlop=" + TouchSlop));
                // For example, with a slop of 8, a move 12 px across and 5 px down returns true
                // and the list takes the gesture from its children; 5 across and 12 down falls
                // through.
                if (distanceX >= TouchSlop && Math.abs(distanceX) > Math.abs
                        (distanceY)) {
                    return true;
                }
                // Once the drag is not clearly horizontal, the parent may intercept again, so a
                // vertical scroll can reach it.
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
