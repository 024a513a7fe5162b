package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Horizontal list of the time labels under a chart. The item in the check slot (the checkIndex-th
 * visible one, from the end when negative) is the selected one: its text takes the select colour, the others the unselect
 * colour, and when scrolling stops the listener hears which item it is.
 */
public class HorizontalChartListView extends RecyclerView {
    private int checkIndex = 0;
    private int selectTextColor = 0xff40c4a0;
    private int unSelectTextColor = 0xff999999;
    private OnItemScrollChangeListener onItemScrollChangeListener;

    public HorizontalChartListView(Context context) {
        super(context);
    }

    public HorizontalChartListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalChartListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCheckIndex(int checkIndex) {
        this.checkIndex = checkIndex;
        refreshSelection(false);
    }

    /**
     * Scrolls so that the item at position lands in the check slot.
     */
    public void setCheckPosition(int position) {
        int index = checkIndex >= 0 ? checkIndex : getChildCount() + checkIndex;
        scrollToPosition(Math.max(0, position - Math.max(0, index)));
        post(new Runnable() {
            @Override
            public void run() {
                refreshSelection(true);
            }
        });
    }

    public void setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
        refreshSelection(false);
    }

    public void setUnSelectTextColor(int unSelectTextColor) {
        this.unSelectTextColor = unSelectTextColor;
        refreshSelection(false);
    }

    public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) {
        this.onItemScrollChangeListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            refreshSelection(true);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        refreshSelection(false);
    }

    /**
     * @return the child in the check slot: the checkIndex-th child on screen, or counted from the
     * last one when checkIndex is negative (-1 the last)
     */
    View getCheckedChild() {
        int count = getChildCount();
        if (count == 0) {
            return null;
        }
        int index = checkIndex >= 0 ? checkIndex : count + checkIndex;
        return getChildAt(Math.max(0, Math.min(index, count - 1)));
    }

    /**
     * @return the adapter position of the item in the check slot, NO_POSITION when empty
     */
    public int getPosition() {
        View checked = getCheckedChild();
        return checked == null ? NO_POSITION : getChildAdapterPosition(checked);
    }

    private void refreshSelection(boolean notify) {
        View checked = getCheckedChild();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            setTextColor(child, child == checked ? selectTextColor : unSelectTextColor);
        }
        if (notify && checked != null && onItemScrollChangeListener != null) {
            onItemScrollChangeListener.onChange(checked, getChildAdapterPosition(checked));
        }
    }

    private static void setTextColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTextColor(group.getChildAt(i), color);
            }
        }
    }

    public interface OnItemScrollChangeListener {
        void onChange(View view, int position);
    }
}
