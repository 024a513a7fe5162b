/*
 * Shows the home security screen: a header with the arming icon, status text and an arming timer
 * above a swipeable RecyclerView of sensors grouped by SectionListAdapter, all driven by the
 * SecurityPresenter singleton. The presenter pushes data back through the SecurityView callbacks;
 * freshSensorList and setSecurityViewStatus copy or forward their arguments and post messages to
 * the handler, which then updates the adapter, the header colours and the status bar. Scrolling
 * feeds processScroll, which resizes the header icon and title text from how far the first list
 * item, the header row, has moved. List refreshes that arrive while the list is moving are
 * skipped, and the presenter's wait flag is set; the refresh is replayed once the scroll goes
 * idle. The swipe menu toggles a sensor's pinned-to-top state and asks for a tab refresh 200 ms
 * later.
 */
package com.zenlavex.homemate.security;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.LocalSecuritySort;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.MessageSecurityDao;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.security.adapters.SectionListAdapter;
import com.zenlavex.homemate.security.presenter.SecurityPresenter;
import com.zenlavex.homemate.security.view.SecurityView;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.HMStatusBarUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.CountdownTextView;
import com.zenlavex.homemate.view.custom.DragOrClickItemView;
import com.zenlavex.homemate.view.custom.HMSwipeRecycleView;
import com.zenlavex.homemate.view.custom.SecurityTabView;
import com.zenlavex.homemate.view.custom.WrapContentLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the listener for the adapter's status switch, row clicks,
 * inner button clicks and the two countdown callbacks.
 */
public class SecurityFragment extends BaseFragment implements SectionListAdapter
        .onSecurityStatusListener, SectionListAdapter.OnItemClickListener, SectionListAdapter.OnViewClickListener, SecurityView, DragOrClickItemView.OnCountDownListener, SecurityTabView.ICountDownFinshListener {


    // 两个颜色字符串的长度
    private static final String COLOR_SPLITE = "#";
    /**
     * 7 matches the "#RRGGBB" form and 9 matches the "#AARRGGBB" form accepted by
     * Color.parseColor; initView accepts no other length for the configured background.
     */
    private static final int COLOR_LENGTH_7 = 7;
    private static final int COLOR_LENGTH_9 = 9;

    // view
    private View parentView;
    /**
     * Stays -1 unless a valid colour is configured in initView; changetBarColor treats -1 as "no
     * colour chosen".
     */
    private int mHeaderNormalColor = -1;//安防关闭的颜色
    /**
     * The colour now painted on the title bar and status bar; it is compared with arm_red to pick
     * the colour of the unread dot.
     */
    private int mCurrentHeaderColor = -1;
    /**
     * Presenter callbacks post here instead of touching views, so all list and header updates run
     * in order on this handler's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FRESH_LIST_WHAT:
                    // NOW_REFRESH forces the update; otherwise it is skipped while the list
                    // scrolls, and isNeedWaitFresh sets the presenter's wait flag so
                    // processScrollState refreshes when scrolling stops.
                    boolean isRefresh = msg.arg1 == NOW_REFRESH || !isNeedWaitFresh();
                    if (isRefresh && null != sectionListAdapter) {
                        sectionListAdapter.freshSecuritySensorList(mSortSecuritySortList, mDataArrayList);
                    }
                    // With no device rows the title is drawn at scale 1, the largest icon and
                    // text, and the icon, status and timer are hidden.
                    if (mDataArrayList != null && mDataArrayList.size() == 2) {//没有离线或者在线 说明都没有设备
                        scaleTitleView(1);
                        ivSecurityIcon.setVisibility(View.GONE);
                        tvSecurityStatus.setVisibility(View.GONE);
                        tvSecurityTiming.setVisibility(View.GONE);
                    } else {
                        ivSecurityIcon.setVisibility(View.VISIBLE);
                        tvSecurityStatus.setVisibility(View.VISIBLE);
                        tvSecurityTiming.setVisibility(View.VISIBLE);
                    }
                    break;
                case FRESH_UNREAD_SECURITY_MESSAGE_VIEW:
                    MessageSecurityDao messageSecurityDao = new MessageSecurityDao();
                    // Each status message queries the DAO again, so the record icon's dot matches
                    // what is stored for this family at that moment.
                    boolean isHaveUnRead = messageSecurityDao.isHaveUnRead(familyId);
                    recordRedPoint.setVisibility(isHaveUnRead ? View.VISIBLE : View.GONE);
                    int status = msg.arg1;
                    if (getActivity() != null) {
                        // The tag is cleared first so that only the arming branch sets ARM_ICON
                        // again; scaleTitleView reads this tag to choose the larger arming icon
                        // size.
                        ivSecurityIcon.setTag(null);
                        int headerColor;
                        //这里开启 和布防放在一个状态来处理
                        if (status == 3 || status == 4) {//布防中，头部颜色变化
                            headerColor = getActivity().getResources().getColor(R.color.arm_red);
                            tvSecurityStatus.setText(R.string.arming);
                            //设置动画头部
                            ivSecurityIcon.setTag("armIcon");
                            ivSecurityIcon.setImageResource(R.drawable.bg_arming_anim);
                            // The cast requires bg_arming_anim to be a frame-animation drawable;
                            // start() begins cycling its frames.
                            AnimationDrawable animationDrawable = (AnimationDrawable) ivSecurityIcon.getDrawable();
                            animationDrawable.start();
                        } else if (status == 0) {//关闭状态、已撤防
                            ivSecurityIcon.clearAnimation();
                            ivSecurityIcon.setImageResource(R.drawable.ico_disarming);
                            headerColor = mHeaderNormalColor;
                            tvSecurityStatus.setText(R.string.disarmed);
                        } else if (status == 5) {//已触发、告警状态
                            headerColor = mHeaderNormalColor;
                            ivSecurityIcon.clearAnimation();
                            ivSecurityIcon.setImageResource(R.drawable.ico_protection);
                            tvSecurityStatus.setText(R.string.intelligent_scene_securityed);
                        } else {//安防在普通状态
                            ivSecurityIcon.clearAnimation();
                            ivSecurityIcon.setImageResource(R.drawable.ico_protection);
                            headerColor = mHeaderNormalColor;
                            tvSecurityStatus.setText(R.string.in_protection);
                        }
                        mCurrentHeaderColor = headerColor;
                        // A white dot is used on the red arming header and a red dot on any other
                        // header colour, so the dot stays visible.
                        recordRedPoint.setBackgroundResource(mCurrentHeaderColor == getActivity().getResources().getColor(R.color.arm_red) ? R.drawable.circle_white_shape : R.drawable.circle_red_shape);
                        // After the colours are stored, the adapter header, the title bar and the
                        // status bar are repainted, then processScroll resizes the icon for the
                        // new tag at the current scroll offset.
                        sectionListAdapter.freshHeadLayoutColor();
                        mRlBar.setBackgroundColor(mCurrentHeaderColor);
                        changetBarColor();
                        processScroll();

                    } else {
                        // With no activity the fragment is detached, so the header is left as it
                        // was; only the unread dot has been updated.
                        MyLogger.wulog().i("");
                    }
                    break;
                case FRESH_SECURITY_TAB:
                    // Sent 200 ms after a pin toggle in the swipe menu and reloads the list with
                    // the final flag set to true.
                    mSecurityPresenter.freshRecyclerView(familyId,userId, false,true);
                    break;
            }

        }
    };
    /**
     * 布防持续时间 TextView
     */
    private TextView tvSecurityTiming;
    /**
     * 安防布防记录 ImageView
     */
    private ImageView securityRecordIv;
    /**
     * Its tag doubles as a state marker: ARM_ICON while the arming animation is shown, null
     * otherwise.
     */
    private ImageView ivSecurityIcon;
    /**
     * 安防设置 ImageView
     */
    private ImageView securitySetIv;
    /**
     * 安防记录上的红点 ImageView
     */
    private ImageView recordRedPoint;
    /**
     * 安防模式字样
     */
    private TextView tvSecurityStatus;
    /**
     * 传感器列表
     */
    private HMSwipeRecycleView sensorListView;
    /**
     * Caches the header's security_ll container so it is not looked up on every scroll; if the
     * reference is cleared it is found again.
     */
    private SoftReference<View> containerSoftReference;

    // class
    private SectionListAdapter sectionListAdapter;
    /**
     * Assigned here and again in onCreate, where the fragment also registers itself as the
     * presenter's view.
     */
    private SecurityPresenter mSecurityPresenter = SecurityPresenter.getInstance();


    /**
     * Flattened rows passed to the adapter; the fragment clears and refills it in freshSensorList
     * and does not replace the list object.
     */
    private ArrayList<Object> mDataArrayList = new ArrayList<>();
    private List<LocalSecuritySort> mSortSecuritySortList = new ArrayList<>();
    private static final String HEARD_TAG = "heard";
    /**
     * Never assigned in this class, so it stays -1 and getHeardChildHeight runs on every scroll
     * event that finds the header row.
     */
    private int invalidHeight = -1;
    /**
     * Scroll distance over which the title goes from scale 0 to 1; if it is still -1, a scroll of
     * 100 px gives 100 / -1 = -100, which scaleTitleView clamps to 0.
     */
    private int totalHeight = -1;//头部的总高度
    /**
     * Message arg1 values for FRESH_LIST_WHAT: DELAY_REFRESH lets an ongoing scroll defer the
     * update, NOW_REFRESH does not.
     */
    private static final int DELAY_REFRESH = 0;
    private static final int FRESH_LIST_WHAT = 1;
    private static final int FRESH_UNREAD_SECURITY_MESSAGE_VIEW = 2;
    private static final int FRESH_SECURITY_TAB = 3;
    private static final int NOW_REFRESH = 1;//立刻刷新
    /**
     * Title text sizes in sp: 14 at scale 0 and 16 at scale 1.
     */
    private static final int TITLE_TEXT_MAX_SIZE = 16;
    private static final int TITLE_TEXT_MIN_SIZE = 14;
    private RelativeLayout mRlBar;
    private static final int ARM_ICON_WIDTH = PhoneUtil.dip2px(ViHomeProApp.getContext(), 41);
    private static final int ARM_ICON_HEIGHT = PhoneUtil.dip2px(ViHomeProApp.getContext(), 48);
    /**
     * Minimum sizes are 92% of the full sizes, truncated to whole pixels; for example 82 px
     * becomes (int) 75.44 = 75 px.
     */
    private static final int ARM_ICON_WIDTH_MIN = (int) (ARM_ICON_WIDTH * 0.92f);
    private static final int ARM_ICON_HEIGHT_MIN = (int) (ARM_ICON_HEIGHT * 0.92f);
    private static final int ICON_WIDTH = PhoneUtil.dip2px(ViHomeProApp.getContext(), 35);
    private static final int ICON_HEIGHT = PhoneUtil.dip2px(ViHomeProApp.getContext(), 41);
    private static final int ICON_WIDTH_MIN = (int) (ICON_WIDTH * 0.92f);
    private static final int ICON_HEIGHT_MIN = (int) (ICON_HEIGHT * 0.92f);
    private static final String ARM_ICON = "armIcon";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment with the presenter before any view exists, so the presenter's
        // callbacks must not come before onCreateView has built the views.
        mSecurityPresenter = SecurityPresenter.getInstance();
        if (null != mSecurityPresenter) {
            mSecurityPresenter.setSecurityView(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused on later calls, so initView and the listener setup
        // run only once per fragment instance.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_security, container, false);
            initView();
        }
        removeRootView(parentView);
        return parentView;
    }

    private void initView() {
        /**动态增加顶部的高度,设置周边可见**/
        if (HMStatusBarUtil.isSupportSetStatsBarBg()) {//设置statusBar背景颜色
            FrameLayout rootView = (FrameLayout) parentView.findViewById(R.id.rootView);
            int statusBarHeight = PhoneUtil.getBarHeight(getActivity());
            rootView.setPadding(0, statusBarHeight, 0, 0);
        }
        mRlBar = (RelativeLayout) parentView.findViewById(R.id.rl_bar);
        /**设置周边可见 完成**/
        securityRecordIv = (ImageView) parentView.findViewById(R.id.security_record_iv);
        ivSecurityIcon = (ImageView) parentView.findViewById(R.id.ivSecurityIcon);
        securitySetIv = (ImageView) parentView.findViewById(R.id.security_set_iv);
        recordRedPoint = (ImageView) parentView.findViewById(R.id.record_red_point);

        tvSecurityStatus = (TextView) parentView.findViewById(R.id.tvSecurityStatus);
        tvSecurityTiming = (TextView) parentView.findViewById(R.id.tvSecurityTiming);

        securityRecordIv.setOnClickListener(this);
        securitySetIv.setOnClickListener(this);

        sensorListView = (HMSwipeRecycleView) parentView.findViewById(R.id.security_sensor_list);
        //设置布防背景颜色
        if (ViHomeApplication.sAppSetting != null) {
            final String securityBgColor = AppSettingUtil.getSecurityBgColor();
            // For example "#1A2B3C" (7 chars) is accepted, while "#12345" or "1A2B3C" are rejected
            // and the colour stays -1.
            boolean isLegal = !TextUtils.isEmpty(securityBgColor) && securityBgColor.startsWith(COLOR_SPLITE) &&
                    (securityBgColor.length() == COLOR_LENGTH_7 || securityBgColor.length() == COLOR_LENGTH_9);
            if (isLegal) {
                mHeaderNormalColor = Color.parseColor(securityBgColor);
                mCurrentHeaderColor = mHeaderNormalColor;
                mRlBar.setBackgroundColor(mCurrentHeaderColor);
            }
        }
        // The adapter starts with the presenter's default rows for this family until the first
        // freshSensorList arrives.
        sectionListAdapter = new SectionListAdapter(getActivity(), sensorListView, mSecurityPresenter.getDefaultList(familyId), this);

        sectionListAdapter.setOnSecurityStatusListener(this);
        sectionListAdapter.setOnItemClickListener(this);
        sectionListAdapter.setOnClickListener(this);

        sensorListView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        //设置不开启长按拖拽功能
        sensorListView.setLongPressDragEnabled(false);
        sensorListView.setSwipeMenuCreator(mSwipeMenuCreator);
        sensorListView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        sensorListView.setSwipeEnable(true);
        sensorListView.setAdapter(sectionListAdapter);

        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                processScroll();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                processScrollState(newState);
            }

        };
        sensorListView.addOnScrollListener(onScrollListener);
    }

    /**
     * Only a first visible row that is a SwipeMenuLayout whose content's first child is tagged
     * HEARD_TAG counts as the header; in every other case the title is set to scale 1.
     */
    private synchronized void processScroll() {
        try {
            if (sensorListView.getChildCount() > 0) {
                View firstItem = sensorListView.getChildAt(0);
                if (firstItem instanceof SwipeMenuLayout) {
                    SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) firstItem;
                    if (swipeMenuLayout.getChildCount() > 0) {
                        // Index 1 of the SwipeMenuLayout is taken as the row content; the header
                        // row is that content's first child.
                        View contentView = swipeMenuLayout.getChildAt(1);
                        View heardView = ((ViewGroup) contentView).getChildAt(0);
                        if (heardView != null) {
                            Object tag = heardView.getTag();
                            if (tag != null && HEARD_TAG.equals(tag)) {
                                if (invalidHeight == -1 || totalHeight == -1) {
                                    getHeardChildHeight(heardView);
                                }
                                float top = firstItem.getTop();
                                // For example, with the row's top at -120 px and totalHeight 240
                                // px the scale is 0.5.
                                float scale = Math.abs(top) / totalHeight;
                                scaleTitleView(scale);
                                return;
                            }

                        }
                    }
                }
            }
            scaleTitleView(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scale 1 gives the full icon, 16 sp text and a hidden timer, while scale 0 gives the 92%
     * icon, 14 sp text and a fully opaque timer. At 0.5 the text is 14 + 2 × 0.5 = 15 sp and the
     * timer alpha is 0.5.
     */
    private void scaleTitleView(float percent) {
        int headerWidth, headerHeight;
        if (percent > 1) {
            percent = 1;
        } else if (percent < 0) {
            percent = 0;
        }
        if (ivSecurityIcon.getTag() != null && ivSecurityIcon.getTag().equals(ARM_ICON)) {/**布防头部具体数值不一样**/
            headerWidth = (int) (ARM_ICON_WIDTH_MIN + (ARM_ICON_WIDTH - ARM_ICON_WIDTH_MIN) * percent);
            headerHeight = (int) (ARM_ICON_HEIGHT_MIN + (ARM_ICON_HEIGHT - ARM_ICON_HEIGHT_MIN) * percent);
        } else {
            headerWidth = (int) (ICON_WIDTH_MIN + (ICON_WIDTH - ICON_WIDTH_MIN) * percent);
            headerHeight = (int) (ICON_HEIGHT_MIN + (ICON_HEIGHT - ICON_HEIGHT_MIN) * percent);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivSecurityIcon.getLayoutParams();
        layoutParams.width = headerWidth;
        layoutParams.height = headerHeight;

        // Keeps the resized icon vertically centred in the title bar.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ivSecurityIcon.setLayoutParams(layoutParams);
        //设置已布防
        float titleTextSize = TITLE_TEXT_MIN_SIZE + (TITLE_TEXT_MAX_SIZE - TITLE_TEXT_MIN_SIZE) * percent;
        tvSecurityStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);

        float timeTextAlpha = 1 - percent;
        tvSecurityTiming.setAlpha(timeTextAlpha);
    }

    /**
     * When the list stops moving, a refresh that was deferred during scrolling is replayed, and
     * the wait flag is cleared in either case.
     */
    private void processScrollState(int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && null != mSecurityPresenter) {
            if (mSecurityPresenter.getWaitFresh()) {
                mSecurityPresenter.freshRecyclerView(familyId,userId, false,false);
            }
            mSecurityPresenter.setWaitFresh(false);
        }
    }

    /**
     * 获取头部子控件的高度
     */
    private void getHeardChildHeight(View heardView) {
        // Looks up the container again only when nothing is cached or the cached view has been
        // collected.
        if (containerSoftReference == null || containerSoftReference.get() == null) {
            View container = heardView.findViewById(R.id.security_ll);
            containerSoftReference = new SoftReference<>(container);
        }
        View containerView = containerSoftReference.get();
        if (containerView != null) {
            // The scrollable part of the header is taken as the container height minus 50 dp; a
            // container not yet laid out has height 0 and gives a negative value.
            totalHeight = containerView.getHeight() - PhoneUtil.dip2px(ViHomeProApp.getContext(), 50);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        changetBarColor();
        MyLogger.kLog().d("SecurityFragment onResume（）");
        // While visible, the adapter gets no countdown listener; onStop hands it the activity's
        // listener so a countdown ending in the background still reaches MainActivity.
        sectionListAdapter.setCountDownListener(null);
        if (mSecurityPresenter != null) {
            mSecurityPresenter.loadMessageLastData(mAppContext);
            mSecurityPresenter.setWaitFresh(false);
        }
    }

    /**
     * 设置statusBar背景颜色
     */
    private void changetBarColor() {
        if (HMStatusBarUtil.isSupportSetStatsBarBg()) {//设置statusBar背景颜色
            // A chosen colour goes through setStatusBar; with no colour, -1 is passed to setColor.
            if (mCurrentHeaderColor != -1) {
                HMStatusBarUtil.setStatusBar(getActivity(), mCurrentHeaderColor, false);
            } else {
                HMStatusBarUtil.setColor(getActivity(), mCurrentHeaderColor);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != sensorListView) {
            // Any open swipe menu is closed so it is not left open when the user returns.
            sensorListView.smoothCloseMenu();
        }
        /** 布防开启倒计时监听**/
        try {
            // The cast assumes the host is MainActivity; any other host throws, which is caught
            // and logged, and the adapter keeps no listener.
            CountdownTextView.OnCountdownFinishedListener listener = ((MainActivity) getActivity()).securityCountDown();
            sectionListAdapter.setCountDownListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (mSecurityPresenter != null) {
            // A pull refresh reloads the list, the security tab status and the arming timer, in
            // that order.
            mSecurityPresenter.freshRecyclerView(familyId,userId, false,false);
            mSecurityPresenter.notifyFreshSecurityTabStatus();
            mSecurityPresenter.refreshSecurityTiming(getActivity(), familyId);
        }
    }

    /**
     * 点击切换安防模式图片切换状态
     *
     * @param status
     */
    @Override
    public void onSetSecurityStatus(int status) {
        // The network is checked first; if the user may not change security, the list is reloaded
        // with the final flag true and a dialog is shown instead of sending the change.
        if (!NetworkUtil.isNetworkAvailable(context)) {//无网络
            ToastUtil.showToast(getString(R.string.net_not_connect));
        } else if (mSecurityPresenter != null && !mSecurityPresenter.getIsCanSecurity()) {//判断是否可以操作安防状态
            mSecurityPresenter.freshRecyclerView(familyId,userId, false,true);
            mSecurityPresenter.showDialog(context);
        } else if (mSecurityPresenter != null) {
            // The change uses FamilyCache's current family id rather than the fragment's familyId
            // field.
            mSecurityPresenter.setSecurityStatus(context, FamilyCache.getCurrentFamilyId(), status, 1);
        }

    }

    @Override
    public void onItemClick(View view) {
        if (null != mSecurityPresenter) {
            mSecurityPresenter.goToSecuritySensorActivity(context,view);
        }
    }

    /**
     * 列表正在滑动时不刷新，标记滑动结束后再刷新
     */
    private boolean isNeedWaitFresh() {
        // The check also sets the presenter's wait flag, so calling it when the list is moving
        // schedules a later refresh.
        boolean isWait = sensorListView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
        if (isWait) {
            mSecurityPresenter.setWaitFresh(true);
            MyLogger.wulog().i("正在滑动不刷新");
        }
        return isWait;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Security settings, unlike the record screen, are blocked by the same permission check as
        // a status change.
        if (v.getId() == R.id.security_record_iv) {//如果点击安防记录
            if (null != mSecurityPresenter) {
                mSecurityPresenter.goToSecurityRecordActivity(context);
            }
        } else if (v.getId() == R.id.security_set_iv) {//点击安防设置
            if (null != mSecurityPresenter && !mSecurityPresenter.getIsCanSecurity()) {//判断是否可以操作安防状态
                mSecurityPresenter.showDialog(context);
            } else if (null != mSecurityPresenter) {
                mSecurityPresenter.goToSecuritySet(context);
            }
        }
    }

    /**
     * 刷新传感器列表
     *
     * @param securitySortList
     * @param dataArrayList
     * @param isNowRefresh
     */
    @Override
    public void freshSensorList(List<LocalSecuritySort> securitySortList, ArrayList<Object> dataArrayList, boolean isNowRefresh) {
        // The incoming lists are copied into the fragment's own lists before posting, so the
        // handler works on the fragment's own list objects rather than the caller's lists.
        mSortSecuritySortList.clear();
        mSortSecuritySortList.addAll(securitySortList);
        mDataArrayList.clear();
        mDataArrayList.addAll(dataArrayList);
        Message message = handler.obtainMessage();
        message.what = FRESH_LIST_WHAT;
        // isNowRefresh true maps to NOW_REFRESH and bypasses the scroll check in the handler.
        message.arg1 = isNowRefresh ? NOW_REFRESH : DELAY_REFRESH;
        handler.sendMessage(message);
    }

    /**
     * 切换安防按钮
     *
     * @param status
     * @param startTime
     */
    @Override
    public void setSecurityViewStatus(int status, long startTime) {
        MyLogger.wulog().i("status=" + status);
        Message message = handler.obtainMessage();
        message.what = FRESH_UNREAD_SECURITY_MESSAGE_VIEW;
        // The raw status code travels in arg1 and is decoded in the handler's
        // FRESH_UNREAD_SECURITY_MESSAGE_VIEW case.
        message.arg1 = status;
        handler.sendMessage(message);
    }

    @Override
    public void setSecurityTiming(String timing) {
        // Unlike the two callbacks above, this one updates the views directly rather than posting
        // to the handler, so it must be called on the main thread.
        tvSecurityTiming.setVisibility(View.VISIBLE);
        tvSecurityTiming.setText(timing);
    }

    @Override
    public void onViewClick(View view) {
        if (view.getId() == R.id.addDeviceBtn) {//点击添加设备
            if (null != mSecurityPresenter) {
                mSecurityPresenter.goToAddDevice(context,null);
            }
        } else if (view.getId() == R.id.unlock_ib) {
            if (null != mSecurityPresenter) {
                // Passes the fragment manager along with the user details and the clicked view, so
                // the presenter can show its own UI for the lock.
                mSecurityPresenter.lockControl(context, getFragmentManager(),userId,userName, view);
            }
        }

    }

    @Override
    public void onCoundDownFinshed() {
        MyLogger.wulog().e("onCoundDownFinshed()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops every pending message, including a delayed FRESH_SECURITY_TAB, so none of them
            // reach the views after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void countDownFinsh() {
        // Shows the protection icon and the in-protection text once the arming countdown ends,
        // without waiting for a status message from the presenter.
        ivSecurityIcon.clearAnimation();
        ivSecurityIcon.setImageResource(R.drawable.ico_protection);
        tvSecurityStatus.setText(R.string.in_protection);
    }

    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        /**
         *
         * @param swipeLeftMenu  左侧创建的菜单基本上是不会添加的
         * @param swipeRightMenu    右侧创建的菜单
         * @param viewType   条目类型
         */
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = -1;
            int height = -1;
            int textSize = getResources().getDimensionPixelSize(R.dimen.text_small);
            int textColor = ContextCompat.getColor(mAppContext, R.color.white);
            // The pixel offset from the stroke-width dimension becomes the item's left margin.
            int topMarginDimen = getResources().getDimensionPixelOffset(R.dimen.common_btn_stroke_width);
            // 1. 右侧设置中的菜单增加一个编辑的菜单
            SwipeMenuItem editItem = new SwipeMenuItem(mAppContext).setId(R.id.recycler_swipe_menu_edit)
                    .setText(getString(R.string.sort_first_text))
                    .setTextSize(textSize)
                    .setTextColor(textColor)
                    .setBackgroundColor(Color.parseColor(AppSettingUtil.getTopicColor()))
                    .setMargins(topMarginDimen, 0, 0, 0)
                    .setWidth(width).setHeight(height);
            swipeRightMenu.addMenuItem(editItem);
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();
            // Rows with no device id, such as section headers, get no menu action.
            String deviceId = sectionListAdapter.getDeviceIdByPosition(adapterPosition);//获取子集的deviceId
            if (!StringUtil.isEmpty(deviceId)) {
                switch (menuPosition) {
                    case R.id.recycler_swipe_menu_edit: //编辑菜单
                        // Toggles the pin: an already pinned device is unpinned, otherwise it is
                        // saved as pinned.
                        if (sectionListAdapter.isSortFirst(adapterPosition)) {//已置顶,取消置顶设置标志位
                            MyLogger.wulog().i("取消置顶");
                            mSecurityPresenter.deleteSortFirstDeviceId(deviceId);
                        } else {//未置顶该deviceId  设置置顶标志位
                            MyLogger.wulog().i("置顶");
                            mSecurityPresenter.saveSortFirstDeviceId(deviceId);
                        }
                        sensorListView.smoothCloseMenu();
                        // The menu is closed first, and the list reload runs 200 ms later through
                        // the handler's FRESH_SECURITY_TAB case.
                        handler.sendEmptyMessageDelayed(FRESH_SECURITY_TAB, 200);
                        break;
                }
            }

        }
    };

}
