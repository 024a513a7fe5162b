/*
 * Extends the swipe-menu list with an optional empty-state view and a layout callback, and keeps a
 * list of positions marked as swipe-disabled. setAdapter moves a private data observer from the
 * old adapter to the new one. Each count-changing notification, plus setAdapter and setEmptyView
 * themselves, runs checkIfEmpty to swap visibility between the list and the empty view. The
 * position list is changed only through the reset, add and remove methods.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HMSwipeRecycleView extends SwipeMenuRecyclerView {
    public static final String SWIPE_DISABLE = "swipe_disable";
    public static final String SWIPE_ENABLE = "swipe_enable";
    /**
     * Positions are held as boxed Integers; add keeps them unique, and the list starts with room
     * for three.
     */
    private List<Integer> mDisableSwipePositions = new ArrayList<>(3);


    public HMSwipeRecycleView(Context context) {
        super(context);
    }

    public HMSwipeRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HMSwipeRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 空view
     */
    private View emptyView;

    /**
     * Shows the empty view and hides the list when the adapter has zero items, and does the
     * reverse otherwise; it does nothing until both an empty view and an adapter are set.
     */
    private void checkIfEmpty() {
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    /**
     * set Data observer
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        // Only the whole-change, insert and remove notifications are handled, the ones that can
        // change the item count.
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered first so it stops driving checkIfEmpty once replaced;
        // with a null new adapter the following check does nothing.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty();
    }


    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    private OnChangeListener onChangeListener;

    public void setOnChangeListener(OnChangeListener listener) {
        this.onChangeListener = listener;
    }

    public interface OnChangeListener {
        void change();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs after super.onLayout, so the listener fires once per layout pass with children
        // already positioned.
        if (onChangeListener != null) {
            onChangeListener.change();
        }
    }

    /**
     * 重置 并添加屏蔽滑动删除的View
     *
     * @param disableSwipePositions - 屏蔽滑动删除的View
     */
    public void resetAndAddDisableSwipePositions(int... disableSwipePositions) {
        // A null or empty argument leaves the current list untouched instead of clearing it.
        if (disableSwipePositions != null && disableSwipePositions.length > 0) {
            mDisableSwipePositions.clear();
            for (int position : disableSwipePositions) {
                mDisableSwipePositions.add(position);
            }
        }
    }

    /**
     * 添加屏蔽滑动删除的View
     *
     * @param disableSwipePositions - 屏蔽滑动删除的View
     */
    public void addDisableSwipePositions(int... disableSwipePositions) {
        if (disableSwipePositions != null && disableSwipePositions.length > 0) {
            for (int position : disableSwipePositions) {
                if (!mDisableSwipePositions.contains(position)) {
                    mDisableSwipePositions.add(position);
                }
            }
        }
    }

    /**
     * 移除屏蔽滑动删除的View
     *
     * @param disableSwipePositions - 屏蔽滑动删除的View
     */
    public void removeDisableSwipePositions(int... disableSwipePositions) {
        if (disableSwipePositions != null && disableSwipePositions.length > 0) {
            for (int position : disableSwipePositions) {
                // Integer.valueOf makes this remove by value; passing the bare int would call
                // remove(int index) and drop whatever sits at that index.
                mDisableSwipePositions.remove(Integer.valueOf(position));
            }
        }
    }

}
