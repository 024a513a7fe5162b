/*
 * Obtains a session key from either the server or a local gateway and hands it to one of two
 * abstract onRequestResult callbacks. The server path resolves the host on a socket task through
 * an ObtainServerHost lookup and falls back to cached or fixed hosts when the lookup fails. It
 * then connects or reconnects the socket as needed and sends an rk command. The gateway path
 * connects straight to the hub for a uid and sends the same command. Connection failures are
 * turned into posted RequestKeyEvents, so replies and failures both end in onEventMainThread,
 * which tells gateway replies from server replies by the serial-to-uid map.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.HostManager;
import com.zenlavex.homemate.event.RequestKeyEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.SessionIdCache;
import com.zenlavex.homemate.sharedPreferences.SocketModeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.PhoneUtil;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;

public abstract class RequestKey extends BaseRequest {
    private ObtainServerHost mObtainServerHost;
    /**
     * Volatile because requestServerKey and cancel write it on the caller's thread while the host
     * callback reads it on whatever thread delivers onServerHost.
     */
    private volatile boolean isCanceled = false;
    /**
     * Host known before the current lookup started; the callback compares it with the newly
     * obtained ip to decide whether the socket must be reconnected.
     */
    private String oldServerIp;
    private boolean reConnectSocket;
    private Context mContext;
    private String mAppVersion;
    private String mHardwareVersion;
    /**
     * Only requestGatewayKey adds entries, so a reply serial missing from this map is treated as a
     * server reply in onEventMainThread.
     */
    private ConcurrentHashMap<Long, String> mSerialToUids=new ConcurrentHashMap<>();//存储请求的流水号Long以及uid
    private ZenlavexThreadPool mZenlavexThreadPool;

    public RequestKey(Context context) {
        mContext = context;
        mAppVersion =""+AppTool.getAppVersionCode(context);
        mHardwareVersion = AppTool.getPhoneCompany() + " " + AppTool.getPhoneModel();
        mSerialToUids.clear();
        mZenlavexThreadPool=ZenlavexThreadPool.getInstance();
    }

    /**
     * One callback instance is created lazily and reused for every lookup. It reads
     * reConnectSocket and oldServerIp when the result arrives, so it uses the values set by the
     * latest requestServerKey call.
     */
    private void initObtainServerHost() {
        if (mObtainServerHost == null) {
            mObtainServerHost = new ObtainServerHost() {
                @Override
                public void onServerHost(final String userName,final String ip, final int result) {
                    MyLogger.commLog().d("userName:" + userName + ",ip:" + ip + ",result:" + result
                            + ",reConnectSocket:" + reConnectSocket);
                    // A cancel issued between obtain() and this callback drops the result: no
                    // connect is attempted and no onRequestResult is called.
                    if (isCanceled) {
                        MyLogger.commLog().w("Obtain server host has been canceled.");
                    } else {
                        // The connect and send work is moved onto the socket task pool, so
                        // blocking socket calls stay off the thread that delivered the host.
                        mZenlavexThreadPool.submitSocketTask(new Runnable() {
                            @Override
                            public void run() {
                                if (result == ErrorCode.SUCCESS) {
                                    MinaSocket.sServerHost = ip;
                                    //重连Socket的情况是：oldIp为空，或者oldIp跟当前获取的IP不一样。
                                    boolean reConnSocket = reConnectSocket;
                                    // Forces a reconnect when the host changed. For example, old
                                    // "A" and new "B" gives true. Old "A" and new "A" keeps the
                                    // caller's flag, and checkRequest still connects if the socket
                                    // is down.
                                    if (TextUtils.isEmpty(oldServerIp) || !oldServerIp.equals(ip)) {
                                        reConnSocket = true;
                                    }
                                    MyLogger.kLog().d("oldServerIp:" + oldServerIp + ",newIp:" + ip + ",reConnSocket:" + reConnSocket);
                                    checkRequest(reConnSocket);
                                } else {
                                    if (result != ErrorCode.NET_DISCONNECT && !NetUtil.isNetworkEnable(mContext)) {
                                    }
                                    // Fallback chain on lookup failure: the host cached for this
                                    // user, then the current server host, then a fixed literal
                                    // host.
                                    String cacheIP = HostManager.getHost(mContext, userName);
                                    if (TextUtils.isEmpty(cacheIP)) {//没有缓存IP
                                        cacheIP = HostManager.getCurrentServerHost();
                                        MyLogger.commLog().w("Could not obtain host,use last host " + cacheIP);
                                    }
                                    if (TextUtils.isEmpty(cacheIP)) {//整个APP从头开始就没有缓存上一次的IP
                                        cacheIP = "203.0.113.10";
                                        MyLogger.commLog().w("Could not obtain last host,use default host " + cacheIP);
                                    }
                                    MinaSocket.sServerHost = cacheIP;
                                    // Both saves happen before checkRequest, because checkRequest
                                    // connects to HostManager.getCurrentServerHost() rather than
                                    // to a local variable.
                                    HostManager.saveCurrentServerHost(cacheIP);
                                    HostManager.saveHost(mContext, userName, cacheIP);

                                    // A reconnect is forced here because the fallback host may
                                    // differ from the host the socket is currently using.
                                    checkRequest(true);
                                }
                            }
                        });
                    }
                }
            };
        }
    }

    public void requestServerKey(boolean reConnectSocket) {
        this.reConnectSocket = reConnectSocket;
        final String userName = UserCache.getCurrentUserName(mContext);
        requestServerKey(reConnectSocket, userName);
    }

    public void requestServerKey(boolean reConnectSocket, final String userName) {
        this.reConnectSocket = reConnectSocket;
        // Clears an earlier cancel, so that a new request after cancel() is not dropped by the
        // host callback.
        isCanceled = false;
        // When Constant.SDK is 1, no host lookup or connect is done. requestNewLandKey immediately
        // posts a FAIL event for a fresh serial.
        if (Constant.SDK == 1) {
            requestNewLandKey();
        } else {
            initObtainServerHost();
            mZenlavexThreadPool.submitSocketTask(new Runnable() {
                @Override
                public void run() {
                    UserCache.setLoginStatus(mContext, userName, -1);
                    // Captured before obtain() starts, so that the callback can compare the
                    // previous host with the one it receives.
                    oldServerIp = HostManager.getCurrentServerHost();
                    if (TextUtils.isEmpty(oldServerIp)) {
                        oldServerIp = HostManager.getHost(mContext, userName);
                    }
                    // The result comes back through mObtainServerHost.onServerHost, which
                    // continues with checkRequest.
                    mObtainServerHost.obtain(mContext, userName);
                }
            });
        }
    }

    /**
     * Builds an rk command with an empty system version and language, registers for events,
     * records the serial and posts a RequestKeyEvent carrying ErrorCode.FAIL and a null key.
     * onEventMainThread then reports this as a server failure.
     */
    private void requestNewLandKey() {
        Command cmd = CmdManager.rkCmd(mContext, mAppVersion, "", mHardwareVersion, "");
        registerEvent(RequestKey.this);
        synchronized (mSerials) {
            // The serial goes into mSerials before the post, so it is already present when
            // onEventMainThread checks it with needProcess.
            mSerials.add(cmd.getSerial());
        }
        EventBus.getDefault().post(new RequestKeyEvent(Cmd.VIHOME_CMD_RK, cmd.getSerial(), ErrorCode.FAIL,null,null));
    }

    /**
     * Connects only when asked to reconnect or when the socket is down. With reConnectSocket false
     * and a live socket, SUCCESS passes straight to doRequestServer.
     */
    private void checkRequest(boolean reConnectSocket) {
        int connectResult = ErrorCode.SUCCESS;
        if (!MinaSocket.isServerConnected()) {
            connectResult = ErrorCode.SOCKET_EXCEPTION;
        }
        if (reConnectSocket || connectResult != ErrorCode.SUCCESS) {
            connectResult = MinaSocket.connectServer(HostManager.getCurrentServerHost());
        }
        doRequestServer(connectResult);
    }

    /**
     * On a successful connect, the command is addressed to uid "server" with request config state
     * 2 and target 1, then sent asynchronously. Otherwise the connect error is delivered as a
     * posted RequestKeyEvent through the same handler.
     */
    private void doRequestServer(int connectResult) {

        String sysVer = PhoneUtil.getPhoneSystemVersion();
        Command cmd = CmdManager.rkCmd(mContext, mAppVersion, sysVer, mHardwareVersion,
                PhoneUtil.getLocalLanguage(mContext));
        if (connectResult == ErrorCode.SUCCESS) {
            cmd.setUid("server");
            RequestConfig requestConfig = cmd.getRequestConfig();
            requestConfig.state = 2;
            requestConfig.target = 1;
            doRequestAsync(mContext, this, cmd);
        } else {
            MyLogger.commLog().e("Fail to connect server,connectResult:" + connectResult);
            // Registration must happen before the post below, or the synthetic failure event would
            // find no subscriber.
            registerEvent(this);
            synchronized (mSerials) {
                mSerials.add(cmd.getSerial());
            }
            EventBus.getDefault().post(new RequestKeyEvent(Cmd.VIHOME_CMD_RK, cmd.getSerial(), connectResult,null,null));
        }
    }

    public void requestGatewayKey(final String uid) {
        MyLogger.commLog().d("uid:" + uid);
        isCanceled = false;
        mZenlavexThreadPool.submitSocketTask(new Runnable() {
            @Override
            public void run() {
                UserCache.setLoginStatus(mContext, uid, -1);
                // Blocking connect to the hub, which is why the whole body runs as a socket task.
                int connectResult = MinaSocket.connectGateway(uid);
                String sysVer = PhoneUtil.getPhoneSystemVersion();
                Command cmd = CmdManager.rkCmd(mContext, mAppVersion, sysVer, mHardwareVersion,
                        PhoneUtil.getHubLanguage(mContext));
                final long serial = cmd.getSerial();
                // The serial-to-uid entry is stored before both the send and the failure post, so
                // either outcome is reported through the gateway variant of onRequestResult.
                synchronized (mSerials) {
                    mSerialToUids.put(serial, uid);
                }

                if (connectResult == ErrorCode.SUCCESS) {
                    cmd.setUid(uid);
                    RequestConfig requestConfig = cmd.getRequestConfig();
                    // Gateway requests use state 1 and target 0, unlike the server request's 2 and
                    // 1.
                    requestConfig.state = 1;
                    requestConfig.target = 0;
                    doRequestAsync(mContext, RequestKey.this, cmd);
                } else {
                    // Without any network, the specific connect error is replaced by
                    // NET_DISCONNECT before it is reported.
                    if (!NetUtil.isNetworkEnable(mContext)) {
                        connectResult = ErrorCode.NET_DISCONNECT;
                    }
                    MyLogger.commLog().e("Fail to connect " + uid + ",connectResult:" + connectResult);
                    registerEvent(RequestKey.this);
                    synchronized (mSerials) {
                        mSerials.add(cmd.getSerial());
                    }
                    EventBus.getDefault().post(new RequestKeyEvent(Cmd.VIHOME_CMD_RK, serial, connectResult,null,null));
                }
            }
        });

    }

    /**
     * Sets the flag first so an in-flight host callback is ignored, then unregisters, stops
     * pending requests and forgets gateway serials.
     */
    public void cancel() {
        isCanceled = true;
        unregisterEvent(this);
        stopRequest();
        mSerialToUids.clear();
    }

    public final void onEventMainThread(RequestKeyEvent event) {
        MyLogger.commLog().d("event:" + event);
        long reSerial = event.getSerial();
        // An event is handled only if its serial is one this instance is tracking and its command
        // is rk. Anything else is only logged.
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_RK) {
            // Stops the pending request for this serial before the callback runs.
            stopRequest(reSerial);
            synchronized (RequestKey.this){
                if (mSerialToUids.containsKey(reSerial)) {//有对应的UID
                    // remove() both fetches the uid and drops the mapping, so a repeated event for
                    // the same serial would be handled as a server reply.
                    String uid=mSerialToUids.remove(reSerial);
                    SessionIdCache.saveGatewaySessionId(uid, event.getSessionId());
                    int result = event.getResult();
                    if (result != ErrorCode.SUCCESS) {//请求本地网关的K值失败
                        // After a failed local key request, socket mode 1 is saved for that uid so
                        // later traffic to it uses that mode.
                        SocketModeCache.saveSocketMode(mContext, uid, 1);//把SocketMode保存为走远程
                    }
                    onRequestResult(uid, result, event.getKey());
                }else {
                    // With no uid mapping, the session id is stored as the server session.
                    SessionIdCache.saveServerSessionId(event.getSessionId());
                    onRequestResult(event.getResult(), event.getKey());
                }
            }
        } else {
            MyLogger.commLog().e("Serial not equal.reSerial:" + reSerial + ",serials:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        MyLogger.commLog().e("uid:" + uid + ",serial:" + serial + ",errorCode:" + errorCode);
        RequestKeyEvent event = new RequestKeyEvent(Cmd.VIHOME_CMD_RK, serial, errorCode, null,null);
        // If this instance is registered, the failure goes through the bus. If not, the handler is
        // called directly on the current thread, so the result is still delivered even though no
        // subscriber exists.
        if (isRegisterEvent(this)) {
            MyLogger.commLog().i("EventBus has been register this event.uid:" + uid +
                    ",serial:" + serial + ",errorCode:" + errorCode);
            EventBus.getDefault().post(event);
        } else {
            MyLogger.commLog().w("No register this EventBus.uid:" + uid + ",serial:" + serial +
                    ",errorCode:" + errorCode);
            onEventMainThread(event);
        }
    }

    /**
     * @param result    结果 0，成功；其他，失败
     * @param key       服务器密钥
     */
    public abstract void onRequestResult(int result, String key);

    /**
     * @param uid       网关id
     * @param result    结果 0，成功；其他，失败
     * @param key       网关密钥
     */
    public abstract void onRequestResult(String uid, int result, String key);

}
