/*
 * Keeps the list, the selected index and mMoveLen, the drag offset in pixels of the wheel from
 * rest. onTouchEvent adds each move to mMoveLen; when it passes half a row, the selection steps
 * and a row is taken off, so mMoveLen stays within half a row except at the ends. onDraw places up
 * to three entries on each side at their offset times the row height plus mMoveLen. Text sizes
 * come from the view height in onSizeChanged, so nothing is sized before the first layout.
 */
package com.zenlavex.homemate.view.custom;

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
 * Vertical text wheel: the selected entry big in the middle, its neighbours smaller and fainter.
 * Dragging moves it; on release it settles on the nearest entry and tells the onSelectListener.
 */
public class PickerView extends View {
    /**
     * Ratio of the biggest text size to the smallest.
     */
    private static final float MAX_TEXT_RATIO = 1.6f;

    private List<String> mDataList = new ArrayList<>();
    /**
     * Index into mDataList; kept within its range, or 0 when the list is empty.
     */
    private int mCurrentSelected = 0;
    /**
     * Kind of data (1 hours, 2 minutes, 3 values); kept for the caller.
     */
    private int mType;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMinTextSize;
    private float mMaxTextSize;
    private float mLastDownY;
    /**
     * Positive while the wheel is dragged downward.
     */
    private float mMoveLen = 0;
    private onSelectListener mSelectListener;
    private ISelectTextSizeListener iSelectTextSizeListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.BLACK);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setiSelectTextSizeListener(ISelectTextSizeListener listener) {
        iSelectTextSizeListener = listener;
    }

    public void setData(List<String> datas, int type) {
        mDataList = datas == null ? new ArrayList<String>() : datas;
        mType = type;
        // Keeps the old index if it still fits the new list, otherwise takes the last entry; for
        // example, index 5 with a 3-entry list becomes 2.
        mCurrentSelected = mDataList.isEmpty() ? 0 : Math.min(mCurrentSelected, mDataList.size() - 1);
        invalidate();
    }

    public int getType() {
        return mType;
    }

    public void setSelected(int selected) {
        // Out-of-range values are ignored, including -1 from indexOf for text not in the list.
        if (selected >= 0 && selected < mDataList.size()) {
            mCurrentSelected = selected;
            mMoveLen = 0;
            invalidate();
        }
    }

    public void setSelected(String text) {
        setSelected(mDataList.indexOf(text));
    }

    public String getSelectedText() {
        return mDataList.isEmpty() ? null : mDataList.get(mCurrentSelected);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a 700 px tall view gives a largest size of 100 px and a smallest of 62.5
        // px.
        mMaxTextSize = h / 7f;
        mMinTextSize = mMaxTextSize / MAX_TEXT_RATIO;
        if (iSelectTextSizeListener != null) {
            iSelectTextSizeListener.onTextSize(mMaxTextSize);
        }
    }

    private float rowHeight() {
        // A row is 2.8 times the smallest text. It is never below 1 px, because the sizes are 0
        // before onSizeChanged.
        return Math.max(mMinTextSize * 2.8f, 1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataList.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        for (int offset = -3; offset <= 3; offset++) {
            int index = mCurrentSelected + offset;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float distance = offset * rowHeight() + mMoveLen;
            // scale is 1 at the centre and falls linearly to 0 half the view height away. On a 700
            // px view, text 175 px off centre gets 0.5: size 62.5 + 37.5 × 0.5 = 81.25 and alpha
            // (int) 167.5 = 167.
            float scale = Math.max(0f, 1 - Math.abs(distance) / (getHeight() / 2f));
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
            mPaint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting half of top plus bottom centres the glyphs on the row position, rather
            // than putting the baseline there.
            float baseline = centerY + distance - (fm.bottom + fm.top) / 2f;
            canvas.drawText(mDataList.get(index), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                // Stops a scrolling parent from taking over a drag that starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                float row = rowHeight();
                // With a 175 px row, a 100 px drag down passes 87.5, so the selection moves up one
                // and mMoveLen becomes -75. At the first or last entry the loop stops, and the
                // offset can grow past half a row.
                while (mMoveLen > row / 2 && mCurrentSelected > 0) {
                    mMoveLen -= row;
                    mCurrentSelected--;
                }
                while (mMoveLen < -row / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mMoveLen += row;
                    mCurrentSelected++;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the selected entry without animation; the listener is called even when
                // the drag did not change the selection.
                mMoveLen = 0;
                invalidate();
                if (mSelectListener != null) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface onSelectListener {
        void onSelect(String text);
    }

    public interface ISelectTextSizeListener {
        void onTextSize(float textSize);
    }
}
