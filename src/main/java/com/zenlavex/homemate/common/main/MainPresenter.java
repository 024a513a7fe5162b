/*
 * Presenter for the main screen: it works out the login state when the screen opens, then
 * schedules the app update check, the ad query, the search for unbound devices and the
 * security-tab red point on one shared Handler. Slow checks run on the thread pool and post their
 * results back to that Handler, which updates the view. EventBus events (MainEvent, FeedBackEvent,
 * NewDeviceEvent) drive login results, navigation and tab red points. The expected call order is
 * constructor, init, then activityResume and onNewIntent as they occur, and mainDestory or
 * exitAccount last. Teardown removes every pending Handler message and unregisters from EventBus
 * and the update agent.
 */
package com.zenlavex.homemate.common.main;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.service.VelravikService;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.LoadDataActivity;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.ad.ADModel;
import com.zenlavex.homemate.common.ad.ImageSize;
import com.zenlavex.homemate.common.appwidget.WidgetUpdateEvent;
import com.zenlavex.homemate.common.infopush.InfopushPresenter;
import com.zenlavex.homemate.common.launch.LaunchActivity;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.core.load.LoadManage;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.ErrorMessage;
import com.zenlavex.homemate.device.home.fastcontrol.DismissFragmentEvent;
import com.zenlavex.homemate.device.hub.HubEvent;
import com.zenlavex.homemate.device.hub.HubUpdateActivity;
import com.zenlavex.homemate.device.magiccube.ActivityFinishEvent;
import com.zenlavex.homemate.device.searchdevice.SearchDevice;
import com.zenlavex.homemate.event.FeedBackEvent;
import com.zenlavex.homemate.event.NewDeviceEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.event.gateway.HubUpgradeEvent;
import com.zenlavex.homemate.event.login.Login365Event;
import com.zenlavex.homemate.event.main.LoadDataEvent;
import com.zenlavex.homemate.fcm.FcmDataParse;
import com.zenlavex.homemate.feedback.FeedBackService;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.main.MainEvent;
import com.zenlavex.homemate.model.push.InfoPushManager;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.security.SecurityUtils;
import com.zenlavex.homemate.sharedPreferences.AppDownloadCache;
import com.zenlavex.homemate.sharedPreferences.FindNewVersion;
import com.zenlavex.homemate.sharedPreferences.TimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.update.DownloadUtil;
import com.zenlavex.homemate.update.ZenlavexSonDownloadListener;
import com.zenlavex.homemate.update.ZenlavexUpdateAgent;
import com.zenlavex.homemate.update.ZenlavexUpdateTipsDialogUtils;
import com.zenlavex.homemate.update.UpdateConstant;
import com.zenlavex.homemate.update.UpgradeBo;
import com.zenlavex.homemate.user.LoginActivity;
import com.zenlavex.homemate.util.ActivityTool;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.HopeUtils;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.SPUtils;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.wxapi.WXEntryActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the check-update listener so that onUpdateReturned receives the result of the request
 * started in checkAppUpdate.
 */
public class MainPresenter implements MainContract.Presenter, ZenlavexUpdateAgent.ZenlavexCheckUpdateListener {
    /**
     * Handler codes 33 and 34 lie outside the 1 to 5 range used by the other cases, so they never
     * collide with them. Code 33 starts a background security check, and code 34 carries its
     * result back.
     */
    private final static int FRESH_SECURITY_RED_WHAT = 33;
    private final static int NOTIFY_FRESH_SECURITY_RED_WHAT = 34;
    private MainContract.MainView mMainView;
    private BaseActivity mActivity;
    private Context mContext;
    /**
     * Stays true from init until the first activityResume. It decides whether a resume registers
     * the info-push presenter or refreshes the screen.
     */
    private boolean isFirstEnterMainView = true;
    private InfopushPresenter mIInfopushPresenter;
    private SearchDevice mSearchDevice;
    private ZenlavexUpdateAgent mZenlavexUpdateAgent;
    /**
     * Static and volatile, so it is shared by every instance and readable across threads. init
     * resets it, and checkSearchUnbindDevice sets it, so the unbound-device search runs at most
     * once per init.
     */
    public static volatile boolean isCheckedUnbindDevice = false;
    /**
     * A Handler built without a Looper binds to the Looper of the thread that creates the
     * presenter. Message codes: 1 checks for app updates, 2 refreshes the view with arg1 as the
     * type, 3 queries ads, 4 searches for unbound devices, 5 dismisses the search dialog, and 33
     * and 34 drive the security red point.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    checkAppUpdate();
                    break;
                case 2:
                    // arg1 is filled in by delayNoticeRefresh, so the last refresh type requested
                    // wins.
                    int mainRefreshType = msg.arg1;
                    mMainView.onRefresh(mainRefreshType);
                    break;
                case 3:
                    MyLogger.kLog().d("Start to get AD info.");
                    handleQueryAd();
                    break;
                case 4:
                    MyLogger.kLog().d("Start to check unbind device");
                    // SearchDevice is created lazily on the Handler thread before the background
                    // task starts, so the runnable never sees a null field.
                    if (mSearchDevice == null) {
                        mSearchDevice = new SearchDevice(mActivity);
                    }
                    // The search needs both a current user id and a current family id; if either
                    // is empty it only logs. A family without a hub searches for a hub, and a
                    // family with one searches for Wi-Fi devices.
                    ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                        @Override
                        public void run() {
                            String userId = UserCache.getCurrentUserId(mContext);
                            if (TextUtils.isEmpty(userId)) {
                                MyLogger.kLog().e("userId is null.");
                            } else {
                                String curFamilyId = FamilyManager.getCurrentFamilyId();
                                if (TextUtils.isEmpty(curFamilyId)) {
                                    MyLogger.kLog().e("curFamilyId is null.");
                                } else {
                                    if (!FamilyManager.isAddedHub()) {
                                        mSearchDevice.searchHub(true);
                                    } else {
                                        mSearchDevice.searchWifiDevice();
                                    }
                                }
                            }
                        }
                    });
                    break;
                case 5:
                    // mSearchDevice is null when no search was ever started, and then there is no
                    // dialog to dismiss.
                    if (mSearchDevice != null) {
                        mSearchDevice.dismissDialog();
                    }
                    break;
                case MainPresenter.FRESH_SECURITY_RED_WHAT:
                    securityCountDown(mContext, FamilyCache.getCurrentFamilyId());
                    break;
                case MainPresenter.NOTIFY_FRESH_SECURITY_RED_WHAT:
                    // The map comes from SecurityUtils.isMustShowRedPoint in securityCountDown. It
                    // must hold Boolean "isMustShow" and Long "countDownMax" values, because the
                    // casts below unbox them directly.
                    HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
                    if (hashMap != null) {
                        boolean isMustShow = (boolean) hashMap.get("isMustShow");
                        long countDownMax = (long) hashMap.get("countDownMax");
                        mMainView.setSecurityTabRedPoint(isMustShow);
                        // When isMustShow is true and countDownMax is, for example, 60000, any
                        // pending code 33 is dropped and a new one is sent 60 s later. That reruns
                        // securityCountDown, so the red point keeps refreshing. A zero countdown,
                        // or isMustShow false, ends the cycle.
                        if (isMustShow && countDownMax != 0) {
                            mHandler.removeMessages(MainPresenter.FRESH_SECURITY_RED_WHAT);
                            mHandler.sendEmptyMessageDelayed(MainPresenter.FRESH_SECURITY_RED_WHAT, countDownMax);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Stores only the activity and the view. mContext is assigned in init, so init must run before
     * any method that uses the context.
     */
    public MainPresenter(BaseActivity activity, MainContract.MainView mainView) {
        this.mActivity = activity;
        this.mMainView = mainView;
    }

    /**
     * Sets up the presenter when the main screen opens. It registers for sticky events, reads the
     * "toMainSource" extra and branches on network and login state. It then schedules the update
     * check, sets up the info-push presenter, the personal tab red point and the intent extras,
     * and starts the security red-point cycle.
     */
    @Override
    public void init(Intent intent) {
        MyLogger.kLog().d();
        mContext = ViHomeApplication.getContext();
        // Both flags are reset so that a new init behaves like a fresh entry, even though
        // isCheckedUnbindDevice is static.
        isCheckedUnbindDevice = false;
        isFirstEnterMainView = true;
        try {
            // registerSticky delivers the latest sticky events at once. Any exception, such as one
            // for a subscriber that is already registered, is logged and the rest of init still
            // runs.
            EventBus.getDefault().registerSticky(this);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        String toMainSource = null;
        if (intent != null && intent.hasExtra("toMainSource")) {
            toMainSource = intent.getStringExtra("toMainSource");
        }
        boolean checkAppUpdate = true;
        if (NetUtil.isNetworkEnable(mContext)) {
            // While a login is still running, the view shows a progress indicator and the update
            // check is pushed back by 4 s (see below).
            if (Login.getInstance(mContext).isLoginging()) {
                MyLogger.kLog().d("正在登录...，显示进度");
                mMainView.setLoadingProgress(true);
                checkAppUpdate = false;
            } else {
                String userName = UserCache.getCurrentUserName(mContext);
                // A stored login status of 12 for the current user name ends the session: the
                // account is exited, the view is told to exit, and the login screen opens.
                if (!TextUtils.isEmpty(userName) && UserCache.getLoginStatus(mContext, userName) == 12) {
                    MyLogger.kLog().e("Username or password wrong,pls check your userName or password");
                    exitAccount();
                    mMainView.onExitApp();
                    toLoginView();
                } else {
                    MyLogger.kLog().i("已完成登录，查询未绑定设备");
                    // The unbound-device search runs only when the screen was reached from one of
                    // the sources listed in canCheckUnbindDevice.
                    if (canCheckUnbindDevice(toMainSource)) {
                        checkSearchUnbindDevice();
                    }
                    checkConnect();
                    onLoginFinish();
                    // This path can request the ad query twice, here and again below.
                    // noticeMsgToGetADInfo removes any pending code 3 first, so only one query
                    // stays scheduled.
                    noticeMsgToGetADInfo(false);
                }
            }
            if (!LaunchActivity.class.getSimpleName().equals(toMainSource)) {
                noticeMsgToGetADInfo(false);
            }
        } else {
            ToastUtil.toastError(ErrorCode.NET_DISCONNECT);
        }
        // The delay is 0 ms normally, or 4000 ms when a login was in progress.
        int delayCheckAppUpdateTime = 0;
        if (!checkAppUpdate) {
            delayCheckAppUpdateTime = 4 * 1000;
        }
        // Removing the pending code 1 keeps at most one update check queued.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, delayCheckAppUpdateTime);
        mIInfopushPresenter = new InfopushPresenter(mActivity);
        // The new-version flag is kept in persistent storage, so the red point survives restarts
        // until a later check clears it.
        if (FindNewVersion.getIsNewVersion(mContext)) {
            mMainView.setPersonalTabRedPoint(true);
        } else {
            refreshPersonalTab();
        }
        processCommonIntent(intent);
        // A zero delay starts the security red-point cycle as soon as the Handler runs.
        mHandler.sendEmptyMessageDelayed(FRESH_SECURITY_RED_WHAT, 0);
    }

    /**
     * Returns false for a null or empty source, and otherwise true only for an exact match with
     * one of the listed screen names.
     */
    private boolean canCheckUnbindDevice(String source) {
        return !TextUtils.isEmpty(source) && (source.equals(LoginActivity.class.getSimpleName())
                || source.equals(LaunchActivity.class.getSimpleName())
                || source.equals("GuideActivity")
                || source.equals("GuidePageActivity")
                || source.equals("RegisterEmailActivity")
                || source.equals(WXEntryActivity.class.getSimpleName()));
    }

    /**
     * Shows the disconnected message when there is no network. It also shows it when the socket is
     * down, a user name is stored and the user manager reports no successful login.
     */
    private void checkConnect() {
        if (!NetUtil.isNetworkEnable(mContext)) {
            mMainView.toast(ErrorMessage.getError(mContext, ErrorCode.NET_DISCONNECT));
        } else {
            String userName = UserCache.getCurrentUserName(mContext);
            boolean checkConnect = !MinaSocket.isServerConnected() && !StringUtil.isEmpty(userName) && !UserManager.getInstance(mContext).isLoginSuccess();
            if (checkConnect) {
                MyLogger.kLog().e("Can't connect server");
                mMainView.toast(ErrorMessage.getError(mContext, ErrorCode.NET_DISCONNECT));
            }
        }
    }

    /**
     * Only an admin of the current family triggers the search, and only once until the next init.
     * If login has not succeeded yet, the search is delayed by 800 ms.
     */
    private void checkSearchUnbindDevice() {
        if (FamilyManager.isAdminFamilyByCurrentFamily()) {
            MyLogger.kLog().d();
            if (isCheckedUnbindDevice) {
                MyLogger.kLog().w("Has been check unbind devices.");
            } else {
                isCheckedUnbindDevice = true;
                // Removing the pending code 4 means a repeated call replaces the scheduled search
                // instead of queuing a second one.
                mHandler.removeMessages(4);
                if (UserManager.getInstance(mContext).isLoginSuccess()) {
                    mHandler.sendEmptyMessage(4);
                } else {
                    mHandler.sendEmptyMessageDelayed(4, 800);
                }
            }
        }
    }

    /**
     * Skips the query once the activity is finishing or destroyed, because ADModel is built on
     * that activity.
     */
    private void handleQueryAd() {
        if (mActivity == null ||
                mActivity.isFinishingOrDestroyed()) {
            return;
        }
        if (ADModel.checkIsQueryAd(mActivity)) {
            ADModel adModel = new ADModel(mActivity);
            adModel.queryADInfo(ImageSize.getPhoneImageSize(mActivity));
        } else {
            MyLogger.wulog().i("不需要查询广告");
        }
    }

    /**
     * The listener and download listener are registered even when offline. The update request
     * itself is only sent when the network is enabled, and its result arrives in onUpdateReturned.
     */
    private void checkAppUpdate() {
        mZenlavexUpdateAgent = ZenlavexUpdateAgent.getInstance(mContext);
        mZenlavexUpdateAgent.addZenlavexCheckUpdateListener(this);
        ZenlavexUpdateAgent.setNoHttpDownloadRequestDownloadListener(new ZenlavexSonDownloadListener(mContext));
        if (NetUtil.isNetworkEnable(mContext)) {
            mZenlavexUpdateAgent.update(UpdateConstant.getUpdateUrl(mContext));
        }
    }

    /**
     * 执行升级操作
     * <p>
     * 如果存在本地的程序包，先判断版本号。如果不是服务器版本，就重新下载，否则安装。
     */
    public void execAppUpgrade(UpgradeBo upgradeBo) {
        // A null bo or an empty info map only logs the bo.
        if (upgradeBo != null && upgradeBo.upgradeAllInfos != null && upgradeBo.upgradeAllInfos.size() > 0) {
            File apkFile = mZenlavexUpdateAgent.downloadedFile(upgradeBo.upgradeAllInfos);
            // Installs only when the downloaded file exists, its name starts with the server
            // version followed by "_", and the download is recorded as finished. For version
            // "3.1", a file named "3.1_x.apk" qualifies; any other case downloads again.
            if (apkFile != null && apkFile.exists() && apkFile.getName()
                    .startsWith(upgradeBo.upgradeAllInfos.get("version")
                            + "_") && AppDownloadCache.getFinish(mContext)) {
                mZenlavexUpdateAgent.startInstall(mContext, apkFile);
            } else {
                mZenlavexUpdateAgent.startDownload(mContext, upgradeBo.upgradeAllInfos);
            }
        } else {
            MyLogger.kLog().e(upgradeBo);
        }
    }


    /**
     * Handles the update check result. With an update available and non-empty info, it sets the
     * new-version flag and the red point. It then shows a dialog when checkUpgrade returns a bo,
     * or otherwise resumes an unfinished download on Wi-Fi only. With no update, it clears the
     * flag and the red point.
     */
    @Override
    public void onUpdateReturned(boolean isCanUpdate, HashMap<String, String> responseInfos) {
        MyLogger.kLog().d("isCanUpdate:" + isCanUpdate + ",responseInfos:" + responseInfos);
        if (isCanUpdate) {
            if (responseInfos != null && responseInfos.size() > 0) {
                FindNewVersion.setIsNewVersion(mContext, true);
                mMainView.setPersonalTabRedPoint(true);
                UpgradeBo upgradeBo = ZenlavexUpdateTipsDialogUtils.checkUpgrade(mContext, responseInfos);
                if (upgradeBo != null) {
                    //有新版本而且是不是直接升级 此时就是要更新时间
                    TimeCache.saveVersionTime(mContext);
                    mMainView.showAppUpdateDialog(upgradeBo);
                } else {

                    // On the silent path, a non-forced bo is built from the response. The download
                    // is resumed only if DownloadUtil reports one still in progress, so a finished
                    // download is not repeated.
                    if (NetUtil.isWifi(mContext)) {
                        UpgradeBo wifiUpgradeBo = new UpgradeBo();
                        wifiUpgradeBo.forceUpgrade = false;
                        wifiUpgradeBo.updContent = ZenlavexUpdateTipsDialogUtils.getMessage(mContext, responseInfos);
                        wifiUpgradeBo.upgradeAllInfos = responseInfos;
                        if (DownloadUtil.isDownloading(mContext, wifiUpgradeBo)) {
                            MyLogger.kLog().w("需要升级，但上次没有下载完成，继续断点下载...");
                            execAppUpgrade(wifiUpgradeBo);
                        } else {
                            MyLogger.kLog().w("需要升级app，但可能已经下载完成app获取用户点击了以后再说。");
                        }
                    } else {
                        MyLogger.kLog().e("需要升级app，但没有自动下载。可能连接非wifi或者用户点击了以后再说");
                    }
                }
            } else {
                MyLogger.kLog().e("有新版本app，但获取不到升级信息");
            }
        } else {
            FindNewVersion.setIsNewVersion(mContext, false);
            mMainView.setPersonalTabRedPoint(false);
        }


    }

    /**
     * Reads the feedback unread count from shared preferences, defaulting to 0. The red point is
     * shown only when PhoneUtil.isCN() is true and the count is above zero.
     */
    private void refreshPersonalTab() {
        int unreadCount = (Integer) SPUtils.get(ViHomeProApp.getContext(), "key_feed_unread", 0);
        if (PhoneUtil.isCN() && unreadCount > 0) {
            mMainView.setPersonalTabRedPoint(true);
        } else {
            mMainView.setPersonalTabRedPoint(false);
        }
    }

    /**
     * Registers with EventBus (non-sticky) only if not already registered, because init may have
     * done so. The first resume after init registers the info-push presenter. Later resumes
     * dismiss the search dialog, refresh the view with type 2 and notify the info-push presenter.
     */
    @Override
    public void activityResume() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!isFirstEnterMainView) {
            ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                @Override
                public void run() {
                    // The hub check runs on the pool, and the dismissal is posted back as code 5
                    // so the dialog is touched on the Handler thread.
                    if (mSearchDevice != null && mHandler != null &&
                            FamilyManager.isHasHub(FamilyManager.getCurrentFamilyId())) {
                        mHandler.sendEmptyMessage(5);
                    }
                }
            });
            delayNoticeRefresh(2);
            mIInfopushPresenter.onActivityResume();
        } else {
            mIInfopushPresenter.onRegister();
        }
        isFirstEnterMainView = false;
        FeedBackService.obtainUnreadCount();
    }

    @Override
    public void activityPause() {

    }

    /**
     * The event contents are ignored; every view event asks for a type 4 refresh.
     */
    @Override
    public void noticeRefreshView(ViewEvent viewEvent) {
        delayNoticeRefresh(4);
    }

    /**
     * Debounces refreshes. Removing the pending code 2 means only the last request within 200 ms
     * is delivered. For example, calls with types 2 and then 4 in quick succession produce a
     * single onRefresh(4).
     */
    public void delayNoticeRefresh(int mainRefreshType) {
        mHandler.removeMessages(2);
        Message msg = mHandler.obtainMessage(2);
        msg.arg1 = mainRefreshType;
        mHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * Handles a new intent for the already open main screen. Branches are tried in order: a return
     * from login, then a login result, then loaded hub data (type 4 refresh), and otherwise a type
     * 0 refresh. The common extras are always processed afterwards.
     */
    @Override
    public void onNewIntent(Intent intent) {
        try {
            // Here a registration failure is ignored without logging.
            EventBus.getDefault().registerSticky(this);
        } catch (Exception e) {
        }
        String toMainSource = null;
        if (intent != null && intent.hasExtra("toMainSource")) {
            toMainSource = intent.getStringExtra("toMainSource");
        }
        if (LoginActivity.class.getSimpleName().equals(toMainSource)) {
            mMainView.setLoadingProgress(false);
        } else if (intent.hasExtra("login365Result")) {
            try {
                // The login result arrives as a serialized event; a failed cast or processing
                // error is logged and does not stop the rest of the method.
                Login365Event login365Event = (Login365Event) intent.getSerializableExtra("login365Result");
                processLogin(login365Event);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        } else if (intent.hasExtra("loadImportantData")) {
            MyLogger.kLog().i("Load hub important data finish.");
            delayNoticeRefresh(4);
        } else {
            delayNoticeRefresh(0);
        }
        // Posted on every new intent, regardless of which branch ran.
        EventBus.getDefault().post(new DismissFragmentEvent());
        processCommonIntent(intent);
    }

    /**
     * Three extras are handled independently, so one intent may trigger all three: a tab to
     * select, an FCM payload under "message", and the "isFromNotification" flag with its
     * InfoPushMsg.
     */
    private void processCommonIntent(Intent intent) {
        if (intent != null) {
            String tag = intent.getStringExtra("selectMainTab");
            if (!TextUtils.isEmpty(tag)) {
                mMainView.onTabSelected(tag, true);
            }

            final String fcmData = intent.getStringExtra("message");
            if (!StringUtil.isEmpty(fcmData)) {
                InfoPushMsg infoPushMsg = FcmDataParse.getInstance().processInfoPushMsg(mContext, fcmData);
                if (infoPushMsg != null && !TextUtils.isEmpty(infoPushMsg.getFamilyId())) {
                    String curFamilyId = FamilyManager.getCurrentFamilyId();
                    // A push from a different family switches families first; a push from the
                    // current family jumps straight to its target screen.
                    if (!StringUtil.isEqual(curFamilyId, infoPushMsg.getFamilyId())) {
                        MyLogger.kLog().d("User click other family message by notification,start to login and switch to "
                                + infoPushMsg.getFamilyId() + " family.");
                        mIInfopushPresenter.switchFamily(infoPushMsg);
                    } else {
                        MyLogger.kLog().d("User click same family");
                        mIInfopushPresenter.toInfoPushJumpActivity(infoPushMsg, false);
                    }
                }
            }


            boolean isFromNotification = intent.getBooleanExtra("isFromNotification", false);
            if (isFromNotification) {
                InfoPushMsg infoPushMsg = (InfoPushMsg) intent.getSerializableExtra("infoPushMsg");
                MyLogger.kLog().d("User enter main view by click notification.\ninfoPushMsg:" + infoPushMsg);
                processPushData(infoPushMsg);
            }
        }
    }

    /**
     * Unlike the FCM path, a notification for the current family triggers a login with the current
     * server parameters instead of a jump. A null message or one with an empty family id is
     * ignored.
     */
    private void processPushData(InfoPushMsg infoPushMsg) {
        if (infoPushMsg != null) {
            String infoPushFamilyId = infoPushMsg.getFamilyId();
            if (!TextUtils.isEmpty(infoPushFamilyId)) {
                String curFamilyId = FamilyManager.getCurrentFamilyId();
                if (!StringUtil.isEqual(curFamilyId, infoPushFamilyId)) {
                    MyLogger.kLog().d("User click other family message by notification,start to login and switch to "
                            + infoPushFamilyId + " family.");
                    mIInfopushPresenter.switchFamily(infoPushMsg);
                } else {
                    MyLogger.kLog().d("User click same family");
                    LoadUtil.noticeLogin(mContext, LoginParam.getCurrentLoginServerParam(mContext), MainPresenter.class.getSimpleName());
                }
            }
        }
    }

    private void processLogin(Login365Event event) {
        MyLogger.kLog().d(event);
        // Returns early without hiding the progress indicator when the activity is finishing or
        // destroyed.
        if (mActivity == null || mActivity.isFinishingOrDestroyed()) {
            return;
        }
        int result = event.getResult();
        int serverLoginResult = event.getServerLoginResult();
        mMainView.setLoadingProgress(false);
        // && binds tighter than ||, so this is (result is a password error and the server result
        // is not success) or (the server result is a password error). Either case posts
        // MainEvent(true), which onEventMainThread turns into a return to the login screen.
        if (result == ErrorCode.USER_PASSWORD_ERROR && serverLoginResult != ErrorCode.SUCCESS || serverLoginResult == ErrorCode.USER_PASSWORD_ERROR) {
            EventBus.getDefault().post(new MainEvent(true));
        } else if (!UserManager.getInstance(mContext).isLogined()) {
            MyLogger.kLog().e("User is not login.");
            EventBus.getDefault().post(new MainEvent(true));
        } else {
            MyLogger.kLog().i("Finish login homemate,start to refresh data.");
            delayNoticeRefresh(4);
            String userName = UserCache.getCurrentUserName(mContext);
            if (!NetUtil.isNetworkEnable(mContext)) {
                mMainView.toast(ErrorMessage.getError(mContext, ErrorCode.NET_DISCONNECT));
            } else {
                int loginStatus = UserCache.getLoginStatus(mContext, userName);

                // Shows the socket error when the server login failed, the socket is down, a user
                // name is stored and the stored login status is non-zero. Failing that, it is
                // shown only when both the result and the server result are failures.
                if (serverLoginResult != ErrorCode.SUCCESS && !MinaSocket.isServerConnected() && !StringUtil.isEmpty(userName)
                        && loginStatus != 0) {
                    mMainView.toast(ErrorMessage.getError(mContext, ErrorCode.SOCKET_EXCEPTION));
                } else if (result != ErrorCode.SUCCESS && serverLoginResult != ErrorCode.SUCCESS) {
                    mMainView.toast(ErrorMessage.getError(mContext, ErrorCode.SOCKET_EXCEPTION));
                }
            }
            if (HopeUtils.judgeIsHope()) {
                EventBus.getDefault().post(new WidgetUpdateEvent(0));
            }
        }
    }

    /**
     * Runs on the main thread via EventBus. Checks are made in a fixed order: the go-to-login flag
     * first, then an attached login result, and only then mainActionType. So an event carrying a
     * login result is never handled by its action type.
     */
    public final void onEventMainThread(MainEvent event) {
        MyLogger.kLog().d(event);
        if (mActivity == null || mActivity.isFinishingOrDestroyed()) {
            MyLogger.kLog().e("Activity isFinishingOrDestroyed");
            return;
        }
        String userName = UserCache.getCurrentUserName(mContext);
        int mainActionType = event.getMainActionType();
        if (event.isToLoginActivity()) {
            //登录失败，跳转到LoginActivity
            mMainView.setLoadingProgress(false);
            MyLogger.kLog().d("Go to login view.");
            exitAccount();
            EventBus.getDefault().post(new ActivityFinishEvent(1));
            // The login screen is opened with the current user name, the "mainActivity" source and
            // 12 as its last argument, after the account has been exited.
            ActivityTool.toLoginActivity(mActivity, userName, "mainActivity", 12);
            mMainView.onExitApp();
        } else if (event.getLogin365Event() != null) {
            MyLogger.kLog().d("Start to process login result.");
            mMainView.setLoadingProgress(false);
            Login365Event login365Event = event.getLogin365Event();
            processLogin(login365Event);
            checkSearchUnbindDevice();
            onLoginFinish();
        } else if (mainActionType == 2) {
            //load数据，跳到加载数据界面
            LoadDataEvent loadDataEvent = event.getLoadDataEvent();
            // When the app cannot show an activity, data loading falls back to an automatic
            // background login.
            if (ActivityTool.canShowActivity(mActivity)) {
                Intent intent = new Intent(mActivity, LoadDataActivity.class);
                intent.putExtra("uid", loadDataEvent.getUid());
                intent.putExtra("goToMain", loadDataEvent.isToMain());
                intent.putExtra("loadDataType", loadDataEvent.getLoadType());
                mActivity.startActivity(intent);
            } else {
                MyLogger.kLog().d("App not on foreground,login at background.");
                LoadUtil.noticeAutoLogin(mContext);
            }
        } else if (mainActionType == 4) {
            HubUpgradeEvent hubUpgradeEvent = event.getHubUpgradeEvent();
            MyLogger.kLog().d(hubUpgradeEvent);
            // Acts only on a successful upgrade event while the app is in the foreground and the
            // hub belongs to the current family. Status 0 opens the hub upgrade screen, and any
            // other status posts a HubEvent.
            if (hubUpgradeEvent != null && hubUpgradeEvent.isSuccess() && AppTool.isAppOnForeground(mContext)
                    && FamilyManager.isBelongToFamily(FamilyManager.getCurrentFamilyId(), hubUpgradeEvent.getUid())) {
                if (hubUpgradeEvent.getUpgradeStatus() == 0) {
                    Intent hubUpgradeIntent = new Intent(mActivity, HubUpdateActivity.class);
                    hubUpgradeIntent.putExtra("hubUpgradeEvent", hubUpgradeEvent);
                    mActivity.startActivity(hubUpgradeIntent);
                } else {
                    EventBus.getDefault().post(new HubEvent(null, 16, 1));
                }
            }
        } else if (mainActionType == 6) {
            MyLogger.kLog().i("Start to refresh data.");

        } else if (mainActionType == 8) {
            //退出到登录界面
            MyLogger.kLog().d("Exit account, go to login view.");
            // The account is exited and every Handler message removed before the login screen
            // opens and the view exits.
            exitAccount();
            mMainView.setLoadingProgress(false);
            EventBus.getDefault().post(new ActivityFinishEvent(1));
            toLoginView();
            mMainView.onExitApp();
        } else if (mainActionType == 9) {
            //显示进度
            MyLogger.kLog().d("Show progress...");
            if (mMainView != null) {
                mMainView.setLoadingProgress(true);
            }
        } else if (mainActionType == 10) {
            //隐藏进度
            MyLogger.kLog().d("Hide progress");
            if (mMainView != null) {
                mMainView.setLoadingProgress(false);
            }
        } else if (mainActionType == 12) {
            MyLogger.kLog().d("Family chaged.");
        } else {
            MyLogger.kLog().w("Do nothing.");
        }

    }

    /**
     * A positive unread count shows the red point. A zero count clears it only if no new app
     * version is flagged, because a pending update also owns that red point.
     */
    public final void onEventMainThread(FeedBackEvent event) {
        if (event.getUnreadCount() > 0) {
            mMainView.setPersonalTabRedPoint(true);
        } else {
            if (!FindNewVersion.getIsNewVersion(ViHomeProApp.getContext())) {
                mMainView.setPersonalTabRedPoint(false);
            }
        }
    }

    public final void onEventMainThread(NewDeviceEvent event) {
        Device device = event.getDevice();
        // Only VRV AC devices whose uid is in the current family's uid list reach the view;
        // devices from other families are logged and skipped.
        if (device != null && ProductManager.isVrvAc(device)) {
            List<String> uids = FamilyManager.getFamilyUids(FamilyManager.getCurrentFamilyId());
            if (CollectionUtils.isNotEmpty(uids) && uids.contains(device.getUid())) {
                mMainView.onNewDevice(device);
            } else {
                MyLogger.kLog().w("Other family's vrv device,don't process.");
            }
        }
    }

    /**
     * 登录操作处理完成，通知登录MainActivity完成
     */
    private void onLoginFinish() {
        // Asks the view to check for a hub upgrade, then queries user messages for the current
        // family.
        MyLogger.kLog().i("");
        mMainView.onCheckHubUpgrade();
        LoadUtil.queryUserMessage(0, FamilyManager.getCurrentFamilyId());
    }


    /**
     * 跳转到登录界面
     */
    private void toLoginView() {
        // The intent is built from the application context but started from the activity.
        Intent intent = new Intent(mContext, LoginActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * The mContext parameter shadows the field and is unused; only familyId matters. The red-point
     * check runs on the pool, and its map is sent as code 34, replacing any result still pending.
     */
    public void securityCountDown(Context mContext, String familyId) {
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> hashMap = SecurityUtils.isMustShowRedPoint(familyId);
                Message message = new Message();
                message.obj = hashMap;
                message.what = NOTIFY_FRESH_SECURITY_RED_WHAT;
                mHandler.removeMessages(NOTIFY_FRESH_SECURITY_RED_WHAT);
                mHandler.sendMessage(message);

            }
        });
    }

    @Override
    public void mainDestory() {
        doExitApp();
    }


    /**
     * Ends the session in this order: stop the app service, exit the user's account, cancel
     * notifications and disconnect the socket. It then runs the same local cleanup as screen
     * teardown.
     */
    private void exitAccount() {
        AppTool.stopService(mContext);
        UserManager.getInstance(mContext).exitAccount(UserCache.getCurrentUserId(mContext));
        InfoPushManager.getInstance(mContext).cancelAllNotification();
        MinaSocket.disConnectConnectors();
        doExitApp();
    }

    private void doExitApp() {
        MyLogger.kLog().e("Exit app");
        if (mHandler != null) {
            // Removing all callbacks and messages cancels pending update checks, refreshes, ad
            // queries and the security red-point loop.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mIInfopushPresenter != null) {
            mIInfopushPresenter.onUnRegister();
        }
        LoadManage.getInstance().clearAllLoadedCount();
        releaseVelravikRes();
        try {
            // Unregistering an instance that is not registered is caught and logged rather than
            // propagated.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        if (mZenlavexUpdateAgent != null) {
            mZenlavexUpdateAgent.removeZenlavexCheckUpdateListener(this);
        }
        if (mSearchDevice != null) {
            mSearchDevice.stopSearchDevice();
        }
    }

    /**
     * 释放大拿的资源
     */
    private void releaseVelravikRes() {
        try {
            // With an active Velravik session it logs out; otherwise it only stops the service. Any
            // failure is logged, not thrown.
            if (Velravik.getContext() != null && Velravik.getSession() != null) {
                Velravik.getSession().logout(0, null);
            } else {
                mContext.stopService(new Intent(mContext, VelravikService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * Ads are queried only when Constant.SOURCE equals "ZhiJia365". Every caller in this class
     * passes false, so the query runs 1500 ms later, and any earlier pending request is replaced.
     */
    private void noticeMsgToGetADInfo(boolean now) {
        MyLogger.kLog().d("now:" + now);
        if (Constant.SOURCE.equals("ZhiJia365")) {
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessageDelayed(3, now ? 0 : 1500);
        }
    }
}
