/*
 * Draws a horizontal row of marks with the selected entry under a center pointer, and turns
 * horizontal drags into a new selected index. A drag is measured from where the finger went down,
 * relative to the index held at that moment, and is clamped to the data range. Each change redraws
 * the view and tells the listener the old and new strings. Entries without a dot get long,
 * labelled marks; the others get short, plain ones.
 */
package com.zenlavex.homemate.device.home.fastcontrol.magiccube;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向刻度尺：左右拖动选择一个刻度（如空调温度），中间的刻度为当前值。
 * The value is the index into the data; a drag moves one mark per {@link #markSpacing} pixels
 * and the listener hears the start, every change and the end of a drag.
 */
public class RulerWheel extends View {

    private final List<String> data = new ArrayList<>();
    /**
     * Always 0 when data is empty; otherwise it stays within 0 to size minus 1.
     */
    private int value;
    /**
     * 10dp in pixels, for example 30px at density 3.
     */
    private float markSpacing;
    private float downX;
    private int downValue;
    private boolean scrolling;
    private OnWheelScrollListener<String> scrollingListener;
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RulerWheel(Context context) {
        this(context, null);
    }

    public RulerWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        markSpacing = 10 * density;
        markPaint.setColor(Color.GRAY);
        markPaint.setStrokeWidth(density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Keeps the index valid for the new list. With an empty list, min(value, -1) is -1 and
        // max(0, -1) is 0.
        value = Math.max(0, Math.min(value, data.size() - 1));
        invalidate();
    }

    /**
     * 选中与value相同的刻度；没有时不变
     */
    public void setSelectedValue(String selected) {
        // Uses equals and takes the first match, so duplicate strings always select the earliest
        // one.
        int index = data.indexOf(selected);
        if (index >= 0) {
            value = index;
            invalidate();
        }
    }

    /**
     * 当前刻度在数据中的位置
     */
    public int getValue() {
        return value;
    }

    public void setScrollingListener(OnWheelScrollListener<String> scrollingListener) {
        this.scrollingListener = scrollingListener;
    }

    private void setValueByDrag(int newValue) {
        // Clamps the index, so dragging past either end stops at the first or last entry.
        newValue = Math.max(0, Math.min(newValue, data.size() - 1));
        if (newValue != value) {
            // The old string is read before value changes, and the listener fires only when the
            // index actually moves.
            String oldValue = data.get(value);
            value = newValue;
            invalidate();
            if (scrollingListener != null) {
                scrollingListener.onChanged(this, oldValue, data.get(value));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored while the view is disabled or the data is empty, which keeps
        // setValueByDrag from reading an empty list.
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downValue = value;
                scrolling = true;
                if (scrollingListener != null) {
                    scrollingListener.onScrollingStarted(this);
                }
                return true;
            // Example: with 30px spacing, a finger that goes down at x=300 and moves to x=210
            // gives round(90 / 30) = 3, so the index becomes downValue + 3.
            case MotionEvent.ACTION_MOVE:
                // Dragging to the left moves to larger values.
                setValueByDrag(downValue + Math.round((downX - event.getX()) / markSpacing));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The flag makes onScrollingFinished fire once for each started drag, even when UP
                // and CANCEL both arrive.
                if (scrolling) {
                    scrolling = false;
                    if (scrollingListener != null) {
                        scrollingListener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float centerX = getWidth() / 2f;
        float height = getHeight();
        // The number of marks that fit on each side of the center, plus one, so partial marks at
        // the edges are still drawn.
        int half = (int) (centerX / markSpacing) + 1;
        for (int i = value - half; i <= value + half; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float x = centerX + (i - value) * markSpacing;
            // For example "26" is a major mark and "26.5" a minor one; major marks are twice as
            // tall and carry their label.
            boolean major = !data.get(i).contains(".");
            canvas.drawLine(x, 0, x, major ? height / 2 : height / 4, markPaint);
            if (major) {
                canvas.drawText(data.get(i), x, height - textPaint.descent(), textPaint);
            }
        }
        // The center pointer is drawn with the text paint, so it is darker than the marks.
        canvas.drawLine(centerX, 0, centerX, height * 0.6f, textPaint);
    }

    public interface OnWheelScrollListener<T> {
        void onChanged(RulerWheel wheel, T oldValue, T newValue);

        void onScrollingStarted(RulerWheel wheel);

        void onScrollingFinished(RulerWheel wheel);
    }
}
