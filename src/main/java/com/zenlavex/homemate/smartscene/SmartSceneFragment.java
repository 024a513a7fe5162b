/*
 * Shows the current family's scenes in a swipe-and-drag list and runs a scene when its row is
 * tapped. Every reload goes through refreshScenes, which posts mRefreshRunnable to mHandler.
 * getDataSource then builds the rows from the scene and timing DAOs, and the result reaches the
 * adapter as a WHAT_LIST_DATA or WHAT_DATA_EMPTY message. A tap becomes a START_CONTROL_SCENE
 * message, and handleControlScene starts SmartSceneControl plus a per-scene CountDownTimer. The
 * scene's progress indicator is stopped by whichever comes first: the control callback or the
 * timer's timeout. getDataSource also schedules WHAT_CHECK_RECENT_TIMING to fire when the next
 * timing is due today, so the list refreshes on its own.
 */
package com.zenlavex.homemate.smartscene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.AppNaviTab;
import com.zenlavex.homemate.bo.AppNaviTabLanguage;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.core.SoundManager;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.dao.AppNaviTabDao;
import com.zenlavex.homemate.dao.AppNaviTabLanguageDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.device.home.RoomScenePresenter;
import com.zenlavex.homemate.device.timing.DeviceTimingListActivity;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.scenelinkage.DragGridRecyclerAdapter;
import com.zenlavex.homemate.scenelinkage.SceneItemInfo;
import com.zenlavex.homemate.scenelinkage.recyclerview.MyItemTouchCallback;
import com.zenlavex.homemate.sharedPreferences.SceneCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.smartscene.manager.IntelligentSceneManagerActivity;
import com.zenlavex.homemate.smartscene.manager.SmartSceneControl;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.GuideUtil;
import com.zenlavex.homemate.util.HMStatusBarUtil;
import com.zenlavex.homemate.util.LibSceneTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.TimingUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.WrapContentLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 智能场景列表
 */
public class SmartSceneFragment extends BaseFragment implements MyItemTouchCallback.OnDragListener {

    /**
     * Message codes for mHandler. Codes 1, 2 and 5 are only sent from inside this class.
     */
    private static final int WHAT_LIST_DATA = 1;
    private static final int WHAT_DATA_EMPTY = 2;
    /*隐藏进度条*/
    public static final int HIDDEN_PROGRESS_BAR = 3;
    /**
     * Public so the adapter, which is given mHandler in updateLayout, can also post progress-bar
     * and control messages with these codes.
     */
    public static final int START_CONTROL_SCENE = 4;
    /*定时刷新场景列表*/
    private static final int WHAT_CHECK_RECENT_TIMING = 5;
    /**
     * Kept across onCreateView calls, so the view tree and its listeners are built only once per
     * fragment instance.
     */
    public View parentView;
    private SceneDao sceneDao;

    private DeviceDao mDeviceDao;

    private TimingDao timingDao;

    /**
     * Reset to false by titleBarSwitchDefaultModel. It is separate from currentEditable, which is
     * what the click handlers test.
     */
    public boolean currentTabEditable = false;

    /**
     * One timer per scene number while a control request is pending. startDownTimer puts an entry,
     * and controlBack cancels and removes it.
     */
    public HashMap<String, CountDownTimer> mCountDownTimerMap = new HashMap<>();
    /**
     * Control timeout in seconds. It becomes the CountDownTimer length: 60 * 1000 = 60000 ms.
     */
    public int timeOutSeconds = 60;

    /**
     * 是否是管理员
     */
    private boolean isAdmin = false;
    /**
     * 场景数据集合
     */
    private List<SceneItemInfo> dataSourceList = new ArrayList<>();

    /**
     * Only assigned after the ViewStub is inflated in setEmptyVisible, so it stays null until the
     * list has first been shown empty.
     */
    private LinearLayout sceneEmptyLayout;// 空白页面   /当前页面无数据时的提示
    private SwipeMenuRecyclerView recyclerView;
    private DragGridRecyclerAdapter mDragAdapter;
    /**
     * Created lazily by initEnableSceneService and reused for every scene control request.
     */
    private SmartSceneControl mSmartSceneControl;
    /**
     * Refreshed from FamilyCache at the start of every getDataSource call.
     */
    private String familyId;
    private RelativeLayout titlebar_layout;
    private ImageView addSceneIv;
    private TextView title_tv, tipsOne, tipsTwo, tipsThree;
    private ViewStub vs_empty_layout;
    private LinearLayout ll_defaultBar;
    /**
     * Read by the item-click and clock-button handlers; while true, a row tap does not run the
     * scene.
     */
    private boolean currentEditable = false; // 默认是浏览模式，不是编辑模式
    /**
     * Scene names in list order, rebuilt on each data load and passed to the add-scene screen by
     * addScene.
     */
    private List<String> sceneNames = new ArrayList<>();

    /**
     * Guards against overlapping refreshes. It is set in refreshScenes and cleared only when
     * mHandler handles WHAT_LIST_DATA or WHAT_DATA_EMPTY.
     */
    private boolean isRefresh = false;
    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the fragment.
     * The refresh runnable, list updates and delayed timing checks all run there in posting order.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_LIST_DATA:
                    try {
                        recyclerView.setVisibility(View.VISIBLE);
                        setEmptyVisible(View.GONE);
                        // Replaces the fragment's list with the one built by getDataSource, so the
                        // click listeners index the same list the adapter now shows.
                        dataSourceList = (List<SceneItemInfo>) msg.obj;
                        MyLogger.commLog().d("handleMessage()-dataSourceList:" + dataSourceList);
                        if (mDragAdapter != null) {
                            mDragAdapter.resetListData(dataSourceList, true);
                        }
                        editBtnState();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared after the data is applied, so any refreshScenes call made meanwhile
                    // was skipped rather than queued.
                    isRefresh = false;
                    // Placed after the try block, so the guide check still runs if applying the
                    // data threw.
                    judgeShowSlideTip();
                    break;
                case WHAT_DATA_EMPTY:
                    // The adapter is given null here rather than an empty list. Later code that
                    // reads dataSourceList checks for empty through CollectionUtils or a guard
                    // first.
                    dataSourceList = null;
                    if (mDragAdapter != null) {
                        mDragAdapter.resetListData(dataSourceList, true);
                    }
                    recyclerView.setVisibility(View.GONE);
                    setEmptyVisible(View.VISIBLE);
                    editBtnState();
                    // An empty list has no rows to edit, so the title bar goes back to default
                    // mode.
                    titleBarSwitchDefaultModel();
                    isRefresh = false;
                    break;
                case HIDDEN_PROGRESS_BAR:
                    if (mDragAdapter != null) {
                        // The adapter's own message carries the scene number as obj.
                        String sceneNo = (String) msg.obj;
                        mDragAdapter.hiddenProgressBar(sceneNo);
                    }
                    break;
                case START_CONTROL_SCENE:
                    String sceneNo = (String) msg.obj;
                    // obj is null when the tapped row had no scene; handleControlScene returns
                    // early on an empty sceneNo.
                    handleControlScene(sceneNo);
                    break;
                case WHAT_CHECK_RECENT_TIMING:
                    MyLogger.kLog().d("Refresh timing");
                    // Fired by the delay set in getDataSource when the nearest timing of the day
                    // is reached. The reload recomputes each row's todayRecentTiming and schedules
                    // the next check.
                    SmartSceneFragment.this.refreshScenes();
                    break;
            }
        }
    };

    /**
     * Runs on mHandler's thread. A null or empty result sends WHAT_DATA_EMPTY instead of a list.
     */
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            MyLogger.kLog().d("Start to get scene and refresh list.");
            ArrayList<SceneItemInfo> smartScenes = getDataSource();
            if (smartScenes != null && smartScenes.size() > 0) {
                Message msg = mHandler.obtainMessage(WHAT_LIST_DATA);
                msg.obj = smartScenes;
                mHandler.sendMessage(msg);
            } else {
                mHandler.sendEmptyMessage(WHAT_DATA_EMPTY);
            }
        }
    };

    /**
     * 菜单创建器，在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        // Builds the same two right-side items for every row: edit first, then timing. They are
        // the same width, full row height, and inset by margin_x2 on the left, top and bottom.
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.account_icon_wh);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            int textSize = getResources().getDimensionPixelSize(R.dimen.text_small);
            int textColor = ContextCompat.getColor(mAppContext, R.color.white);
            int marginLeft = getResources().getDimensionPixelOffset(R.dimen.margin_x2);
            int marginTop = getResources().getDimensionPixelSize(R.dimen.margin_x2);

            {
                SwipeMenuItem editItem = new SwipeMenuItem(mAppContext);
                editItem.setId(R.id.recycler_swipe_menu_edit);
                editItem.setText(getString(R.string.device_set_self_remote_edit));
                editItem.setTextSize(textSize);
                editItem.setTextColor(textColor);
                editItem.setBackground(R.drawable.bg_swipe_menu_edit);
                editItem.setMargins(marginLeft, marginTop, 0, marginTop);
                editItem.setWidth(width);
                editItem.setHeight(height);
                swipeRightMenu.addMenuItem(editItem); // 添加一个
            }

            {
                SwipeMenuItem timeItem = new SwipeMenuItem(mAppContext);
                timeItem.setId(R.id.recycler_swipe_menu_time);
                timeItem.setText(getString(R.string.device_timing));
                timeItem.setTextSize(textSize);
                timeItem.setTextColor(textColor);
                timeItem.setBackground(R.drawable.bg_swipe_menu_timing);
                timeItem.setMargins(marginLeft, marginTop, 0, marginTop);
                timeItem.setWidth(width);
                timeItem.setHeight(height);
                swipeRightMenu.addMenuItem(timeItem); // 添加一个
            }
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {

            // Index into dataSourceList, which must still match what the adapter displays.
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // Reads from the fragment's list, which WHAT_LIST_DATA and the adapter's sort callback
            // keep in the adapter's order.
            SceneItemInfo itemInfo = dataSourceList.get(adapterPosition);
            if (itemInfo != null) {
                Scene scene = itemInfo.scene;
                switch (menuPosition) {
                    case R.id.recycler_swipe_menu_edit:
                        startEditScene(scene);
                        break;
                    case R.id.recycler_swipe_menu_time:
                        startClock(scene);
                        break;
                }
            }
        }
    };

    /*item点击事件*/
    private SwipeItemClickListener mSwipeItemClickListener = new SwipeItemClickListener() {
        // Checks run in order: the adapter must exist, edit mode must be off, and the network must
        // be available. Only then does the tap play sound 3 and queue START_CONTROL_SCENE.
        @Override
        public void onItemClick(View itemView, int pos) {
            if (mDragAdapter == null) {
                return;
            }
            if (currentEditable) {
                /**编辑模式下在这儿不做处理！**/
                return;
            }
            if (!NetUtil.isNetworkEnable(context)) {
                ToastUtil.showToast(R.string.net_not_connect);
                return;
            }
            SceneItemInfo itemInfo = dataSourceList.get(pos);
            if (itemInfo != null) {
                SoundManager.getInstance().playSound(3);

                // The control runs through the handler rather than directly, so it is processed
                // after any list update already queued.
                Message msg = mHandler.obtainMessage(START_CONTROL_SCENE);
                if (itemInfo.scene != null) {
                    msg.obj = itemInfo.scene.getSceneNo();
                }
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * 长按拖拽
     */
    private OnItemMoveListener mOnItemMoveListener = new OnItemMoveListener() {
        // Moving a row only reorders it inside the adapter. The adapter reports the new order
        // through the sort callback set in updateLayout.
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // 不同的ViewType不能拖拽换位置。
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) return false;

            // 真实的Position：通过ViewHolder拿到的position都需要减掉HeadView的数量。
            int fromPosition = srcHolder.getAdapterPosition() - recyclerView.getHeaderItemCount();
            // Example: with one header, adapter positions 3 and 5 become data indices 2 and 4.
            int toPosition = targetHolder.getAdapterPosition() - recyclerView.getHeaderItemCount();

            if (mDragAdapter != null) {
                mDragAdapter.onMove(fromPosition, toPosition);
            }
            // Returning true lets the RecyclerView animate the swap.
            return true;
        }

        // Left empty: rows are moved, never swiped away.
        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
        }
    };

    /**
     * 拖动监听
     */
    private OnItemStateChangedListener mOnItemStateChangedListener = new OnItemStateChangedListener() {
        // While a row is being dragged, swipe menus are turned off so the gesture cannot also open
        // a menu. The device vibrates for 70 ms to confirm the drag. Any other state turns swiping
        // back on.
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Item的拖拽/侧滑时，手指状态发生变化会回调这个方法。
            MyLogger.hlog().d("actionState:" + actionState);
            if (actionState == OnItemStateChangedListener.ACTION_STATE_DRAG) {
                recyclerView.setSwipeEnable(false);
                //震动
                Vibrator vib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vib.vibrate(70);
            } else {
                recyclerView.setSwipeEnable(true);
            }
        }
    };

    /**
     * Loads scenes for the current family in display order and wraps each one with its timings. It
     * also rebuilds sceneNames. Returns an empty list without touching the DAOs when no user name
     * is cached.
     */
    private ArrayList<SceneItemInfo> getDataSource() {
        familyId = FamilyCache.getCurrentFamilyId();
        String userName = UserCache.getCurrentUserName(context);
        MyLogger.commLog().d("run()-userName:" + userName + ",familyId:" + familyId);
        ArrayList<SceneItemInfo> smartScenes = new ArrayList<>();
        if (StringUtil.isEmpty(userName)) {
            return smartScenes;
        }
        // Whether the default scenes are included depends on the family's devices, and the result
        // is passed on to the scene query.
        boolean containDefaultScene = RoomScenePresenter.checkContainDefaultScenes(mDeviceDao, familyId);
        MyLogger.hlog().i("isContainDefaultScene:" + containDefaultScene);

        List<Scene> scenesList = sceneDao.getScenesFragmentList(familyId, containDefaultScene,
                SceneCache.defaultSceneAlreadSort());
        // The query result is sorted again with the same cached flag, which says whether default
        // scenes have already been sorted.
        scenesList = sceneDao.defaultSceneListSort(scenesList, SceneCache.defaultSceneAlreadSort());
        sceneNames.clear();
        if (!scenesList.isEmpty()) {
            Calendar cal = Calendar.getInstance();
            final int hour = cal.get(Calendar.HOUR_OF_DAY);
            final int min = cal.get(Calendar.MINUTE);
            final int sec = cal.get(Calendar.SECOND);
            // Seconds since midnight. Example: 10:30:15 gives 10*3600 + 30*60 + 15 = 37815.
            final int curSeconds = hour * 60 * 60 + min * 60 + sec;
            // Starts at the seconds left until midnight; 10:30:15 gives 86400 - 37815 = 48585. If
            // no timing is due later today, the next automatic refresh happens at midnight.
            int minSecond = 86400 - curSeconds;
            for (Scene scene : scenesList) {
                if (scene != null) {
                    SceneItemInfo smartScene = new SceneItemInfo();
                    smartScene.scene = scene;

                    List<Timing> timList = timingDao.selSceneTiming(familyId, scene.getSceneNo());
                    if (timList != null && timList.size() > 0) {
                        for (int i = 0; i < timList.size(); i++) {
                            Timing timing = timList.get(i);
                            // A row counts as switched on as soon as any one of its timings has
                            // isPause equal to 1; the rest are not checked.
                            if (timing != null && timing.getIsPause() == 1) {
                                smartScene.switchOn = true;
                                break;
                            }
                        }
                        smartScene.timingList = timList;

                        // Uses only the enabled timings. The result is kept only if its
                        // time-of-day is still ahead of now, so past timings are not shown as
                        // upcoming.
                        Timing todayRecentTiming = TimingUtil.getTodayRecentTiming(smartScene.getEnableTimings());
                        int second = TimingUtil.getTimingSeconds(todayRecentTiming);
                        if (second > curSeconds) {
                            smartScene.todayRecentTiming = todayRecentTiming;
                            final int tmpSec = second - curSeconds;
                            // Keeps the smallest wait across all scenes. Example: at 37815 s, a
                            // timing at 11:00:00 (39600 s) gives 1785 s, which replaces 48585.
                            if (tmpSec < minSecond) {
                                minSecond = tmpSec;
                            }
                        }
                        MyLogger.kLog().d("minSecond:" + minSecond);
                    }
                    smartScenes.add(smartScene);
                    sceneNames.add(scene.getSceneName());
                }
            }
            if (minSecond > 0) {
                // Any earlier pending check is removed first, so only one scheduled refresh
                // exists. With the 1785 s example it fires after 1785000 ms.
                mHandler.removeMessages(WHAT_CHECK_RECENT_TIMING);
                mHandler.sendEmptyMessageDelayed(WHAT_CHECK_RECENT_TIMING, minSecond * 1000);
            }
        }
        return smartScenes;
    }


    /**
     * The first call builds the view. The DAOs and the admin flag must be set before initView,
     * because the adapter built there reads isAdmin and the refresh runnable uses the DAOs. Later
     * calls reuse the cached parentView and do no new refresh here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLogger.commLog().d("onCreateView()");
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.intelligent_scene_activity_recycle, container, false);
            removeRootView(parentView);
            sceneDao = new SceneDao();
            mDeviceDao = DeviceDao.getInstance();
            timingDao = new TimingDao();
            isAdmin = FamilyManager.isAdminFamilyByCurrentFamily();
            initView(parentView);
            initEnableSceneService();
            refreshScenes();
        } else {
            MyLogger.kLog().w("Don't refresh again.");
            removeRootView(parentView);
        }
        return parentView;
    }

    /**
     * Starts the 60-second timeout for one control request; ticks are ignored. On finish it acts
     * only if the scene's entry is still in the map, meaning controlBack has not arrived. It then
     * shows a failure toast, stops control, and marks the row with state 2.
     */
    public void startDownTimer(final String scencNo) {
        CountDownTimer mCountDownTimerThird = new CountDownTimer(timeOutSeconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (mCountDownTimerMap != null && mCountDownTimerMap.containsKey(scencNo)) {
                    MyLogger.llog().i("SceneControl Timer TimeOut:" + scencNo);
                    ToastUtil.showToast(R.string.FAIL);
                    stopControlScene();
                    if (mDragAdapter != null) {
                        mDragAdapter.stopProgressState(scencNo, 2);
                    }
                }
            }
        };
        // Stored before start so controlBack can find and cancel this timer. A second request for
        // the same scene replaces the map entry.
        mCountDownTimerMap.put(scencNo, mCountDownTimerThird);
        mCountDownTimerThird.start();
    }

    /**
     * Closes any open swipe menu and re-reads admin status, since the family or role may have
     * changed while away. It pushes that status to the adapter before reloading.
     */
    @Override
    public void onResume() {
        super.onResume();
        HMStatusBarUtil.setStatusBarWhiteBgColor(getActivity());
        if (recyclerView != null) {
            recyclerView.smoothCloseMenu(0);
        }
        isAdmin = FamilyManager.isAdminFamilyByCurrentFamily();
        if (mDragAdapter != null) {
            mDragAdapter.setAdmin(isAdmin);
        }
        refreshScenes();
        updateAdminPermissionsState();
    }

    /**
     * fragment重新显示时刷新场景列表和管理员权限状态
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshScenes();
            updateAdminPermissionsState();
        }
    }

    /**
     * 更新管理员权限状态
     */
    public void updateAdminPermissionsState() {
        if (tipsOne != null) {
            if (!isAdmin) {
                tipsOne.setVisibility(View.GONE);
                tipsTwo.setVisibility(View.GONE);
                tipsThree.setVisibility(View.VISIBLE);
            } else {
                tipsOne.setVisibility(View.VISIBLE);
                tipsTwo.setVisibility(View.VISIBLE);
                tipsThree.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Collapses repeated triggers (resume, unhide, visible, refresh, timing check) into one
     * pending load until the handler applies its result.
     */
    private void refreshScenes() {
        if (isRefresh) {
            MyLogger.commLog().d("正在刷新情景,不必重复刷新");
        } else {
            isRefresh = true;
            MyLogger.commLog().d("refreshScenes()");
            mHandler.post(mRefreshRunnable);
        }
    }

    /**
     * Shows the first-run guide under the title bar only when the fragment is attached and the
     * scene tab is current. The guide's top offset is the status bar height plus the title bar
     * height plus 8 dp.
     */
    private void judgeShowSlideTip() {
        if (isAdded()) {
            // The cast assumes the host is MainActivity; isAdded guarantees getActivity is not
            // null here.
            MainActivity activity = (MainActivity) getActivity();
            if (activity.isCurrentScenetFragment() && GuideUtil.getInstance().isFirst(getActivity())) {
                if (activity.isCurrentScenetFragment()) {//判断用户是否滑动fragment
                    int top = PhoneUtil.getBarHeight(getActivity()) + titlebar_layout.getHeight() + PhoneUtil.dip2px(context, 8);
                    GuideUtil.getInstance().initGuide(getActivity(), ll_defaultBar, top);
                }

            }
        }
    }

    /**
     * 是否处于编辑模式
     */
    public boolean isEditMode() {
        return currentEditable;
    }

    /**
     * 初始化View
     *
     * @param parentView
     */
    private void initView(View parentView) {
        // The empty page is a ViewStub, inflated only when it is first needed in setEmptyVisible.
        vs_empty_layout = (ViewStub) parentView.findViewById(R.id.vs_empty_layout);
        recyclerView = (SwipeMenuRecyclerView) 
                parentView.findViewById(R.id.recycler_view);
        //有助于改善RecyclerView的效能(如: RecyclerView的大小不会随着adapter的内容而改变时)
        recyclerView.setHasFixedSize(true);
        ll_defaultBar = (LinearLayout) parentView.findViewById(R.id.ll_defaultBar);
        titlebar_layout = (RelativeLayout) parentView.findViewById(R.id.titlebar_layout);
        // Pads the top bar by the status bar height when the status bar background can be set, so
        // content is not drawn under it.
        if (HMStatusBarUtil.isSupportSetStatsBarBg()) {
            int statusBarHeight = PhoneUtil.getStatusHeight(getActivity());
            ll_defaultBar.setPadding(0, statusBarHeight, 0, 0);
        }

        addSceneIv = (ImageView) parentView.findViewById(R.id.add_iv);
        // The fragment itself is the click listener; onClick routes add_iv to addScene.
        addSceneIv.setOnClickListener(this);

        title_tv = (TextView) parentView.findViewById(R.id.title_tv);

        // Builds the adapter and wires the RecyclerView before initTitle reads the navigation
        // tabs.
        updateLayout();
        initTitle();
    }
    /**
     * Looks up the navigation tab whose view id is "id|scene_default" for this source and app
     * version code. If a localized name exists for the phone's language, it replaces the layout's
     * title; otherwise the title is left as is.
     */
    private void initTitle() {
        AppNaviTabDao appNaviTabDao = new AppNaviTabDao();
        List<AppNaviTab> appNaviTabs = appNaviTabDao.getNaviTabs(Constant.SOURCE,AppTool.getAppVersionCode(mAppContext));
        if (!CollectionUtils.isEmpty(appNaviTabs)) {
            AppNaviTabLanguageDao appNaviTabLanguageDao = new AppNaviTabLanguageDao();
            for (int i = 0; i < appNaviTabs.size(); i++) {
                AppNaviTab appNaviTab = appNaviTabs.get(i);
                if (appNaviTab.getViewId().equals("id|scene_default")) {
                    AppNaviTabLanguage appNaviTabLanguage = appNaviTabLanguageDao.getNaviTabLanguage(appNaviTab.getNaviTabId(), PhoneUtil.getLocalLanguage(mAppContext));
                    if (appNaviTabLanguage != null) {
                        String naviName = appNaviTabLanguage.getNaviName();
                        if (!StringUtil.isEmpty(naviName)) {
                            title_tv.setText(naviName);
                        }
                    }

                }
            }
        }
    }
    /**
     * Only the first call creates the controller. The controller's own failure toast is turned
     * off, because controlBack shows the error itself after its delay.
     */
    private void initEnableSceneService() {
        if (mSmartSceneControl == null) {
            mSmartSceneControl = new SmartSceneControl(mAppContext);
            mSmartSceneControl.setCallbackDelayTime(0);
            mSmartSceneControl.setShowFailToast(false);
            mSmartSceneControl.setSmartSceneControlCallBack(new SmartSceneControl.ControlCallBack() {
                @Override
                public void startControl(String sceneNo) {

                }

                @Override
                public void controlBack(final boolean result, final String sceneNo, final int status) {
                    // A result arriving for a scene with a pending timer cancels that timer, so
                    // onFinish later finds no entry and does not report a timeout.
                    if (mCountDownTimerMap != null && mCountDownTimerMap.containsKey(sceneNo)) {
                        CountDownTimer countDownTimer = mCountDownTimerMap.get(sceneNo);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            mCountDownTimerMap.remove(sceneNo);
                        }
                    }
                    MyLogger.llog().i("SceneControl Timer Resule:" + sceneNo);
                    // The progress state is changed 1.5 s after the result, so the indicator stays
                    // visible briefly. State 1 means success and 2 means failure;
                    // handleControlScene treats both as finished.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mDragAdapter != null) {
                                mDragAdapter.stopProgressState(sceneNo, result ? 1 : 2);
                            }

                            if (!result) {
                                ToastUtil.toastError(status);
                            }
                        }
                    }, 1500);
                }
            });
        }
    }

    /**
     * 更新编辑模式（当前为空实现）
     *
     * @param editable 是否可编辑状态
     */
    public void updateCurrentEditModel(boolean editable) {

    }

    /**
     * 用于页面刷新
     */
    @Override
    public void onVisible() {
        super.onVisible();
        refreshScenes();
    }

    /**
     * A manual refresh also re-applies the tip visibility, using the isAdmin value last read.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshScenes();
        updateAdminPermissionsState();
    }

    /**
     * Handle Control Scene
     *
     * @param sceneNo
     */
    private void handleControlScene(String sceneNo) {
        MyLogger.hlog().d("handle control scene, the sceneNo is:" + sceneNo);
        boolean isSceneExecuted = true;
        if (TextUtils.isEmpty(sceneNo) || CollectionUtils.isEmpty(dataSourceList)) {
            MyLogger.hlog().e("the datasource is null or the sceneNo is null");
            return;
        }
        for (int i = 0; i < dataSourceList.size(); i++) {
            SceneItemInfo sceneItemInfo = dataSourceList.get(i);
            Scene scene = sceneItemInfo.scene;
            if (scene == null) {
                continue;
            }
            if (sceneNo.equals(scene.getSceneNo())) {
                // 开始执行场景时，取消缩放状态
                sceneItemInfo.isScaling = false;
                if (!sceneItemInfo.showProgress || (sceneItemInfo.progressState != 2
                        && sceneItemInfo.progressState != 1)) {
                    isSceneExecuted = false;
                }
                if (sceneItemInfo.showProgress && !isSceneExecuted) {
                    MyLogger.hlog().w("the scene is already show progress now");
                    return;
                }

                startControlScene(scene);
                if (mDragAdapter != null) {
                    mDragAdapter.showProgressBar(scene.getSceneNo());
                }
                // Scene numbers are treated as unique; only the first match is handled.
                return;
            }
        }
    }

    /**
     * 根据scene信息，从Android端主动控制该scene
     *
     * @param scene scene信息
     */
    public void startControlScene(Scene scene) {
        MyLogger.kLog().d(scene);
        MyLogger.llog().i("SceneControl Timer Start:" + scene.getSceneNo());
        startDownTimer(scene.getSceneNo());

        initEnableSceneService();
        mSmartSceneControl.startControl(userName, scene);
    }

    private void stopControlScene() {
        if (mSmartSceneControl != null) {
            mSmartSceneControl.stopControl();
        }
    }

    /**
     * 定时管理
     *
     * @param scene
     */
    public void startClock(Scene scene) {
        Intent intent = new Intent(getActivity(), DeviceTimingListActivity.class);
        intent.putExtra("scene", scene);
        startActivity(intent);
    }

    /**
     * 编辑自定义场景
     *
     * @param scene
     */
    public void startEditScene(Scene scene) {
        if (scene == null || scene.getSceneNo() == null) {
            return;
        }
        if (!FamilyManager.isAdminFamilyByCurrentFamily()) {
            ToastUtil.showToast(R.string.scene_linkage_can_not_edit);
            return;
        }
        if (LibSceneTool.isSystemScene(scene.getOnOffFlag())) {
            ToastUtil.showToast(R.string.scene_modify_system_error);
            return;
        }
        Intent intent = new Intent(getActivity(), IntelligentSceneManagerActivity.class);
        intent.putExtra("scene", scene);
        startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.drag_grid_item_edit_image: // 普通模式下，点击编辑按钮，进入编辑场景界面。
                Scene scene = (Scene) view.getTag(R.id.tag_scene);
                startEditScene(scene);
                break;
            case R.id.drag_grid_item_clock_image: // 点击时钟按钮
                Scene cScene = (Scene) view.getTag(R.id.tag_scene);
                // The clock button opens the timing list only while currentEditable is true;
                // otherwise it does nothing.
                if (currentEditable) {
                    startClock(cScene);
                    return;
                }
                break;
            case R.id.right_iv:
            case R.id.right_tv:
                titleBarSwitchDefaultModel();
                break;
            case R.id.add_iv:
                addScene();
                break;
        }
    }

    /**
     * 添加情景
     */
    public void addScene() {
        if (UserManager.getInstance(mAppContext).isLogined()) {
            Intent intent = new Intent(getActivity(), IntelligentSceneManagerActivity.class);
            intent.putExtra("scene_type", 1);
            intent.putStringArrayListExtra("scene_linkage_name", (ArrayList<String>) sceneNames);
            startActivity(intent);
        } else {
            showLoginDialog();
        }
    }

    /**
     * Drops only the pending timing check. onResume's refresh schedules a new one from the current
     * time.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mHandler != null) {
            mHandler.removeMessages(WHAT_CHECK_RECENT_TIMING);
        }
    }

    /**
     * Stops any running control and clears every message and runnable on mHandler before teardown,
     * so no delayed refresh or progress update runs afterwards.
     */
    @Override
    public void onDestroy() {
        stopControlScene();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * 切换至默认模式
     */
    public void titleBarSwitchDefaultModel() {
        currentTabEditable = false;
        updateCurrentEditModel(currentTabEditable);
        if (recyclerView != null) {
            recyclerView.smoothCloseMenu();
        }
    }

    /**
     * Only admins see the add-scene button.
     */
    public void editBtnState() {
        if (!isAdmin) {
            addSceneIv.setVisibility(View.GONE);
        } else {
            addSceneIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinishDrag() {
    }

    /**
     * Runs after super so edit state and open menus are reset each time the view is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleBarSwitchDefaultModel();
    }

    /**
     * 更新布局
     */
    private void updateLayout() {
        List<String> hiddenSceneNoList = null;
        if (mDragAdapter != null) {
            dataSourceList = mDragAdapter.getResults();
            hiddenSceneNoList = mDragAdapter.getHiddenSceneNoList();
        }
        mDragAdapter = new DragGridRecyclerAdapter(dataSourceList, hiddenSceneNoList, this, true);
        mDragAdapter.setHandler(mHandler);
        mDragAdapter.setAdmin(isAdmin);
        if (mDragAdapter != null) {
            mDragAdapter.setSortCallBack(new DragGridRecyclerAdapter.SceneListSortCallBack() {
                @Override
                public void sortCallBack(List<SceneItemInfo> sceneItemInfoList) {
                    MyLogger.hlog().d("排序了哟");
                    // Keeps the fragment's list in step with the adapter after a drag, so later
                    // clicks index the reordered rows.
                    dataSourceList = sceneItemInfoList;
                }
            });
        }
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 绑定拖拽事件
        recyclerView.setLongPressDragEnabled(true); // 长按拖拽
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator); // 设置菜单创建器。
        recyclerView.setOnItemMoveListener(mOnItemMoveListener);// 监听拖拽，更新UI。
        recyclerView.setOnItemStateChangedListener(mOnItemStateChangedListener);// 监听Item的手指状态。
        recyclerView.setSwipeItemClickListener(mSwipeItemClickListener);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener); // 菜单点击监听。
        recyclerView.setSwipeEnable(true);
        recyclerView.setAdapter(mDragAdapter);
        // Empty or null data shows the empty page at once; the first real data then arrives
        // through the handler.
        if (CollectionUtils.isEmpty(dataSourceList)) {
            recyclerView.setVisibility(View.GONE);
            setEmptyVisible(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            setEmptyVisible(View.GONE);
        }
    }

    /**
     * 设置空状态可见性
     *
     * @param visible
     */
    private void setEmptyVisible(int visible) {

        if (visible == View.VISIBLE && vs_empty_layout != null && vs_empty_layout.getVisibility() == View.GONE) {
            vs_empty_layout.setVisibility(View.VISIBLE);
            sceneEmptyLayout = (LinearLayout) parentView.findViewById(R.id.show_scene_empty_layout);
            tipsOne = (TextView) parentView.findViewById(R.id.empty_scene_tip_01);
            tipsTwo = (TextView) parentView.findViewById(R.id.empty_scene_tip_02);
            tipsThree = (TextView) parentView.findViewById(R.id.empty_scene_tip_03);
        }

        if (sceneEmptyLayout != null) {
            sceneEmptyLayout.setVisibility(visible);
            updateAdminPermissionsState();
        }
    }
}
