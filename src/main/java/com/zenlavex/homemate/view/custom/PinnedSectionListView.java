/*
 * Draws a copy of the current section row over the top of a pull-to-refresh list. Each onScroll
 * runs updatePinnedView, which maps the first visible row (past any header views) to its section
 * row through findSectionPosition. It builds and measures a detached view for that row only when
 * the section changes, and computes a negative offset once the next section row reaches the pinned
 * one. dispatchDraw then paints that view, plus an optional shadow strip, over the drawn rows. The
 * adapter, bare or wrapped in a HeaderViewListAdapter, must implement PinnedSectionListAdapter, or
 * nothing is pinned.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;

/**
 * PullRefreshView whose section rows (the view types the adapter calls pinned) stay at the top
 * while the rows of their section scroll under them.
 */
public class PinnedSectionListView extends PullRefreshView {
    /**
     * Detached view built from the adapter for the pinned section. It is never added as a child,
     * only drawn in dispatchDraw; null means nothing is pinned.
     */
    private View mPinnedView;
    /**
     * Adapter position (not counting header views) of the section row held in mPinnedView, so the
     * view is rebuilt only when the section changes; -1 when nothing is pinned.
     */
    private int mPinnedPosition = -1;
    /**
     * Vertical shift of the pinned view, zero or negative: the view slides up as the next section
     * row comes near.
     */
    private int mPinnedOffset = 0;
    private boolean mShadowVisible = true;
    /**
     * Paint of the 4-pixel strip under the pinned view; init sets it to black at alpha 40 of 255.
     */
    private final Paint mShadowPaint = new Paint();
    private boolean mShowEmptyView = false;

    public PinnedSectionListView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mShadowPaint.setColor(Color.argb(40, 0, 0, 0));
    }

    public void setShadowVisible(boolean visible) {
        mShadowVisible = visible;
        invalidate();
    }

    /**
     * Keeps the list showing (and pullable) while it has no rows.
     */
    public void showEmptyView() {
        mShowEmptyView = true;
        setVisibility(VISIBLE);
    }

    /**
     * Unwraps the HeaderViewListAdapter that ListView puts around the adapter when header or
     * footer views are added, so the pinned interface is found either way. Returns null when the
     * adapter doesn't implement it.
     */
    private PinnedSectionListAdapter getPinnedAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    /**
     * @return the adapter position of the section row that the row at position belongs to, or -1
     */
    int findSectionPosition(int position) {
        PinnedSectionListAdapter adapter = getPinnedAdapter();
        if (adapter == null) {
            return -1;
        }
        // Walks back from position, clamped to the last row, to the nearest pinned view type.
        // Example: with sections at 0 and 5, position 7 gives 5 and position 3 gives 0. An empty
        // adapter starts the loop at -1 and returns -1 at once.
        for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
            if (adapter.isItemViewTypePinned(adapter.getItemViewType(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The superclass keeps its pull-to-refresh scroll handling; the pin is updated after it.
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        updatePinnedView(firstVisibleItem, visibleItemCount);
    }

    private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        PinnedSectionListAdapter adapter = getPinnedAdapter();
        // firstVisibleItem counts header views and the adapter doesn't: with one header view,
        // first visible item 3 is adapter row 2. While a header view is at the top, first is
        // negative and the pin is dropped.
        int first = firstVisibleItem - getHeaderViewsCount();
        if (adapter == null || first < 0 || first >= adapter.getCount()) {
            mPinnedView = null;
            mPinnedPosition = -1;
            return;
        }
        int section = findSectionPosition(first);
        if (section < 0) {
            mPinnedView = null;
            mPinnedPosition = -1;
            return;
        }
        // Rebuilds only on a section change; scrolling within one section reuses the measured
        // view.
        if (section != mPinnedPosition || mPinnedView == null) {
            // Fetched with no convertView, so it never shares a recycled row with the list.
            View pinned = adapter.getView(section, null, this);
            // The width is exactly the list's width less its padding; the height is unbounded, so
            // the row takes its own height.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getListPaddingLeft() - getListPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinned.measure(widthSpec, heightSpec);
            // Laid out at 0,0 because dispatchDraw places it with a canvas translate.
            pinned.layout(0, 0, pinned.getMeasuredWidth(), pinned.getMeasuredHeight());
            mPinnedView = pinned;
            mPinnedPosition = section;
        }
        // The next section row pushes the pinned one up.
        mPinnedOffset = 0;
        int pinnedHeight = mPinnedView.getMeasuredHeight();
        // Starts at i = 1 because child 0 is the first visible row, which belongs to the pinned
        // section; child i matches adapter row first + i. Only the first section row found counts.
        // Example: with a pinned height of 40 and the next section row's top at 25, the offset
        // becomes -15, so the pin is drawn from -15 to 25 and meets that row's top.
        for (int i = 1; i < visibleItemCount; i++) {
            int position = first + i;
            if (position >= adapter.getCount()) {
                break;
            }
            if (adapter.isItemViewTypePinned(adapter.getItemViewType(position))) {
                View child = getChildAt(i);
                if (child != null && child.getTop() < pinnedHeight) {
                    mPinnedOffset = child.getTop() - pinnedHeight;
                }
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rows draw first so the pin covers them. Translating by the list padding plus
        // mPinnedOffset lines the pin up with the rows' left edge and slides it up when it is
        // pushed.
        super.dispatchDraw(canvas);
        if (mPinnedView != null) {
            canvas.save();
            canvas.translate(getListPaddingLeft(), getListPaddingTop() + mPinnedOffset);
            drawChild(canvas, mPinnedView, getDrawingTime());
            if (mShadowVisible) {
                // The shadow is a 4-pixel strip just below the pinned view, as wide as it.
                canvas.drawRect(0, mPinnedView.getHeight(), mPinnedView.getWidth(), mPinnedView.getHeight() + 4, mShadowPaint);
            }
            canvas.restore();
        }
    }

    /**
     * Adapter of a PinnedSectionListView: tells which view types stay pinned.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }
}
