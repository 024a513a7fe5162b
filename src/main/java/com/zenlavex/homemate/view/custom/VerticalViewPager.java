/*
 * Turns vertical drags into paging by copying each touch event, swapping and rescaling its
 * coordinates between height and width, and passing the copy to ViewPager's standard horizontal
 * logic.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Maps the touch point onto swapped axes so vertical drags page like horizontal ones
    private MotionEvent swapTouchEvent(MotionEvent event) {
        // In a view 1080 wide and 1920 tall, a touch at (0, 480) becomes (480 / 1920 * 1080, 0) =
        // (270, 0): a quarter of the height down reads as a quarter of the width right.
        float width = getWidth();
        float height = getHeight();

        float swappedX = event.getY() / height * width;
        float swappedY = event.getX() / width * height;

        event.setLocation(swappedX, swappedY);

        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // MotionEvent.obtain makes a copy before setLocation changes it, so the caller's event
        // keeps its coordinates.
        return super.onInterceptTouchEvent(swapTouchEvent(MotionEvent.obtain(ev)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapTouchEvent(MotionEvent.obtain(ev)));
    }

}
