/*
 * Draws a vertical bar as a light grey rectangle over the whole view with a coloured rectangle
 * rising from the bottom in proportion to the progress fraction. Each setter invalidates, so
 * onDraw repaints with the new value.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Vertical bar filled from the bottom by progress (0 to 1) in the check colour.
 */
public class RectProgressBar extends View {
    /**
     * Fraction of the height that is filled, kept within 0 to 1 by setProgress.
     */
    private float progress = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RectProgressBar(Context context) {
        this(context, null);
    }

    public RectProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xff40c4a0);
        bgPaint.setColor(0xffeeeeee);
    }

    public void setCheckProgressColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * @param progress 0 (empty) to 1 (full); values outside are clamped
     */
    public void setProgress(float progress) {
        // Example: 1.3 is stored as 1, -0.2 as 0, and 0.25 stays 0.25.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), bgPaint);
        // The fill top is counted from the top edge: with a height of 200 and progress 0.25, top
        // is 150, so the bottom 50 px are filled.
        float top = getHeight() * (1 - progress);
        canvas.drawRect(0, top, getWidth(), getHeight(), paint);
    }
}
