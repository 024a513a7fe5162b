// Stand-in for the SwipeRecyclerView library (com.yanzhenjie.recyclerview.swipe; the one served
// version, 1.1.4, lacks members the app calls): the row that SwipeMenuRecyclerView puts around each item view.
// Its children are the left menu (0), the content holding the item view (1) and the right menu
// (2); dragging the row sideways scrolls a menu into sight, and a release past half its width
// leaves it open.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.OverScroller;

public class SwipeMenuLayout extends ViewGroup {
    public static final int DEFAULT_SCROLLER_DURATION = 200;

    private final LinearLayout mLeftMenu;
    private final FrameLayout mContent;
    private final LinearLayout mRightMenu;
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private boolean mSwipeEnable = true;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;

    public SwipeMenuLayout(Context context) {
        super(context);
        mLeftMenu = new LinearLayout(context);
        mLeftMenu.setOrientation(LinearLayout.HORIZONTAL);
        mContent = new FrameLayout(context);
        mRightMenu = new LinearLayout(context);
        mRightMenu.setOrientation(LinearLayout.HORIZONTAL);
        addView(mLeftMenu);
        addView(mContent);
        addView(mRightMenu);
        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    FrameLayout getContentView() {
        return mContent;
    }

    LinearLayout getLeftMenuView() {
        return mLeftMenu;
    }

    LinearLayout getRightMenuView() {
        return mRightMenu;
    }

    void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
    }

    public boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    public void smoothCloseMenu() {
        smoothCloseMenu(DEFAULT_SCROLLER_DURATION);
    }

    public void smoothCloseMenu(int duration) {
        if (duration <= 0) {
            mScroller.abortAnimation();
            scrollTo(0, 0);
        } else {
            smoothScrollTo(0, duration);
        }
    }

    public void smoothOpenRightMenu() {
        smoothScrollTo(mRightMenu.getWidth(), DEFAULT_SCROLLER_DURATION);
    }

    private void smoothScrollTo(int x, int duration) {
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        int height = mContent.getMeasuredHeight();
        int menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int menuWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        mLeftMenu.measure(menuWidth, menuHeight);
        mRightMenu.measure(menuWidth, menuHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        mContent.layout(0, 0, width, height);
        mLeftMenu.layout(-mLeftMenu.getMeasuredWidth(), 0, 0, height);
        mRightMenu.layout(width, 0, width + mRightMenu.getMeasuredWidth(), height);
    }

    private int clamp(int x) {
        return Math.max(-mLeftMenu.getMeasuredWidth(), Math.min(mRightMenu.getMeasuredWidth(), x));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // a tap on the content while a menu is open closes it
                if (isMenuOpen() && ev.getX() < getWidth() - getScrollX()) {
                    smoothCloseMenu();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    scrollTo(clamp(getScrollX() + (int) (mLastX - ev.getX())), 0);
                }
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    int x = getScrollX();
                    // How far the row is scrolled, against half the menu's width, is all that
                    // decides whether the menu snaps open or shut here, unlike the library's
                    // layout, which also weighs the fling speed; a quick short flick closes the
                    // menu in this stub.
                    if (x > 0) {
                        smoothScrollTo(x > mRightMenu.getMeasuredWidth() / 2 ? mRightMenu.getMeasuredWidth() : 0, DEFAULT_SCROLLER_DURATION);
                    } else if (x < 0) {
                        smoothScrollTo(-x > mLeftMenu.getMeasuredWidth() / 2 ? -mLeftMenu.getMeasuredWidth() : 0, DEFAULT_SCROLLER_DURATION);
                    }
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /** A menu item as the library makes it: a LinearLayout with the item's id holding its title. */
    static View menuItemView(Context context, SwipeMenuItem item) {
        LinearLayout view = new LinearLayout(context);
        if (item.id != -1) {
            view.setId(item.id);
        }
        view.setGravity(android.view.Gravity.CENTER);
        android.widget.TextView title = new android.widget.TextView(context);
        title.setText(item.text);
        title.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, item.textSize);
        title.setTextColor(item.textColor);
        title.setGravity(android.view.Gravity.CENTER);
        view.addView(title);
        if (item.background != null) {
            view.setBackground(item.background.getConstantState() != null
                    ? item.background.getConstantState().newDrawable() : item.background);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item.width, item.height);
        params.setMargins(item.leftMargin, item.topMargin, item.rightMargin, item.bottomMargin);
        view.setLayoutParams(params);
        return view;
    }
}
