/*
 * Maps item positions to progress in fixed steps of STEP, so item i sits at progress i*100 and the
 * bar's max is (count-1)*100. setAdapter resets the selection to the first item, setSelection
 * moves the thumb without notifying, and releasing the thumb rounds to the nearest stop and
 * notifies. onDraw spreads the labels evenly across the track and highlights the selected one.
 */
package com.velravik.cloud.ui.widget.comboSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A seek bar with one stop per item of its adapter (a list of labels drawn under the stops). When
 * the user lets go of the thumb it snaps to the nearest stop and the item click listener gets the
 * stop's position (parent null, view this seek bar).
 */
public class VelravikCloudComboSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    /**
     * Progress units between two stops; the gap lets the thumb move smoothly while dragging before
     * it snaps.
     */
    private static final int STEP = 100;

    private List<String> mItems = new ArrayList<String>();
    private AdapterView.OnItemClickListener mItemClickListener;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = Color.BLACK;
    private int mSelection;

    public VelravikCloudComboSeekBar(Context context) {
        super(context);
        init();
    }

    public VelravikCloudComboSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Extra bottom padding of 1.5 text heights makes room below the track for the labels drawn
        // in onDraw.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom() + (int) (mTextPaint.getTextSize() * 1.5f));
        setOnSeekBarChangeListener(this);
    }

    public void setColor(int color) {
        this.mColor = color;
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setAdapter(List<String> items) {
        mItems = items == null ? new ArrayList<String>() : items;
        // With one item or none the max is 0, so the thumb cannot move; three items give a max of
        // 200.
        setMax(Math.max(0, mItems.size() - 1) * STEP);
        setSelection(0);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /** Moves the thumb to the stop at position, without telling the listener. */
    public void setSelection(int position) {
        if (mItems.isEmpty()) {
            return;
        }
        // Out-of-range positions are clamped, so 7 on a three-item list selects 2.
        mSelection = Math.max(0, Math.min(mItems.size() - 1, position));
        setProgress(mSelection * STEP);
        invalidate();
    }

    public int getSelection() {
        return mSelection;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mItems.isEmpty()) {
            return;
        }
        // Rounds to the nearest stop: progress 149 gives 1.49, so 1; 150 gives 1.5, so 2.
        int position = Math.round(getProgress() / (float) STEP);
        setSelection(position);
        if (mItemClickListener != null) {
            // The position is passed as both position and id.
            mItemClickListener.onItemClick(null, this, mSelection, mSelection);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = mItems.size();
        if (n == 0) {
            return;
        }
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The baseline sits slightly above the bottom edge, inside the padding added in init.
        float y = getHeight() - mTextPaint.getTextSize() * 0.3f;
        for (int i = 0; i < n; i++) {
            // Labels sit at the track ends and evenly between them; a single label is centred,
            // since n - 1 would be zero.
            float x = n == 1 ? left + width / 2f : left + width * i / (n - 1);
            mTextPaint.setFakeBoldText(i == mSelection);
            mTextPaint.setColor(i == mSelection ? mColor : Color.GRAY);
            canvas.drawText(mItems.get(i), x, y, mTextPaint);
        }
    }
}
