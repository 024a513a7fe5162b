/*
 * Extends ListView with an elastic edge. Dragging past the top grows a header view and dragging
 * past the bottom grows a footer view, each by the finger movement divided by 1.8. On release, a
 * Scroller animates the height back to its resting value through computeScroll. Resting heights
 * come from setFinalTopHeight/setFinalBottomHeight or, if left at 0, from each view's measured
 * height at its first layout. The list is its own scroll listener, so it can record the item count
 * and forward events to the listener passed to setOnScrollListener.
 */
package com.zenlavex.homemate.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.MyLogger;

public class IosListView extends ListView implements AbsListView.OnScrollListener {
    private static final int SCROLL_DURATION = 200; // scroll back duration
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * -1 marks no drag in progress; onTouchEvent seeds it from whatever event comes first, so a
     * MOVE without a preceding DOWN starts with a zero delta.
     */
    private float mLastY = -1;//  是指最后的y轴位置  content的y轴  -1时表示content无触发事件的y轴

    private Scroller mScroller;//滚动
    private OnScrollListener mScrollListener;//  滚动监听

    private int finalTopHeight;//最小头的高度
    private int finalBottomHeight;//最小尾的高度

    private View mFooterView;
    private View mHeaderView;
    private boolean isHeaderViewScrollEnable = true;
    private boolean isFootViewScrollEnable = true;

    /**
     * Compared on release against the footer's stretch, minus mFootDefaultheight when the content
     * height exceeds the list, to decide whether the show-footer listener is consulted.
     */
    private int minDistance = 0;//小于这个数，就不允许滑向更多
    /**
     * Read when the first layout pads the footer, so it must be set before then to affect the
     * initial footer height.
     */
    private int mAppContentHeightPX = 0;
    /**
     * Footer height added at first layout to reach mAppContentHeightPX. It is subtracted from the
     * footer height on release, so only the user's pull is measured.
     */
    private int mFootDefaultheight=0;

    private Activity mActivity;

    public IosListView(Context context) {
        super(context);
        initWithContext(context);
    }


    public IosListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public IosListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    /**
     * Tells computeScroll which view to resize; it is set just before each Scroller animation
     * starts.
     */
    private int mScrollBack;

    /**
     * Updated by onScroll; the touch logic treats the footer as reachable only when the last
     * visible position equals this count minus one.
     */
    private int mTotalItemCount;//总数量

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // The list needs the scroll event itself and dispatches it to the
        // user's listener (as a proxy).
        if (minDistance <= 0) {
            minDistance = context.getResources().getDimensionPixelOffset(R.dimen.padding_x6);
        }
        // Calling super bypasses the override below, which only stores an outer listener.
        super.setOnScrollListener(this);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ListAdapter listAdapter = getAdapter();
                MyLogger.kLog().d(listAdapter);
                // Blank header and footer are added only if no adapter is set at first layout;
                // with an adapter attached, no blank views are added here.
                if (listAdapter == null) {//只执行一次
                    if (mHeaderView == null) {
                        View view = new View(getContext());
                        addHeaderView(view);
                    }
                    if (mFooterView == null) {
                        View view = new View(getContext());
                        int h = getHeight();
                        int paddingTop = getPaddingTop();
                        int paddingBottom = getPaddingBottom();
                        // Padding is added to the height; for example, content 1920 and height
                        // 1500 with no padding gives a 420 px footer.
                        int lvHeight = getHeight() + getPaddingTop() + getPaddingBottom();
                        String Strh = "h:" + h + ",paddingTop:" + paddingTop + ","
                                + "paddingBottom:" + paddingBottom
                                + ",mAppContentHeightPX:"
                                + mAppContentHeightPX;
                        MyLogger.kLog().d(Strh);
                        if (mAppContentHeightPX > 0 && mAppContentHeightPX > lvHeight) {
                            mFootDefaultheight = mAppContentHeightPX - lvHeight;
                            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,mFootDefaultheight);
                            view.setLayoutParams(layoutParams);
                            MyLogger.kLog().i("mFootDefaultheight:"+mFootDefaultheight);
                        }
                        addFooterView(view);
                    }

                }
                //清除
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLastY == -1) {
            mLastY = event.getRawY();
        }
        // Snapshot taken before the switch so the release branch can subtract the padding from it;
        // it is 50 when there is no footer or it has no params.
        int footHeight = getFootHeight();
        int listView_contentHeight=getHeight() + getPaddingTop() + getPaddingBottom();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = event.getRawY() - mLastY;
                mLastY = event.getRawY();

                // The header grows when the list is at its top and either the header is already
                // stretched or the finger moves down; an 18 px drag adds 10 px.
                if (isHeaderViewScrollEnable() && getFirstVisiblePosition() == 0 && mHeaderView != null
                        && (mHeaderView.getHeight() > finalTopHeight || deltaY > 0)
                        && mHeaderView.getTop() >= 0) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (isFootViewScrollEnable() && getLastVisiblePosition() == mTotalItemCount - 1
                        && (footHeight > finalBottomHeight || deltaY < 0)) {
                    MyLogger.kLog().d("footHeight:" + footHeight + ",finalBottomHeight:" + finalBottomHeight + ",deltaY:" + deltaY);
                    // The footer grows on upward movement at the last item, hence the negated
                    // delta. Once it is back at its resting height, downward drags no longer reach
                    // here.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1; // reset

                if (isHeaderViewScrollEnable() && getFirstVisiblePosition() == 0 && getHeaderHeight() > finalTopHeight) {
                    resetHeaderHeight();
                }
                if (isFootViewScrollEnable() && getLastVisiblePosition() == mTotalItemCount - 1
                        && getFootHeight() > finalBottomHeight) {
                    // Removes the first-layout padding so minDistance is compared with the pull
                    // alone; for example, height 520 with 420 padding leaves 100.
                    if (mAppContentHeightPX > listView_contentHeight) {
                        footHeight -= mFootDefaultheight;
                        MyLogger.kLog().w("footHeight:" + footHeight+",finalBottomHeight:"+finalBottomHeight + ",minDistance:" + minDistance);
                    }else{
                        MyLogger.kLog().d("footHeight:" + footHeight+",finalBottomHeight:"+finalBottomHeight + ",minDistance:" + minDistance);
                    }
                    // The return is animated by default; only a listener returning true after a
                    // pull beyond minDistance makes the reset instant.
                    boolean isAnimToBottom=true;
                    if (footHeight > minDistance&& mOnShowIosFootViewListener != null) {
                        if (!mOnShowIosFootViewListener.onShowIosFootView()) {
                            isAnimToBottom = true;
                        }else{
                            isAnimToBottom=false;
                        }
                    }
                    resetFooterHeight(!isAnimToBottom);
                }
                break;
            default:
                // Any other action code, including unmasked multi-touch pointer actions, ends the
                // drag; the footer is then animated back without consulting the listener.
                mLastY = -1; // reset

                if (isHeaderViewScrollEnable() && getFirstVisiblePosition() == 0 && getHeaderHeight() > finalTopHeight) {
                    resetHeaderHeight();
                }
                if (isFootViewScrollEnable() && getLastVisiblePosition() == mTotalItemCount - 1
                        && getFootHeight() > finalBottomHeight) {
                    resetFooterHeight(false);
                }
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * Animates from the current footer height down to finalBottomHeight; a duration of 0 makes the
     * next computeScroll jump straight there. Nothing happens if the footer is not above its
     * resting height.
     */
    private void resetFooterHeight(boolean isRightNow) {
        int bottomHeight = getFootHeight();
        if (bottomHeight > finalBottomHeight) {
            mScrollBack = SCROLLBACK_FOOTER;
            int dy = -bottomHeight + finalBottomHeight;
            mScroller.startScroll(0, bottomHeight, 0, dy, isRightNow ? 0 : SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's current y as the height of the view chosen by
        // mScrollBack, and posts another invalidate until the animation ends.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                setHeaderHeight(mScroller.getCurrY());
            } else {
                setFooterViewHeight(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    private void setFooterViewHeight(int height) {
        if (mFooterView != null) {
            LayoutParams layoutParams = (LayoutParams) mFooterView.getLayoutParams();
            layoutParams.height = height;
            mFooterView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns 0 when no header exists; one is added at first layout when no adapter is set.
     */
    public int getHeaderHeight() {
        if (mHeaderView == null) return 0;
        LayoutParams layoutParams = (LayoutParams) mHeaderView.getLayoutParams();
        if (layoutParams != null) {
            return layoutParams.height;
        } else {
            return mHeaderView.getHeight();
        }
    }

    private void setHeaderHeight(int height) {
        LayoutParams layoutParams = (LayoutParams) mHeaderView.getLayoutParams();
        layoutParams.height = height;
        mHeaderView.setLayoutParams(layoutParams);
    }

    /**
     * Reports 50 when there is no footer or it has no LayoutParams yet.
     */
    public int getFootHeight() {
        if (mFooterView != null) {
            LayoutParams layoutParams = (LayoutParams) mFooterView.getLayoutParams();
            if (layoutParams != null) {
                return layoutParams.height;
            } else {
                return 50;
            }
        } else {
            return 50;
        }
    }

    private void resetHeaderHeight() {
        int height = getHeaderHeight();
        if (height == 0) return;
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalTopHeight - height, SCROLL_DURATION);
        invalidate();
    }

    /**
     * Set this before the header's first layout to override its measured height; a later call
     * changes only the reset target.
     */
    public void setFinalTopHeight(int h) {
        finalTopHeight = h;
    }

    public void setFinalBottomHeight(int h) {
        finalBottomHeight = h;
    }

    @Override
    public void addHeaderView(View v) {
        mHeaderView = v;
        super.addHeaderView(mHeaderView);
        //设置高度
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //如果没有复写这个
                if (finalTopHeight == 0) {
                    finalTopHeight = mHeaderView.getMeasuredHeight();
                }
                setHeaderHeight(finalTopHeight);
                getViewTreeObserver().removeGlobalOnLayoutListener(this);//清除,防止循环执行
            }
        });
    }

    @Override
    public void addFooterView(View v) {
        mFooterView = v;
        super.addFooterView(mFooterView);

        mFooterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //如果没有复写这个
                if (finalBottomHeight == 0) {
                    finalBottomHeight = mFooterView.getMeasuredHeight();
                }
                setFooterViewHeight(finalBottomHeight);

                getViewTreeObserver().removeGlobalOnLayoutListener(this);//清除,防止循环执行
            }
        });

    }

    /**
     * Resizes the footer so the list body plus footer reach mAppContentHeightPX, less a 30 px
     * margin. For example, content 1920 and a 1600 list with a 100 footer give a 1500 body, a 420
     * gap and a 390 footer. Nothing changes if the body already fills the content height.
     */
    public void refreshFootHeight() {
        if (mFooterView != null) {
            int lvHeight = getHeight() + getPaddingTop() + getPaddingBottom() - getFootHeight();
            int footHeight = mAppContentHeightPX - lvHeight;
            if (mAppContentHeightPX > lvHeight) {
                if(footHeight>30){
                    footHeight-=30;
                }
                MyLogger.kLog().d("footHeight:"+footHeight);
                setFooterViewHeight(footHeight);
            }
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {//不忙时调用，滑动完成以后要调用
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }


    /**
     * The height never drops below the smaller of the current and resting heights, so a drag
     * shrinks a stretched header only to finalTopHeight; current 150, resting 100 and delta -80
     * give 100.
     */
    private void updateHeaderHeight(float delta) {
        int current = getHeaderHeight();
        int height = (int) (current + delta);
        height = Math.max(height, Math.min(current, finalTopHeight));
        setHeaderHeight(height);
        setSelection(0); // scroll to top each time
    }

    private void updateFooterHeight(float delta) {
        int current = getFootHeight();
        int height = (int) (current + delta);
        height = Math.max(height, Math.min(current, finalBottomHeight));
        setFooterViewHeight(height);
    }


    public boolean isHeaderViewScrollEnable() {
        return isHeaderViewScrollEnable;
    }

    public void setHeaderViewScrollEnable(boolean headerViewScrollEnable) {
        isHeaderViewScrollEnable = headerViewScrollEnable;
    }

    public boolean isFootViewScrollEnable() {
        return isFootViewScrollEnable;
    }

    public void setFootViewScrollEnable(boolean footViewScrollEnable) {
        isFootViewScrollEnable = footViewScrollEnable;
    }

    /**
     * Replaces the padding_x6 default; values of 0 or less are stored as given.
     */
    public void setMinDistance(int minDistance) {
        this.minDistance = minDistance;
    }


    /**
     * @function: 根页面布局的高度
     */
    public void setAppContentHeightPX(int appContentHeightPX) {
        // Read at first layout, on release and by refreshFootHeight; setting it after first layout
        // does not resize the footer until refreshFootHeight runs.
        this.mAppContentHeightPX = appContentHeightPX;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }



    /**
     * 显示脚布局的监听器
     */
    private OnShowIosFootViewListener mOnShowIosFootViewListener;

    /**
     * Consulted on release only when the footer's pull beyond its padding exceeds minDistance.
     */
    public void setOnShowIosFootViewListener(OnShowIosFootViewListener onShowIosFootViewListener) {
        mOnShowIosFootViewListener = onShowIosFootViewListener;
    }

    public interface OnShowIosFootViewListener {
        /**
         * 显示脚布局的监听器
         *
         * @return true：脚布局立即复位，不执行动画；false：执行复位动画
         */
        boolean onShowIosFootView();
    }
}
