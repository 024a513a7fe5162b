/*
 * Runs one reconnect attempt at a time for a gateway (hub) or the server, for a queue of
 * ReconnectAction requests guarded by LOCK_RECONNECT. checkReconnect works on the head of the
 * queue: it checks the network and stored credentials, starts a 30-second timeout and hands off to
 * doReconnect, which chooses the local path or the server path. The local path tests a hub
 * heartbeat or runs a LAN search, a hub key request and a hub login. The server path tests a
 * server heartbeat or requests a server key and logs in. Those asynchronous results reach
 * checkCallback, which answers the current action and compatible queued ones, removes them, and
 * starts the next head. mCurrentReconnectAction is the shared state every callback checks before
 * acting.
 */
package com.zenlavex.homemate.core.reconnect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.TokenReport;
import com.zenlavex.homemate.model.base.OnRequestHubKeyListener;
import com.zenlavex.homemate.model.base.OnRequestServerKeyListener;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.base.RequestKeyX;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.heartbeat.Heartbeat;
import com.zenlavex.homemate.model.login.ClientLogin;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.sharedPreferences.SocketModeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;
import com.zenlavex.searchgateway.data.IpCache;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 重连模块。
 */
public class Reconnect implements OnRequestHubKeyListener, OnRequestServerKeyListener {
    /**
     * Lazily created singleton; getInstance only takes the lock when the field is still null, and
     * initObject checks again inside the lock.
     */
    private static Reconnect sReconnect;
    /**
     * One string monitor guards both singleton creation and every access to the queue and the
     * found-uid set that goes through synchronized blocks.
     */
    private static final String LOCK_RECONNECT = "reconnecLock";
    private Context mContext;
    public static final String SERVER = "server";
    private ClientLogin mClientLogin;
    private RequestKeyX mRequestKeyX;
    private SearchGateway mSearchGateway;
    /**
     * Main-looper handler whose only posted message is WHAT_TIMEOUT; whether that message is
     * pending is also how isReconnecting reports an attempt in progress.
     */
    private Handler mHandler;
    /**
     * Refreshed from UserCache in checkReconnect and in the key callbacks; reconnectServer and
     * isServerLogined read whatever value the last refresh left.
     */
    private String userName;
    private String password;
    private static final int WHAT_TIMEOUT = 1;
    private static final int TIME_TIMEOUT = 30 * 1000;// 30 seconds
    /**
     * Head of the queue is the action being worked on; reconnect appends, while checkCallback,
     * checkCallbackOther and callbackAll remove answered actions.
     */
    private static volatile LinkedList<ReconnectAction> mReconnectQue = new LinkedList<ReconnectAction>();
    // 局域网搜索到的网关uid。
    private volatile ConcurrentHashSet<String> mLocalFoundUids = new ConcurrentHashSet<>();

    /**
     * The action whose uid and RequestConfig decide how search, key and login callbacks are
     * handled; callbacks for another uid are ignored by checkCallback.
     */
    private volatile ReconnectAction mCurrentReconnectAction;// 当前重连操作。

    /**
     * Stored on the action by reconnectHub before a LAN search; onHubKeyResult uses it to tell a
     * key failure after a search from a key-only failure.
     */
    private static final int LOGIN_TYPE_SEARCH = 0;// 启动搜索逻辑。
    private static final int LOGIN_TYPE_REQUEST_KEY = 1;// 仅请求key值。

    /**
     * Uses the application context, so the singleton does not hold on to any caller's context.
     */
    private Reconnect() {
        initReconnect(ViHomeApplication.getAppContext());
    }

    public static Reconnect getInstance() {
        if (sReconnect == null) {
            initObject();
        }
        return sReconnect;
    }

    private static void initObject() {
        synchronized (LOCK_RECONNECT) {
            if (sReconnect == null) {
                sReconnect = new Reconnect();
            }
        }
    }

    /**
     * The collaborators are built before the handler; checkReconnectTimeout, isReconnecting and
     * the cancel paths need mHandler to exist.
     */
    private void initReconnect(Context context) {
        mContext = context;
        initSearchGateway();
        initRequestKey();
        initLogin();
        initHandler();
    }

    private void initSearchGateway() {
        // LAN search results arrive here and decide between a hub key request, a server fallback
        // or a failure for the current action.
        mSearchGateway = new SearchGateway(mContext) {
            @Override
            public void onSearch(List<GatewayInfo> gatewayInfos) {
                MyLogger.commLog().i("gatewayInfos:" + gatewayInfos + "\n mCurrentReconnectAction:" + mCurrentReconnectAction);
                synchronized (LOCK_RECONNECT) {
                    // The set is rebuilt inside the lock, so it only ever holds the uids from this
                    // search result; an empty or null result leaves it empty.
                    mLocalFoundUids.clear();
                    if (gatewayInfos == null || gatewayInfos.isEmpty()) {// 未扫描到网关。
                    } else {// 扫描到网关。
                        if (mLocalFoundUids == null) {
                            mLocalFoundUids = new ConcurrentHashSet<>();
                        } else {
                            mLocalFoundUids.clear();
                        }
                        for (GatewayInfo gatewayInfo : gatewayInfos) {
                            mLocalFoundUids.add(gatewayInfo.uid);
                        }
                    }
                }

                // Without a current action, the search result only updates the found-uid set.
                if (mCurrentReconnectAction == null || mCurrentReconnectAction.getUid() == null) {
                    MyLogger.kLog().e("mCurrentReconnectAction is null or uid is empty." +
                            "mCurrentReconnectAction:" + mCurrentReconnectAction);
                } else {
                    String reUid = mCurrentReconnectAction.getUid();
                    RequestConfig requestConfig = mCurrentReconnectAction.getRequestConfig();
                    // A hit continues on the LAN through a hub key request; a miss falls back to
                    // the server unless the action is LAN-only.
                    boolean localFoundUid = mLocalFoundUids.contains(reUid);
                    // 未找到当前uid网关。
                    if (!localFoundUid) {
                        // 无法远程操作
                        if (requestConfig.state == 1) {
                            // State 1 means the action is LAN-only, so a gateway missing from the
                            // LAN cannot fall back to the server and the action ends with 349.
                            MyLogger.commLog().w("Could not found " + reUid + " at local and can not switch to server,checkCallback now.");
                            checkCallback(reUid, 349, false);
                        } else {
                            MyLogger.commLog().w("Could not found " + reUid + " at local,try to server");
                            // Switching target to 1 makes onServerKeyResult accept results and
                            // onHubKeyResult ignore them. Saving socket mode 1 keeps the cached
                            // mode from forcing the LAN path in isLocal next time.
                            setTarget(mCurrentReconnectAction, 1);
                            mCurrentReconnectAction.setCurrentTarget(1);
                            // 局域网搜索失败，必然不走局域网逻辑。
                            SocketModeCache.saveSocketMode(mContext, reUid, 1);
                            // If the socket is connected and the user's login status is 0, the
                            // server path is already usable, so success is reported without
                            // another login.
                            if (isServerLogined()) {// 判断服务器是否已经登录成功。
                                MyLogger.kLog().i("Found app has been connected server,callback now.");
                                checkCallback(reUid, 0, false);
                            } else {
                                doReconnect(mCurrentReconnectAction, reUid, false);
                            }
                        }

                    } else {// 发现当前uid网关。
                        // The listener is registered just before the request so that
                        // onHubKeyResult receives this gateway's key result and continues to the
                        // hub login.
                        mRequestKeyX.addRequestHubKeyListener(Reconnect.this);
                        mRequestKeyX.requestHubKey(reUid, true);
                    }
                }
            }
        };
    }

    private void initRequestKey() {
        mRequestKeyX = RequestKeyX.getInstance(mContext);
    }

    /**
     * 初始化登录模块。
     */
    private void initLogin() {
        // Login results from both targets come back through these overrides and end in
        // checkCallback.
        mClientLogin = new ClientLogin(mContext) {
            @Override
            public void onLoginHubResult(String uid, int result) {
                // A hub login result carries its own uid; checkCallback ignores it if it does not
                // match the current action, and reports it as a local result.
                MyLogger.commLog().d("uid:" + uid + "," + "result:" + result);
                // 网关登录结果回调。
                checkCallback(uid, result, true);
            }

            @Override
            public void onLoginServerResult(String userId, int result) {
                MyLogger.commLog().d("userId:" + userId + "," + "result:" + result + ",mLocalFoundUids:" + mLocalFoundUids);
                // Token reporting runs on every successful server login, whether or not a current
                // action is waiting.
                if (result == ErrorCode.SUCCESS) {// 服务器登录成功，上报token。
                    reportToken();
                }
                // A server login carries a user id rather than a gateway uid, so the result is
                // attributed to the current action's uid.
                if (mCurrentReconnectAction == null || mCurrentReconnectAction.getUid() == null) {
                    MyLogger.commLog().e("mCurrentReconnectAction:" + mCurrentReconnectAction);
                } else {
                    checkCallback(mCurrentReconnectAction.getUid(), result, false);
                }
            }

            @Override
            protected void onHubVersionIdChanged(String uid, boolean isLocal) {
                MyLogger.kLog().w(uid + " is reset.");
            }
        };
    }

    /**
     * The token report runs without waiting; its result is only logged and does not affect the
     * reconnect outcome.
     */
    private void reportToken() {
        new TokenReport(mContext) {
            @Override
            public void onTokenReportResult(int result) {
                MyLogger.commLog().d("onTokenReportResult()-result=" + result);
            }
        }.startTokenReport();
    }

    private void initHandler() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Fires 30 seconds after checkReconnectTimeout unless a callback removed the
                // message first, then fails the current action with 322.
                if (msg.what == WHAT_TIMEOUT) {
                    MyLogger.commLog().e("Reconnect timeout.\nmCurrentReconnectAction:" +
                            mCurrentReconnectAction);
                    if (mCurrentReconnectAction == null || mCurrentReconnectAction.getUid() == null) {
                        MyLogger.kLog().e(mReconnectQue);
                    } else {
                        checkCallback(mCurrentReconnectAction.getUid(),
                                322, false);
                    }
                }
            }
        };
    }

    /**
     * 重连操作。
     *
     * @param reconnectAction
     */
    public void reconnect(ReconnectAction reconnectAction) {
        // The queue is checked and appended under the lock, so only the caller that found it empty
        // starts processing. For example, A added to an empty queue runs at once. B added during A
        // waits until checkCallback pops A and starts B, unless checkCallbackOther already
        // answered B along with A.
        boolean isQueEmpty;
        synchronized (LOCK_RECONNECT) {
            isQueEmpty = mReconnectQue.isEmpty();
            mReconnectQue.add(reconnectAction);
            if (!isQueEmpty) {
                MyLogger.commLog().d("Reconnect queue has reconnect action.\n" +
                        "All reconnect actions are " + mReconnectQue);
            }
        }
        if (isQueEmpty) {
            checkReconnect(reconnectAction);
        }
    }

    /**
     * Makes the action current and then routes it by network status: 0 fails the whole queue, 2
     * rejects LAN-only actions, and anything else continues.
     */
    private void checkReconnect(ReconnectAction reconnectAction) {
        MyLogger.commLog().d("reconnectAction:" + reconnectAction);
        mCurrentReconnectAction = reconnectAction;
        RequestConfig requestConfig = reconnectAction.getRequestConfig();
        String uid = reconnectAction.getUid();
        boolean isLocal;
        int requestState = requestConfig.state;

        // In the switch below, status 0 is handled as no network and 2 as outside the LAN; other
        // values take the default path.
        int netStatus = NetUtil.judgeNetConnect(mContext);
        switch (netStatus) {
            // No network fails every queued action with 319 and clears the queue, so nothing else
            // starts.
            case 0:// 无网络
                callbackAll(319, false);
                break;
            // There is no break for other states, so an action that is not LAN-only falls through
            // into the default reconnect logic.
            case 2:// 外网
                // 局域网操作，无法连接服务器。
                if (requestState == 1) {
                    checkCallback(uid, 349, false);
                    break;
                }
                // 非局域网操作，继续执行默认重连逻辑。
            default:
                // Credentials are read fresh for each action because the current user may have
                // changed between queued actions.
                userName = UserCache.getCurrentUserName(mContext);
                password = UserCache.getMd5Password(mContext, userName);
                // A full reconnect (type 0) without a stored user name or password ends at once
                // with 12; a key-only action (type 1) goes ahead without them.
                if (reconnectAction.getReconnectType() == 0 &&
                        (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password))) {
                    checkCallback(uid, 12, false);
                } else {
                    // The timeout is armed before any asynchronous work, so a search, key request
                    // or login that never answers still ends the action with 322.
                    checkReconnectTimeout();
                    isLocal = isLocal(uid, netStatus, requestState);
                    doReconnect(reconnectAction, uid, isLocal);
                }
                break;
        }
    }

    /**
     * Both branches end either in checkCallback or in a further asynchronous step whose callback
     * leads back to checkCallback.
     */
    private void doReconnect(final ReconnectAction reconnectAction, String uid, boolean isLocal) {
        if (isLocal) {
            // An already logged-in hub is first checked with a heartbeat, which is cheaper than a
            // fresh search, key request and login.
            if (canTestHubHeartbeat(mContext, uid)) {// 当前网关已经登录，测试心跳。
                MyLogger.kLog().i("Test hub heartbeat is ok?");
                RequestConfig hubReqConfig = new RequestConfig();
                hubReqConfig.state = 1;
                hubReqConfig.type = 2;
                hubReqConfig.target = 0;
                // The heartbeat request is marked LAN-only (state 1) and aimed at the hub (target
                // 0).
                new Heartbeat(mContext) {
                    @Override
                    public void onHubHeartbeatResult(int result, String uid) {
                        super.onHubHeartbeatResult(result, uid);
                        MyLogger.kLog().d("uid:" + uid + ",result:" + result);
                        // Each Heartbeat is a one-off listener, so it unregisters itself on its
                        // first result to avoid reacting to later heartbeats.
                        unregisterEvent(this);
                        if (result == ErrorCode.SUCCESS) {
                            // A live hub heartbeat records socket mode 0 for the uid, which makes
                            // isLocal choose the LAN for that uid next time.
                            SocketModeCache.saveSocketMode(mContext, uid, 0);
                            checkCallback(uid, result, true);
                        } else {
                            reconnectHub(reconnectAction, uid);
                        }
                    }
                }.startHubHeartbeat(uid, hubReqConfig);

            } else {// 当前网关未登录，启动搜索、请求key和登录逻辑。
                reconnectHub(reconnectAction, uid);
            }
        } else {
            // The server heartbeat is only tried when the socket is connected and the user is
            // logged in; otherwise a new key and login are needed.
            if (canTestSearverHeartbeat()) {// 可以测试服务器心跳。
                MyLogger.kLog().i("Test server heartbeat is ok ?");
                RequestConfig serverReqConfig = new RequestConfig();
                serverReqConfig.state = 2;
                serverReqConfig.type = 2;
                serverReqConfig.target = 1;
                // Mirrors the hub heartbeat above, but remote-only (state 2) and aimed at the
                // server (target 1).
                new Heartbeat(mContext) {
                    @Override
                    public void onServerHeartbeatResult(int result) {
                        super.onServerHeartbeatResult(result);
                        MyLogger.kLog().d("result:" + result);
                        unregisterEvent(this);
                        if (result == ErrorCode.SUCCESS) {
                            reportToken();

                            // Server-only actions may have no uid, so the socket mode is saved
                            // only when one is present.
                            if (!TextUtils.isEmpty(uid)) {
                                SocketModeCache.saveSocketMode(mContext, uid, 1);
                            }
                            checkCallback(uid, result, false);
                        } else {
                            reconnectServer(reconnectAction);
                        }
                    }
                }.startServerHeartbeat(serverReqConfig);
            } else {// 不可测试服务器心跳，重新请求Key并登录服务器。
                reconnectServer(reconnectAction);
            }
        }
    }

    /**
     * Test hub Heartbeat is ok;
     *
     * @param context
     * @param uid
     * @return true can.
     */
    public boolean canTestHubHeartbeat(Context context, String uid) {
        // True when GatewayTool reports a successful hub login for this uid; doReconnect then
        // tries a heartbeat first.
        return GatewayTool.isHubLoginSuccess(context, uid);
    }

    /**
     * Test server Heartbeat is ok;
     *
     * @return true can.
     */
    public boolean canTestSearverHeartbeat() {
        // Requires both a connected socket and a logged-in user.
        return MinaSocket.isServerConnected() &&
                UserManager.getInstance(mContext).isLoginSuccess();
    }

    /**
     * Whether server request is ok;
     *
     * @return true can.
     */
    public boolean canServerRequest() {
        // Unlike canTestSearverHeartbeat, either condition alone is enough to return true.
        return MinaSocket.isServerConnected() ||
                UserManager.getInstance(mContext).isLoginSuccess();
    }

    // 是否正在重连服务器。
    public boolean isServerReconnecting() {
        // True only while the timeout is pending, the queue is non-empty and the current action
        // targets the server (target 1).
        boolean isServerReconnecting = false;
        synchronized (LOCK_RECONNECT) {
            if (isReconnecting() && !mReconnectQue.isEmpty() && mCurrentReconnectAction != null) {
                RequestConfig requestConfig = mCurrentReconnectAction.getRequestConfig();
                if (requestConfig != null && requestConfig.target == 1) {
                    isServerReconnecting = true;
                }
            }
        }
        return isServerReconnecting;
    }

    /**
     * 启动搜索网关流程，搜索到网关后再请求网关Key。
     *
     */
    private void reconnectHub(final ReconnectAction reconnectAction, final String uid) {
        // Marks the action as talking to the hub (target 0) before searching, so onHubKeyResult
        // accepts hub key results and onServerKeyResult ignores server ones.
        if (reconnectAction != null) {
            setTarget(reconnectAction, 0);
            reconnectAction.setCurrentTarget(0);
            // A search runs when on Wi-Fi or when the action may use the server; a LAN-only action
            // off Wi-Fi cannot reach the gateway and ends with 349.
            if (NetUtil.isWifi(mContext) || reconnectAction.getRequestConfig().state != 1) {
                reconnectAction.setLoginType(LOGIN_TYPE_SEARCH);
                doSearchGateway();
            } else {
                checkCallback(uid, 349, false);
            }
        } else {
            MyLogger.kLog().w("reconnectAction is null");
        }
    }

    /**
     * 请求服务器Key，并立即登录服务器。
     *
     * @param reconnectAction
     */
    private void reconnectServer(ReconnectAction reconnectAction) {
        // Marks the action as talking to the server (target 1) and registers for server key
        // results before requesting one.
        if (mCurrentReconnectAction != null) {
            mRequestKeyX.addRequestServerKeyListener(this);
            setTarget(reconnectAction, 1);
            reconnectAction.setCurrentTarget(1);
            // A key-only action requests the key with the flag false, and onServerKeyResult
            // reports that key result directly. A full reconnect requests it with the flag true
            // and logs in after a successful key.
            int reconnectType = mCurrentReconnectAction.getReconnectType();
            if (reconnectType == 1) {
                mRequestKeyX.requestServerKey(userName, false);
            } else {
                doReconnectServerKey();
            }
        }
    }

    /**
     * Changes the action's own RequestConfig, which the key callbacks read to decide whether a
     * result belongs to the current stage.
     */
    private void setTarget(ReconnectAction reconnectAction, int curTarget) {
        RequestConfig requestConfig = reconnectAction.getRequestConfig();
        if (requestConfig != null) {
            requestConfig.target = curTarget;
        }
    }

    /**
     * 获取下一个重连操作。
     *
     * @return
     */
    private ReconnectAction getNextReconnectAction() {
        // Peeks rather than removes; the next action stays at the head until its own checkCallback
        // pops it.
        ReconnectAction nextReconnectAction = null;
        synchronized (LOCK_RECONNECT) {
            if (!mReconnectQue.isEmpty()) {
                nextReconnectAction = mReconnectQue.getFirst();
            }
        }
        return nextReconnectAction;
    }

    /**
     * 是否为局域网操作。
     *
     * @param uid
     * @param netStatus
     * @param requestState
     * @return true:局域网操作。
     */
    private boolean isLocal(String uid, int netStatus, int requestState) {
        // State 1 always means LAN and state 2 always means server. State 0 means LAN only when
        // netStatus is 1 and the gateway has no cached IP, is on the local LAN or has cached
        // socket mode 0. For example, state 0 with netStatus 2 gives false, so the server path is
        // taken.
        boolean isLocal = false;
        if (requestState == 1) {
            isLocal = true;
        } else if (requestState == 2) {
            isLocal = false;
        } else if (requestState == 0 && netStatus == 1) {
            // A missing cached IP counts as LAN, so a gateway not yet known by IP is first looked
            // for by search.
            String ip = IpCache.getGatewayIp(mContext, uid);
            if (ip == null || NetUtil.isLocalLan(mContext, uid) ||
                    SocketModeCache.getSocketMode(mContext, uid) == 0) {
                isLocal = true;
            }
        }
        return isLocal;
    }

    /**
     * Clearing before the search keeps uids from an earlier search from counting as found in this
     * one.
     */
    private void doSearchGateway() {
        synchronized (LOCK_RECONNECT) {
            mLocalFoundUids.clear();
        }
        mSearchGateway.search();
    }

    /**
     * 重新请求服务器Key，并设置自动登录。
     */
    private void doReconnectServerKey() {
        MyLogger.commLog().d();
        mRequestKeyX.requestServerKey(userName, true);
    }

    /**
     * Handles the hub key result for the current action: success leads to a hub login, and failure
     * leads to a new search, a server fallback or a final callback.
     */
    @Override
    public void onHubKeyResult(String uid, String key, int result) {
        MyLogger.commLog().d("uid:" + uid + "," + "result:"
                + result);
        if (mCurrentReconnectAction == null) {
            MyLogger.commLog().e("mCurrentReconnectAction is null");
        } else {
            RequestConfig requestConfig = mCurrentReconnectAction.getRequestConfig();

            if (requestConfig != null) {
                // Results are dropped while the action is remote-only or currently targeting the
                // server; the listener stays registered in that case.
                if (requestConfig.state == 2) {
                    MyLogger.kLog().e("当前重连action仅仅支持远程操作，不处理申请网关密钥结果。"
                            + mCurrentReconnectAction);
                    return;
                }
                if (requestConfig.target != 0) {
                    MyLogger.kLog().e("当前重连action正在跟服务器通信，不处理申请网关密钥结果。"
                            + mCurrentReconnectAction);
                    return;
                }
            }

            // The listener is removed before acting, so a later hub key result cannot restart this
            // logic for the same request.
            removeRequestKeyListener(true);
            if (result != ErrorCode.SUCCESS) {
                // A failed hub key records socket mode 1, so isLocal no longer takes the LAN path
                // for this uid on the strength of the cached mode.
                SocketModeCache.saveSocketMode(mContext, uid, 1);
            }
            int loginType = mCurrentReconnectAction.getLoginType();
            // The hub login result arrives in onLoginHubResult, which reports it as local through
            // checkCallback.
            if (result == ErrorCode.SUCCESS) {
                userName = UserCache.getCurrentUserName(mContext);
                password = UserCache.getMd5Password(mContext, userName);
                mClientLogin.login(LoginParam.
                        getLoginHubParam(uid, userName,
                                password,
                                FamilyManager.getCurrentFamilyId()));
            } else {
                // This branch handles a failed key request that was not preceded by a search in
                // this flow.
                if (loginType == LOGIN_TYPE_REQUEST_KEY) {
                    MyLogger.commLog().w("Request " + uid + " key is failed,try do search ");
                    // 当前无线网络状态。
                    if (NetUtil.isWifi(mContext)) {
                        // Setting the login type to SEARCH means a second key failure after this
                        // search takes the other branch instead of searching again.
                        mCurrentReconnectAction.setLoginType(LOGIN_TYPE_SEARCH);
                        doSearchGateway();
                    } else if (requestConfig.state == 1) {
                        // A LAN-only action off Wi-Fi has no further route and ends with 349.
                        checkCallback(uid, 349, false);
                    } else if (!isServerLogined()) {// 服务器未登录，直接进行远程处理。
                        // Switches the action to the server and reruns doReconnect on the remote
                        // path.
                        MyLogger.commLog().w("Request " + uid + " key fail and user not login server,try server.");
                        setTarget(mCurrentReconnectAction, 1);
                        mCurrentReconnectAction.setCurrentTarget(1);
                        doReconnect(mCurrentReconnectAction, uid, false);
                    } else {// 服务器已登录，直接回调成功。
                        MyLogger.commLog().i("Request " + uid + " key fail but user has been logined server,checkCallback success now.");
                        checkCallback(uid, 0, false);
                    }
                } else {// 直接启动重连。
                    // The key failed after a search. An automatic action (state 0) falls back to
                    // the server, or counts as a success at once if the server is already logged
                    // in.
                    if (requestConfig.state == 0) {
                        if (!isServerLogined()) {// 服务器未登录，直接进行远程处理。
                            MyLogger.commLog().w("Request " + uid + " key fail and user not login server,try server.");
                            setTarget(mCurrentReconnectAction, 1);
                            mCurrentReconnectAction.setCurrentTarget(1);
                            doReconnect(mCurrentReconnectAction, uid, false);
                        } else {
                            MyLogger.commLog().i("Request " + uid + " key fail but user has been logined server,checkCallback success now.");
                            checkCallback(uid, 0, false);
                        }
                    } else {
                        // 仅局域网操作且局域网未搜索到该网关时，回调未知网关。
                        if (requestConfig.state == 1 && !mLocalFoundUids.contains(uid)) {
                            // A LAN-only action whose gateway was not found by the search ends
                            // with 349; otherwise the key result code itself is reported.
                            checkCallback(uid, 349, false);
                        } else {
                            checkCallback(uid, result, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the server key result for the current action: key-only actions are answered at once,
     * and full reconnects go on to a server login.
     */
    @Override
    public void onServerKeyResult(String key, int result) {
        MyLogger.commLog().d("server result:" + result);
        if (mCurrentReconnectAction == null) {
            MyLogger.commLog().e("mCurrentReconnectAction is null");
        } else {
            RequestConfig requestConfig = mCurrentReconnectAction.getRequestConfig();
            if (requestConfig != null) {
                // Results are dropped while the action is LAN-only or currently targeting the hub;
                // the listener stays registered in that case.
                if (requestConfig.state == 1) {
                    MyLogger.kLog().e("当前重连action仅仅支持本地操作，不处理申请服务器密钥结果。"
                            + mCurrentReconnectAction);
                    return;
                }
                if (requestConfig.target != 1) {
                    MyLogger.kLog().e("当前重连action正在跟网关通信，不处理申请服务器密钥结果。"
                            + mCurrentReconnectAction);
                    return;
                }
            }

            // Removed before acting so that one key result drives at most one login or callback.
            removeRequestKeyListener(false);
            String uid = mCurrentReconnectAction.getUid();
            int reconnectType = mCurrentReconnectAction.getReconnectType();
            // A key-only action is answered with the key result whether it succeeded or failed.
            if (reconnectType == 1) {
                checkCallback(uid, result, false);
            } else {
                // The login result arrives in onLoginServerResult, which reports token and result;
                // a failed key ends the action with the key's code.
                if (result == ErrorCode.SUCCESS) {
                    userName = UserCache.getCurrentUserName(mContext);
                    password = UserCache.getMd5Password(mContext, userName);
                    LoginParam loginParam = LoginParam.getLoginServerParam(userName, password, FamilyManager.getCurrentFamilyId());
                    mClientLogin.login(loginParam);
                } else {
                    checkCallback(uid, result, false);
                }
            }
        }
    }

    /**
     * Uses userName as last refreshed; a login status of 0 together with a connected socket counts
     * as logged in.
     */
    private boolean isServerLogined() {
        return MinaSocket.isServerConnected() &&
                UserCache.getLoginStatus(mContext, userName) == 0;
    }

    /**
     * Removes any pending timeout before posting a new one, so only one 30-second countdown exists
     * per attempt.
     */
    private void checkReconnectTimeout() {
        stopCheckReconnectTimeout();
        mHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT, TIME_TIMEOUT);
    }

    /**
     * Any callback runs stopCheckReconnectTimeout, so this turns false as soon as a result is
     * delivered or the attempt is cancelled.
     */
    private boolean isReconnecting() {
        return mHandler.hasMessages(WHAT_TIMEOUT);
    }

    /**
     * Passing null removes every message and callback on this handler; only WHAT_TIMEOUT is posted
     * to it.
     */
    private void stopCheckReconnectTimeout() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Cancel all reconnect actions.
     */
    public void cancel() {
        // Stops search, key requests and login, drops both listeners and the timeout, then empties
        // the queue, so no further result reaches a listener through this class.
        MyLogger.kLog().e("取消所有重连");
        if (mSearchGateway != null) {
            mSearchGateway.stopSearch();
        }
        mRequestKeyX.cancelAllRequestKey();
        removeRequestKeyListener(true);
        removeRequestKeyListener(false);

        if (mClientLogin != null) {
            mClientLogin.cancelLogin();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        clear();
    }

    private void removeRequestKeyListener(boolean isHub) {
        if (mRequestKeyX != null) {
            if (isHub) {
                mRequestKeyX.removeRequestHubKeyListener(this);
            } else {
                mRequestKeyX.removeRequestServerKeyListener(this);
            }
        }
    }

    /**
     * 清空重连操作。
     */
    public void clear() {
        // Both collections are cleared under the same lock that the search callback and reconnect
        // use.
        synchronized (LOCK_RECONNECT) {
            mReconnectQue.clear();
            mLocalFoundUids.clear();
        }
    }

    /**
     * Gives every queued action the same result and empties the queue, so no next action is
     * started afterwards.
     */
    private void callbackAll(int result, boolean local) {
        MyLogger.commLog().d("result:" + result + ","
                + "isLocal:" + local);
        synchronized (LOCK_RECONNECT) {
            if (mReconnectQue == null || mReconnectQue.isEmpty()) {
                // do nothing
            } else {
                for (ReconnectAction reconnectAction : mReconnectQue) {
                    if (reconnectAction != null) {
                        callback(reconnectAction, result, local);
                    }
                }
            }
            mReconnectQue.clear();
        }
        mLocalFoundUids.clear();
    }

    /**
     * 重连回调。
     *
     * @param uid
     * @param result
     * @param isLocal
     */
    private void checkCallback(final String uid, int result, boolean isLocal) {
        // The uid check keeps a late result for an earlier action, such as a stale login callback,
        // from answering the current one.
        MyLogger.commLog().d("Before checkCallback " + uid + " reconnect result is " + result + ","
                + "isLocal:" + isLocal + "\nmCurrentReconnectAction:" +
                mCurrentReconnectAction);
        if (mCurrentReconnectAction != null) {
            String curUid = mCurrentReconnectAction.getUid();
            if (curUid != null && curUid.equals(uid)) {
                ReconnectAction nextReconnectAction;
                int netStatus = NetUtil.judgeNetConnect(mContext);
                // If the network has gone by the time a result arrives, every queued action fails
                // with 319 instead of the result being delivered.
                if (netStatus == 0) {// 设置未连接网络。
                    callbackAll(319, false);
                } else {
                    synchronized (LOCK_RECONNECT) {
                        if (!mReconnectQue.isEmpty()) {
                            try {
                                // The head is the current action, so it is popped before its
                                // callback and before checkCallbackOther scans the rest.
                                mReconnectQue.removeFirst();
                            } catch (Exception e) {
                                e.printStackTrace();
                                MyLogger.commLog().e(e);
                            }
                        }
                    }
                    callback(mCurrentReconnectAction, result, isLocal);
                    // 回调其他操作。
                    synchronized (LOCK_RECONNECT) {
                        // Runs under the lock because it iterates over the queue and removes
                        // entries from it.
                        checkCallbackOther(result, isLocal);
                    }
                    // The next head, if any, becomes current and starts through checkReconnect,
                    // which arms a fresh timeout.
                    nextReconnectAction = getNextReconnectAction();
                    mCurrentReconnectAction = nextReconnectAction;
                    if (mCurrentReconnectAction != null) {
                        checkReconnect(mCurrentReconnectAction);
                    } else {
                        MyLogger.commLog().i("没有需要等待重连操作。nextReconnectAction："
                                + nextReconnectAction);
                    }

                }
            } else {
                MyLogger.commLog().e("checkCallback object is error.");
            }
        }
    }

    /**
     * 回调其他相关的uid重连操作。
     *
     * @param result
     * @param isLocal
     */
    private void checkCallbackOther(int result, boolean isLocal) {
        // Decides which queued actions can share the current action's result. On success, sharing
        // follows the current request state: LAN (1), remote (2) or automatic (0). On failure,
        // same-uid actions always share the result, plus all others if the current action is
        // automatic, or other remote actions if it is remote.
        if (mCurrentReconnectAction == null) {
            MyLogger.kLog().e("mCurrentReconnectAction is null");
        } else {
            RequestConfig curRequestConfig = mCurrentReconnectAction.getRequestConfig();
            if (curRequestConfig == null) {
                MyLogger.kLog().e("curRequestConfig is null");
            } else {
                int curRequestState = curRequestConfig.state;
                int curReconnectType = mCurrentReconnectAction.getReconnectType();
                String curUid = mCurrentReconnectAction.getUid();
                // Matches are collected first and removed afterwards, so the queue is not modified
                // while it is being iterated.
                List<ReconnectAction> reconnectActions = new ArrayList<ReconnectAction>();
                // 登录成功的情况。
                if (result == ErrorCode.SUCCESS) {
                    // 当前为本地操作。
                    if (curRequestState == 1) {
                        // A LAN success only covers actions for the same gateway uid.
                        for (ReconnectAction reconnectAction : mReconnectQue) {
                            String uid = reconnectAction.getUid();
                            if (curUid.equals(uid)) {
                                RequestConfig requestCofnig = reconnectAction.getRequestConfig();
                                int requestState = requestCofnig.state;
                                // 重连。
                                if (curReconnectType == 0) {
                                    // 添加本地和自动操作。
                                    if (requestState == 1 ||
                                            requestState == 0) {
                                        // A full local reconnect also answers same-uid LAN and
                                        // automatic reconnects that are waiting.
                                        reconnectActions.add(reconnectAction);
                                    }
                                } else {// 请求key值。
                                    // 添加请求key值操作。
                                    if (reconnectAction.getReconnectType() == 1 &&
                                            requestState == 1) {
                                        reconnectActions.add(reconnectAction);
                                    }
                                }
                            }
                        }
                    } else if (curRequestState == 2) {
                        // 添加外网操作。
                        for (ReconnectAction reconnectAction : mReconnectQue) {
                            // A remote success answers remote actions for any uid, since they all
                            // share the one server connection.
                            RequestConfig requestCofnig = reconnectAction.getRequestConfig();
                            int requestState = requestCofnig.state;
                            // 重连。
                            if (curReconnectType == 0) {
                                // 添加外网操作。
                                if (requestState == 2) {
                                    reconnectActions.add(reconnectAction);
                                }
                            } else {// 请求key值。
                                // 添加请求key值
                                if (reconnectAction.getReconnectType() == 1 &&
                                        requestState == 2) {
                                    reconnectActions.add(reconnectAction);
                                }
                            }
                        }
                    } else {// 自动搜索
                        // Automatic success: a remote result (isLocal false) answers every
                        // same-uid action and other gateways' remote actions; a local result only
                        // answers same-uid LAN or automatic ones.
                        for (ReconnectAction reconnectAction : mReconnectQue) {
                            String uid = reconnectAction.getUid();
                            RequestConfig requestCofnig = reconnectAction.getRequestConfig();
                            int requestState = requestCofnig.state;

                            if (curUid.equals(uid)) {// 相同uid
                                // 自动搜索和本地操作，添加相同uid的本地操作。
                                if (!isLocal) {// 自动搜索。
                                    reconnectActions.add(reconnectAction);
                                } else {// 局域网搜索。
                                    if (requestState == 1 ||
                                            requestState == 0) {
                                        reconnectActions.add(reconnectAction);
                                    }
                                }
                            } else {
                                // 自动搜索和外网，添加其他网关的远程操作。
                                if (!isLocal && requestState == 2) {
                                    reconnectActions.add(reconnectAction);
                                }
                            }
                        }
                    }
                } else {
                    // Failure example: the current automatic action for uid A fails with 322 while
                    // the queue holds a remote action for B and a LAN action for A. Both get 322
                    // and are removed, so no next action starts.
                    for (ReconnectAction reconnectAction : mReconnectQue) {
                        String uid = reconnectAction.getUid();
                        RequestConfig requestCofnig = reconnectAction.getRequestConfig();
                        int requestState = requestCofnig.state;
                        if (curUid.equals(uid)) {// 相同uid
                            reconnectActions.add(reconnectAction);
                        } else {
                            // 自动操作，添加其他所有操作。
                            if (curRequestState == 0) {
                                reconnectActions.add(reconnectAction);
                            } else {
                                // 远程操作，添加其他远程操作。
                                if (curRequestState == 2 &&
                                        requestState == curRequestState) {
                                    reconnectActions.add(reconnectAction);
                                }
                            }
                        }
                    }
                }
                MyLogger.commLog().i("reconnectActions:" + reconnectActions);
                if (!reconnectActions.isEmpty()) {
                    // Each matched action gets the same result and isLocal as the current one,
                    // then leaves the queue.
                    for (ReconnectAction reconnectAction : reconnectActions) {
                        callback(reconnectAction, result, isLocal);
                        try {
                            mReconnectQue.remove(reconnectAction);
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyLogger.commLog().e(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * 回调重连结果。
     *
     * @param action
     * @param result
     * @param isLocal
     */
    private void callback(ReconnectAction action, int result, boolean isLocal) {
        // Every delivery cancels the timeout, since at least one result has arrived for this
        // attempt.
        stopCheckReconnectTimeout();
        if (action != null && action.getReconnectListener() != null) {
            OnReconnectListener reListener = action.getReconnectListener();
            // Key-only actions (type 1) get onReRequestKeyResult; full reconnects get
            // onReconnectResult with the local flag.
            if (action.getReconnectType() == 1) {
                reListener.onReRequestKeyResult(action, result);
            } else {
                reListener.onReconnectResult(action, result, isLocal);
            }
        }
    }

    /**
     * Implemented by callers on each ReconnectAction; exactly one of the two methods is called per
     * delivered result, chosen by the action's reconnect type.
     */
    public interface OnReconnectListener {

        /**
         * 重连结果。
         *
         * @param action  重连操作。
         * @param result  重连结果。
         * @param isLocal 是否为本地连接。
         */
        void onReconnectResult(ReconnectAction action, int result, boolean isLocal);

        /**
         * 请求key值结果。
         *
         * @param action 重连操作。
         * @param result 请求key值结果。
         */
        void onReRequestKeyResult(ReconnectAction action, int result);
    }
}
