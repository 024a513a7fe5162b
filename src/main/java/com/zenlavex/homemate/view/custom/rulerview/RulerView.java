/*
 * Draws a tick for every whole value, spaced 8 dp apart and placed relative to the current value,
 * which sits under a fixed centre mark. Horizontal drags are summed and turned into whole steps,
 * with the leftover fraction kept for the next move; each step is clamped to min..max. A touch
 * reports onScrollingStarted first, then onChangedShow for each change. On release it reports
 * onChanged, only if the value differs from the one at touch-down, and then onScrollingFinished.
 */
package com.zenlavex.homemate.view.custom.rulerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal ruler of whole values from min (0) to max (100) that slides under a fixed centre
 * mark. While it moves the listener hears onChangedShow; when the finger lifts, onChanged and
 * onScrollingFinished.
 */
public class RulerView extends View {
    private int minValue = 0;
    private int maxValue = 100;
    private int currentValue = 0;
    private final float tickSpacing;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float dragRemainder;
    /**
     * Value at ACTION_DOWN, compared on release to decide whether onChanged fires.
     */
    private int valueAtTouch;
    private OnRulerViewScrollListener scrollingListener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tickSpacing = 8 * context.getResources().getDisplayMetrics().density;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int value) {
        currentValue = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public void setScrollingListener(OnRulerViewScrollListener listener) {
        scrollingListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragRemainder = 0;
                valueAtTouch = currentValue;
                // Keeps parent scrolling views from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (scrollingListener != null) {
                    scrollingListener.onScrollingStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left adds, so the ticks follow the finger while the value rises.
                dragRemainder += lastX - event.getX();
                lastX = event.getX();
                // The cast truncates toward zero, so the remainder keeps its sign; e.g. with 16 px
                // spacing a 40 px drag gives 2 steps and keeps 8 px, and -40 px gives -2 and keeps
                // -8.
                int steps = (int) (dragRemainder / tickSpacing);
                if (steps != 0) {
                    dragRemainder -= steps * tickSpacing;
                    int old = currentValue;
                    setCurrentValue(currentValue + steps);
                    // At an end of the range the clamp leaves the value as it was, so no
                    // onChangedShow is sent, though the remainder is still used up.
                    if (old != currentValue && scrollingListener != null) {
                        scrollingListener.onChangedShow(this, old, currentValue);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollingListener != null) {
                    if (valueAtTouch != currentValue) {
                        scrollingListener.onChanged(this, valueAtTouch, currentValue);
                    }
                    scrollingListener.onScrollingFinished(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getWidth() / 2f;
        float height = getHeight();
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
        for (int v = minValue; v <= maxValue; v++) {
            float x = center + (v - currentValue) * tickSpacing;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            // Tick length marks the scale: half the height at multiples of 10, a third at
            // multiples of 5, a fifth otherwise.
            float tick = v % 10 == 0 ? height / 2 : v % 5 == 0 ? height / 3 : height / 5;
            canvas.drawLine(x, 0, x, tick, paint);
        }
        paint.setColor(0xff40c4a0);
        paint.setStrokeWidth(4);
        canvas.drawLine(center, 0, center, height * 0.6f, paint);
    }

    /**
     * RulerView calls this with its int values, so T is Integer for the values it reports.
     */
    public interface OnRulerViewScrollListener<T> {
        void onChanged(RulerView rulerView, T oldValue, T newValue);

        void onChangedShow(RulerView rulerView, T oldValue, T newValue);

        void onScrollingStarted(RulerView rulerView);

        void onScrollingFinished(RulerView rulerView);
    }
}
