/*
 * Runs the header of a pull-to-extend layout, turning each pull offset into visual changes in
 * three phases: the dot indicator grows while the offset is within containerHeight, then a list is
 * revealed until listHeight, and once onArrivedListHeight has set arrivedListHeight, further
 * offsets move an external main view back down to dismiss the list. The arrivedTop and
 * arrivedListHeight flags carry the phase between calls, and onReset restores every view and both
 * flags. bindView must run before onPull, onReset or restListSize use the bound views, and the
 * room background is looked up per fragment and cached.
 */
package com.zenlavex.homemate.view.custom.pullextend;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.device.home.HomePagerFragment;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.view.CustomRoundAngleImageView;
import com.zenlavex.homemate.view.SuperRelativeLayout;
import com.zenlavex.homemate.view.banner.HomeRecycleView;
import com.zenlavex.homemate.view.custom.CustomRecycleView;
import com.smarthome.mumbiplug.R;

import java.util.HashMap;

public class ExtendListHeader extends ExtendLayout {

    private LinearLayout llHeard;
    private ImageView ivDragBg;
    private ProgressBar titleProgressBar;
    private View homeImgBg;
    private SuperRelativeLayout homePageTitle;
    private CustomRecycleView mRecyclerView1;
    private ExpendPoint mExpendPoint;

    /**
     * True from the first onArrivedListHeight until onReset; it switches onPull to the dismissing
     * branch.
     */
    boolean arrivedListHeight = false;
    boolean arrivedTop = true;
    private View.OnClickListener onClickListener;
    /**
     * Pull distance, 100dp, over which the dot indicator fully expands.
     */
    private float containerHeight;
    /**
     * ListView的整个高度
     */
    private float listHeight;
    /**
     * Pull distance, 60dp, subtracted from the offset when computing dismiss progress.
     */
    private float bottomContainerHeight;
    /**
     * pull up的时候相对pre offset的变化百分比，再乘以bottomContainerHeight可以得到mainMarginTop的变化值
     */
    private float preOffset;
    /**
     * 下方滑动距离
     */
    private float mainMarginTop;
    private HomePagerFragment homePagerFragment;
    private CustomRoundAngleImageView roomBackground;
    /**
     * Keyed by fragment so each page's background view is fetched from its fragment only once.
     */
    private HashMap<HomePagerFragment, CustomRoundAngleImageView> homePagerFragmentImageViewHashMap = new HashMap<>();
    private View mRefreshableView;
    private LinearLayout canSeeLL;
    private Context context;
    private int bottomHeight;//底部tab的高度

    /**
     * Minimum time in milliseconds the progress bar stays visible after being shown.
     */
    private static final int PROGRESS_MIN_SHOW_TIME = 1500;


    public ExtendListHeader(Context context) {
        super(context);
        init(context);
    }

    public ExtendListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Screen height is only a starting value; restListSize replaces it with the real list
        // height.
        listHeight = getResources().getDisplayMetrics().heightPixels;//获取屏幕高度
        bottomHeight = DisplayUtil.dpToPx(context, 55f);

        containerHeight = DisplayUtil.dpToPx(ViHomeApplication.getContext(), 100f);
        bottomContainerHeight = DisplayUtil.dpToPx(ViHomeApplication.getContext(), 60f);

    }

    public void setBottomOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    @Override
    public void restListSize(int listSize) {
        super.restListSize(listSize);
        // The 55dp bottom tab height is taken off, so the list stops above the tabs.
        listHeight = listSize - bottomHeight;


        // The size is applied on the next layout pass, and the listener then removes itself so it
        // runs once; canSeeLL must already be bound by bindView.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = (int) listHeight;
                setLayoutParams(lp);

                ViewGroup.LayoutParams lp1 = canSeeLL.getLayoutParams();
                lp1.height = (int) listHeight;
                canSeeLL.setLayoutParams(lp1);

                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected void bindView(View mHeaderLoadingView) {

        llHeard = (LinearLayout) findViewById(R.id.llHeard);
        ivDragBg = (ImageView) findViewById(R.id.ivDragBg);
        titleProgressBar = (ProgressBar) findViewById(R.id.loadingAnim);
        mRecyclerView1 = (CustomRecycleView) findViewById(R.id.list1);
        mExpendPoint = (ExpendPoint) findViewById(R.id.expend_point);
        mRecyclerView1.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // childScrollView is used by onReset and onPull, so this binding has to happen first.
        childScrollView = mRecyclerView1;
        canSeeLL = (LinearLayout) findViewById(R.id.canSeeLL);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        return LayoutInflater.from(context).inflate(R.layout.extend_header, null);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mRecyclerView1 != null) {
            mRecyclerView1.setAdapter(adapter);
        } else {
            AppLogger.getDefault().log((Object) "mRecyclerView1 is nu;;");
        }
    }

    /**
     * 保证显示的时间有一个最小时间
     *
     * @param visibility
     */
    public void setTitleProgressBarVisibility(int visibility) {
        // Showing stores the show time in the view tag; hiding reads it to enforce the minimum
        // duration.
        final long curTime = System.currentTimeMillis();
        if (titleProgressBar != null) {
            // Any value other than VISIBLE, including INVISIBLE, leads to GONE.
            if (visibility == View.VISIBLE) {
                this.titleProgressBar.setTag(curTime);
                this.titleProgressBar.setVisibility(visibility);
            } else {
                Object tag = titleProgressBar.getTag();
                // With no stored show time the hide request is ignored.
                if (tag != null && tag instanceof Long) {
                    final long last = curTime - (long) tag;
                    // Example: a hide 400ms after showing posts the hide 1100ms later, so the bar
                    // stays up for the full 1500ms.
                    if (last < PROGRESS_MIN_SHOW_TIME) {
                        titleProgressBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                titleProgressBar.setVisibility(View.GONE);
                            }
                        }, PROGRESS_MIN_SHOW_TIME - last);

                    } else {
                        this.titleProgressBar.setVisibility(View.GONE);
                    }
                }
            }


        }


    }

    public void setHomeImgBg(View homeImgBg) {
        this.homeImgBg = homeImgBg;
        if (this.homeImgBg != null) {
            homePageTitle = (SuperRelativeLayout) this.homeImgBg.findViewById(R.id.titleView);
        }
    }

    public SuperRelativeLayout getHomePageTitle() {
        return homePageTitle;
    }


    public void setHomePagerFragment(HomePagerFragment homePagerFragment) {
        this.homePagerFragment = homePagerFragment;
    }

    public void setRefreshableView(View refreshableView) {
        this.mRefreshableView = refreshableView;
    }


    @Override
    public int getContentSize() {

        return (int) containerHeight;
    }

    @Override
    public int getBottomSize() {
        return (int) bottomContainerHeight;
    }

    /**
     * @return ListView的整个高度
     */
    @Override
    public int getListSize() {
        return (int) listHeight;
    }

    /**
     * header和list之间是否相连
     */
    public boolean isArrivedTop() {
        return arrivedTop;
    }

    public boolean isArrivedListHeight() {
        return arrivedListHeight;
    }

    @Override
    protected void onReset() {
        // Puts the header back into its collapsed state, undoing everything onPull and
        // onArrivedListHeight set.
        arrivedTop = true;
        mExpendPoint.setVisibility(VISIBLE);
        mExpendPoint.setAlpha(1);
        if (homeImgBg != null) {//设置展开
            homeImgBg.setAlpha(1f);
        }
        if (homePageTitle != null) {
            homePageTitle.setInterceptTouchEvent(false);
            homePageTitle.setOnClickListener(null);

        }
        // Full opacity and square corners match the state onPull uses at the start of a pull.
        CustomRoundAngleImageView roomBackground = getRoomBackground();
        if (roomBackground != null) {
            roomBackground.setAlpha(1);
            roomBackground.setShowTopRadius(false);
        }
        mExpendPoint.setTranslationY(0.0F);
        childScrollView.setTranslationY(0.0F);
        // The inner list goes back to its first item so the next reveal starts from the top.
        if (childScrollView instanceof RecyclerView) {
            ((RecyclerView) childScrollView).scrollToPosition(0);
        }
        if (homePagerFragment != null) {
            HomeRecycleView homeRecycleView = homePagerFragment.getHomeRecycleView();
            if (homeRecycleView != null) {
                // Lets the home list intercept touches again, which onArrivedListHeight turned
                // off.
                homeRecycleView.setNoInterception(false);
            }
        }
        // mRefreshableView must have been set through setRefreshableView before a reset.
        mRefreshableView.setTranslationY(0);
        arrivedListHeight = false;
        if (stateLayout != null) {
            stateLayout.onStateChange(IExtendLayout.State.RESET, 0);
        }
    }

    @Override
    protected void onArrivedListHeight() {
        // Guarded so that repeated calls while already open do not re-notify stateLayout or
        // re-register listeners.
        if (!arrivedListHeight) {
            arrivedTop = false;
            arrivedListHeight = true;
            if (homePageTitle != null) {
                homePageTitle.setOnClickListener(onClickListener);
            }
            if (stateLayout != null) {
                stateLayout.onStateChange(IExtendLayout.State.arrivedListHeight, 1.0F);
            }

            if (homePagerFragment != null) {
                HomeRecycleView homeRecycleView = homePagerFragment.getHomeRecycleView();
                if (homeRecycleView != null) {
                    // Keeps the home list from intercepting touches while the extended list is
                    // open.
                    homeRecycleView.setNoInterception(true);
                }
            }
        }
    }

    @Override
    protected void onPullToRefresh() {
    }


    @Override
    protected void onReleaseToRefresh() {

    }

    @Override
    protected void onRefreshing() {

    }

    @Override
    protected void onFling(Direction downState) {
        if (stateLayout != null) {
            stateLayout.onFling(downState);
        }
    }

    /**
     *
     * @param offset
     * @param pullPercent
     * @param fromTouch 是否手指引起的
     */
    @Override
    public void onPull(int offset, float pullPercent, boolean fromTouch) {
        if (!arrivedListHeight) {
            mExpendPoint.setVisibility(View.VISIBLE);
            // The indicator moves up by half the pull so it stays centred in the exposed gap.
            mExpendPoint.setTranslationY(-Math.abs(offset) / 2);
            // Progress is recomputed from the offset, ignoring the passed value; with
            // containerHeight 300 and offset -150 it is 0.5.
            pullPercent = Math.abs(offset) / containerHeight;
            int pulledHeight = Math.abs(offset) - (int) containerHeight;
            if (pullPercent <= 1) {
                //表示展开没有结束
                ivDragBg.setAlpha(1f);
                mExpendPoint.setPercent(pullPercent);
                if (homeImgBg != null) {//设置展开
                    homeImgBg.setAlpha(1f);
                }
                CustomRoundAngleImageView roomBackground = getRoomBackground();
                if (roomBackground != null) {
                    roomBackground.setAlpha(1);
                    roomBackground.setShowTopRadius(false);
                }
                if (stateLayout != null) {
                    stateLayout.onStateChange(IExtendLayout.State.startShowList, 0);
                }
            } else {
                if (homePageTitle != null) {
                    homePageTitle.setInterceptTouchEvent(true);
                }

                //表示list 展开了
                pullPercent = Math.min(1, pulledHeight / (listHeight - containerHeight));
                mExpendPoint.setPercent(1);
                //小点逐渐消失
                float rto = (1 - 2 * pullPercent);
                if (homeImgBg != null) {//设置展开
                    // Page background fades with progress but never below 0.3.
                    homeImgBg.setAlpha(Math.max(1 - pullPercent, 0.3f));
                }

                if (stateLayout != null) {
                    stateLayout.onStateChange(IExtendLayout.State.startShowList, pullPercent);
                }

                // Round top corners appear only near the end of the reveal.
                if (pullPercent > 0.8f) {
                    //圆角
                    CustomRoundAngleImageView roomBackground = getRoomBackground();
                    if (roomBackground != null) {
                        roomBackground.setAlpha(Math.max(1 - pullPercent, 0.4f));
                        roomBackground.setShowTopRadius(true);
                    }
                }

                mExpendPoint.setAlpha(Math.max(rto, 0));

                //header 波动特效
                llHeard.setTranslationY(listHeight - Math.abs(offset));
                float scale = (float) (0.9f + pullPercent * 0.1);
                llHeard.setAlpha(scale);
                llHeard.setScaleX(scale);
                llHeard.setScaleY(scale);

                //背景渐变消失
                ivDragBg.setAlpha(Math.max(rto, 0));
            }


        } else {
            // Dismiss progress: with bottomContainerHeight 180, listHeight 1800 and offset 990 it
            // is (990 - 180) / 1620 = 0.5.
            pullPercent = (Math.abs(offset) - (int) bottomContainerHeight) / (listHeight - bottomContainerHeight);
            if (homeImgBg != null) {//设置展开
                homeImgBg.setAlpha(Math.max(1 - pullPercent, 0.3f));
            }
            boolean isPull;
            // This reduces to isPull = !fromTouch || offset >= preOffset, so non-touch updates and
            // growing offsets both take the first branch.
            if (fromTouch && (!fromTouch || !(offset >= preOffset))) {
                isPull = false;
            } else {
                isPull = true;
            }
            if (isPull) {
                if (mRefreshableView != null) {
                    preOffset = offset;
                    // bottomContainerHeight cancels out, so this equals |listHeight - offset|, the
                    // gap left above the main view.
                    mainMarginTop = bottomContainerHeight * (Math.abs(listHeight - offset) / bottomContainerHeight);
                    mRefreshableView.setTranslationY(mainMarginTop);
                }
                if (stateLayout != null) {
                    stateLayout.onStateChange(IExtendLayout.State.willDismissList, pullPercent);
                }
                if (homePageTitle != null) {
                    homePageTitle.setInterceptTouchEvent(true);
                }


            } else {
                // Shrinking offsets scale the last translation by offset / preOffset, moving the
                // main view proportionally back toward zero.
                mRefreshableView.setTranslationY(mainMarginTop * (offset / preOffset));
                if (stateLayout != null) {
                    stateLayout.onStateChange(IExtendLayout.State.dismissingList, pullPercent);
                }
                if (homePageTitle != null) {
                    homePageTitle.setInterceptTouchEvent(false);
                }
            }
            CustomRoundAngleImageView roomBackground = getRoomBackground();
            if (roomBackground != null) {
                // Background alpha follows how far the offset is from listHeight -
                // containerHeight, never below 0.4.
                roomBackground.setAlpha(Math.max(Math.abs(listHeight - offset - containerHeight) / (listHeight - containerHeight), 0.4f));
                roomBackground.setShowTopRadius(true);
            }

        }
        // Past the list height the dots are hidden and the list lifts by half the overshoot:
        // offset 2000 with listHeight 1800 gives -100.
        if (Math.abs(offset) >= listHeight) {
            mExpendPoint.setVisibility(View.GONE);
            childScrollView.setTranslationY(-(Math.abs(offset) - listHeight) / 2);
        }
    }

    private CustomRoundAngleImageView getRoomBackground() {
        // A null fragment looks up the null key and is never stored; a null view from the fragment
        // is cached and fetched again on the next call.
        roomBackground = homePagerFragmentImageViewHashMap.get(homePagerFragment);
        if (roomBackground == null && homePagerFragment != null) {
            roomBackground = homePagerFragment.getRoomBackgroundView();
            homePagerFragmentImageViewHashMap.put(homePagerFragment, roomBackground);

        }
        return roomBackground;
    }
}
