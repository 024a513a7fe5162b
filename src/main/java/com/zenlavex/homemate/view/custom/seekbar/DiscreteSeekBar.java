/*
 * Maps an integer value in min..max to a thumb position on a track inset by the thumb size from
 * each padded edge. It maps a touch x back to the nearest step. Every value change goes through
 * one clamping setProgress, which calls the listener only when the value actually changes and says
 * whether a touch caused it. onStartTrackingTouch and onStopTrackingTouch bracket a drag, during
 * which the thumb is drawn larger with the value above it.
 */
package com.zenlavex.homemate.view.custom.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar of whole steps from min to max: a track, the part up to the thumb in the accent
 * colour, and a round thumb. Dragging reports each new value, then the end of the drag.
 */
public class DiscreteSeekBar extends View {
    private int mMin = 0;
    private int mMax = 100;
    private int mValue = 0;
    private int mThumbColor = 0xff40c4a0;
    private int mThumbSize;
    private int mTrackColor = 0xffdddddd;
    private int mProgressColor = 0xff40c4a0;
    private boolean mDragging = false;
    private boolean mShowingIndicator = false;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnProgressChangeListener mListener;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThumbSize = (int) (12 * context.getResources().getDisplayMetrics().density);
        setFocusable(true);
    }

    public void setMin(int min) {
        mMin = min;
        // Keeps min <= max by raising max; setMax does the same the other way.
        if (mMin > mMax) {
            mMax = mMin;
        }
        // Re-clamps the current value to the new range; e.g. value 80 after setMax(50) becomes 50
        // and the listener hears it with fromUser false.
        setProgress(mValue);
    }

    public void setMax(int max) {
        mMax = max;
        if (mMax < mMin) {
            mMin = mMax;
        }
        setProgress(mValue);
    }

    public int getMin() {
        return mMin;
    }

    public int getMax() {
        return mMax;
    }

    public int getProgress() {
        return mValue;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int progress, boolean fromUser) {
        int value = Math.max(mMin, Math.min(mMax, progress));
        // No callback when clamping or a repeated touch leaves the value unchanged, but the view
        // is always redrawn, which setMin and setMax rely on to show the new range.
        if (value != mValue) {
            mValue = value;
            if (mListener != null) {
                mListener.onProgressChanged(this, value, fromUser);
            }
        }
        invalidate();
    }

    /**
     * @param size thumb diameter in pixels
     */
    public void setThumbColor(int color, int size) {
        mThumbColor = color;
        mThumbSize = size;
        invalidate();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mListener = listener;
    }

    /**
     * Closes the value indicator shown while dragging, e.g. when the bar gets hidden.
     */
    public void dismissComplete() {
        mShowingIndicator = false;
        mDragging = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for twice the thumb size plus vertical padding; resolveSize lets an exact or
        // at-most limit from the parent win.
        int height = resolveSize(mThumbSize * 2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    private float trackLeft() {
        // Inset by the full thumb size so even the 1.5x thumb drawn while dragging stays inside
        // the view at either end.
        return getPaddingLeft() + mThumbSize;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - mThumbSize;
    }

    private float thumbX() {
        int range = mMax - mMin;
        // An empty range (min == max) puts the thumb at the left end; e.g. min 0, max 10, value 5
        // on a track from 20 to 220 gives x = 120.
        float ratio = range <= 0 ? 0 : (mValue - mMin) / (float) range;
        return trackLeft() + ratio * (trackRight() - trackLeft());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float x = thumbX();
        mPaint.setStrokeWidth(mThumbSize / 4f);
        mPaint.setColor(mTrackColor);
        canvas.drawLine(trackLeft(), cy, trackRight(), cy, mPaint);
        mPaint.setColor(isEnabled() ? mProgressColor : Color.GRAY);
        canvas.drawLine(trackLeft(), cy, x, cy, mPaint);
        mPaint.setColor(mThumbColor);
        canvas.drawCircle(x, cy, mThumbSize / 2f * (mDragging ? 1.5f : 1f), mPaint);
        if (mShowingIndicator) {
            mPaint.setColor(mProgressColor);
            mPaint.setTextSize(mThumbSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(mValue), x, cy - mThumbSize, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returns false so a disabled bar leaves the touch to its parent.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                mShowingIndicator = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                // A tap jumps the value straight to the touched point before any move.
                updateFromTouch(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    updateFromTouch(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a drag begun here is ended; dismissComplete clears the same flags without
                // calling onStopTrackingTouch.
                if (mDragging) {
                    mDragging = false;
                    mShowingIndicator = false;
                    if (mListener != null) {
                        mListener.onStopTrackingTouch(this);
                    }
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void updateFromTouch(float x) {
        float width = trackRight() - trackLeft();
        // e.g. min 0, max 10, a track from 20 that is 200 px wide: x = 135 gives ratio 0.575, i.e.
        // 5.75, rounded to 6; touches beyond either end clamp to min or max.
        float ratio = width <= 0 ? 0 : (x - trackLeft()) / width;
        ratio = Math.max(0f, Math.min(1f, ratio));
        setProgress(Math.round(mMin + ratio * (mMax - mMin)), true);
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }
}
