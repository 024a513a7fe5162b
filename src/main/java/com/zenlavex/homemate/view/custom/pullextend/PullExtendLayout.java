/*
 * Shows a header list above a content view and lets the user pull the content down to reveal it.
 * The first child, an ExtendListHeader, sits above a content view, and the whole layout scrolls to
 * negative scrollY to bring the header into view. dispatchTouchEvent hands a gesture over between
 * the header's RecyclerView, the home page RecyclerView and this layout by replaying the current
 * move as a synthetic UP then DOWN. onInterceptTouchEvent decides when to take the gesture,
 * onTouchEvent drags the scroll through pullHeaderLayout, and on release resetHeaderLayout
 * animates to fully open (-headerListHeight) or closed (0) with one shared ValueAnimator. Header
 * sizes are read in refreshLoadingViewsSize on every size change, and setHomePagerFragment
 * supplies the fragment whose list and long-click controllers the touch code consults.
 */
package com.zenlavex.homemate.view.custom.pullextend;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.device.home.HomePagerFragment;
import com.zenlavex.homemate.scenelinkage.controller.LongClickController;
import com.zenlavex.homemate.view.banner.HomeRecycleView;
import com.smarthome.mumbiplug.R;

import java.util.HashMap;

/**
 * 使用方式：
 * 在xml文件中
 * 第一个View为{@link ExtendLayout}
 * 第二个View为可滑动View
 */
public class PullExtendLayout extends LinearLayout implements View.OnClickListener, IPullToExtend {

    /**
     * 滚动的持续时间
     */
    private final static int SCROLL_DURATION = 300;// ms

    /**
     * 下拉刷新的偏移比例
     */
    private final static float OFFSET_RADIO_DOWN = 1.5f;

    /**
     * Base divisor for finger movement while pulling up; pullHeaderLayout adds up to
     * EXTRA_OFFSET_UP as the header closes, so the ratio runs from 2.0 when fully open to 4.0 near
     * closed.
     */
    private final static float OFFSET_RADIO_UP = 2.0f;

    /**
     * 下拉时头部的偏移比例
     */
    private final static float EXTRA_OFFSET_DOWN = 0.5f;

    /**
     * Extra divisor for upward pulls, scaled by how far the header is from open; the downward
     * ratio similarly runs from 1.5 to 2.0 (OFFSET_RADIO_DOWN plus up to EXTRA_OFFSET_DOWN).
     */
    private final static float EXTRA_OFFSET_UP = 2.0f;


    /**
     * 偏移比例
     */
    private float offsetRadio = 1.0f;

    /**
     * 头部的高度
     */
    private int mHeaderHeight = 0;
    /**
     * Size of the header's bottom bar; on an upward release the header reopens if the scroll is
     * still within this distance of fully open.
     */
    private int mBottomHeight = 0;
    /**
     * Scroll distance of the fully open header: open means scrollY == -headerListHeight, and the
     * top padding is set to its negative so the header is hidden at scrollY 0.
     */
    private int headerListHeight = 0;
    /**
     * Finger position at ACTION_DOWN, recorded in onInterceptTouchEvent; resetHeaderLayout
     * compares it with mLastMotionY to learn the net drag direction.
     */
    private float mFirstDownY = -1;
    /**
     * Down X, used to drop gestures that are more horizontal than vertical.
     */
    private float mFirstDownX = -1;

    /**
     * Reference Y for per-move diffs; onInterceptTouchEvent moves it only once a move exceeds the
     * touch slop, so small moves add up, while onTouchEvent moves it on every move.
     */
    private float mLastMotionY = -1;

    private float mLastMotionX = -1;

    /**
     * 头部布局
     */
    private ExtendListHeader mHeaderLayout;

    /**
     * 支持滑动的View
     */
    View mRefreshableView;

    /**
     * Home page list found by the latest dealWithMainView call; dispatchTouchEvent reads this
     * cached value, so it is null until dealWithMainView has run at least once.
     */
    private HomeRecycleView mScrollRefreshableView;
    /**
     * 最小touch范围
     */
    private int mTouchSlop;

    /**
     * 下拉刷新是否可用
     */
    private boolean mPullRefreshEnabled = true;

    /**
     * 是否当前处理这个TouchEvent
     */
    private boolean mIsHandledTouchEvent = false;


    /**
     * When false, onInterceptTouchEvent never takes a gesture; read only through
     * isInterceptTouchEventEnabled.
     */
    private boolean mInterceptEventEnable = true;

    /**
     * The single scroll animation; smoothScrollTo cancels it before starting another, so two
     * animations never drive scrollY at the same time.
     */
    private ValueAnimator valueAnimator;

    private boolean isInViewRect; // 触点是否在rect之内

    /**
     * True when, on an earlier move, the home list could still scroll up or dealWithMainView let
     * it take the move; a later downward move that finds the list at its top with this set
     * triggers a handover to this layout.
     */
    private boolean preCanScrollDown; // 上一个时间点能否向下滑动
    /**
     * Limits the synthetic UP/DOWN handover to once per gesture; cleared on each ACTION_DOWN.
     */
    private boolean change;

    /**
     * Current home page; its list and long-click controllers are used by dealWithMainView and
     * setHomeItemLongClickable.
     */
    private HomePagerFragment homePagerFragment;
    /**
     * Looked up first by dealWithMainView, keyed by the current fragment, before it falls back to
     * the fragment's own list.
     */
    private HashMap<HomePagerFragment, HomeRecycleView> homePagerFragmentViewHashMap = new HashMap<>();

    public PullExtendLayout(Context context) {
        this(context, null);
    }

    public PullExtendLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullExtendLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Vertical so the header stacks above the content; pulling works by scrolling this whole
        // layout along y.
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 设置顶部头部适配器
     *
     * @param adapter
     */
    public void setHeaderAdapter(RecyclerView.Adapter adapter) {
        // mHeaderLayout is set only in onFinishInflate when the first child is an ExtendLayout, so
        // this must come after inflation.
        mHeaderLayout.setAdapter(adapter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Expects exactly two children. With any other count mRefreshableView stays null and the
        // exception below is thrown; if the first of two children is not an ExtendLayout,
        // mHeaderLayout stays null and isPullRefreshEnabled reports false.
        if (getChildCount() == 2) {
            if (getChildAt(0) instanceof ExtendLayout) {
                mHeaderLayout = (ExtendListHeader) getChildAt(0);
                mRefreshableView = getChildAt(1);
                // The header gets the content view, and this layout listens to clicks on the
                // header's bottom so onClick can close it.
                mHeaderLayout.setRefreshableView(mRefreshableView);
                mHeaderLayout.setBottomOnClickListener(this);
            } else {
                mRefreshableView = getChildAt(0);
            }
        }
        if (mRefreshableView == null) {
            throw new IllegalStateException("布局异常，一定要有内容布局");
        }
        init(getContext());
    }

    /**
     * 设置偏移比例
     *
     * @param offsetRadio
     */
    public void setOffsetRadio(float offsetRadio) {
        this.offsetRadio = offsetRadio;
    }

    private void init(Context context) {
        // System distance in pixels a move must exceed before onInterceptTouchEvent counts it as a
        // drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    public void setStateLayout(ExtendLayout.StateLayout stateLayout) {
        mHeaderLayout.setStateLayout(stateLayout);
    }

    public void setTitleProgressBarVisibility(int v) {
        mHeaderLayout.setTitleProgressBarVisibility(v);
    }

    //------------------------------------------Touch Event-------------------------------------------------------------------------
    private void refreshLoadingViewsSize() {
        // With no header all three sizes become 0; mHeaderHeight == 0 then makes pullHeaderLayout
        // and the animator skip header updates.
        int maximumPullScroll = mHeaderLayout != null ? mHeaderLayout.getContentSize() : 0;
        mBottomHeight = mHeaderLayout != null ? mHeaderLayout.getBottomSize() : 0;
        headerListHeight = mHeaderLayout != null ? mHeaderLayout.getListSize() : 0;
        int pLeft = getPaddingLeft();
        int pRight = getPaddingRight();
        mHeaderHeight = maximumPullScroll;
        // Any nonzero scroll that is not exactly the open position, for example an open header
        // after the height changed, is animated to the new open position.
        if (getScrollYValue() != 0) {
            if (-headerListHeight != getScrollYValue()) {
                smoothScrollTo(-headerListHeight);
            }
        }
        // A negative top padding equal to the list height lifts the header out of view, and
        // scrolling to -headerListHeight brings it fully back.
        setPadding(pLeft, -headerListHeight, pRight, 0);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mHeaderLayout != null) {
            // The header first recomputes its list size from the new height, so
            // refreshLoadingViewsSize reads the updated sizes.
            mHeaderLayout.restListSize(h);
        }
        refreshLoadingViewsSize();
        refreshRefreshableViewSize(w, h);
    }

    protected void refreshRefreshableViewSize(int width, int height) {
        // These are LinearLayout params since this class extends LinearLayout. The content is
        // forced to this layout's full height, and requestLayout runs only when the height
        // differs, so the layout pass does not repeat.
        LayoutParams lp = (LayoutParams) mRefreshableView.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            mRefreshableView.requestLayout();
        }
    }

    /**
     * Screen coordinates, so the rectangle can be tested against getRawX/getRawY of a MotionEvent.
     */
    public static RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Per-gesture flags start fresh on each touch down.
                preCanScrollDown = false;
                isInViewRect = calcViewScreenLocation(mRefreshableView)
                        .contains(event.getRawX(), event.getRawY());
                change = false;
                return super.dispatchTouchEvent(event);
            case MotionEvent.ACTION_UP:
                return super.dispatchTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                // Measured against mLastMotionY as kept by the intercept and touch handlers;
                // positive means the finger moved down since that point.
                float diff = event.getY() - mLastMotionY;

                // Header fully open: decide whether its list or this layout should get the
                // gesture.
                if (mHeaderLayout.isArrivedListHeight()) {
                    RecyclerView recyclerView = (RecyclerView) mHeaderLayout.childScrollView;
                    boolean canScrollDown = recyclerView.canScrollVertically(1);
                    // The header list is at its bottom and the finger moves up, so the gesture
                    // must go to this layout to close the header.
                    boolean heardViewCanNotScrollUp = !canScrollDown && diff < 0;
                    AppLogger.touchLog().log((Object) ("heardViewCanNotScrollUp=" + heardViewCanNotScrollUp));
                    if (heardViewCanNotScrollUp) {
                        // Re-allow interception in case a child blocked it earlier in this
                        // gesture.
                        requestDisallowInterceptTouchEvent(false);
                        // Handover: send an UP while the header items and title are not clickable
                        // so no click fires, restore clickability, then resend the same event as
                        // DOWN. The gesture then restarts here and onInterceptTouchEvent records
                        // fresh start positions.
                        if (!change) {
                            change = true;
                            setChildViewClickable(recyclerView, false);
                            event.setAction(MotionEvent.ACTION_UP);
                            super.dispatchTouchEvent(event);
                            setChildViewClickable(recyclerView, true);
                            event.setAction(MotionEvent.ACTION_DOWN);
                            return super.dispatchTouchEvent(event);
                        }
                    } else if (canScrollDown && calcViewScreenLocation(recyclerView)
                            .contains(event.getRawX(), event.getRawY())) {
                        if (!change) {
                            change = true;
                            setChildViewClickable(recyclerView, false);
                            event.setAction(MotionEvent.ACTION_UP);
                            super.dispatchTouchEvent(event);
                            setChildViewClickable(recyclerView, true);
                            event.setAction(MotionEvent.ACTION_DOWN);
                            return super.dispatchTouchEvent(event);
                        }
                    }
                } else if (diff > 0) {
                    if (mScrollRefreshableView != null) {
                        boolean canScrollUp = mScrollRefreshableView.canScrollVertically(-1);
                        float mainY = mScrollRefreshableView.getY();
                        AppLogger.scrollLog().log((Object) ("canScroll:" + canScrollUp + ",change:" + change + ",deltaY:" + diff + ",getY:" + mainY));
                        // The home list stopped being able to scroll up on this move, after it
                        // could on an earlier one, so the gesture restarts and this layout can
                        // start pulling the header.
                        if (!canScrollUp && preCanScrollDown) {
                            requestDisallowInterceptTouchEvent(false);
                            if (!change) {
                                change = true;
                                // Long clicks and item clicks are off around the synthetic UP so
                                // it does not count as a tap or long press on a home item.
                                setHomeItemLongClickable(false);
                                setHomeViewClickable(mScrollRefreshableView, false);
                                event.setAction(MotionEvent.ACTION_UP);
                                super.dispatchTouchEvent(event);
                                setHomeViewClickable(mScrollRefreshableView, true);
                                setHomeItemLongClickable(true);
                                event.setAction(MotionEvent.ACTION_DOWN);
                                return super.dispatchTouchEvent(event);
                            }
                        }
                        // Remembered so the next downward move can detect the change from
                        // scrollable to at-top.
                        preCanScrollDown = canScrollUp;
                    } else {
                        AppLogger.scrollLog().print("mScrollRefreshableView is null,do nothing");
                    }
                }
                return super.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);

    }

    /**
     * For each header list item holding a tlFast table, only the table cells are toggled, not the
     * item; other items are toggled whole. Then the title's children and the title itself are
     * toggled.
     */
    private void setChildViewClickable(RecyclerView recyclerView, boolean isEnabled) {
        // recycleview item's view set clickable
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = recyclerView.getChildAt(i);
            // items holding a tlFast table: set each cell clickable
            TableLayout tlFast = (TableLayout) childView.findViewById(R.id.tlFast);
            if (tlFast != null) {
                int childNum = tlFast.getChildCount();
                for (int j = 0; j < childNum; j++) {
                    TableRow tableRow = (TableRow) tlFast.getChildAt(j);
                    if (tableRow != null) {
                        int num = tableRow.getChildCount();
                        for (int k = 0; k < num; k++) {
                            View view = tableRow.getChildAt(k);
                            view.setClickable(isEnabled);
                        }
                    }
                }
            } else {
                // recycleview item's view set clickable
                childView.setClickable(isEnabled);
            }
        }
        ViewGroup viewGroup = mHeaderLayout.getHomePageTitle();
        if (viewGroup != null) {
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = viewGroup.getChildAt(i);
                view.setClickable(isEnabled);
            }
        }
        mHeaderLayout.getHomePageTitle().setClickable(isEnabled);
    }

    /**
     * Only top-level item views of the list are toggled.
     */
    private void setHomeViewClickable(RecyclerView view, boolean isEnabled) {
        // recycleview item's view set clickable
        int count = view.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = view.getChildAt(i);
            childView.setClickable(isEnabled);
        }
    }

    /**
     * Needs homePagerFragment to be set; each controller is toggled only when the fragment returns
     * one.
     */
    private void setHomeItemLongClickable(boolean isLongClickable) {
        LongClickController firstLongClickController = homePagerFragment.getFirstLongClickController();
        if (firstLongClickController != null) {
            firstLongClickController.setLongClickEnabled(isLongClickable);
        }
        LongClickController secondLongClickController = homePagerFragment.getSecondLongClickController();
        if (secondLongClickController != null) {
            secondLongClickController.setLongClickEnabled(isLongClickable);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {

        if (!isInterceptTouchEventEnabled()) {
            return false;
        }

        // isPullLoadEnabled always returns false here, so this reduces to requiring pull refresh.
        if (!isPullLoadEnabled() && !isPullRefreshEnabled()) {
            return false;
        }

        final int action = event.getAction();

        // End of gesture: nothing is intercepted, and the next gesture decides afresh.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsHandledTouchEvent = false;
            return false;
        }

        // Once taken, every later event of the gesture stays with this layout.
        if ((action != MotionEvent.ACTION_DOWN) && mIsHandledTouchEvent) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mFirstDownX = event.getX();
                mFirstDownY = event.getY();
                mLastMotionY = event.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float diff = event.getY() - mLastMotionY;

                //说明headView完全出来可以滑动了
                if (mHeaderLayout != null && mHeaderLayout.childScrollView != null && mHeaderLayout.getState() == IExtendLayout.State.arrivedListHeight && mHeaderLayout.childScrollView instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) mHeaderLayout.childScrollView;
                    boolean headerViewCanScroll = (recyclerView.canScrollVertically(1) && diff < 0 || recyclerView.canScrollVertically(-1) && diff > 0);
                    if (headerViewCanScroll) {
                        return false;
                    }
                }

                // dealWithMainView returns false when the layout is closed and the home list can
                // scroll in the finger's direction.
                if (!dealWithMainView(diff)) return false;


                final float absDiff = Math.abs(diff);
                AppLogger.touchLog().log((Object) ("absDiff：" + absDiff + " mTouchSlop=" + mTouchSlop));
                // Since mLastMotionY only moves here, diffs add up from the last accepted point:
                // with a slop of 8, moves of 3 and then 7 pixels from down are ignored, and one at
                // 10 passes.
                if (absDiff > mTouchSlop) {
                    mLastMotionY = event.getY();
                    if (isPullRefreshEnabled()) {
                        // When the header is fully open, only upward moves can be taken.
                        if (!mHeaderLayout.isArrivedListHeight() || diff < 0) {
                            float diffX = event.getX() - mFirstDownX;
                            float deltaMotionY = event.getY() - mFirstDownY;
                            // Skipped when moving up with the header already at its top, or when
                            // horizontal travel is larger, e.g. diffX 30 against deltaY 12.
                            if ((diff < 0 && mHeaderLayout.isArrivedTop()) || Math.abs(diffX) > Math.abs(deltaMotionY)) {
                                AppLogger.touchLog().log((Object) "不需要拦截");
                            } else {
                                // Taken when the layout is already scrolled or the move passes
                                // half a pixel either way.
                                mIsHandledTouchEvent = (Math.abs(getScrollYValue()) > 0 || diff > 0.5f || diff < -0.5f);
                            }
                        }
                    }
                }
                break;
        }
        AppLogger.touchLog().log((Object) ("是否拦截：" + mIsHandledTouchEvent));
        return mIsHandledTouchEvent;
    }


    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the header is animated to its nearest resting state.
                resetHeaderLayout();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = event.getY() - mLastMotionY;
                mLastMotionY = event.getY();
                // Ready when the header is partly shown (negative scroll) or when closed and the
                // finger moves down.
                if (isPullRefreshEnabled() && isReadyForPullDown(deltaY)) {
                    if (!dealWithMainView(deltaY)) return false;
                    // Finger movement is divided by offsetRadio so the drag lags the finger: at
                    // ratio 1.5, a 30 pixel move scrolls 20 pixels.
                    pullHeaderLayout(deltaY / offsetRadio, deltaY);
                }
                break;
        }
        // Consumes every event so this layout keeps getting the rest of the gesture.
        return true;
    }


    //------------------------------------------Visibility-------------------------------------------------------------------------

    @Override
    public void setPullLoadEnabled(boolean pullLoadEnabled) {

    }

    @Override
    public boolean isPullLoadEnabled() {
        return false;
    }

    @Override
    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    @Override
    public boolean isPullRefreshEnabled() {
        // Pulling also needs a header found at inflation.
        return mPullRefreshEnabled && mHeaderLayout != null;
    }

    @Override
    public ExtendLayout getHeaderExtendLayout() {
        return mHeaderLayout;
    }

    @Override
    public ExtendLayout getFooterExtendLayout() {
        return null;
    }

    protected long getSmoothScrollDuration() {
        return SCROLL_DURATION;
    }

    /**
     * 监测下拉条件
     *
     * @param diff
     * @return
     */
    protected boolean isReadyForPullDown(float diff) {
        // Negative scrollY means the header is at least partly shown.
        int scrollY = getScrollYValue();
        return scrollY < 0 || (scrollY == 0 && diff > 0);
    }

    protected void pullHeaderLayout(float pullRawY, float diff) {
        int newScrollValue = getScrollYValue();
        // An upward pull that would pass the closed position clamps to 0: scrollY -10 with
        // pullRawY -15 gives 5, so the layout snaps to 0 and the header resets.
        if (pullRawY < 0 && newScrollValue - pullRawY >= 0) {
            setScrollTo(0, 0);
            if (mHeaderLayout == null || mHeaderHeight == 0) {
                return;
            }
            mHeaderLayout.setState(IExtendLayout.State.RESET, IExtendLayout.Direction.UP);
            mHeaderLayout.onPull(0, 0, false);
        } else {
            // A positive pull makes scrollY more negative, revealing more header.
            setScrollBy(0, -(int) pullRawY);
            int absScrollY = Math.abs(getScrollYValue());
            if (mHeaderLayout == null || mHeaderHeight == 0) {
                return;
            }
            // Overshoot is clamped to fully open: with list height 300 and scrollY -310, scrolling
            // by 10 leaves -300.
            if (absScrollY >= headerListHeight) {
                setScrollBy(0, absScrollY - headerListHeight);
            } else {
                // Fraction open sets the ratio for the next move: at 150 of 300 (scale 0.5), the
                // down ratio is 1.75 and the up ratio is 3.0.
                float scale = absScrollY / (1.0F * headerListHeight);
                if (pullRawY > 0) {
                    setOffsetRadio(OFFSET_RADIO_DOWN + scale * EXTRA_OFFSET_DOWN);
                } else {
                    setOffsetRadio(OFFSET_RADIO_UP + (1 - scale) * EXTRA_OFFSET_UP);
                }
                mHeaderLayout.onPull(absScrollY, diff, false);
            }
        }
    }

    /**
     * 重置HeadLayout
     */
    public void resetHeaderLayout() {
        final int scrollValue = Math.abs(getScrollYValue());
        // Net drag for the gesture; negative means the finger ended above where it went down.
        final float state = mLastMotionY - mFirstDownY;
        if (state < 0) {
            // After an upward drag the header reopens only if still near open: with list 300 and
            // bottom 50, a scroll of 260 reopens and 240 closes.
            if (scrollValue >= headerListHeight - mBottomHeight) {
                mHeaderLayout.setState(IExtendLayout.State.startFling, IExtendLayout.Direction.DOWN);
                smoothScrollTo(-headerListHeight);
            } else {
                mHeaderLayout.setState(IExtendLayout.State.startFling, IExtendLayout.Direction.UP);
                smoothScrollTo(0);
            }
        } else {
            // After a downward drag the header opens only once pulled at least the header content
            // size.
            if (scrollValue >= mHeaderHeight) {
                mHeaderLayout.setState(IExtendLayout.State.startFling, IExtendLayout.Direction.DOWN);
                smoothScrollTo(-headerListHeight);
            } else {
                mHeaderLayout.setState(IExtendLayout.State.startFling, IExtendLayout.Direction.UP);
                smoothScrollTo(0);
            }
        }
    }

    public void closeHeader(long delayInMillis) {
        mHeaderLayout.setState(IExtendLayout.State.startFling, IExtendLayout.Direction.UP);
        // Uses the default duration; delayInMillis postpones the start of the animation.
        smoothScrollTo(0, getSmoothScrollDuration(), delayInMillis);
    }

    public boolean isHeaderOpen() {
        // Reads the header's own flag rather than this layout's scroll position.
        return mHeaderLayout != null && mHeaderLayout.arrivedListHeight;
    }

    private void setScrollTo(int x, int y) {
        scrollTo(x, y);
    }

    private void setScrollBy(int x, int y) {
        scrollBy(x, y);
    }

    private int getScrollYValue() {
        return getScrollY();
    }

    private void smoothScrollTo(int newScrollY) {
        smoothScrollTo(newScrollY, getSmoothScrollDuration(), 0L);
    }

    /**
     * Animates from the current scrollY. Each frame scrolls and updates the header: 0 resets it,
     * other values report the distance with the animation flag, and reaching exactly
     * -headerListHeight marks it open.
     */
    private void smoothScrollTo(int newScrollValue, long duration, long delayMillis) {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofFloat(getScrollYValue(), newScrollValue);
        valueAnimator.setDuration(duration);
        valueAnimator.setRepeatCount(0);
        valueAnimator.setStartDelay(delayMillis);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The int cast truncates toward zero.
                int scrollY = (int) (float) (Float) (animation.getAnimatedValue());
                setScrollTo(0, scrollY);
                if (mHeaderLayout == null || mHeaderHeight == 0) {
                    return;
                }
                if (scrollY == 0) {
                    mHeaderLayout.setState(IExtendLayout.State.RESET, IExtendLayout.Direction.UP);
                } else {
                    mHeaderLayout.onPull(Math.abs(scrollY), Math.abs(scrollY), true);
                }
                if (Math.abs(scrollY) == headerListHeight) {
                    mHeaderLayout.setState(IExtendLayout.State.arrivedListHeight, IExtendLayout.Direction.DOWN);
                }

            }
        });
        valueAnimator.start();
    }

    private boolean isInterceptTouchEventEnabled() {
        return mInterceptEventEnable;
    }

    @Override
    public void onClick(View v) {
        // Only a click on titleView, forwarded from the header's bottom listener, closes the
        // header at once.
        int id = v.getId();
        switch (id) {
            case R.id.titleView:
                closeHeader(0);
                break;
        }
    }

    /**
     * 处理主界面显示
     *
     * @param diff
     */
    private boolean dealWithMainView(float diff) {
        // Resolved on every call so a change of home page is picked up.
        mScrollRefreshableView = homePagerFragmentViewHashMap.get(homePagerFragment);
        if (mScrollRefreshableView == null && homePagerFragment != null) {
            mScrollRefreshableView = homePagerFragment.getHomeRecycleView();
        }
        // Without a home list the layout is free to handle the move.
        if (mScrollRefreshableView == null) return true;

        int newScrollValue = getScrollYValue();
        // Only checked while the header is closed; once scrolled, this layout keeps the move.
        if (newScrollValue == 0 && mScrollRefreshableView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) mScrollRefreshableView;
            boolean canScrollDown = recyclerView.canScrollVertically(1);
            boolean canScrollUp = recyclerView.canScrollVertically(-1);
            AppLogger.touchLog().log((Object) ("可上滑："+canScrollDown+"，可下滑："+canScrollUp+",deltaY："+diff));
            // The list keeps the move if it can follow the finger, e.g. diff -12 while it can
            // scroll down; the flag then primes the handover in dispatchTouchEvent.
            if ((canScrollDown && diff < 0 || canScrollUp && diff > 0) ) {
                preCanScrollDown = true;
                AppLogger.touchLog().log((Object) "不拦截");
                return false;
            }
        }
        return true;
    }

    public void setHomePagerFragment(HomePagerFragment homePagerFragment) {
        AppLogger.touchLog().log((Object) ("设置首页设备列表 homePagerFragment=" + homePagerFragment));
        this.homePagerFragment = homePagerFragment;
        // Also passed to the header, so it must come after inflation found one.
        mHeaderLayout.setHomePagerFragment(homePagerFragment);
    }

    public void setHomeImgBg(View v) {
        mHeaderLayout.setHomeImgBg(v);
    }
}
