/*
 * Lays out a short window of adapter views centred on the selected item and shifts them by mOffset
 * while the finger drags. scrollByDistance adds drag distance to mOffset. Whenever mOffset passes
 * half an item, it moves back by a whole item and the selection steps once, so the selection
 * changes during the drag. Release rounds what is left to whole steps, zeroes the offset and calls
 * the OnEndFlingListener. onLayout rebuilds every child from the adapter on each pass and records
 * the position each view shows, so getSelectedView can find the middle one.
 */
package com.zenlavex.homemate.view.custom.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling strip of equal-sized items with the selected one in the middle. A drag moves it; on
 * release it settles on the nearest item, selects it and tells the OnEndFlingListener. Items run
 * across, or (vertical, as in WheelView) down; with scroll cycle on the ends join up.
 */
public class TosGallery extends TosAdapterView<Adapter> {
    /**
     * Set only by subclasses; switches every size and coordinate from x and width to y and height.
     */
    private boolean mVertical = false;
    private boolean mScrollCycle = false;
    private int mItemSize = 0;
    /**
     * Drag distance not yet turned into a selection change, in pixels.
     */
    private float mOffset = 0;
    private float mLastTouch;
    private boolean mDragging = false;
    private OnEndFlingListener mOnEndFlingListener;
    /**
     * Parallel lists filled in onLayout: the view at each index shows the adapter position at the
     * same index. With scroll cycle on and few items, a position can appear twice, and indexOf
     * finds the first one.
     */
    private final List<View> mItemViews = new ArrayList<>();
    private final List<Integer> mItemPositions = new ArrayList<>();

    public TosGallery(Context context) {
        super(context);
    }

    public TosGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TosGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void setVertical(boolean vertical) {
        mVertical = vertical;
    }

    public void setScrollCycle(boolean scrollCycle) {
        mScrollCycle = scrollCycle;
    }

    public boolean isScrollCycle() {
        return mScrollCycle;
    }

    public void setOnEndFlingListener(OnEndFlingListener listener) {
        mOnEndFlingListener = listener;
    }

    @Override
    public View getSelectedView() {
        int index = mItemPositions.indexOf(mSelectedPosition);
        return index >= 0 ? mItemViews.get(index) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        mItemSize = 0;
        if (getCount() > 0) {
            // Item size comes from measuring item 0 alone; every item is then laid out at that
            // size.
            View probe = mAdapter.getView(0, null, this);
            if (probe.getLayoutParams() == null) {
                probe.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Along the scroll axis the probe measures freely; across it, the probe gets the
            // view's full width (vertical) or height (horizontal).
            probe.measure(mVertical ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    mVertical ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            mItemSize = mVertical ? probe.getMeasuredHeight() : probe.getMeasuredWidth();
        }
        if (mItemSize <= 0) {
            // Fallback of 40 dp, so the divisions by item size in layout and drag never see 0.
            mItemSize = (int) (40 * getResources().getDisplayMetrics().density);
        }
        if (mVertical && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Without an exact size the strip asks for five items, e.g. 5 × 48 px = 240, limited
            // by any AT_MOST bound.
            int wanted = mItemSize * 5;
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        if (!mVertical && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int wanted = mItemSize * 5;
            width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, width) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every layout drops all children and asks the adapter for fresh views with a null
        // convertView; nothing is reused.
        removeAllViewsInLayout();
        mItemViews.clear();
        mItemPositions.clear();
        int count = getCount();
        if (count == 0 || mSelectedPosition < 0) {
            return;
        }
        int width = r - l;
        int height = b - t;
        int extent = mVertical ? height : width;
        // Items per side plus 2 spare, so the edges stay filled while shifted; 240 px with 48 px
        // items gives 240 / 48 / 2 + 2 = 4, so positions selected-4 to selected+4 are laid out.
        int half = extent / mItemSize / 2 + 2;
        float center = extent / 2f;
        for (int i = -half; i <= half; i++) {
            int position = mSelectedPosition + i;
            if (mScrollCycle) {
                // Double modulo wraps negatives: with 10 items, -1 becomes ((-1 % 10) + 10) % 10 =
                // 9.
                position = ((position % count) + count) % count;
            } else if (position < 0 || position >= count) {
                continue;
            }
            View child = mAdapter.getView(position, null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(child, -1, lp, true);
            // Slot i starts half an item before the centre, plus i items, plus the drag; with
            // extent 240, item 48, i = 1 and offset 10 that is 120 - 24 + 48 + 10 = 154.
            int start = (int) (center - mItemSize / 2f + i * mItemSize + mOffset);
            if (mVertical) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mItemSize, MeasureSpec.EXACTLY));
                child.layout(0, start, width, start + mItemSize);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(mItemSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                child.layout(start, 0, start + mItemSize, height);
            }
            // Only the middle slot is marked selected and drawn opaque; the others get half alpha.
            child.setSelected(i == 0);
            child.setAlpha(i == 0 ? 1f : 0.5f);
            mItemViews.add(child);
            mItemPositions.add(position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes each gesture from the children whenever there are items, so item views get no
        // touches.
        return getCount() > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCount() == 0 || !isEnabled()) {
            return false;
        }
        float pos = mVertical ? event.getY() : event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouch = pos;
                mDragging = true;
                // Keeps scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    scrollByDistance(pos - mLastTouch);
                    mLastTouch = pos;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // scrollByDistance leaves the offset within half an item, so this gives 0 or
                    // one step; Math.round turns exactly +half into 1 and -half into 0.
                    int steps = Math.round(mOffset / mItemSize);
                    mOffset = 0;
                    // A positive offset means the content moved down or right toward earlier
                    // items, hence the minus sign.
                    moveSelection(-steps);
                    if (mOnEndFlingListener != null) {
                        mOnEndFlingListener.onEndFling(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollByDistance(float distance) {
        mOffset += distance;
        // Whole items dragged past the middle become selection changes at once.
        while (mOffset > mItemSize / 2f && canMove(-1)) {
            mOffset -= mItemSize;
            moveSelection(-1);
        }
        while (mOffset < -mItemSize / 2f && canMove(1)) {
            mOffset += mItemSize;
            moveSelection(1);
        }
        // At an end without scroll cycle, the drag past the edge is held to half an item, so the
        // end item only moves partway off centre.
        if (!canMove(-1) && mOffset > 0) {
            mOffset = Math.min(mOffset, mItemSize / 2f);
        }
        if (!canMove(1) && mOffset < 0) {
            mOffset = Math.max(mOffset, -mItemSize / 2f);
        }
        requestLayout();
    }

    private boolean canMove(int step) {
        // With scroll cycle every step is allowed; moveSelection wraps the index.
        if (mScrollCycle) {
            return true;
        }
        int target = mSelectedPosition + step;
        return target >= 0 && target < getCount();
    }

    private void moveSelection(int step) {
        // Zero steps still relayout, so the offset that was just zeroed takes effect.
        if (step == 0) {
            requestLayout();
            return;
        }
        int count = getCount();
        int target = mSelectedPosition + step;
        if (mScrollCycle) {
            // Wrapping happens before setSelection, which would otherwise clamp: with 10 items, +1
            // from 9 gives 0, not 9.
            target = ((target % count) + count) % count;
        }
        setSelection(target);
    }

    public interface OnEndFlingListener {
        void onEndFling(TosGallery v);
    }
}
