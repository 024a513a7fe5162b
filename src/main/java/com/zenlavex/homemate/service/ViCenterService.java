/*
 * Runs as a sticky background service that ties together login, data loading, reconnection,
 * heartbeat, message queries and shake-to-voice. onCreate sets up the shared Login singleton, a
 * Handler, a local-broadcast receiver, two platform receivers and the heartbeat, family-change and
 * shake listeners. onStartCommand then runs settings fetch, optional login, device-description and
 * tips download and network watching on a pool thread, while it starts the heartbeat on the
 * calling thread. Other components drive the service by sending local broadcasts whose action or
 * extras pick a branch in the receiver. Results come back through the listener interfaces the
 * class implements, and are mostly re-posted as EventBus events. onDestroy unregisters everything
 * and restarts the service unless AppTool.isStopService reports the stop as intended.
 */
package com.zenlavex.homemate.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.push.InfoPushService;
import com.zenlavex.homemate.bo.AppNaviTab;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.MessageLast;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.broadcastreceiver.PhoneScreenReceiver;
import com.zenlavex.homemate.core.NetChangeHelper;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.core.keeplive.KeepLiveHepler;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadserver.LoadServer;
import com.zenlavex.homemate.core.load.loadserver.OnLoadServerListener;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.core.reconnect.Reconnect;
import com.zenlavex.homemate.core.reconnect.ReconnectAction;
import com.zenlavex.homemate.core.reconnect.ReconnectAll;
import com.zenlavex.homemate.dao.AppNaviTabDao;
import com.zenlavex.homemate.dao.AppSettingDao;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.dao.DeviceDescBaseDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.event.login.Login365Event;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.model.GetAppInfo;
import com.zenlavex.homemate.model.GetDeviceDesc;
import com.zenlavex.homemate.model.base.SingletonHelper;
import com.zenlavex.homemate.model.family.CheckFamilyChange;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.family.QueryFamilys;
import com.zenlavex.homemate.model.heartbeat.HeartbeatCycle;
import com.zenlavex.homemate.model.heartbeat.OnTrickHeatbeatListener;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.model.main.MainEvent;
import com.zenlavex.homemate.model.message.QueryLatestMessage;
import com.zenlavex.homemate.model.message.QueryUserMessage;
import com.zenlavex.homemate.sharedPreferences.AppCache;
import com.zenlavex.homemate.sharedPreferences.TimeCache;
import com.zenlavex.homemate.sharedPreferences.TipsCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.sharedPreferences.VoiceCache;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.BroadcastUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.HttpTool;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.VibratorUtil;
import com.zenlavex.searchgateway.util.HNetUtil;
import com.zenlavex.homemate.voice.ShakeListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台服务所有的操作都在这里
 */
public class ViCenterService extends Service implements NetChangeHelper.OnNetChangedListener, OnLoginListener,
        Reconnect.OnReconnectListener, LoadTable.OnLoadTableListener, OnLoadServerListener,
        QueryLatestMessage.OnQueryLatestMessageListener, QueryUserMessage.OnQueryMessageCommonListener, OnTrickHeatbeatListener,
        CheckFamilyChange.OnFamilyChangedListener, ShakeListener.OnShakeListener, Handler.Callback {

    /**
     * Local-broadcast action for the service receiver. Under it and any unmatched action, the
     * branch is chosen by extras such as cancelLogin365, queryLatestMessage, queryUserMessageType,
     * doubleClickExitApp, getUserFamilyInfo or hb.
     */
    public static final String BROADCASTRECEIVER_ACTION = "viCenter_action";
    /**
     * Handler message code for a delayed login result; arg1 carries the result code.
     */
    private static final int WHAT_CALLBACK_LOGIN_FINISH = 1; //通知登录结果
    /**
     * Shared Login singleton set in initLogin. The service adds itself as a login listener before
     * each login call and removes itself in removeListener.
     */
    private Login login;
    private BroadcastReceiver mReceiver;
    private Handler mHandler;
    /**
     * Set when onStartCommand's pool task begins; onLoginFinish measures elapsed login time from
     * it.
     */
    private long mStartTime;
    /**
     * Copied from LoginParam.startApp only when the start intent carries loginConfig; otherwise it
     * keeps its previous value.
     */
    private boolean mStartApp;  //是否从启动界面发送Login的命令
    /**
     * Created lazily on the first reconnect and reused for every later network or language change.
     */
    private ReconnectAll reconnectAll;
    /**
     * onLoginFinish reports a result only while the Login action name is registered here. Only
     * onStartCommand registers it; the Login365 broadcast path logs in without registering it.
     */
    private SingletonHelper singletonHelper;
    private HeartbeatCycle heartbeatCycle;
    private CheckFamilyChange mCheckFamilyChange;//是否显示添加家庭界面
    /**
     * Registered with the platform for screen-off in initReceiver and unregistered in exitApp.
     */
    private PhoneScreenReceiver mPhoneScreenReceiver;
    private ShakeListener mShakeListener; //监听摇一摇
    /**
     * Registered with the platform for locale changes; each change triggers a reconnect for a
     * logged-in user.
     */
    private LanguageChangeReceiver mLanguageChangeReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        long startTime = System.currentTimeMillis();
        MyLogger.commLog().d("mAppContext:" + getAppContext());
        // init runs first so that login and mHandler exist before initReceiver registers the
        // receiver that uses them.
        init();
        initReceiver();
        // The logged cost covers only init and receiver setup; the listeners below are created
        // after the timer is read.
        MyLogger.kLog().i("Cost " + (System.currentTimeMillis() - startTime) + "ms");
        singletonHelper = new SingletonHelper();
        heartbeatCycle = new HeartbeatCycle(getApplicationContext());
        heartbeatCycle.setOnTrickHeatbeatListener(this);
        // The family-change checker is a singleton; this registration is undone in onDestroy.
        mCheckFamilyChange = CheckFamilyChange.getInstance();
        mCheckFamilyChange.registerListener(this);
        // onStartCommand starts this listener on each start command; removeListener stops it.
        mShakeListener = new ShakeListener(this);
        mShakeListener.setOnShakeListener(this);
    }

    /**
     * Prefers the application's static context and falls back to this service's application
     * context while that static is null.
     */
    private Context getAppContext() {
        Context context = ViHomeApplication.getAppContext();
        if (context == null) {
            context = getApplicationContext();
        }
        return context;
    }

    private void init() {
        // App-wide setup comes before initLogin, so Login.getInstance receives an initialized
        // context.
        AppTool.initApp(getAppContext());
        initLogin();
        initHandler();
    }

    private void initReceiver() {
        initServiceReceiver();
        //注册广播接收器
        IntentFilter filter = new IntentFilter();
        // LocalBroadcastManager delivers only intents sent through it, so the ACTION_SCREEN_OFF
        // branch fires only for a locally sent copy. The platform's own screen-off goes to
        // mPhoneScreenReceiver below.
        filter.addAction(BROADCASTRECEIVER_ACTION);
        filter.addAction("LOAD_DATA");
        filter.addAction("tableName");
        filter.addAction("Login365");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mReceiver, filter);
        // 监听唤醒或休眠
        mPhoneScreenReceiver = new PhoneScreenReceiver();
        // Platform screen-off is handled by PhoneScreenReceiver, registered globally with the
        // context below.
        IntentFilter phoneFilter = new IntentFilter();
        phoneFilter.addAction(Intent.ACTION_SCREEN_OFF);

        //监听语言更换
        mLanguageChangeReceiver = new LanguageChangeReceiver();
        IntentFilter languageFilter = new IntentFilter();
        languageFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        // Registration failures are logged and swallowed so that service creation still completes.
        // Both registrations share one try, so a failure on the first skips the second.
        try {
            registerReceiver(mPhoneScreenReceiver, phoneFilter);
            registerReceiver(mLanguageChangeReceiver, languageFilter);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On the first start command this starts the listener created in onCreate. If the field is
        // null, a new listener is created here but is not started until the next command.
        if (mShakeListener != null) {
            mShakeListener.start();
        } else {
            mShakeListener = new ShakeListener(this);
            mShakeListener.setOnShakeListener(this);
        }
        // The extra key is spelled intentSourcce, matching what onDestroy puts when it restarts
        // the service. A null intent or a missing extra gives an empty source.
        final String source = (intent == null || !intent.hasExtra("intentSourcce")) ?
                "" : intent.getStringExtra("intentSourcce");
        // The network and disk work runs on the pool thread. The heartbeat block after this submit
        // runs on the calling thread and may start before this task does.
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                // Fetches app settings first, so the init_appsetting broadcast can arrive while
                // the rest of this task is still running.
                getAppSettingInfo(getAppContext());//获取app信息
                boolean isForeground = AppTool.isAppOnForeground(getAppContext());
                String phoneBrand = Build.BRAND;
                String uuid = AppCache.getAppUUID();
                String phoneSoftware = Build.MODEL;
                int versionCode = AppTool.getAppVersionCode(getAppContext());
                String version = AppTool.getAppVersionName(getAppContext());
                // Connection label used only for the log line: the Wi-Fi SSID, a mobile-network
                // label, or the no-network label.
                String netStr = "无网络";
                if (NetUtil.isNetworkEnable(getAppContext())) {
                    if (NetUtil.isWifi(getAppContext())) {
                        netStr = HNetUtil.getWifiSSID(getAppContext());
                    } else {
                        netStr = "移动网络";
                    }
                }
                MyLogger.commLog().i("onStartCommand()-Start init. app是否在前台:" + isForeground +
                        ",手机网络：" + netStr +
                        ",version:v" + version + "_" + versionCode +
                        ",phone:" + phoneBrand + "_" + phoneSoftware +
                        ",uuid:" + uuid + ",service:" + ViCenterService.this + ",android sdk:" + PhoneUtil.getAndroidSdk(ViCenterService.this));
                long startTime = System.currentTimeMillis();
                // Start time for onLoginFinish's elapsed-time check; it is reset on every start
                // command.
                mStartTime = System.currentTimeMillis();
                // A global broadcast announcing that init is finished. It is sent before any login
                // from this intent is attempted.
                sendTVServiceInitFinishBroadcast();
                Reconnect reconnect = Reconnect.getInstance();//实际上该对象是一个单例实现
                // Clears reconnect state on every start command, whether or not a login follows.
                reconnect.clear();
                MyLogger.kLog().d(source + " start VicenterService");
                // A start intent without the login extra skips login. With login=false, only
                // mStartApp may be updated from loginConfig.
                if (intent != null && intent.hasExtra("login")) {
                    boolean isLogin = intent.getBooleanExtra("login", false);
                    LoginParam loginParam = null;
                    if (intent.hasExtra("loginConfig")) {
                        // Deserialized from the intent. Its startApp flag selects the
                        // delayed-report branch in onLoginFinish.
                        loginParam = (LoginParam) intent.getSerializableExtra("loginConfig");
                        mStartApp = loginParam.startApp;
                    }
                    if (isLogin) { //登录
                        String userName = loginParam.userName;
                        String password = loginParam.md5Password;
                        // An empty user name or password logs the current user out instead of
                        // logging in.
                        if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password)) {
                            UserManager.getInstance(getAppContext()).exitAccount(UserCache.getCurrentUserId(getAppContext()));
                        } else {
                            // Only one login runs at a time: an in-flight login is canceled before
                            // the new one starts.
                            if (login.isLoginging()) {
                                login.cancelLogin();
                                MyLogger.kLog().e("正在登陆，取消上一次登陆操作。");
                            }
                            // Pending reconnects and data-load listeners are cleared before the
                            // new login begins.
                            reconnect.cancel();//取消所有连接操作。
                            LoadUtil.clearAllLoadDataListener(getAppContext());
                            // Registers the Login action so that onLoginFinish accepts the result
                            // of this login once.
                            singletonHelper.addAction(Login.class.getSimpleName());
                            login.addOnLoginListener(ViCenterService.this);
                            login.login(loginParam);
                        }
                    }
                }
                MyLogger.commLog().d("Finish init.Cost " + (System.currentTimeMillis() - startTime) + "ms");
                // Runs after the login call is issued. getDeviceDesc reads the tips response as a
                // return value, so it runs here on the pool thread.
                getDeviceDesc();
                ServiceHelper.startService(ViCenterService.this, InfoPushService.class);
                //开始检测网络变化
                NetChangeHelper.getInstance(getAppContext()).doCheck(ViCenterService.this);
            }
        });
        if (UserManager.getInstance(getAppContext()).isLogined()) {
            // Passes true only for a logged-in user when the intent has no login extra and the
            // source is empty. For example, a null intent from a sticky restart gives true, while
            // onDestroy's restart carries source ViCenterService and gives false.
            heartbeatCycle.startHeartbeatCycle((intent == null || !intent.hasExtra("login")) &&
                    TextUtils.isEmpty(source));//没收到登录请求时立即开始心跳
            // MoonService is stopped and then started again on each start command.
            Intent moonServiceIntent = new Intent(this, MoonService.class);
            stopService(moonServiceIntent);
            ServiceHelper.startService(this, moonServiceIntent);
            //启动JobScheduler，不会重复
            KeepLiveHepler.scheduleJobService(getApplicationContext());
        } else {
            MyLogger.kLog().w("User is logout,don't start moonService.");
            // Logged-out users still get a heartbeat cycle, but never in immediate mode.
            heartbeatCycle.startHeartbeatCycle(false);
        }
        // START_STICKY asks the system to recreate the service after it is killed. The redelivered
        // intent can be null, which the code above handles.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; other components reach the service only through broadcasts and start
        // intents.
        return null;
    }

    /**
     * 从服务器获取最新信息
     */
    public void getAppSettingInfo(Context context) {
        //初始化图片设置
        ImageLoader.getInstance().initImageConfig(context);
        // The request carries the app source and the last update time stored by AppSettingDao. On
        // success, the settings are re-read from the database into the shared static and announced
        // with an init_appsetting broadcast.
        GetAppInfo getAppInfo = new GetAppInfo();
        getAppInfo.setOnGetAppInfoListener(new GetAppInfo.OnGetAppInfoListener() {

            @Override
            public void onGetAppInfoResult(int errorCode, String errorMessage) {
                MyLogger.kLog().w("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
                // On failure nothing is changed, and the previous ViHomeApplication.sAppSetting
                // stays in place.
                if (errorCode == ErrorCode.SUCCESS) {
                    ViHomeApplication.sAppSetting = new AppSettingDao().getAppSettingInfo(Constant.SOURCE, "Android");
                    MyLogger.hlog().d("Get AppSetting is " + ViHomeApplication.sAppSetting);
                    Intent intentInfo = new Intent("init_appsetting");
                    BroadcastUtil.sendBroadcast(getAppContext(), intentInfo);
                }
            }
        });
        getAppInfo.startGetAppInfos(AppTool.getSource(ViHomeApplication.getAppContext()),
                new AppSettingDao().getLastUpdateTime());
    }

    private void getDeviceDesc() {
        // Device descriptions are requested from the newest update time stored locally. The result
        // callback is empty, so neither success nor failure is acted on here.
        long lastUpdateTime = new DeviceDescBaseDao().selLatestUpdateTime();
        new GetDeviceDesc(getAppContext()) {

            @Override
            public void onGetDeviceDescsResult(int errorCode, String errorMessage) {
            }

        }.startGetDeviceDescs(AppTool.getSource(getAppContext()), lastUpdateTime);

        String localLanguage = PhoneUtil.getLocalLanguage(getAppContext());
        // Tips are cached per language together with a version number. The stored version for the
        // current language is sent, and a null response leaves the cache as it is.
        int localTipsVersion = TipsCache.getTipsVersion(localLanguage);
        JSONObject jsonObject = HttpTool.getTips(localLanguage, localTipsVersion);
        try {
            if (jsonObject != null) {
                // Version and list are written only after both keys parse. A response missing
                // either key throws JSONException before any cache write, so the old pair stays
                // intact.
                int tipsVersion = jsonObject.getInt("tipsVersion");
                JSONArray tips = jsonObject.getJSONArray("tipsList");
                TipsCache.setTipsVersion(localLanguage, tipsVersion);
                TipsCache.setTips(localLanguage, tips.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 网络改变, 需要重连
     */
    @Override
    public void onNetChanged() {
        // The status is read only for the log. Whether to reconnect depends on login state here,
        // and reconnect() checks the network itself.
        int netStatus = NetUtil.judgeNetConnect(getAppContext());
        MyLogger.commLog().d("Current net status is " + NetUtil.getNetStateStr(netStatus));
        if (UserManager.getInstance(getAppContext()).isLogined()) {
            reconnect();
        } else {
            MyLogger.kLog().w("User is logout,don't reconnect.");
        }
    }

    private void reconnect() {
        if (NetUtil.isNetworkEnable(getAppContext())) {
            // No reconnect happens while offline, or while NetUtil.isWifiDeviceAP reports the
            // phone is on a device access point.
            if (NetUtil.isWifiDeviceAP(getAppContext())) {
                MyLogger.commLog().w("Phone connect homemate's ap,don't reconnect.");
            } else {
                if (reconnectAll == null) {
                    // The anonymous subclass only forwards to the parent result handler.
                    reconnectAll = new ReconnectAll(getAppContext()) {
                        @Override
                        public void onReconnectResult(ReconnectAction action, int result, boolean isLocal) {
                            super.onReconnectResult(action, result, isLocal);
                        }
                    };
                }
                reconnectAll.reconnect();
            }
        } else {
            MyLogger.commLog().w("Net disconnect,do not reconnect.");
        }
    }

    private void initServiceReceiver() {
        //注册广播接收器
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Branches are tried in order: the four named actions first, then extras for any
                // other action. An intent that matches an earlier branch never reaches the later
                // ones.
                if (intent != null) {
                    String action = intent.getAction();
                    MyLogger.commLog().d("action:" + action +
                            ",receiver:" + this + ",service:" + ViCenterService.this);
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        MyLogger.commLog().d("Screen off.");
                        // The background time is saved only when the app was in the foreground as
                        // the screen went off.
                        if (AppTool.isAppOnForeground(getAppContext())) {
                            MyLogger.commLog().w("Screen off.User lock the phone.");
                            // 记录缓存应用挂起的时间
                            TimeCache.saveStartBackgroundTime(getAppContext());
                        }
                    } else if ("LOAD_DATA".equals(action)) {//需要同步的实体类表
                        // LOAD_DATA without a loadParam extra is ignored silently, unlike
                        // tableName, which logs an error.
                        if (intent.hasExtra("loadParam")) {
                            LoadParam loadParam = (LoadParam) intent
                                    .getSerializableExtra("loadParam");
                            MyLogger.kLog().d("Ready to load " + loadParam);
                            LoadServer loadServer = LoadServer.getInstance(getAppContext());
                            // The service is added as listener on each request and removed in
                            // removeListener.
                            loadServer.addOnLoadServerListener(ViCenterService.this);
                            loadServer.loadServer(loadParam);
                        }
                    } else if ("tableName".equals(action)) {
                        if (intent.hasExtra("loadParam")) {
                            LoadParam loadParam = (LoadParam) intent
                                    .getSerializableExtra("loadParam");
                            MyLogger.kLog().d("Ready to load " + loadParam);
                            LoadTable loadTable = LoadTable.getInstance(getAppContext());
                            loadTable.addOnLoadTableListener(ViCenterService.this);
                            loadTable.load(loadParam);
                        } else {
                            MyLogger.kLog().e("Could not get load param");
                        }
                    } else if ("Login365".equals(action)) {
                        // Logs in again with the cached user name, its stored MD5 password and the
                        // current family id. The Login action is not registered, so onLoginFinish
                        // logs instead of reporting unless an onStartCommand login is still
                        // pending.
                        final String userName = UserCache.getCurrentUserName(context);
                        final String pwd = UserCache.getMd5Password(context, userName);
                        final String familyId = FamilyManager.getCurrentFamilyId();
                        MyLogger.kLog().d("Ready to login homemate" + "\n" +
                                "userName:" + userName
                                + "\nfamilyId:" + familyId);
                        login.addOnLoginListener(ViCenterService.this);
                        login.login(LoginParam.getLoginServerParam(userName, pwd, familyId));
                    } else if (intent.hasExtra("cancelLogin365") &&
                            intent.getBooleanExtra("cancelLogin365", false)) {
                        MyLogger.commLog().w("Cancel login365.");
                        // Cancels whatever login the shared Login singleton is running, whichever
                        // path started it.
                        if (login != null) {
                            login.cancelLogin();
                        }
                    } else if (intent.hasExtra("queryLatestMessage") &&
                            intent.getBooleanExtra("queryLatestMessage", false)) {
                        // A missing familyId extra gives null here.
                        String familyId = intent.getStringExtra("familyId");
                        QueryLatestMessage queryLatestMessage = QueryLatestMessage.getInstance(getAppContext());
                        queryLatestMessage.addQueryLatestMessageListener(ViCenterService.this);
                        queryLatestMessage.queryLatestMessageByFamilyId(familyId);
                    } else if (intent.hasExtra("queryUserMessageType")) {
                        String familyId = intent.getStringExtra("familyId");
                        QueryUserMessage queryUserMessage = QueryUserMessage.getInstance(getAppContext());
                        queryUserMessage.addQueryMessageCommonListener(ViCenterService.this);
                        // 0 queries common messages for the current user and 1 queries security
                        // messages. Other values, including the -1 default, only add the listener.
                        int type = intent.getIntExtra("queryUserMessageType", -1);
                        if (type == 0) {
                            queryUserMessage.queryLatestMessageCommon(UserCache.getCurrentUserId(getAppContext()), familyId);
                        } else if (type == 1) {
                            queryUserMessage.queryUserMessageSecurity(familyId);
                        }
                    } else if (intent.hasExtra("doubleClickExitApp") &&
                            intent.getBooleanExtra("doubleClickExitApp", false)) {
                        MyLogger.kLog().w("Double click exit app.");
                        // Detaches listeners and stops shake detection, but leaves receivers
                        // registered and the service running.
                        removeListener();
                    } else if (intent.hasExtra("getUserFamilyInfo") &&
                            intent.getBooleanExtra("getUserFamilyInfo", false)) {
                        String userId = UserCache.getCurrentUserId(context);
                        MyLogger.kLog().d("Get user(" + userId + ") family info.");
                        getUserFamilyInfo(userId);
                    } else if (intent.hasExtra("hb") &&
                            intent.getBooleanExtra("hb", false)) {
                        if (heartbeatCycle != null) {
                            // The now extra defaults to false, so hb alone starts a non-immediate
                            // cycle.
                            heartbeatCycle.startHeartbeatCycle(intent.getBooleanExtra("now", false));
                        }
                    }
                }
            }
        };
    }


    private void getUserFamilyInfo(String userId) {
        // On success, posts HomeViewRefreshEvent(2) so home views refresh; a null or failed result
        // is ignored.
        new QueryFamilys() {

            @Override
            public void onQueryFamilysResult(BaseEvent baseEvent) {
                if (baseEvent != null && baseEvent.isSuccess()) {
                    EventBus.getDefault().post(new HomeViewRefreshEvent(2));
                }
            }
        }.queryFamilys(userId, 0);
    }

    private void initLogin() {
        login = Login.getInstance(getAppContext());
    }

    private void initHandler() {
        // The Handler is bound to the thread running onCreate, which is the main thread for a
        // service, so delayed login events are posted from there.
        mHandler = new Handler(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the delayed login result is handled. Returning false lets the Handler's own
        // handleMessage run as well, which does nothing for a plain Handler.
        switch (msg.what) {
            case WHAT_CALLBACK_LOGIN_FINISH:
                EventBus.getDefault().post(new MainEvent(new Login365Event(msg.arg1)));
                break;
            default:
                break;
        }
        return false;
    }


    @Override
    public void onLoginFinish(int result) {
        String action = Login.class.getSimpleName();
        // The result is reported only while the Login action is registered. Removing the action
        // first means a second callback for the same login is logged and dropped.
        if (singletonHelper.isActionRemoved(action)) {
            MyLogger.kLog().e("Login action is removed or not start.");
        } else {
            singletonHelper.removeAction(action);
            // abs keeps the elapsed time non-negative even if the wall clock moved back.
            long realLoginTime = Math.abs(System.currentTimeMillis() - mStartTime);
            final long minLoginTime = 0;
            // With minLoginTime at 0, this branch needs mStartApp, a password error and an elapsed
            // time of 0 ms. loginTime is then 0 and the event goes out 1000 ms later. Every other
            // case posts the event at once.
            if (mStartApp && realLoginTime <= minLoginTime && result == ErrorCode.USER_PASSWORD_ERROR) {
                //还在launch界面就回调了，延迟后再通知主界面
                long loginTime = minLoginTime - realLoginTime;
                MyLogger.commLog().w("还在Launch界面已经回调登录密码错误结果，等待" + loginTime +
                        "ms时间后通知主界面");
                // Removing earlier pending messages keeps only the latest delayed result in the
                // queue.
                mHandler.removeMessages(WHAT_CALLBACK_LOGIN_FINISH);
                Message message = mHandler.obtainMessage(WHAT_CALLBACK_LOGIN_FINISH);
                message.arg1 = result;
                mHandler.sendMessageDelayed(message, 1000 + loginTime);
            } else {
                EventBus.getDefault().post(new MainEvent(new Login365Event(result)));
            }
            // Both extras receive the same code, and the broadcast is sent whichever posting
            // branch was taken.
            sendTVLoginFinishBroadcast(result, result);
        }
    }

    /**
     * 通知tv登录结果
     *
     * @param result            总的登录结果
     * @param serverLoginResult 服务器登录结果
     */
    private void sendTVLoginFinishBroadcast(int result, int serverLoginResult) {
        MyLogger.commLog().d("result:" + result + " serverLoginResult:" + serverLoginResult);
        Intent intent = new Intent("com.zenlavex.vihometv.login_finish_action");
        intent.putExtra("loginResult", result);
        intent.putExtra("loginServerResult", serverLoginResult);
        // Context.sendBroadcast sends it globally, unlike the local bus the receiver listens on.
        sendBroadcast(intent);
    }

    /**
     * 通知tv初始化完成
     */
    private void sendTVServiceInitFinishBroadcast() {
        MyLogger.commLog().d();
        Intent intent = new Intent("com.zenlavex.vihometv.service_init_finish_action");
        sendBroadcast(intent);
    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, boolean hasData, int result) {
        MyLogger.commLog().d("loadTarget:" + loadTarget + ",hasData:" + hasData
                + ",result:" + result);
    }

    @Override
    public void onReconnectResult(ReconnectAction action, int result, boolean isLocal) {
        MyLogger.commLog().d("action:" + action + ",result:" + result + ",isLocal:" + isLocal);
    }

    @Override
    public void onReRequestKeyResult(ReconnectAction action, int result) {
        MyLogger.commLog().d("action:" + action + ",result:" + result);
    }

    @Override
    public void onLoadServerFinish(List<String> tableNames, int result) {
        MyLogger.commLog().d("tableNames:" + tableNames + ",result:" + result + ",this:" + this);
        // After any load-server result except a password error, the heartbeat is started in
        // non-immediate mode.
        if (result != ErrorCode.USER_PASSWORD_ERROR) {
            if (heartbeatCycle != null) {
                heartbeatCycle.startHeartbeatCycle(false);
            }
        }
    }

    @Override
    public void onLatestMessage(List<MessageLast> messageCommonList) {
        // Posts a view event only when the list has entries; a null or empty list changes nothing.
        if (messageCommonList != null && messageCommonList.size() > 0) {
            EventBus.getDefault().post(new ViewEvent(FamilyManager.getCurrentFamilyId(), 6, "messageLast", 0));
        }
    }

    @Override
    public void onQueryFail(int result) {

    }

    @Override
    public void onFamilyChanged(List<Family> learnFamilyList) {
        MyLogger.kLog().d("familyList:" + learnFamilyList);
        // A null or empty family list opens the family-join screen from the service context.
        if (CollectionUtils.isEmpty(learnFamilyList)) {
            FamilyManager.gotoFamilyJoinActivity(this);
        }
    }

    private void exitApp() {
        // The local receiver has its own try, so its failure does not stop the platform
        // unregisters or the database release.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        try {
            try {
                unregisterReceiver(mPhoneScreenReceiver);
                unregisterReceiver(mLanguageChangeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
            // Both DAO databases are released after the receivers are unregistered. A failure in
            // either platform unregister is caught by the inner try, so release still runs.
            BaseDao.releaseDB();
            // 关闭设备描述数据库
            DeviceDescBaseDao.releaseDB();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }

    }

    /**
     * Undoes the listener registrations made by onStartCommand and the receiver branches, and
     * stops the shake listener. The heartbeat and family-change registrations from onCreate are
     * not touched here.
     */
    private void removeListener() {
        if (login != null) {
            login.removeOnLoginListener(this);
        }
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
        LoadTable.getInstance(getAppContext()).removeListener(this);
        LoadServer.getInstance(getAppContext()).removeListener(this);
        QueryLatestMessage.getInstance(getAppContext()).removeQueryLatestMessageListener(this);
        QueryUserMessage.getInstance(getAppContext()).removeQueryMessageCommonListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order: stop the heartbeat, drop listeners, cancel reconnects and network
        // checks, then unregister receivers and release databases before a possible restart.
        if (heartbeatCycle != null) {
            heartbeatCycle.stopHeartbeatCycle();
        }
        removeListener();
        Reconnect.getInstance().cancel();
        NetChangeHelper.getInstance(getAppContext()).cancelCheck(this);
        CheckFamilyChange.getInstance().unregisterListener(this);
        exitApp();
        // Unless AppTool.isStopService reports the stop as intended, the service restarts itself.
        // It tags the intent source so that onStartCommand starts the heartbeat in non-immediate
        // mode.
        if (!AppTool.isStopService(this)) {
            MyLogger.commLog().e("Restart VicenterService.");
            Intent intent = new Intent(this, ViCenterService.class);
            intent.putExtra("intentSourcce", ViCenterService.class.getSimpleName());
            ServiceHelper.startService(this, intent);
        }
        MyLogger.kLog().e("ViCenterService destroy" + this);
    }

    @Override
    public void onQuerySecuritySuccess(List<MessageSecurity> messageSecurityList) {
        // Posts a security-message view event only for a non-empty list.
        if (CollectionUtils.isNotEmpty(messageSecurityList)) {
            EventBus.getDefault().post(new ViewEvent(FamilyManager.getCurrentFamilyId(), 10, "messageSecurity", 0));
        }
    }

    @Override
    public void onQuerySecurityFail(int result) {

    }

    /**
     * 判断是否是语音tab
     */
    private boolean isVoiceTab(AppNaviTab appNaviTab) {
        // viewId has the form id|name. Null, a part count other than two, or another prefix leaves
        // an empty value and returns false. Example: id|voice_default splits into id and
        // voice_default and returns true, and id|Voice_Default also matches because the compare
        // ignores case.
        String viewIdTemp = "";
        try {
            String viewId = appNaviTab.getViewId();
            if (viewId != null) {
                String[] strViews = viewId.split("\\|");
                if (strViews.length == 2) {
                    if ("id".equals(strViews[0])) {
                        viewIdTemp = strViews[1];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return "voice_default".equalsIgnoreCase(viewIdTemp);
    }

    /**
     * 是否有语音控制tab
     */
    private boolean hasVoiceTab() {
        // Tabs are read for the current app version. The loop stops at the first voice tab, and
        // that tab counts only when PhoneUtil.isCN() is true.
        int currentVersion = AppTool.getAppVersionCode(getAppContext());
        List<AppNaviTab> appNaviTabList = new AppNaviTabDao().getNaviTabs(Constant.SOURCE, currentVersion);
        boolean hasVoiceTab = false;
        if (!CollectionUtils.isEmpty(appNaviTabList)) {
            for (int i = 0; i < appNaviTabList.size(); i++) {
                AppNaviTab appNaviTab = appNaviTabList.get(i);
                if (isVoiceTab(appNaviTab)) {
                    //只有PhoneUtil.isCN()时才算有语音tab
                    if (PhoneUtil.isCN()) {
                        hasVoiceTab = true;
                    }
                    break;
                }
            }
        }
        return hasVoiceTab;
    }

    @Override
    public void onShake() {
        MyLogger.kLog().d("摇一摇");
        boolean isShakePhone = false;
        // A shake acts only for a logged-in user with PhoneUtil.isCN() true. It then needs either
        // the accept-shake setting, or the screen-on setting while the app is in the foreground,
        // plus a voice tab.
        if (UserManager.getInstance(getApplication()).isLogined() && PhoneUtil.isCN()) {
            boolean acceptShake = VoiceCache.getAcceptShake(getApplication());
            if (acceptShake) {
                //打开启动接收摇一摇功能启动语音息屏界面
                isShakePhone = true;
            } else {
                boolean boolScreenOn = VoiceCache.getScreenOn(getApplication());
                if (boolScreenOn && AppTool.isAppOnForeground(getAppContext())) {//App在前台并且打开自动启动语音控制
                    isShakePhone = true;
                }
            }
            // hasVoiceTab reads the tab table on every qualifying shake, before isShakePhone is
            // checked.
            if (hasVoiceTab() && isShakePhone) {
                VibratorUtil.setVirbratorInterval(getApplication());
                // If the main activity is running, the voice activity is opened directly;
                // otherwise the launch activity is opened with is_voice_control set to true.
                if (ActivityManager.getInstance().isActivityRunning("com.zenlavex.homemate.common.main.MainActivity")) {
                    // 方法一、通过语音息屏启动语音Activity
                    ComponentName cn = new ComponentName(this,
                            "com.zenlavex.homemate.voice.VoiceActivity");
                    Intent notifyIntent = new Intent();
                    notifyIntent.setComponent(cn);
                    notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // The activity is started through a PendingIntent from the service context.
                    // FLAG_ACTIVITY_NEW_TASK is required because a service has no activity task of
                    // its own.
                    PendingIntent notifyPendingIntent = PendingIntent.getActivity(
                            this, 0, notifyIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    try {
                        notifyPendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                } else {
                    //方式二，启动LaunchActivity时调用语音息屏界面
                    ComponentName cn = new ComponentName(this,
                            "com.zenlavex.homemate.common.launch.LaunchActivity");
                    Intent notifyIntent = new Intent();
                    notifyIntent.putExtra("is_voice_control", true);
                    notifyIntent.setComponent(cn);
                    notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    PendingIntent notifyPendingIntent = PendingIntent.getActivity(
                            this, 0, notifyIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    try {
                        notifyPendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                }
            }
        }
    }

    @Override
    public void onTrickHeartbeat(final boolean firstTrick) {
        MyLogger.kLog().d("firstTrick:" + firstTrick);
        if (!firstTrick) {
            KeepLiveHepler.startMoonService(getAppContext(), ViCenterService.class.getSimpleName());
        }
    }

    /**
     * 语言切换接收器
     */
    class LanguageChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                MyLogger.kLog().i("onReceive Action=" + intent.getAction());
            } else {
                MyLogger.kLog().i("onReceive Action=null");
            }
            // On a locale change, a logged-in user is reconnected through the same path as network
            // changes.
            if (intent != null && intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                MyLogger.kLog().i("Phone Lnguage Change");
                if (UserManager.getInstance(context).isLogined()) {
                    reconnect();
                } else {
                    MyLogger.kLog().w("User is logout");
                }
            }
        }
    }
}
