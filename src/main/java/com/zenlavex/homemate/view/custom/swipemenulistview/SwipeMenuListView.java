/*
 * Wraps any adapter so each row becomes a SwipeMenuLayout with a freshly created menu, then drives
 * those rows from touch events. A down picks the touched row and closes any other open row. Once
 * movement passes the touch slop and is more horizontal than vertical, the list takes the gesture
 * and moves that row with the finger; on release the row snaps open past half its menu width, or
 * shut otherwise. mOpenView tracks the row left open and mTouchView the row of the current
 * gesture. When a swipe ends or a tap opens a menu, the ListView gets a cancel instead, so no item
 * click follows.
 */
package com.zenlavex.homemate.view.custom.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows slide left under the finger to show the buttons that the SwipeMenuCreator
 * made for them. A tap on a button tells the OnMenuItemClickListener (position, menu, button
 * index) and closes the row unless it returns true.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * Default true: a plain tap on a closed row that has buttons opens its menu instead of
     * clicking the item.
     */
    private boolean mClickItemOpenMenu = true;
    private SwipeMenuLayout mTouchView;
    /**
     * Row whose menu is open, or null; opening another row closes this one first.
     */
    private SwipeMenuLayout mOpenView;
    private float mDownX;
    private float mDownY;
    /**
     * Row offset at touch-down, so a drag on an open row continues from where it is instead of
     * jumping shut.
     */
    private float mStartOffset;
    private boolean mSwiping = false;
    /**
     * Movement in pixels a gesture must pass to count as a swipe, and stay under to count as a
     * tap.
     */
    private final int mTouchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * @param clickItemOpenMenu false: a tap on a closed row is an item click, never opens its menu
     */
    public void setClickItemOpenMenu(boolean clickItemOpenMenu) {
        mClickItemOpenMenu = clickItemOpenMenu;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Each adapter is wrapped; null passes through so the list can be cleared.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    /**
     * Closes the row whose menu is open.
     */
    public void closeMenu() {
        if (mOpenView != null) {
            mOpenView.closeMenu();
            mOpenView = null;
        }
    }

    /**
     * Opens the menu of the row at position, when it is on screen.
     */
    public void smoothOpenMenu(int position) {
        // Child index is position minus first visible; for an off-screen position no
        // SwipeMenuLayout is found and nothing happens.
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view instanceof SwipeMenuLayout) {
            closeMenu();
            mOpenView = (SwipeMenuLayout) view;
            mOpenView.openMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is recorded here as well as in onTouchEvent, because when a child handles the
        // down, onTouchEvent never sees it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            beginTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            // Returning true takes the gesture from the child; later events reach onTouchEvent,
            // where the swipe starts.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void beginTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        // pointToPosition gives -1 between rows, so getChildAt falls outside the children and the
        // touched row becomes null.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        View view = getChildAt(position - getFirstVisiblePosition());
        mTouchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
        // Touching anywhere but the open row closes it, empty space included.
        if (mOpenView != null && mOpenView != mTouchView) {
            closeMenu();
        }
        mStartOffset = mTouchView == null ? 0 : mTouchView.getOffset();
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // A swipe needs a row with buttons and horizontal travel that passes the slop and exceeds
        // vertical travel: with slop 16, dx 20 and dy 8 qualify, but dx 20 and dy 25 do not.
        return mTouchView != null && mTouchView.getMenuWidth() > 0 && dx > mTouchSlop && dx > dy;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beginTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping && isHorizontalSwipe(ev)) {
                    mSwiping = true;
                    // Stops the list's parent from taking the gesture while the row follows the
                    // finger.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mSwiping) {
                    // Moving left raises the offset: a closed row touched at x 300 and dragged to
                    // 180 opens 120 px, clamped by setOffset.
                    mTouchView.setOffset(mStartOffset + (mDownX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // Snap point is half the menu: with 360 px of buttons, release at 181 opens
                    // and at 180 closes.
                    if (mTouchView.getOffset() > mTouchView.getMenuWidth() / 2f) {
                        mTouchView.openMenu();
                        mOpenView = mTouchView;
                    } else {
                        mTouchView.closeMenu();
                        if (mOpenView == mTouchView) {
                            mOpenView = null;
                        }
                    }
                    // ListView saw the down and may be pressing the item or about to click it; the
                    // same event copied and turned into a cancel stops that. The copy is recycled
                    // because obtain takes it from a pool.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                // A tap here is an up within the slop on a closed row that has buttons.
                if (mClickItemOpenMenu && ev.getActionMasked() == MotionEvent.ACTION_UP && mTouchView != null
                        && !mTouchView.isOpen() && mTouchView.getMenuWidth() > 0
                        && Math.abs(ev.getX() - mDownX) < mTouchSlop && Math.abs(ev.getY() - mDownY) < mTouchSlop) {
                    mTouchView.openMenu();
                    mOpenView = mTouchView;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuLayout.OnMenuItemClickListener {
        private final ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                // Recycled rows are closed first so an open menu does not show on the new item;
                // the wrapped adapter gets back its own inner view to reuse.
                layout.closeMenu();
                layout.setContentView(mAdapter.getView(position, layout.getContentView(), parent));
            } else {
                layout = new SwipeMenuLayout(getContext());
                layout.setContentView(mAdapter.getView(position, null, parent));
                // The listener is set only at creation; recycled layouts keep it.
                layout.setOnMenuItemClickListener(this);
            }
            // The creator sees the row's view type, not its position, so buttons can differ only
            // by type.
            SwipeMenu menu = new SwipeMenu(getContext());
            menu.setViewType(mAdapter.getItemViewType(position));
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            layout.setMenu(menu);
            layout.setPosition(position);
            return layout;
        }

        @Override
        public void onItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
            // A listener returning true keeps the row open; with no listener the row closes.
            boolean keep = false;
            if (mOnMenuItemClickListener != null) {
                keep = mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), menu, index);
            }
            if (!keep) {
                layout.closeMenu();
                // The tracked open row is cleared only when it is this one.
                if (mOpenView == layout) {
                    mOpenView = null;
                }
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its change notifications reach the
            // list as usual.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through unchanged; getView wraps rows of every type in a
            // SwipeMenuLayout, so a convertView from this adapter is one.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * Return true to leave the row open after the button tap.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
