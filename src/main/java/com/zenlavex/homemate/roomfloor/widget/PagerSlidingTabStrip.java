/*
 * Builds one equal-width TextView tab per page of the pager's adapter inside a horizontal
 * LinearLayout, and paints a 2 dp bar under the tab at currentPosition in onDraw. currentPosition
 * is the shared state: selectTab sets it, recolours the tabs and asks for a redraw. selectTab is
 * reached both from a tab tap and from the pager's own page change. setViewPager must be called
 * before any tab appears, and notifyDataSetChanged again whenever the adapter's pages change.
 */
package com.zenlavex.homemate.roomfloor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of tabs, one per page title of a ViewPager, with a line under the current one.
 * A tap on a tab turns the pager to that page and tells the PagerSelectCallBack; page changes of
 * the pager are passed on to the listener set here.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int SELECTED_COLOR = 0xff40c4a0;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    private int currentPosition = 0;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private PagerSelectCallBack mPagerSelectCallBack;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport lets the weighted tabs stretch across the full width when their text is
        // narrower than the strip.
        setFillViewport(true);
        // Without this the ViewGroup would skip onDraw, and the bar under the current tab would
        // never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager pager, int currentPosition) {
        this.pager = pager;
        this.currentPosition = currentPosition;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlight in step with swipes as well as taps.
                selectTab(position);
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
        // Jumps straight to the starting page without an animation, and only when that page
        // exists, e.g. position 3 with 3 pages is skipped.
        if (pager.getAdapter() != null && currentPosition < pager.getAdapter().getCount()) {
            pager.setCurrentItem(currentPosition, false);
        }
    }

    /**
     * Rebuilds the tabs from the page titles of the pager.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectTab is called at once so the highlight moves now, and the pager's
                    // onPageSelected may call it again when the page actually changes.
                    pager.setCurrentItem(position);
                    selectTab(position);
                    if (mPagerSelectCallBack != null) {
                        mPagerSelectCallBack.selectPager(position);
                    }
                }
            });
            // Zero width with weight 1 gives each tab an equal share, e.g. a third each with three
            // pages.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Rebuilt tabs start unselected, so the saved position is applied again.
        selectTab(currentPosition);
    }

    private void selectTab(int position) {
        currentPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? SELECTED_COLOR : Color.DKGRAY);
        }
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Receives every page event after the strip has handled it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    public void setmPagerSelectCallBack(PagerSelectCallBack pagerSelectCallBack) {
        mPagerSelectCallBack = pagerSelectCallBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null when currentPosition is past the last tab or no tabs exist, and then no bar is
        // drawn.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            // 2 dp, e.g. 6 px at density 3, drawn from the bottom edge upward between the tab's
            // left and right.
            float height = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    public interface PagerSelectCallBack {
        void selectPager(int selectIndex);
    }
}
