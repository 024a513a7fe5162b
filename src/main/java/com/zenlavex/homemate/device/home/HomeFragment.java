/*
 * Runs the home screen: a title bar shows the current family and room, and a ViewPager holds one
 * HomePagerFragment per room from HomeRoomPresenter. The presenter loads families and rooms, then
 * calls back through onInit, onRefreshFamilies and onRefreshRooms, which rebuild the pager, reuse
 * page fragments by room id and line up the current page with the presenter's selected position.
 * Page scrolls, page selection, content scrolls inside a room, camera changes and long presses
 * come back from the pager and its fragments and drive the title bar's transparency, colours and
 * room name. Switching family re-logs in through Login and finishes in onLoginFinish and
 * onSwitchFamily. EventBus events from database changes trigger a full refresh or a check of
 * whether the default room needs to appear.
 */
package com.zenlavex.homemate.device.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.AppNaviTab;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.adapter.MyFragmentStatePagerAdapter;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.dao.AppNaviTabDao;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.dao.MessageCommonDao;
import com.zenlavex.homemate.dao.MessageSecurityDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.data.LanUnbindDeviceCache;
import com.zenlavex.homemate.device.manage.add.DeviceAddListActivity;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.message.CommonMessageActivity;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.roomfloor.manager.RoomManagerDao;
import com.zenlavex.homemate.roomfloor.room.AddOrModifyRoomActivity;
import com.zenlavex.homemate.roomfloor.select.SelectRoomActivity;
import com.zenlavex.homemate.roomfloor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.roomfloor.util.RoomImageUtil;
import com.zenlavex.homemate.roomfloor.widget.dialog.ActionSheetDialog;
import com.zenlavex.homemate.roomfloor.widget.dialog.OnOperItemClickL;
import com.zenlavex.homemate.security.SecurityUtils;
import com.zenlavex.homemate.sharedPreferences.RoomCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.FloorAndRoomTool;
import com.zenlavex.homemate.util.HMStatusBarUtil;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DriftCameraView;
import com.zenlavex.homemate.view.custom.InfoPushTopView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Description:首页设备控制
 */
public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener
        , HomePagerFragment.OnTopScrollListener, HomePagerFragment.OnCameraChangeListener
        , HomePagerFragment.OnHomePagerListener, OnLoginListener, View.OnLongClickListener, HomeRoomContract.IRoomView {

    /**
     * Cut-off on the 0..1 title background alpha: above it the title bar uses dark icons and text,
     * and the status bar is asked for dark font; at or below it everything is white.
     */
    private static final float TITLE_BACKGROUND_ALPHA_THRESHOLD = 0.5f;
    public static final String DEBUG_REFRESH = "HomeRefresh";
    /**
     * Shared DAO used to count unread message-centre messages, both for the current family and for
     * each other family in refreshFamilyInfoRedPoint.
     */
    private MessageCommonDao messageCommonDao = MessageCommonDao.getInstance();
    private InfoPushTopView infoPushTopView;
    /**
     * Family picker, created lazily on the first tap of the family icon and refreshed on later
     * family updates.
     */
    private SelectFamilyPopup popup;
    /**
     * Root view cached across view re-creation; onCreateView inflates and wires views only while
     * this is null, so later calls hand back the same view tree.
     */
    private View parentView;
    private TextView roomTextView;
    private ImageView roomArrow;
    private ViewPager devicesViewPager;
    private LinearLayout ll_title_center;
    private LinearLayout ll_title_right;
    // 标识是否是第一次刷新首页房间
    private boolean isInit = false;
    // 是否显示默认房间
    private boolean isShowDefaultRoom = false;
    /**
     * Wraps the title bar ProgressBar; the same instance is handed to every room page so device
     * control and family switching share one spinner.
     */
    private HomeControlProgressBar homeControlProgressBar;
    /**
     * Created on the first refresh() and kept for the life of the fragment; it owns the family
     * list, room list and selected positions that every callback here reads.
     */
    private HomeRoomPresenter homeRoomPresenter;
    private RelativeLayout rl_family_img;
    /**
     * 创建一个控制设备
     */
    private ControlDevice controlDevice;
    /**
     * Device ids that are currently being controlled; the same set is passed to every new page
     * fragment, and entries are removed when ControlDevice reports a result.
     */
    private Set<String> controllingDevices;
    private View titleView;
    private ImageView familyIcon;
    private View familyTips;
    private TextView familyTipsText;
    private ImageView familyTipsIcon;
    private ImageView familyMessage;
    private ImageView addDeviceImageView;
    private View scanQRCodeAddDevice;
    private TextView scanQRCodeAddDeviceText;
    /**
     * Room background loaded from the system default image path and shown behind the pager.
     */
    private Drawable backgroundDrawable;
    private ImageView defaultBackground;
    /**
     * Remembers which colour scheme setTitleAlpha last applied, so the status bar font is only
     * changed when the scheme flips rather than on every scroll step.
     */
    private boolean roomTextViewColorIsWhite = false;
    /**
     * Created once on the first non-empty room refresh; later refreshes pass it the new fragment
     * list instead of replacing it.
     */
    private MyFragmentStatePagerAdapter adapter;
    /**
     * Page fragments in the same order as the presenter's room list, so a pager position, a room
     * index and an index here all refer to the same room.
     */
    private List<Fragment> fragments;
    private View selectRoomLayout;
    /**
     * Request code for SelectRoomActivity; its result carries the reordered room list and the
     * chosen index.
     */
    private static final int REQUEST_CODE_SELECT_ROOM = 1;
    /**
     * Request code for AddOrModifyRoomActivity opened from the long-press menu; its result carries
     * the edited room.
     */
    private static final int REQUEST_CODE_MODIFY_ROOM = 2;
    private Login login;
    /**
     * Login parameters built once from the cached user name and MD5 password; only familyId is
     * changed before each family-switch login.
     */
    private LoginParam loginParam;
    private Animation rotate180,rotateBack180;
    /**
     * When true, the next onPageSelected is swallowed instead of switching the presenter's room;
     * set when the view is re-attached with an empty pager and cleared by onPageSelected or at the
     * end of onSwitchRoom.
     */
    private boolean isIgnoreRoomPositionChanged = false;
    /**
     * Pixel width of the down-arrow bitmap, decoded once in onCreateView and used by setRoomName
     * to reserve space beside the room name.
     */
    private int arrowWidth;
    /**
     * Pixel width of the loading bitmap, also reserved in setRoomName so the name never overlaps
     * the spinner.
     */
    private int progressWidth;
    private ActionSheetDialog mSwitchImageDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLogger.kLog().d();
        try {
            // Registration lets the two onEventMainThread methods receive ViewEvent and
            // HomeViewRefreshEvent; a failure is only logged, so the fragment still works without
            // events.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            MyLogger.commLog().e(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (parentView == null) {
            // Marks a fresh view tree so onActivityCreated runs a full refresh instead of reusing
            // existing pages.
            isInit = true;
            parentView = inflater.inflate(R.layout.fragment_home, container, false);
            selectRoomLayout = parentView.findViewById(R.id.selectRoomLayout);
            selectRoomLayout.setOnClickListener(this);
            titleView = parentView.findViewById(R.id.titleView);
            // The title bar starts fully transparent over the room image; onTopScroll and
            // setTitleAlpha raise the alpha as the room content scrolls.
            titleView.getBackground().setAlpha(0);
            if (HMStatusBarUtil.isSupportSetStatsBarBg()) {//系统版本支持状态栏着色
                int statusBarHeight = PhoneUtil.getStatusHeight(getActivity());
                // Top padding equal to the status bar height keeps the title content below a
                // coloured, translucent status bar.
                titleView.setPadding(0, statusBarHeight, 0, 0);
            }
            defaultBackground = (ImageView) parentView.findViewById(R.id.defaultBackground);
            String roomImagePath = RoomImageUtil.getSystemDefaultImagePath(RoomImageUtil.ImageType.ROOM_BG);
            backgroundDrawable = Drawable.createFromPath(roomImagePath);
            defaultBackground.setImageDrawable(backgroundDrawable);
            familyTips = parentView.findViewById(R.id.familyTips);
            familyTipsText = (TextView) parentView.findViewById(R.id.familyTipsText);
            familyTipsIcon = (ImageView) parentView.findViewById(R.id.familyTipsIcon);
            familyMessage = (ImageView) parentView.findViewById(R.id.familyMessage);
            rl_family_img = (RelativeLayout) parentView.findViewById(R.id.rl_family_img);
            ll_title_right = (LinearLayout) parentView.findViewById(R.id.ll_title_right);
            ll_title_center = (LinearLayout) parentView.findViewById(R.id.ll_title_center);
            familyIcon = (ImageView) parentView.findViewById(R.id.familyIcon);
            familyIcon.setOnClickListener(this);
            roomTextView = (TextView) parentView.findViewById(R.id.roomTextView);
            roomArrow = (ImageView) parentView.findViewById(R.id.roomArrow);
            // The inherited context may be null here; the activity is used instead, and a toast
            // reports the case.
            if (context == null) {
                ToastUtil.showToast("context is null");
                context = getActivity();
            }
            rotate180 = AnimationUtils.loadAnimation(context, R.anim.rotate180_anim);
            rotateBack180 = AnimationUtils.loadAnimation(context, R.anim.rotate_back_180_anim);
            ProgressBar progressBar = (ProgressBar) parentView.findViewById(R.id.progressBar);
            homeControlProgressBar = new HomeControlProgressBar(progressBar);
            infoPushTopView = (InfoPushTopView) parentView.findViewById(R.id.messageImageView);
            addDeviceImageView = (ImageView) parentView.findViewById(R.id.addDeviceImageView);
            devicesViewPager = (ViewPager) parentView.findViewById(R.id.devicesViewPager);
            scanQRCodeAddDevice = parentView.findViewById(R.id.scanQRCodeAddDevice);
            scanQRCodeAddDeviceText = (TextView) parentView.findViewById(R.id.scanQRCodeAddDeviceText);
            devicesViewPager.addOnPageChangeListener(this);
            scanQRCodeAddDeviceText.setOnClickListener(this);
            infoPushTopView.setOnClickListener(this);
            addDeviceImageView.setOnClickListener(this);
            fragments = new ArrayList<>();
            // ControlDevice and the controlling-device set must exist before any page fragment is
            // built, because doRefreshRooms passes both to each new page.
            initDeviceControl();
            login = Login.getInstance(context);
            String userName = UserCache.getCurrentUserName(context);
            loginParam = LoginParam.getLoginServerParam(userName
                    , UserCache.getMd5Password(context, userName), "");
            // Only the widths are kept; the bitmaps are decoded solely to measure them.
            arrowWidth = BitmapFactory.decodeResource(getResources(),R.drawable.nav_down_white).getWidth();
            progressWidth = BitmapFactory.decodeResource(getResources(),R.drawable.nav_load).getWidth();
        } else {//提高加载速度
            // The view tree was cached, so nothing is re-inflated and onActivityCreated takes the
            // reuse path.
            isInit = false;
            MyLogger.kLog().w("Don't refresh again.");
        }
        removeRootView(parentView);
        return parentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyLogger.kLog().d(this + ",isInit:" + isInit);
        // A fresh view triggers a full presenter init; a reused view only re-shows the room name
        // and asks the presenter for a delayed room refresh if the pager has no child pages yet.
        if (isInit) {
            isIgnoreRoomPositionChanged = false;
            MyLogger.kLog().d(HomeFragment.DEBUG_REFRESH);
            refresh();
        } else {
            if (devicesViewPager.getChildCount() <= 0) {
                // Setting the flag before the delayed refresh means the first onPageSelected
                // produced while the pager is repopulated does not overwrite the presenter's
                // selected room.
                isIgnoreRoomPositionChanged = true;
                setRoomName(homeRoomPresenter.getSelectRoomPosition());
                homeRoomPresenter.delayRefreshRoom();
            } else {
                isIgnoreRoomPositionChanged = false;
            }
        }
    }

    /**
     * Resolves the display name of the room at a position and passes it to the width-fitting
     * setRoomName(String); an out-of-range position or a null entry yields an empty name.
     */
    private void setRoomName(int selectRoomPosition) {
        String showRoomName = "";
        // Reads the room list while holding the presenter's monitor, so the size check and the get
        // see the same list contents.
        synchronized (homeRoomPresenter) {
            List<Room> rooms = homeRoomPresenter.getRooms();
            if (rooms != null && selectRoomPosition < rooms.size() &&  rooms.get(selectRoomPosition) != null) {
                Room tmpRoom = rooms.get(selectRoomPosition);
                // The name goes through defaultRoomNameCheck with the current family and room id
                // rather than being shown raw.
                showRoomName = FloorAndRoomUtil.defaultRoomNameCheck(FamilyManager.getCurrentFamilyId(), tmpRoom.getRoomId(), tmpRoom.getRoomName());
                MyLogger.kLog().i("showRoomName:" + showRoomName + ",selectRoomPosition:" + selectRoomPosition + "\nrooms:" + rooms);
            } else {
                MyLogger.kLog().w( "selectRoomPosition:" + selectRoomPosition + ",rooms:" + rooms);
            }
        }
        setRoomName(showRoomName);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Makes the status bar transparent each time the home screen returns, which can undo
        // colouring left by another screen.
        HMStatusBarUtil.setStatusBar(getActivity(), getActivity().getResources().getColor(R.color.tran), false);
        if (titleView != null && HMStatusBarUtil.isSupportSetStatsBarBg()) {
            //恢复上一个界面的导航栏颜色
            int titleAlpha = titleView.getBackground().getAlpha();
            // Converts the 0..255 drawable alpha back to 0..1; for example a stored alpha of 200
            // gives about 0.78, above the 0.5 threshold, so the status bar font is set dark again.
            float alpha = titleAlpha / 255.0f;
            MyLogger.kLog().d("titleAlpha:" + titleAlpha + ",alpha:" + alpha);
            boolean isWhite = alpha > TITLE_BACKGROUND_ALPHA_THRESHOLD ? true : false;
            HMStatusBarUtil.setStatusBaseBlackFontColor(getActivity(), isWhite);
        }
        // Runs on every resume so rooms added or removed while another screen was open are picked
        // up.
        checkRefreshRoom();
    }

    /**
     * 添加设备或删除设备后默认房间自动创建
     */
    private void checkRefreshRoom() {
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                // This database query runs off the main thread; the field it is compared against
                // is written on the main thread in onInit.
                boolean isShow = RoomManagerDao.getInstance().isShowDefaultRoom(FamilyManager.getCurrentFamilyId());
                MyLogger.kLog().d("isShowDefaultRoom:" + isShowDefaultRoom + ",isShow:" + isShow + ",cost:" + (System.currentTimeMillis() - startTime) + " ms");
                if (isShowDefaultRoom != isShow) {
                    EventBus.getDefault().post(new HomeViewRefreshEvent(1));
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Uses reflection to set the framework Fragment's private mFragmentManager field to
            // null after detaching.
            Field childFragmentManager = Fragment.class.getDeclaredField("mFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            // A missing field or denied access is rethrown unchecked, so a platform without this
            // field fails in onDetach instead of silently continuing.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Entry point for a full reload: creates the presenter on first use and asks it to init, which
     * leads back to onInit; nothing happens while the fragment has no FragmentManager.
     */
    public void refresh() {
        MyLogger.kLog().d();
        if (getFragmentManager() != null) {
            if (homeRoomPresenter == null) {
                homeRoomPresenter = new HomeRoomPresenter(this, context);
            }
            homeRoomPresenter.init();
        }
    }

    /**
     * 刷新消息中心消息提示
     */
    private void refreshInfoPushCount() {
        // userId and familyId are inherited fields; familyId is kept in step with the selected
        // family by onRefreshFamilies and onSwitchFamily.
        int messageCount = messageCommonDao.selUnreadCount(userId, familyId);//消息中心消息数
        if (infoPushTopView != null) {
            if (messageCount > 0) {
                infoPushTopView.setHintViewVisible(true);
            } else {
                infoPushTopView.setHintViewVisible(false);
            }
        }
    }

    /**
     * Shows the red dot on the family icon when any family other than the current one has unread
     * common messages, unread security messages, or a forced red point; the loop stops at the
     * first match.
     */
    private void refreshFamilyInfoRedPoint() {
        long startTime = System.currentTimeMillis();
        boolean hasMessage = false;
        List<Family> families = homeRoomPresenter.getFamilies();
        for (Family f : families) {
            // The current family is skipped because its unread state is shown on the message icon
            // by refreshInfoPushCount instead.
            if (!f.getFamilyId().equals(familyId)) {
                int commonMessageCount = messageCommonDao.selUnreadCount(userId, f.getFamilyId());//消息中心消息数
                boolean hasSecurityMessage = new MessageSecurityDao().isHaveUnRead(f.getFamilyId());
                // The flag is read from the map returned by SecurityUtils under the key
                // "isMustShow" and unboxed to a boolean.
                boolean isMustShow = (boolean) SecurityUtils.isMustShowRedPoint(f.getFamilyId()).get("isMustShow");
                if (commonMessageCount > 0 || hasSecurityMessage || isMustShow) {
                    hasMessage = true;
                    break;
                }
            }
        }
        if (familyMessage != null) {
            if (hasMessage) {
                familyMessage.setVisibility(View.VISIBLE);
            } else {
                familyMessage.setVisibility(View.GONE);
            }
        }
        MyLogger.kLog().d("Refresh family message cost " + (System.currentTimeMillis() - startTime) + " ms");


    }

    /**
     * 初始化回调
     */
    @Override
    public void onInit(boolean isShowDefaultRoom) {
        MyLogger.kLog().d(DEBUG_REFRESH);
        // Stored so checkRefreshRoom can later detect when the default-room visibility changes.
        this.isShowDefaultRoom = isShowDefaultRoom;
        //刷新家庭
        onRefreshFamilies();
        //刷新房间
        onRefreshRooms();
        //调整viewpager定位
        refreshRoomQueue();
    }

    /**
     *  是否显示家庭布局
     * @param isVisible
     */
    private void showFamilyImg(boolean isVisible) {
        // Hides or shows the whole family icon group; it is null before the view is created.
        if (rl_family_img != null) {
            rl_family_img.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 刷新家庭(家庭图标)/消息提示
     */
    @Override
    public void onRefreshFamilies() {
        List<Family> families = homeRoomPresenter.getFamilies();
        if (families.size() == 1) {
            //提前隐藏house图标,以免导致闪烁的问题
            showFamilyImg(false);
            if (popup != null) {
                //如果一个家庭,不显示下拉列表
                popup.dismiss();
            }
        } else {
            showFamilyImg(true);
            int selectFamilyPosition = homeRoomPresenter.getSelectFamilyPosition();
            MyLogger.aLog().d("families:" + families + " selectFamilyPosition:" + selectFamilyPosition);
            // Guards the index so a selected position past the end of the list only skips the icon
            // update.
            if (families.isEmpty() == false && families.size() > selectFamilyPosition) {
                Family family = families.get(selectFamilyPosition);
                familyId = family.getFamilyId();
                //尽早显示图标，以免闪一下
                ImageLoader.getInstance().displayCircleImg(family.getPic(), familyIcon, R.drawable.icon_house_smal);
            }
            //刷新家庭消息和情景消息提示
            refreshInfoPushCount();
            refreshFamilyInfoRedPoint();
            if (popup != null) {
                popup.refresh(families, selectFamilyPosition);
            }
        }
        // Only administrators of the current family see the add-device button.
        setAdminView();
    }

    /**
     * Toggles the add-device button from the current family's admin flag; also run after each
     * family switch.
     */
    private void setAdminView() {
        boolean isAdmin = FamilyManager.isAdminFamilyByCurrentFamily();
        addDeviceImageView.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
    }


    /**
     * 切换家庭,家庭重新登录服务器
     *
     * @param familyId
     */
    public void switchFamilyLogin(String familyId) {
        MyLogger.kLog().d("Switch familyId to " + familyId);
        // Only the family id changes; user name and password hash stay as read in onCreateView.
        loginParam.familyId = familyId;
        login.addOnLoginListener(this);
        login.login(loginParam);
    }

    /**
     * 切换家庭后回调,显示家庭切换成功提示,并且查询此家庭的消息提示数量
     *
     * @param family 当前家庭
     */
    @Override
    public void onSwitchFamily(Family family) {
        setProgressBarIsVisible(false, false);
        if (isAdded()) {
            familyId = family.getFamilyId();
            MyLogger.aLog().d("onSwitchFamily family:" + family);
            if (isVisible()) {
                ImageLoader.getInstance().displayCircleImg(family.getPic(), familyIcon, R.drawable.icon_house_smal);//切换图标
                ImageLoader.getInstance().displayCircleImg(family.getPic(), familyTipsIcon, R.drawable.icon_house_smal);//切换图标
                familyTipsText.setText(String.format(getString(R.string.family_switch_result), family.getFamilyName()));//切换结果
                familyTips.setVisibility(View.VISIBLE);//平移动画
                if (HMStatusBarUtil.isSupportSetStatsBarBg()) {//系统版本支持状态栏着色
                    int statusBarHeight = PhoneUtil.getStatusHeight(getActivity());
                    // The banner is padded below the status bar the same way as the title bar.
                    familyTips.setPadding(0, statusBarHeight, 0, 0);
                }
                Animation in = AnimationUtils.loadAnimation(context, R.anim.top_2_bottom_in);//平移动画
                familyTips.startAnimation(in);
                in.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The banner is hidden 500 ms after the slide-in ends; the visibility
                        // check skips the hide when onStop already removed it.
                        if (familyTips.getVisibility() == View.VISIBLE) {
                            familyTips.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    familyTips.setVisibility(View.GONE);
                                    Animation out = AnimationUtils.loadAnimation(context, R.anim.top_2_bottom_out);//平移动画
                                    familyTips.startAnimation(out);
                                }
                            }, 500);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // The red point over other families is recounted only while visible, because the
                // new current family must drop out of that count.
                refreshFamilyInfoRedPoint();
            }
            refreshInfoPushCount();
            setAdminView();
        }
    }

    /**
     * 刷新房间
     */
    @Override
    public void onRefreshRooms() {
        doRefreshRooms();
    }

    /**
     * 真正执行刷新房间操作
     * 1.没有房间,则显示扫码添加设备界面
     * 2.增加房间
     */
    private void doRefreshRooms() {


        // Callbacks may arrive after the activity is gone; resources and the FragmentManager would
        // then be unavailable.
        if (getActivity() == null) {
            MyLogger.kLog().w("activity is destroyed.");
            return;
        }
        long startTime = System.currentTimeMillis();
        List<Room> rooms = homeRoomPresenter.getRooms();
        MyLogger.kLog().d(DEBUG_REFRESH + "-do refresh" + rooms);
        int selectRoomPosition = homeRoomPresenter.getSelectRoomPosition();
        //确保没有房间时候
        if (CollectionUtils.isEmpty(rooms)) {
            setRoomName("");
            // With no rooms there is nothing to scroll, so the title goes fully transparent and
            // the status bar font is set light.
            titleView.getBackground().setAlpha(0);
            HMStatusBarUtil.setStatusBaseBlackFontColor(getActivity(), false);
            if (FamilyManager.isAdminFamilyByCurrentFamily()) {
                scanQRCodeAddDevice.setVisibility(View.VISIBLE);//显示添加设备
                boolean qrCodeEnable = true;
                // A missing app setting counts as scanning enabled; only an explicit
                // getScanBarEnable() of 0 turns it off.
                if (ViHomeApplication.sAppSetting != null) {
                    if (ViHomeApplication.sAppSetting.getScanBarEnable() == 0) {
                        qrCodeEnable = false;
                    }
                }
                // The label reads as QR scanning only when the phone is in CN and scanning is
                // enabled; otherwise it reads as plain device adding, matching the screen onClick
                // opens.
                if (PhoneUtil.isCN() && qrCodeEnable) {
                    scanQRCodeAddDeviceText.setText(R.string.qr_scanning_device);
                    MyLogger.sLog().d("qr_scanning_device");
                } else {
                    scanQRCodeAddDeviceText.setText(R.string.device_add);
                    MyLogger.sLog().d("device_add");
                }
            } else {
                scanQRCodeAddDevice.setVisibility(View.GONE);//隐藏添加设备
            }
            devicesViewPager.setVisibility(View.GONE);//隐藏viewpager
        } else {
            scanQRCodeAddDevice.setVisibility(View.GONE);//隐藏添加设备
            devicesViewPager.setVisibility(View.VISIBLE);//显示viewpager
            int curItem = devicesViewPager.getCurrentItem();//viewpager当前position
            MyLogger.kLog().d(String.format("curItem:%d,selectRoomPosition:%d", curItem, selectRoomPosition));
            setRoomName(selectRoomPosition);
            List<Fragment> tmpFragments = new ArrayList<Fragment>();
            if (!CollectionUtils.isEmpty(rooms)) {
                // On the first build (no previous pages) every room gets a new fragment;
                // afterwards pages are looked up by room id.
                boolean isEmptyFragment = CollectionUtils.isEmpty(fragments);
                for (int i = 0; i < rooms.size(); i++) {
                    Room room = rooms.get(i);
                    HomePagerFragment fragment = null;
                    if (!isEmptyFragment) {
                        fragment = getHomePagerFragment(room);
                        // A reused page is dropped and rebuilt in one case: not a fresh view, the
                        // room is at index 0, the pager and the presenter both point at index 0,
                        // and the room is not the family's default room.
                        if (!isInit && fragment != null && i == 0
                                && curItem == selectRoomPosition && i == curItem
                                && !FloorAndRoomTool.isDefaultRoom(room, familyId)) {
                            fragment = null;
                        }

                    }
                    if (fragment == null) {
                        //一般房间index越小，越在队列前面。
                        MyLogger.kDebugLog().w("fragment is null.room:" + room);
                        // New pages get every listener and the shared control objects before use;
                        // the room also goes into arguments as "room" so it is present when the
                        // page creates its view.
                        fragment = new HomePagerFragment();
                        fragment.setOnTopScrollListener(this);
                        fragment.setOnCameraChangeListener(this);
                        fragment.setOnHomePagerListener(this);
                        fragment.setInvalidSpaceOnLongClickListener(this);
                        fragment.setHomeControlProgressBar(homeControlProgressBar);
                        fragment.setControlDevice(controlDevice, controllingDevices);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("room", room);
                        fragment.setArguments(bundle);
                    }
                    // Reused pages also get the room, so renamed rooms or changed backgrounds from
                    // the latest list reach them.
                    fragment.setRoom(room);//为Fragment设置房间
                    tmpFragments.add(fragment);
                    MyLogger.kDebugLog().i("fragment:" + fragment + ",room:" + room);
                }
            } else {
                MyLogger.kLog().w("Room is empty.");
            }
            // Replaced before the adapter refresh so the scroll and select callbacks index the new
            // list.
            fragments = tmpFragments;
            if (getActivity() != null) {
                if (adapter == null) {
                    // The adapter is built on getFragmentManager(), the same manager refresh()
                    // checks before creating the presenter.
                    adapter = new MyFragmentStatePagerAdapter(getFragmentManager(), tmpFragments);
                    devicesViewPager.setAdapter(adapter);
                } else {
                    adapter.refresh(tmpFragments);
                }
            }
        }
        // The arrow depends on the room text, which setRoomName(int) already set earlier in this
        // call.
        if (homeRoomPresenter.canSwitchRoom() && !TextUtils.isEmpty(roomTextView.getText())) {
            roomArrow.setVisibility(View.VISIBLE);
        } else {
            roomArrow.setVisibility(View.GONE);
        }
        MyLogger.kLog().i("Finish refresh rooms.cost time is " + (System.currentTimeMillis() - startTime) + " ms");
    }

    /**
     * Linear search of the current pages for one whose room has the same room id; returns null
     * when none matches or the room is null.
     */
    private HomePagerFragment getHomePagerFragment(Room room) {
        HomePagerFragment fragment = null;
        for (Fragment curFragment : fragments) {
            if (curFragment != null && curFragment instanceof HomePagerFragment) {
                fragment = (HomePagerFragment) curFragment;
                Room pagerRoom = fragment.getRoom();
                if (pagerRoom != null && room != null
                        && StringUtil.isTextEqual(pagerRoom.getRoomId(), room.getRoomId())) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * 调整房间游标
     */
    private void refreshRoomQueue() {
        int selectRoomPosition = homeRoomPresenter.getSelectRoomPosition();//重置之后的房间游标
        if (devicesViewPager != null) {
            int curItem = devicesViewPager.getCurrentItem();
            if (curItem != selectRoomPosition) {
                MyLogger.kLog().i("Set room index.curItem:" + curItem + ",selectRoomPosition:" + selectRoomPosition);
                onSwitchRoom(selectRoomPosition);
            } else {
                MyLogger.kLog().w("Same room position,don't do switch room");
            }
        }
    }


    /**
     * 切换房间回调
     *
     * @param roomPosition
     */
    @Override
    public void onSwitchRoom(final int roomPosition) {
        if (!isAdded()) {
            MyLogger.kLog().w("Fragment is not added.");
        }
        try {
            int childCount = devicesViewPager.getChildCount();
            if (childCount <= 0) {
                MyLogger.kLog().w("No child pager,don't set room position");
                return;
            }
            // An out-of-range position throws here and is caught below, so the name and pager stay
            // unchanged.
            Room room = homeRoomPresenter.getRooms().get(roomPosition);
            MyLogger.aLog().d("Switch room to position " + roomPosition + ",childCount:" + childCount + ",room:" + room);
            setRoomName(FloorAndRoomUtil.defaultRoomNameCheck(FamilyManager.getCurrentFamilyId(),room.getRoomId(),room.getRoomName()));//设置房间名称
            if (devicesViewPager.getCurrentItem() != roomPosition) {
                devicesViewPager.setCurrentItem(roomPosition, true);//viewpager滚动
            } else {
                MyLogger.kLog().d("Same room position,don't set viewpager position");
            }
            if (roomPosition < fragments.size()) {
                HomePagerFragment curentFragment = (HomePagerFragment) fragments.get(roomPosition);
                curentFragment.computeTopScroll(false);//把当前房间置于顶部
            }
            //回到松手前的位置
            if (roomPosition + 1 < fragments.size()) {
                HomePagerFragment rightFragment = (HomePagerFragment) fragments.get(roomPosition + 1);
                // For a 1080-pixel-wide screen the right neighbour's image is offset by +540 and
                // the left one's by -540, the same offsets onPageScrolled gives at rest.
                rightFragment.scrollRoomImage(getResources().getDisplayMetrics().widthPixels / 2);
            }
            if (roomPosition > 0 && roomPosition - 1 < fragments.size()) {
                HomePagerFragment leftFragment = (HomePagerFragment) fragments.get(roomPosition - 1);
                leftFragment.scrollRoomImage(-getResources().getDisplayMetrics().widthPixels / 2);
            }
        } catch (Exception e) {
            MyLogger.kLog().e(e);
        } catch (Error error) {
            error.printStackTrace();
            MyLogger.kLog().e(error);
        }
        isIgnoreRoomPositionChanged = false;
    }

    /**
     * 设置房间名称,并按标题栏可用宽度调整文本宽度
     *
     * @param text
     */
    private void setRoomName(String text) {
        Paint paint = roomTextView.getPaint();
        int textWidth = (int)(paint.measureText(text) + getResources().getDimension(R.dimen.padding_x4));
        int[] screenPixels = PhoneUtil.getScreenPixels(getActivity());
        int screenWidth = screenPixels[0];
        roomArrow.measure(0,0);
        int arrow = (int)(arrowWidth + getResources().getDimension(R.dimen.margin_x2));
        float factor;
        boolean isAdmin = FamilyManager.isAdminFamilyByCurrentFamily();
        if (isAdmin) {
            factor = 0.45999998f;
        } else {
            factor = 0.64f;
        }
        int containerWidth = (int)(screenWidth * factor);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ll_title_center.getLayoutParams();
        layoutParams1.width = containerWidth;
        // Re-centres the container after its width changes so the title stays in the middle of the
        // bar.
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ll_title_center.setLayoutParams(layoutParams1);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) roomTextView.getLayoutParams();
        if(containerWidth - arrow - progressWidth >= textWidth){
            layoutParams.width = textWidth;
        }else{
            layoutParams.width = containerWidth - arrow - progressWidth;
        }
        roomTextView.setLayoutParams(layoutParams);
        roomTextView.setText(text);
    }

    /**
     * 更换房间背景图片回调
     *
     * @param roomPosition 需要设置背景图的房间在ViewPager中的position
     */
    @Override
    public void onModifyRoom(int roomPosition) {
        if (roomPosition < fragments.size()) {
            Room room = homeRoomPresenter.getRooms().get(roomPosition);
            HomePagerFragment curentFragment = (HomePagerFragment) fragments.get(roomPosition);
            curentFragment.setRoomImage(room);
        }
    }


    /**
     * 滚动房间回调,滚动当前房间和周围房间
     *
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (isAdded()) {
            HomePagerFragment curentFragment = (HomePagerFragment) fragments.get(position);
            curentFragment.scrollRoomImage(-positionOffsetPixels / 2);
            if (position + 1 < fragments.size()) {
                HomePagerFragment rightFragment = (HomePagerFragment) fragments.get(position + 1);
                rightFragment.scrollRoomImage((getResources().getDisplayMetrics().widthPixels - positionOffsetPixels) / 2);
            }
        }
    }

    /**
     * 滑动房间viewpager回调函数,切换选中的房间
     *
     * @param position 选中的房间位置
     */
    @Override
    public void onPageSelected(int position) {
        // Selection normally becomes the presenter's current room; one selection is skipped while
        // isIgnoreRoomPositionChanged is set.
        MyLogger.kLog().d("position:" + position + ",isIgnoreRoomPositionChanged:" + isIgnoreRoomPositionChanged);
        if (isIgnoreRoomPositionChanged) {
            isIgnoreRoomPositionChanged = false;
        } else {
            homeRoomPresenter.switchRoom(position);
            try {
                // With exactly two rooms, a switch also calls DriftCameraView.stopOtherVideo, as
                // the comment below states.
                if (fragments != null && fragments.size() == 2) {
                    //如果只有两个房间,进行房间切换时需要停止其他房间的摄像头
                    DriftCameraView.stopOtherVideo();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /**
     * Saves the current family's default room, if the database has one, as the cached room for
     * this user and family; event type 4 calls this right before refresh().
     */
    public void switchDefaultRoom() {
        Room room = RoomDao.getInstance().selFamilyDefaultRoom(familyId);
        if (room != null) {
            RoomCache.saveRoom(context, userId, familyId, room.getRoomId());
        }
    }

    /**
     * 顶部滚动事件监听,房间号和相机开启监听
     *
     * @param room
     * @param offset
     */
    @Override
    public void onTopScroll(Room room, int offset) {
        List<Room> rooms = homeRoomPresenter.getRooms();
        int roomPos = devicesViewPager.getCurrentItem();
        // Matches by room id rather than position, because a neighbouring page can report scrolls
        // while the pager shows another room.
        if (rooms == null || rooms.size() <= roomPos || !rooms.get(roomPos).getRoomId().equals(room.getRoomId())) {
            MyLogger.kLog().w("Don't scroll room to " + offset);
            return;
        }
        float alpha = 0.0f;
        final Activity activity = getActivity();
        if (activity != null) {
            int barHeight = getResources().getDimensionPixelSize(R.dimen.bar_height);
            if (offset >= barHeight) {
                int float_offset = offset > 5 * barHeight ? 5 * barHeight : offset;
                alpha = (float_offset - barHeight) * 1.0f / (4 * barHeight);
            }
            setTitleAlpha(alpha);
            // Clears any rotation on the arrow, such as the one started when opening the room
            // picker.
            roomArrow.clearAnimation();
        } else {
            MyLogger.kLog().e("activity is not attached");
        }
    }

    /**
     * 设置标题透明度
     * @param alpha
     */
    private void setTitleAlpha(float alpha) {
        // For example, alpha 0.375 gives a background alpha of 95 out of 255 and keeps the white
        // icons at 0.625 opacity.
        titleView.getBackground().setAlpha((int) (alpha * 255));
        boolean isTitleBlackColor = alpha > TITLE_BACKGROUND_ALPHA_THRESHOLD ? true : false;
        if (isTitleBlackColor) {
            if (roomTextViewColorIsWhite == false) {
                HMStatusBarUtil.setStatusBaseBlackFontColor(getActivity(), true);
            }
            roomTextViewColorIsWhite = true;
        } else {
            if (roomTextViewColorIsWhite) {
                HMStatusBarUtil.setStatusBaseBlackFontColor(getActivity(), false);
            }
            roomTextViewColorIsWhite = false;
        }
        final Activity activity = getActivity();
        if (activity != null) {
            roomTextView.setTextColor(activity.getResources().getColor(isTitleBlackColor ? R.color.black : R.color.white));
            roomTextView.setAlpha(isTitleBlackColor ? alpha : (1.0f - alpha));
            roomArrow.setImageResource(isTitleBlackColor ? R.drawable.nav_down_black : R.drawable.nav_down_white);
            infoPushTopView.setImageViewRes(isTitleBlackColor ? R.drawable.nav_message : R.drawable.nav_message_w);
            infoPushTopView.setAlpha(isTitleBlackColor ? alpha : (1.0f - alpha));
            addDeviceImageView.setImageResource(isTitleBlackColor ? R.drawable.nav_add : R.drawable.nav_add_w);
            addDeviceImageView.setAlpha(isTitleBlackColor ? alpha : (1.0f - alpha));
            // The spinner drawable is swapped with the colour scheme and given the bar's current
            // size before it is set.
            Drawable drawable = activity.getResources().getDrawable(isTitleBlackColor ? R.drawable.my_progressbar : R.drawable.my_progressbar_white);
            ProgressBar progressBar = homeControlProgressBar.progressBar;
            if (progressBar != null) {
                drawable.setBounds(0, 0, progressBar.getWidth(), progressBar.getHeight());
                progressBar.setIndeterminateDrawable(drawable);
            }
        }
    }

    @Override
    public void onCameraChanged(Room room, Device device) {
        List<Room> rooms = homeRoomPresenter.getRooms();
        int roomPos = devicesViewPager.getCurrentItem();
        if (rooms == null || rooms.size() <= roomPos || !rooms.get(roomPos).getRoomId().equals(room.getRoomId())) {
            return;
        }
        MyLogger.kDebugLog().d(device);
        if (device != null) {
            setTitleAlpha(0);
        }
    }

    /**
     * 房间设备都初始化完毕回调
     */
    @Override
    public void onRoomDeviceInited(boolean isEmptyDevice) {
        MyLogger.kLog().d("isEmptyDevice:" + isEmptyDevice);
        if (isEmptyDevice) {
            setTitleAlpha(0);
        }
    }

    /**
     * Shows or hides the shared spinner; hideNow is passed through to the hide call, and failures
     * are logged rather than thrown.
     */
    public void setProgressBarIsVisible(boolean isVisible,boolean hideNow) {
        if (homeControlProgressBar != null) {
            try {
                if (isVisible) {
                    homeControlProgressBar.setProgressBarVisibility(View.VISIBLE);
                } else {
                    homeControlProgressBar.setProgressBarVisibility(View.GONE,hideNow);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } catch (Error error) {
                error.printStackTrace();
            }
        } else {
            MyLogger.kLog().w("homeControlProgressBar is null");
        }
    }

    /**
     * Creates, once, a ControlDevice for all devices whose result hides the spinner, drops the
     * device from the controlling set and shows a toast for any non-success code, and creates the
     * shared set if it is missing.
     */
    private void initDeviceControl() {
        /* 初始化设备控制 */
        if (controlDevice == null) {
            controlDevice = new ControlDevice(context) {
                @Override
                public void onControlDeviceResult(String uid, String deviceId, int result) {
                    setProgressBarIsVisible(false,false);
                    if (controllingDevices != null) {
                        MyLogger.jLog().d("controllingDevices size=" + controllingDevices.size());
                        controllingDevices.remove(deviceId);
                    }
                    if (result != ErrorCode.SUCCESS) {
                        ToastUtil.toastError(result);
                    }

                }
            };
            // Applies this controller's result handling to all devices rather than one chosen
            // device.
            controlDevice.setForAllDevice(true);
        }
        if (controllingDevices == null) {
            controllingDevices = new HashSet<>();
        }
    }

    @Override
    public void onClick(View v) {
        //快速点击操作不响应
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.familyIcon:
                showSelectFamilyPopup();//显示家庭选择列表
                break;
            case R.id.addDeviceImageView:
                // Clears the cached LAN unbound devices before opening device adding from the
                // title button too.
                LanUnbindDeviceCache.clearAllCache();
                intent = new Intent(context, DeviceAddListActivity.class);
                startActivity(intent);
                break;
            case R.id.scanQRCodeAddDeviceText:
                LanUnbindDeviceCache.clearAllCache();//防止操作的时候在UI 上展现一大堆还未删除的wifi设备
                boolean isScanBar = true;
                // Same rule as the label in doRefreshRooms: the QR scanner opens only in CN with
                // scanning not disabled; otherwise the device add list opens.
                if (PhoneUtil.isCN()) {
                    if (ViHomeApplication.sAppSetting != null) {
                        if (ViHomeApplication.sAppSetting.getScanBarEnable() == 0) {
                            isScanBar = false;
                        }
                    }
                } else {
                    isScanBar = false;
                }
                if (isScanBar) {
                    intent = new Intent(context, CaptureActivity.class);
                } else {
                    intent = new Intent(context, DeviceAddListActivity.class);//我的设备->添加和移除
                }
                startActivity(intent);
                break;
            case R.id.messageImageView://消息中心消息
                infoPushTopView.setHintViewVisible(false);
                intent = new Intent(context, CommonMessageActivity.class);
                startActivity(intent);
                break;


            case R.id.selectRoomLayout:
                // The picker opens only when the presenter allows room switching; it is started
                // even when the current room can't be found, with a null room in "it_room".
                if(homeRoomPresenter.canSwitchRoom()) {
                    //房间选择界面
                    int roomPos = devicesViewPager.getCurrentItem();
                    Room roomInfo = null;
                    List<Room> rooms = homeRoomPresenter.getRooms();
                    if (rooms == null || rooms.isEmpty()) {
                        MyLogger.kLog().e("没有房间");
                    }
                    if (rooms != null && roomPos < rooms.size()) {
                        roomInfo = rooms.get(roomPos);
                    } else {
                        MyLogger.kLog().e("房间数量跟viewpager对应的position不匹配");
                    }
                    Intent selectRoomIntent = new Intent(context, SelectRoomActivity.class);
                    selectRoomIntent.putExtra("it_room", roomInfo);
                    startActivityForResult(selectRoomIntent, REQUEST_CODE_SELECT_ROOM);//选择房间
                    // The picker slides in from the top and the arrow turns; onActivityResult
                    // turns it back on any result.
                    getActivity().overridePendingTransition(R.anim.top_2_bottom_in, 0);
                    if (roomArrow.getVisibility() == View.VISIBLE) {
                        roomArrow.startAnimation(rotate180);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Creates the family picker on first use, with a click handler that switches family only when
     * another row is chosen, or else refreshes the existing picker; then shows it with the current
     * family and whether the other-family red dot is visible.
     */
    private void showSelectFamilyPopup() {
        if (popup == null) {
            popup = new SelectFamilyPopup(context, homeRoomPresenter.getFamilies()
                    , homeRoomPresenter.getSelectFamilyPosition());
            popup.setOnItemClickListener(new SelectFamilyPopup.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    int selectPosition = homeRoomPresenter.getSelectFamilyPosition();
                    if (position != selectPosition) {//切换家庭
                        // The spinner is shown until onLoginFinish or onSwitchFamily hides it.
                        setProgressBarIsVisible(true,false);
                        Family family = homeRoomPresenter.getFamilies().get(position);
                        MyLogger.kLog().d("Switch family to " + family);
                        switchFamilyLogin(family.getFamilyId());//重新登录指定家庭
                    } else {
                        MyLogger.kLog().e("position:" + position + ",selectPosition:" + selectPosition);
                    }
                }
            });
        } else {
            popup.refresh(homeRoomPresenter.getFamilies(), homeRoomPresenter.getSelectFamilyPosition());//重置列表的绘制
        }

        // A local familyId read from FamilyManager, separate from the inherited field of the same
        // name.
        String familyId = FamilyManager.getCurrentFamilyId();

        Family family = FamilyDao.getInstance().getFamily(familyId);

        popup.show(family,familyMessage != null && familyMessage.getVisibility() == View.VISIBLE);//显示下拉消息图标
    }


    /**
     * Ends a family-switch login: hides the spinner at once and unregisters; on success it reloads
     * user messages, applies the new family and asks MainActivity to refresh its other tabs, and
     * on failure it shows the error or a generic switch-failure toast.
     */
    @Override
    public void onLoginFinish(int result) {
        MyLogger.kLog().d("result:" + result);
        setProgressBarIsVisible(false,true);
        login.removeOnLoginListener(this);
        if (result == ErrorCode.SUCCESS) {
            //重新获取用户消息，用于刷新通知
            LoadUtil.queryUserMessage(0, FamilyManager.getCurrentFamilyId());
            Family family = FamilyDao.getInstance().getFamily(FamilyManager.getCurrentFamilyId());
            if (family != null) {
                // A family missing from the database skips the banner and marker updates but not
                // the tab refreshes below.
                onSwitchFamily(family);//更新家庭选择的位置
            }

            Activity activity = getActivity();
            if (activity != null && activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.checkHubUpgrade();
                mainActivity.refreshSceneFragment();
                mainActivity.refreshSecurityTab();
            }
        } else {
            if (ErrorCode.isCommonError(result)) {
                ToastUtil.toastError(result);
            } else {
                ToastUtil.showToast(R.string.family_switch_failure);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Turns the arrow back for every result, including a cancelled pick, matching the turn
        // started in onClick.
        if (roomArrow.getVisibility() == View.VISIBLE) {
            roomArrow.startAnimation(rotateBack180);
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //选择房间
                case REQUEST_CODE_SELECT_ROOM:
                    if (data != null) {
                        // The picker returns the whole room list and the chosen index (0 if
                        // missing); the presenter takes both, which leads back to the room refresh
                        // callbacks.
                        List<Room> rooms = (List<Room>) data.getSerializableExtra("it_rooms");
                        int selectedIndex = data.getIntExtra("it_selected_index", 0);
                        MyLogger.kLog().d("Select room.rooms:" + rooms + ",position:" + selectedIndex);
                        homeRoomPresenter.selectRoom(rooms, selectedIndex);
                    }
                    break;
                case REQUEST_CODE_MODIFY_ROOM:
                    if (data != null) {
                        Room room = (Room) data.getSerializableExtra("it_room");
                        // The edited room is applied at the pager's current position, the page the
                        // long-press menu was opened on.
                        int position = devicesViewPager.getCurrentItem();
                        homeRoomPresenter.modifyRoom(room, position);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 长按空白区域时弹出菜单
     *
     * @param v
     * @return
     */
    @Override
    public boolean onLongClick(View v) {
        if (isAdded() && !isDetached()) {
            showMenuDialog();
        }
        return true;
    }

    /**
     * 长按屏幕弹出PopupWindow,<br>
     * 1.修改房间背景<br>
     * 2.修改房间常用情景
     */
    private void showMenuDialog() {
        MyLogger.kLog().d();
        List<String> familyUids = FamilyManager.getCurrentFamilyUids();
        if (CollectionUtils.isEmpty(familyUids)) { //修改房间背景
            mSwitchImageDialog = new ActionSheetDialog(getActivity(), new String[]{
                    getString(R.string.home_menu_item1_change_bg_img)
            }, null);
        } else {
            boolean hasSceneTab = false;
            AppNaviTabDao appNaviTabDao = new AppNaviTabDao();
            List<AppNaviTab> appNaviTabs = appNaviTabDao.getNaviTabs(Constant.SOURCE, AppTool.getAppVersionCode(mAppContext));
            if (!CollectionUtils.isEmpty(appNaviTabs)) {
                for (int i = 0; i < appNaviTabs.size(); i++) {
                    AppNaviTab appNaviTab = appNaviTabs.get(i);
                    // The scene item depends on a tab whose view id is "id|scene_default"; the
                    // loop keeps going after a match, which does not change the result.
                    if (StringUtil.isEqual(appNaviTab.getViewId(), "id|scene_default")) {
                        hasSceneTab = true;
                    }
                }
            }

            if (hasSceneTab) {
                mSwitchImageDialog = new ActionSheetDialog(getActivity(), new String[]{
                        getString(R.string.home_menu_item1_change_bg_img),
                        getString(R.string.home_menu_item2_edit_common_scene)
                }, null);
            } else {
                //修改房间背景
                mSwitchImageDialog = new ActionSheetDialog(getActivity(), new String[]{
                        getString(R.string.home_menu_item1_change_bg_img)
                }, null);
            }
        }
        mSwitchImageDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                mSwitchImageDialog.dismiss();
                Intent intent;
                // Positions match the sheet's item order, so case 1 can only occur when the scene
                // item was added.
                switch (position) {
                    case 0://修改房间背景
                        List<Room> rooms = homeRoomPresenter.getRooms();
                        int roomPos = devicesViewPager.getCurrentItem();
                        // Both cases act on the room at the pager's current page and do nothing if
                        // the list is shorter.
                        if (rooms != null && rooms.size() > roomPos) {
                            intent = new Intent(context, AddOrModifyRoomActivity.class);
                            intent.putExtra("it_edit_type", 11);
                            intent.putExtra("family_id_key", FamilyManager.getCurrentFamilyId());
                            intent.putExtra("modify_room_from_home", true);
                            intent.putExtra("it_room", rooms.get(roomPos));
                            startActivityForResult(intent, REQUEST_CODE_MODIFY_ROOM);
                        }
                        break;

                    /**
                     * 编辑常用情景
                     */
                    case 1:

                        rooms = homeRoomPresenter.getRooms();
                        roomPos = devicesViewPager.getCurrentItem();
                        if (rooms != null && rooms.size() > roomPos) {
                            Room room = rooms.get(roomPos);
                            //查询所有能在主界面显示的情景
                            List<Scene> sceneList = new RoomScenePresenter(getActivity()).getRoomCommonScene(room.getRoomId());

                            intent = new Intent(getActivity(), EditCommonSceneActivity.class);
                            intent.putExtra("room_common_scene_list", (Serializable) sceneList);
                            intent.putExtra("room", room);
                            startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        mSwitchImageDialog.isTitleShow(false).layoutAnimation(null).show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the family-switch banner and stops its animation when the screen leaves.
        familyTips.setVisibility(View.GONE);
        familyTips.clearAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        // Removes every listener this fragment registered, stops ControlDevice result handling and
        // hides the spinner at once.
        devicesViewPager.removeOnPageChangeListener(this);
        if (login != null) {
            login.removeOnLoginListener(this);
        }
        if (controlDevice != null) {
            controlDevice.stopProcessResult();
        }
        setProgressBarIsVisible(false,true);
    }


    /**
     * Database change events: a floor or room table change reloads everything, while a device-only
     * change just checks whether the default room must appear or disappear.
     */
    public final void onEventMainThread(ViewEvent event) {
        MyLogger.jLog().d("event=" + event);
        if (event.tableNames != null) {
            MyLogger.jLog().d(event.tableNames);
            // Floor and room are tested first, so an event naming room and device tables takes the
            // full refresh.
            if (event.tableNames.contains("floor") || event.tableNames.contains("room")) {
                refresh();
            } else if (event.tableNames.contains("device")) {
                checkRefreshRoom();
            }
        }

    }


    /**
     * Refresh requests from other parts of the app: types 1 and 2 reload, type 3 only recounts
     * unread markers, type 4 saves the family's default room before reloading, and any other type
     * reloads too.
     */
    public final void onEventMainThread(HomeViewRefreshEvent event) {
        if (event != null) {
            MyLogger.jLog().d(event);

            switch (event.getChangeType()) {
                case 1:
                case 2:
                    refresh();
                    break;
                case 3:
                    refreshInfoPushCount();//刷新消息数量
                    refreshFamilyInfoRedPoint();
                    break;
                case 4:
                    switchDefaultRoom();
                    refresh();
                    break;
                default:
                    refresh();
                    break;
            }
        }
    }

}
