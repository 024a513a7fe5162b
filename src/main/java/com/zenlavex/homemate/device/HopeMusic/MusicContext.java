/*
 * Keeps one process-wide session with the Hope music cloud. The constructor logs in through
 * HopeMusicHelper, and a successful login stores the token and opens the socket. Replies posted to
 * mHandler are parsed, cleared from the pending-command list and passed to HopeJsonHandler.
 * sendCmd builds each control string with MusicAppService and the stored token, and records a
 * CmdTimeBean so that a matching reply clears it and a stale one shows a timeout toast. Screen-on,
 * unlock, network change, heartbeat relogin replies and device-check errors all go to the
 * throttled reLoginHopeServer, and state reaches the UI through registered IServerStatusListener
 * objects and one ILoadSongListener.
 */
package com.zenlavex.homemate.device.HopeMusic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.nbhope.smarthomelib.app.api.MusicAppService;
import cn.nbhope.smarthomelib.app.api.impl.MusicAppServiceImpl;
import cn.nbhope.smarthomelib.app.enity.DevicePlayState;
import cn.nbhope.smarthomelib.app.type.AppCommandType;
import cn.nbhope.smarthomelib.app.type.HopeCommandType;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.NetChangeHelper;
import com.zenlavex.homemate.device.HopeMusic.Bean.CmdTimeBean;
import com.zenlavex.homemate.device.HopeMusic.Bean.DeviceSongBean;
import com.zenlavex.homemate.device.HopeMusic.socket.HopeSocket;
import com.zenlavex.homemate.device.HopeMusic.util.HopeJsonHandler;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.DeleteDevice;
import com.zenlavex.homemate.sharedPreferences.GatewayOnlineCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton that receives login, socket, delete-result, screen, network and song callbacks and
 * turns them into commands, relogins and listener notifications.
 */
public class MusicContext implements HopeMusicHelper.LoginHopeServerListener,
        HopeSocket.ConnectServerListener, EventDataListener, ScreenListener.ScreenStateListener, NetChangeHelper.OnNetChangedListener, MusicManager.OnSongListListener {

    /**
     * Context from the first getInstance call; used for resources, network checks and preference
     * caches for the life of the singleton.
     */
    private Context mContext;

    private HopeMusicHelper mHopeMusicHelper;

    /**
     * Only builds the command strings; HopeMusicHelper.commondSend transmits them.
     */
    private MusicAppService musicAppService = new MusicAppServiceImpl();


    /**
     * Set by setDevice; judgeIsHaveDevcie reads its uid when deleting an unbound device, so
     * setDevice must come first.
     */
    private Device mDevice;

    private static MusicContext instance;

    private MusicManager mMusicManager;

    /**
     * Taken from device.getIrDeviceId(); null until setDevice, and freshPlayState does nothing
     * while it is null.
     */
    private String mDeviceId;

    private HopeJsonHandler mHopeHandler;

    private DeleteDevice mDeleteDevice;

    /**
     * Listeners notified of login, connection, existence, offline and network events;
     * registerStatus keeps out duplicates by equals.
     */
    private List<IServerStatusListener> serverStatusListenerList;

    /**
     * Single slot, so a later setOnloadSongListener replaces the earlier listener.
     */
    private ILoadSongListener onloadSongListener;

    /**
     * Set only by the socket callbacks; sendCmd refuses to send and screen-on triggers a relogin
     * while it is false.
     */
    private boolean isConnected;

    /**
     * Null until loginSuccess; commands and song requests built before then carry a null token.
     */
    private String mToken;

    private ScreenListener screenListener;

    /**
     * True from a relogin attempt until onConnected; while false, reLoginHopeServer skips both the
     * 3-second and the count checks.
     */
    private boolean isReLogin;

    private NetChangeHelper mNetChangeHelper;

    /**
     * Time of the last relogin that was actually started, used for the 3-second spacing.
     */
    private long reLoginTime;

    /**
     * Counts started relogins; it is reset to 0 only when a throttled check finds it above
     * LIMIT_COUNT.
     */
    private int reloginCount;

    private static final int LIMIT_COUNT = 10;

    private static final int SCREEN_OFF_LIMIT_TIME = 1000 * 60;

    /**
     * Created lazily on the first non-empty server reply and reused afterwards.
     */
    private JsonParser parser;

    /**
     * Device uid from setDevice; setOffline writes the offline flag under this key.
     */
    private String mUid;

    /**
     * Commands sent but not yet answered, keyed by the Cmd name expected in the reply.
     */
    private List<CmdTimeBean> cmdTimeBeanList;

    /**
     * A pending command older than 6000 ms counts as timed out.
     */
    private static final int CMD_OUT_TIME = 1000 * 6;

    private static final int MSG_JUDGE_CMD_OUT_TIME = 0x111;

    private static final int MSG_SCREEN_OFF_STOP_SOCKET = 0x112;

    private static final int MSG_SCREEN_ON_OPEN_SOCKET = 0x113;

    /**
     * Created without a Looper, so it binds to the thread that builds the singleton; reply
     * parsing, timeout checks and screen-on relogins all run on that thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    // 服务器返回数据
                    case 257:
                        // Server reply; msg.obj carries the JSON string.
                        disposServerCallBack(msg);
                        break;
                    // 控制超时
                    case 259:
                        // Posted once per expired command by judgeCmdOutTime.
                        ToastUtil.showToast(mContext.getResources().getString(R.string.TIMEOUT_CD));
                        break;
                    case MSG_JUDGE_CMD_OUT_TIME:
                        judgeCmdOutTime();
                        break;
                    // 不用处理
                    case MSG_SCREEN_OFF_STOP_SOCKET:

                        break;
                    case MSG_SCREEN_ON_OPEN_SOCKET:
                        // Screen-on and unlock both land here; a relogin runs only when the socket
                        // is down.
                        if (!isConnected) {
                            MyLogger.wulog().i("屏幕点亮开始重新登录");
                            reLoginHopeServer();
                        }

                        break;

                }
            }
        }
    };

    /**
     * Listeners are registered before loginHopeServer at the end, so that the first login callback
     * already reaches this object.
     */
    private MusicContext(Context context) {
        mContext = context;
        mHopeHandler = HopeJsonHandler.getInstance();
        mHopeMusicHelper = new HopeMusicHelper(context);
        serverStatusListenerList = new ArrayList<>();
        cmdTimeBeanList = new ArrayList<>();
        // 初始化云音乐连接数据库信息
        mMusicManager = MusicManager.getInstance();
        mMusicManager.registerListener(this);
        // 永远删除设备
        mDeleteDevice = new DeleteDevice(context);
        mDeleteDevice.setEventDataListener(this);
        // 登陆监听
        mHopeMusicHelper.setLoginHopeServerListener(this);
        // 连接监听
        mHopeMusicHelper.setConnectServerListener(this);
        // 屏幕监听
        screenListener = new ScreenListener(mContext);
        // 注册屏幕广播
        screenListener.begin(this);
        // 网络监听
        mNetChangeHelper = NetChangeHelper.getInstance(mContext);
        // 注册网络广播
        mNetChangeHelper.doCheck(this);
        // 登陆
        loginHopeServer();

    }

    /**
     * Double-checked lazy creation; only the first caller's context is kept, and later contexts
     * are ignored.
     */
    public static MusicContext getInstance(Context context) {
        if (instance == null) {
            synchronized (MusicContext.class) {
                if (instance == null) {
                    instance = new MusicContext(context);
                }
            }
        }
        return instance;
    }

    /**
     * device must be non-null. Stores its ids, gives the id to HopeJsonHandler, then asks the
     * cloud whether the device is still bound.
     */
    public void setDevice(Device device) {
        mDevice = device;
        mDeviceId = device.getIrDeviceId();
        mUid = device.getUid();
        mHopeHandler.setmOwnDeviceId(mDeviceId);
        judgeIsHaveDevcie();
    }

    public void setOnloadSongListener(ILoadSongListener onloadSongListener) {
        this.onloadSongListener = onloadSongListener;
    }

    /**
     * Adds the listener once; a second registration of an equal listener is ignored.
     */
    public void registerStatus(IServerStatusListener listener) {
        if (!serverStatusListenerList.contains(listener)) {
            serverStatusListenerList.add(listener);
        }
    }

    public void unRegisterStatus(IServerStatusListener listener) {
        // Removes the listener if present; unknown listeners are ignored.
        if (serverStatusListenerList != null && serverStatusListenerList.contains(listener)) {
            serverStatusListenerList.remove(listener);
        }
    }

    /**
     * Requests the current play state only when both a device id and a login token exist;
     * otherwise it silently does nothing unless the network is down.
     */
    public void freshPlayState() {
        if (NetUtil.isNetworkEnable(mContext)) {
            if (mDeviceId != null && mToken != null) {
                mHopeMusicHelper.initState(mDeviceId, mToken);
            }
        } else {
            ToastUtil.showToast(mContext.getResources().getString(R.string.network_canot_work));
        }
    }

    /**
     * para cmd 设备控制命令
     */
    public boolean sendCmd(String cmd, boolean isSelect, DevicePlayState song) {
        boolean isSend = false;
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showToast(R.string.network_canot_work);
        } else {
            // Nothing is sent while the socket is disconnected or when cmd is null.
            if (!isConnected || cmd == null || mHopeMusicHelper == null || song == null) {
                MyLogger.wulog().i("cmd=" + cmd + ";" + "mHopeMusicHelper=" + mHopeMusicHelper + ";song=" + song);
            } else {
                // 添加超时检查
                if (cmd.equals(HopeCommandType.HOPECOMMAND_TYPE_MUSICPREV)
                        || cmd.equals(HopeCommandType.HOPECOMMAND_TYPE_MUSICNEXT)) {
                    CmdTimeBean cmdTimeBean = new CmdTimeBean(HopeCommandType.HOPECOMMAND_TYPE_MUSICPLAYEX, System.currentTimeMillis());
                    cmdTimeBeanList.add(cmdTimeBean);
                } else if (cmd.equals("music_play_position")) {
                    CmdTimeBean cmdTimeBean = new CmdTimeBean(HopeCommandType.HOPECOMMAND_TYPE_SEEKPOSTION, System.currentTimeMillis());
                    cmdTimeBeanList.add(cmdTimeBean);
                } else if (cmd.equals(HopeCommandType.HOPECOMMAND_TYPE_MUSICVOLUMESET)
                        || cmd.equals(HopeCommandType.HOPECOMMAND_TYPE_MUSICVOLUMEINC)
                        || cmd.equals(HopeCommandType.HOPECOMMAND_TYPE_MUSICVOLUMEDEC)) {
                    CmdTimeBean cmdTimeBean = new CmdTimeBean(HopeCommandType.HOPECOMMAND_TYPE_MUSICVOLUMESET, System.currentTimeMillis());
                    cmdTimeBeanList.add(cmdTimeBean);
                } else {
                    // Any other command, including an unrecognised one, waits for a reply carrying
                    // its own name.
                    CmdTimeBean cmdTimeBean = new CmdTimeBean(cmd, System.currentTimeMillis());
                    cmdTimeBeanList.add(cmdTimeBean);
                }
                // The first timeout check runs 1500 ms after sending, and judgeCmdOutTime keeps
                // re-posting while beans remain.
                mHandler.sendEmptyMessageDelayed(MSG_JUDGE_CMD_OUT_TIME, 1500);
                // 发送云
                // 播放
                if (cmd.equals(HopeCommandType.HOPECOMMAND_TYPE_MUSICPLAY)) {
                    String play = musicAppService.musicPlay(song.getDeviceId() + "", mToken);
                    mHopeMusicHelper.commondSend(play);
                }
                // 点击
                if (cmd.equals(HopeCommandType.HOPECOMMAND_TYPE_MUSICPLAYEX)) {
                    String musicPlayEx = musicAppService.musicPlayEx(song.getDeviceId() + "", song.getIndex() + "", mToken);
                    mHopeMusicHelper.commondSend(musicPlayEx);
                }
                // 暂停
                if (cmd.equals(HopeCommandType.HOPECOMMAND_TYPE_MUSICPAUSE)) {
                    String musicPause = musicAppService.musicPause(song.getDeviceId() + "", mToken);
                    mHopeMusicHelper.commondSend(musicPause);
                }
                // 上一首
                if (cmd.equals(HopeCommandType.HOPECOMMAND_TYPE_MUSICPREV)) {
                    String musicPrev = musicAppService.musicPrev(song.getDeviceId() + "", mToken);
                    mHopeMusicHelper.commondSend(musicPrev);
                }
                // 下一首
                if (cmd.equals(HopeCommandType.HOPECOMMAND_TYPE_MUSICNEXT)) {
                    String musicNext = musicAppService.musicNext(song.getDeviceId() + "", mToken);
                    mHopeMusicHelper.commondSend(musicNext);
                }
                // 设置音量
                if (cmd.equals(HopeCommandType.HOPECOMMAND_TYPE_MUSICVOLUMESET)) {
                    String voiceset = musicAppService.musicVolumeSet(song.getDeviceId() + "", song.getCurrentVol(), mToken);
                    mHopeMusicHelper.commondSend(voiceset);
                }
                // 设置音源切换
                if (cmd.equals(HopeCommandType.HOPECOMMAND_TYPE_MUSICCHANGEDSOURCE)) {
                    // getSource, getMode and getEffect must hold decimal integer strings;
                    // otherwise parseInt throws NumberFormatException out of sendCmd.
                    String sourceSet = musicAppService.musicChangedSource(song.getDeviceId() + "", Integer.parseInt(song.getSource()), mToken);
                    mHopeMusicHelper.commondSend(sourceSet);
                }
                // 设置模式切换
                if (cmd.equals(HopeCommandType.HOPECOMMAND_TYPE_MUSICCHANGEMODE)) {
                    String mModeSet = musicAppService.musicChangeMode(song.getDeviceId() + "", Integer.parseInt(song.getMode()), mToken);
                    mHopeMusicHelper.commondSend(mModeSet);
                }
                // 设置音效切换
                if (cmd.equals(HopeCommandType.HOPECOMMAND_TYPE_MUSIC_SOUND_EFFECT)) {
                    String mEffectSet = musicAppService.musicChangedEffect(song.getDeviceId() + "", Integer.parseInt(song.getEffect()), mToken);
                    mHopeMusicHelper.commondSend(mEffectSet);
                }
                // 设置音频播放位置
                if (cmd.equals("music_play_position")) {
                    String mSeekPostion = musicAppService.seekMusicPostion(song.getDeviceId(), song.getProgress(), mToken);
                    mHopeMusicHelper.commondSend(mSeekPostion);
                }
                // 增大音量
                if (cmd.equals(HopeCommandType.HOPECOMMAND_TYPE_MUSICVOLUMEINC)) {
                    String mVolumeInc = musicAppService.musicVolumeInc(song.getDeviceId(), mToken);
                    mHopeMusicHelper.commondSend(mVolumeInc);
                }
                // 减小音量
                if (cmd.equals(HopeCommandType.HOPECOMMAND_TYPE_MUSICVOLUMEDEC)) {
                    String mVolumeDec = musicAppService.musicVolumeDec(song.getDeviceId(), mToken);
                    mHopeMusicHelper.commondSend(mVolumeDec);
                }
                isSend = true;
            }
        }
        return isSend;
    }

    /**
     * 获取列表
     */
    public void getSong(String pageindex, String pagesize) {
        // Passes the current device id and token, either of which may still be null, to
        // MusicManager.
        mMusicManager.getSong(mDeviceId, mToken, pageindex, pagesize);
    }

    /**
     * 判断列表中是否存在设备
     */
    public void judgeIsHaveDevcie() {
        // 判断云端是否存在设备
        mHopeMusicHelper.judgeIsHaveDevice(mDeviceId, new HopeMusicHelper.JudgeIsHaveListener() {
            @Override
            public void isHave(boolean have) {
                if (!have) {
                    ToastUtil.showToast(mContext.getResources().getString(R.string.device_no_bind));
                    String currentUserName = UserCache.getCurrentUserName(mContext);
                    mDeleteDevice.deleteWifiDeviceOrGateway(mDevice.getUid(), currentUserName);
                } else {
                    for (IServerStatusListener item : serverStatusListenerList) {
                        item.deviceExst();
                    }
                }
            }

            @Override
            public void error(String error) {
                // Only an error string equal to "1" starts a relogin; other errors are dropped.
                if (error != null && error.equals("1")) {
                    reLoginHopeServer();
                }
            }
        });
    }

    // 登陆
    private void loginHopeServer() {
        // On the first call from the constructor isConnected is still false, so the login is
        // attempted.
        if (!isConnected && mHopeMusicHelper != null) {
            mHopeMusicHelper.loginHopeServer();
        }
    }

    /**
     * Throttled relogin. Trace: with isReLogin false it always starts. Afterwards, calls within 3
     * s are refused. After 3 s, attempts run while reloginCount ≤ 10, and the call that sees 11 is
     * refused and resets the count to 0. Because that refusal leaves reLoginTime unchanged, the
     * next call can start at once.
     */
    private void reLoginHopeServer() {
        // 如果网络正常，就立即执行。
        if (NetUtil.isNetworkEnable(mContext)) {
            if (mHopeMusicHelper != null) {
                boolean isCanLogin;
                if (!isReLogin) {
                    isCanLogin = true;
                } else {
                    // 判断登陆频率 三秒一次
                    if (System.currentTimeMillis() - reLoginTime > 1000 * 3) {
                        // 判断重新登陆次数
                        if (reloginCount > LIMIT_COUNT) {
                            isCanLogin = false;
                            reloginCount = 0;
                        } else {
                            isCanLogin = true;
                        }
                    } else {
                        isCanLogin = false;
                    }
                }
                if (isCanLogin) {
                    reloginCount++;
                    isReLogin = true;
                    reLoginTime = System.currentTimeMillis();
                    MyLogger.wulog().i("开始重新登录");
                    mHopeMusicHelper.loginHopeServer();
                }
            }
        } else {
            // Without a network, no login is tried; the socket is stopped and every status
            // listener gets netError.
            if (mHopeMusicHelper != null) {
                mHopeMusicHelper.stopSocket();
            }
            MyLogger.commLog().w("reconnect()-Net disconnect,do not reconnect.");
            for (IServerStatusListener deleteItem : serverStatusListenerList) {
                deleteItem.netError();
            }
        }

    }

    /**
     * Expired beans are removed and one timeout message is posted for each. Example: a bean
     * created at t=0 survives the 1500 ms check and is dropped at the first check after t=6000.
     */
    private void judgeCmdOutTime() {
        if (cmdTimeBeanList != null) {
            // 判断超时
            long currentTime = System.currentTimeMillis();
            for (Iterator<CmdTimeBean> it = cmdTimeBeanList.iterator(); it.hasNext(); ) {
                CmdTimeBean item = it.next();
                if (currentTime - item.createTime > CMD_OUT_TIME) {
                    it.remove();
                    mHandler.sendEmptyMessage(259);
                }
            }
            // 判断是否还需要发送
            if (cmdTimeBeanList.size() > 0) {
                mHandler.sendEmptyMessage(MSG_JUDGE_CMD_OUT_TIME);
            }
        }
    }

    /**
     * Heartbeats only decide whether to relogin. Every other reply clears its pending commands and
     * is forwarded unless it reports the device offline.
     */
    private void disposServerCallBack(Message msg) {
        String jsonStr = (String) msg.obj;
        if (!StringUtil.isEmpty(jsonStr)) {
            // A non-object JSON makes getAsJsonObject throw IllegalStateException, which is caught
            // below together with parse errors.
            if (parser == null) {
                parser = new JsonParser();
            }
            // A malformed string rejected by the parser is logged, and a reply with no Cmd field
            // is ignored.
            try {
                JsonElement jsonElement = parser.parse(jsonStr);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                JsonElement commadElement = jsonObject.get("Cmd");
                if (commadElement == null) {
                    return;
                }

                String cmd = commadElement.getAsString();
                JsonElement resultElement = jsonObject.get("Result");
                // A missing Result is treated as an empty string, so the equals checks below never
                // see null.
                String result = "";
                if (resultElement != null) {
                    result = resultElement.getAsString();
                }

                if (cmd.equals(AppCommandType.APPCOMMAND_TYPE_HEARTTICK)) {
                    // 判断是否需要重新登陆
                    if (isNeedReLogin(cmd, result)) {
                        reLoginHopeServer();
                    }

                } else {
                    // 去除命令
                    removeCmdFromList(cmd);
                    // 判断设备是否断线
                    boolean isOffline = filterDeviceOffline(result, jsonObject);
                    if (!isOffline) {
                        // 回调相关信息
                        mHopeHandler.responseDevice(jsonStr);
                    }
                }
            } catch (IllegalStateException e) {
                MyLogger.wulog().e(e);
            } catch (JsonParseException e) {
                MyLogger.wulog().e(e);
            }
        }
    }

    /**
     * True only for a heartbeat whose Result equals the fixed relogin text exactly.
     */
    private boolean isNeedReLogin(String cmd, String result) {
        return cmd.equals(AppCommandType.APPCOMMAND_TYPE_HEARTTICK) && result.equals("请重新登陆");
    }

    /**
     * Removes every pending bean with this name, so two outstanding volume commands are both
     * cleared by a single MUSICVOLUMESET reply.
     */
    private void removeCmdFromList(String cmd){
        if(cmdTimeBeanList != null) {
            // 去除命令
            for (Iterator<CmdTimeBean> it = cmdTimeBeanList.iterator(); it.hasNext(); ) {
                CmdTimeBean item = it.next();
                if(item.cmd.equals(cmd)){
                    it.remove();
                }
            }
        }
    }

    /**
     * Offline only when Result is "Failed" and Data.Message equals the fixed offline text. The
     * reply is then consumed: pending commands are dropped, the gateway is cached as offline and
     * listeners get deviceOffline.
     */
    private boolean filterDeviceOffline(String result,JsonObject jsonObject){
        if(result.equals("Failed")){
            JsonElement dataElement = jsonObject.get("Data");
            if(dataElement != null) {
                JsonObject dataJsonObject = dataElement.getAsJsonObject();
                JsonElement messageElement = dataJsonObject.get("Message");
                if(messageElement.getAsString().equals("设备未在线")){
                    clearCmdList();
                    setOffline();
                    for (IServerStatusListener statusItem : serverStatusListenerList) {
                        statusItem.deviceOffline();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Also cancels any queued timeout check and timeout toast, so no toast appears for commands
     * already discarded.
     */
    public void clearCmdList(){
        if(!CollectionUtils.isEmpty(cmdTimeBeanList)){
            cmdTimeBeanList.clear();
        }
        mHandler.removeMessages(MSG_JUDGE_CMD_OUT_TIME);
        mHandler.removeMessages(259);
    }

    /**
     * Depends on mUid from setDevice.
     */
    private void setOffline(){
        GatewayOnlineCache.setOffline(mContext,mUid);
    }

    @Override
    public void loginSuccess(String token) {
        // 更新token
        mToken = token;
        mHopeMusicHelper.startSocket(mContext, token);
        mHopeMusicHelper.setSocketThreadHandler(mHandler);
        // deviceId may still be null if setDevice has not been called.
        for (IServerStatusListener item : serverStatusListenerList) {
            item.statusChange(mDeviceId, token);
        }

    }

    @Override
    public void loginFail(String msg) {
        ToastUtil.showToast(mContext.getResources().getString(R.string.network_canot_work));
    }

    @Override
    public void netFail() {
        ToastUtil.showToast(mContext.getResources().getString(R.string.network_canot_work));
    }

    @Override
    public void onReConnecting() {
        isConnected = false;
    }

    @Override
    public void onConnected() {
        isReLogin = false;
        isConnected = true;
        // 处理这种情况下 复位设备数据 刷新全部 因为connected的时候界面可能已经加载了界面
        MyLogger.wulog().i("hope connect success onConnected()");
        for (IServerStatusListener item : serverStatusListenerList) {
            item.tcpConnectSuccess();
        }
    }

    @Override
    public void onDisconnected() {
        isConnected = false;
        MyLogger.wulog().i("hope connect disConnect");
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        if (baseEvent.isSuccess()) {
            String uid = baseEvent.getUid();
            for (IServerStatusListener item : serverStatusListenerList) {
                item.deviceNoExist(uid);
            }
        } else {
            ToastUtil.showToast(R.string.device_delete_failure, 0);
        }
    }

    // 用户按了开关键或者按Power按键屏幕会变亮
    @Override
    public void onScreenOn() {
        mHandler.sendEmptyMessage(MSG_SCREEN_ON_OPEN_SOCKET);
    }

    // 用户按了开关键或者按Power按键屏幕会变灭。
    @Override
    public void onScreenOff() {
    }

    // 解锁之后发送
    @Override
    public void onUserPresent() {
        // Same path as onScreenOn; a relogin happens only if the socket is down.
        mHandler.sendEmptyMessage(MSG_SCREEN_ON_OPEN_SOCKET);
    }

    @Override
    public void onNetChanged() {
        reLoginHopeServer();
    }

    // 云控设备状态监听，刷新当前播放歌曲界面
    @Override
    public void onDeviceStateChange(boolean isDeviceOnline, DeviceSongBean deviceSongBean, String errno) {
        if (onloadSongListener != null) {
            onloadSongListener.onDeviceStateChange(isDeviceOnline, deviceSongBean, errno);
        }
    }

    public void release(){
    }

    /**
     * Status callbacks: statusChange after login, deviceNoExist after a successful delete,
     * deviceExst when the cloud confirms binding, netError when a relogin meets no network,
     * tcpConnectSuccess on connect, deviceOffline on an offline reply.
     */
    public interface IServerStatusListener {
        void statusChange(String deviceId, String token);

        // 设备已经被删除
        void deviceNoExist(String uid);

        // 设备存在
        void deviceExst();

        // 网络错误
        void netError();

        void tcpConnectSuccess();

        void deviceOffline();
    }

    /**
     * Receives device and song state relayed by onDeviceStateChange.
     */
    public interface ILoadSongListener {
        void onDeviceStateChange(boolean isDeviceOnline, DeviceSongBean deviceSongBean, String errno);
    }
}
