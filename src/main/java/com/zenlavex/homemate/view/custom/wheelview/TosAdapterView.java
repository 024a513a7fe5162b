/*
 * Base for views that show an Adapter's items around one selected index, kept in
 * mSelectedPosition. setAdapter moves the data observer to the new adapter and resets the
 * selection to the first item. Data changes then pull the selection back into range and relayout
 * without telling listeners. setSelection clamps, relayouts, and fires the listener only when the
 * index actually changed. Subclasses place the items in layout and supply getSelectedView.
 */
package com.zenlavex.homemate.view.custom.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * ViewGroup that shows the items of an Adapter and keeps one of them selected; told listeners
 * hear of each new selection.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {
    protected T mAdapter;
    /**
     * -1 means no item; with items present, setAdapter, setSelection and data changes keep it
     * within 0..count-1.
     */
    protected int mSelectedPosition = -1;
    private OnItemSelectedListener mOnItemSelectedListener;
    /**
     * Change and invalidation both go through onDataChanged; the observer is held in a field so it
     * can be unregistered from the old adapter.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public TosAdapterView(Context context) {
        super(context);
    }

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TosAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public T getAdapter() {
        return mAdapter;
    }

    public void setAdapter(T adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // Each new adapter restarts at the first item, without firing the listener.
        mSelectedPosition = getCount() > 0 ? 0 : -1;
        onDataChanged();
    }

    public int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    public Object getSelectedItem() {
        // Guards against a selection that has not yet been pulled back after the data shrank.
        if (mAdapter == null || mSelectedPosition < 0 || mSelectedPosition >= mAdapter.getCount()) {
            return null;
        }
        return mAdapter.getItem(mSelectedPosition);
    }

    /**
     * Selects the item at position (clamped to the items there are).
     */
    public void setSelection(int position) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        // E.g. with 10 items, 15 becomes 9 and -3 becomes 0.
        int target = Math.max(0, Math.min(count - 1, position));
        boolean changed = target != mSelectedPosition;
        mSelectedPosition = target;
        // Layout is redone even when the index is unchanged; only the listener call depends on a
        // change.
        onSelectionChanged();
        if (changed) {
            fireSelected();
        }
    }

    protected void fireSelected() {
        if (mOnItemSelectedListener == null) {
            return;
        }
        // A negative position reports onNothingSelected instead.
        if (mSelectedPosition >= 0) {
            mOnItemSelectedListener.onItemSelected(this, getSelectedView(), mSelectedPosition, mAdapter.getItemId(mSelectedPosition));
        } else {
            mOnItemSelectedListener.onNothingSelected(this);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return mOnItemSelectedListener;
    }

    public abstract View getSelectedView();

    protected void onDataChanged() {
        int count = getCount();
        // E.g. selection 8 moves to 4 when the data shrinks to 5 items; empty data gives -1, and
        // data coming back after that restarts at 0. Listeners are not told of these moves.
        if (count == 0) {
            mSelectedPosition = -1;
        } else if (mSelectedPosition >= count) {
            mSelectedPosition = count - 1;
        } else if (mSelectedPosition < 0) {
            mSelectedPosition = 0;
        }
        requestLayout();
        invalidate();
    }

    protected void onSelectionChanged() {
        requestLayout();
        invalidate();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }
}
