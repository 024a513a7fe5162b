/*
 * Runs one client request from send to callback over a socket, with timeouts, reconnects, data
 * reloads and result delivery on a background thread and then the main thread. A subclass builds a
 * Command with getCommand and passes it to doRequestAsync. That call subscribes the request to
 * EventBus, stores the command under its serial in mSerialCommands, marks the serial live and
 * starts a RequestTimer for it. The timer's tick sends through MinaSocket and then waits,
 * reconnects or fails. The timer's timeout picks between a reconnect and a failure code. Replies
 * arrive as BaseEvents in onEventBackgroundThread, are filtered by live serial and matching cmd,
 * and are forwarded through a main-looper Handler to the subclass hooks. Reconnect, key re-request
 * and data-reload results all re-enter doRequestAsync with the stored command, so each retry keeps
 * the original serial, except a reload resend, which uses a new command.
 */
package com.zenlavex.homemate.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.RequestConf;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.core.load.LoadManage;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.core.reconnect.Reconnect;
import com.zenlavex.homemate.core.reconnect.ReconnectAction;
import com.zenlavex.homemate.core.reconnect.ReconnectHepler;
import com.zenlavex.homemate.core.serial.SerialManage;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.Conf;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.debug.DebugHelper;
import com.zenlavex.homemate.debug.DebugService;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.LoadEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.base.RequestTimer;
import com.zenlavex.homemate.sharedPreferences.SocketModeCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.socket.SocketUtil;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.BroadcastUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.ReconnectTool;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.data.IpCache;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Control the process of the client network request, easy to stop the request,
 * transaction timeout, re request, callback operation, re login
 */
public abstract class BaseRequest {

    /**
     * Marks a BaseEvent result on the main-thread Handler; messages with any other what value go
     * to onHandleMessage, so subclass messages sent through sendMessage must not use this value.
     */
    private static final int WHAT_RESULT = 666666;
    /**
     * Application context used in this request process<br>
     */
    public Context mContext = ViHomeApplication.getAppContext();
    /**
     * The serial number of the callback which is being processed in this interface is mainly used to prevent the callback after the request has been canceled, and the result is updated. <br>
     */
    protected ConcurrentHashSet<Long> mSerials = new ConcurrentHashSet<Long>();
    /**
     * The identity of this request<br>
     */
    protected int cmd = -1;
    /**
     * Picks where live serials are tracked: false keeps them in the local mSerials set, true hands
     * them to the shared SerialManage. saveSerial, removeSerial, needProcess and stopRequest() all
     * branch on it, and it starts false.
     */
    boolean newSerialManage = false;
    /**
     * The timer of the request<br>
     */
    private RequestTimer requestTimer;
    /**
     * A set of timers for each request<br>
     */
    private ConcurrentHashMap<Long, RequestTimer> requestTimers = new ConcurrentHashMap<Long, RequestTimer>();
    /**
     * Used for the restart process, collecting the serial number and command objects<br>
     */
    private ConcurrentHashMap<Long, Command> mSerialCommands = new ConcurrentHashMap<Long, Command>();
    /**
     * The data loaded broadcasts used in the request process<br>
     */
    private BroadcastReceiver mLoadReceiver;
    /**
     * Shared serial registry, consulted only while newSerialManage is true.
     */
    private final SerialManage mSerialManage = SerialManage.getInstance();
    /**
     * Read by isCtrlOffline to decide whether a device-control timeout should skip reconnecting.
     */
    private DeviceStatusDao mDeviceStatusDao = DeviceStatusDao.getInstance();
    /**
     * Counts reconnect attempts per command; isReconnect refuses once isMaxReconnectCount is
     * reached, and stopRequest, the load receiver and clearReconnectCounts reset the count.
     */
    private ReconnectHepler reconnectHepler = new ReconnectHepler();
    /**
     * Only stored here; subclasses read it to pass data back to whoever set it.
     */
    protected EventDataListener eventDataListener;
    /**
     * Created on first use by initHandler on the main looper; every result and subclass message
     * goes through it.
     */
    private Handler mHander;
    /**
     * Prefixes every log line so entries can be traced to the concrete request subclass.
     */
    private String mChildClassName;

    /**
     * 构造方法
     */
    public BaseRequest() {
        // getClass() gives the runtime subclass, not BaseRequest, so each subclass logs under its
        // own name.
        mChildClassName = getClass().getName();
    }

    /**
     * Request a command protocol interface based on Socket
     *
     * @param context 上下文
     * @param object  The object of the callback must be resign by EventBus. Otherwise, the callback cannot be received.
     * @param command Command
     */
    protected synchronized void doRequestAsync(Context context, BaseRequest object,
                                               Command command) {
        // Keeps the application context instead of the caller's, so a long-lived request does not
        // hold a shorter-lived context such as an Activity.
        mContext = context.getApplicationContext();
        if (command != null) {
            MyLogger.commLog().i("mChildClassName:" + mChildClassName + ",registerEvent: " + object);
            // The request is subscribed before anything is sent, so a fast reply or a failure
            // event posted through EventBus has a registered receiver.
            registerEvent(object);
            // The reconnect listener and the load receiver re-issue the request through
            // oldCommand.getBaseRequest(), so the owning request must travel with the command.
            command.setBaseRequest(object);
            String uid = command.getUid();
            RequestConfig requestConfig = command.getRequestConfig();
            // 某些云端接口没有设置uid
            if (requestConfig.target == 1 && uid == null) {
                // "server" is also the value isCanReconnectSocket and onReRequestKeyResult use for
                // a server target, so later stages treat this command as a server request.
                command.setUid("server");
            }
            // The RequestConf built from the command drives the RequestTimer, for example its
            // totalCount that onAsyncTick checks.
            RequestConf requestConf = new RequestConf(command);
            requestConfig.requestConf = requestConf;
            // Stored by serial before sending, because the reconnect listener and load receiver
            // look the command up by serial and remove it when they retry or give up.
            mSerialCommands.put(command.getSerial(), command);
            doRequestAsync(command);
        } else {
            MyLogger.commLog().e("mChildClassName:" + mChildClassName + ",Can't obtain command.");
            // A null command fails with code 259 on both paths: callbackFail builds an event with
            // cmd -1 and serial -1, and onAsyncException posts one with serial -1.
            callbackFail(null, null, 259);
            onAsyncException(null, -1, 259);
        }
    }

    /**
     * Builds the per-serial timer. onAsyncTick sends the message and decides whether to wait,
     * reconnect or fail; onRequestTimeout handles a reply that never came. The method then marks
     * the serial live, replaces any older timer for that serial and starts the new one.
     */
    private void doRequestAsync(final Command command) {
        final byte[] message = command.getMessage();
        final long serial = command.getSerial();
        final RequestConfig requestConfig = command.getRequestConfig();
        final String uid = command.getUid();
        final int requestType = requestConfig.type;
        final boolean isLocal = requestConfig.target == 0;
        final RequestConf requestConf = requestConfig.requestConf;
        requestTimer = new RequestTimer(requestConf) {

            @Override
            public void onAsyncTick() {
                // Starts as FAIL, so a command with no message body, or one that is never sent,
                // reports FAIL.
                int sendResult = ErrorCode.FAIL;
                int totalCount = requestConf.totalCount;
                // A configuration that allows zero attempts fails at once with FAIL instead of
                // sending.
                if (totalCount == 0) {
                    MyLogger.commLog().e("mChildClassName:" + mChildClassName + ",Fail to do request because the totalCount is " + totalCount);
                    stopSendTask(serial);
                    callback(uid, serial, ErrorCode.FAIL, command);
                    return;
                }
                Context context = mContext;
                // Without a usable network, the else branch below either drops a send-only request
                // or fails with NET_DISCONNECT.
                if (NetUtil.isNetworkEnable(context)) {
                    // socket正在重连，不发送命令
                    if (!isLocal && ReconnectTool.canReconnect(command.getCmd())
                            && Reconnect.getInstance().isServerReconnecting() && command.getCmd() != Cmd.VIHOME_CMD_HB) {
                        MyLogger.kLog().w("Server is reconnecting...,don't send socket.command:" + command.getJsonObject());
                        // Type 1 means send only, as the comments below state. Such requests are
                        // dropped while the server reconnects; every other type stops its timer
                        // and joins the reconnect with type 0, whose listener resends the command.
                        if (requestType == 1) {
                            MyLogger.commLog().v("mChildClassName:" + mChildClassName + ",sendResult:" + sendResult + ",Only do request.command:" + command);
                            stopRequest(serial);
                        } else {
                            stopSendTask(serial);
                            reconnect(command, 0);
                        }
                        return;
                    }
                    if (message != null) {
                        // Without a message body nothing is sent and sendResult stays FAIL.
                        sendResult = MinaSocket.send(uid, message, requestConfig);
                    }
                    // Checked after sending: if the request was cancelled in the meantime (its
                    // serial removed), the state is cleaned up and no callback is made.
                    if (!needProcess(serial)) {
                        // 不需要处理，请求已取消
                        MyLogger.commLog().e("mChildClassName:" + mChildClassName + ",Reqeuset has been cannceled." + command);
                        stopRequest(serial);
                        return;
                    }
                    if (requestType == 1) {
                        // 仅发送命令
                        MyLogger.commLog().v("mChildClassName:" + mChildClassName + ",sendResult:" + sendResult + ",Only do request.command:" + command);
                        stopRequest(serial);
                        return;
                    }
                    // judgeNetConnect returns 0 for no network, as the comments in
                    // onRequestTimeout show; any other value counts as connected here.
                    int netStatus = NetUtil.judgeNetConnect(context);
                    if (netStatus != 0) {
                        // On a successful send the timer keeps running; the request then ends
                        // either when the reply reaches onEventBackgroundThread or when
                        // onRequestTimeout fires.
                        if (sendResult == ErrorCode.SUCCESS) {
                            // 发送成功,等待回调
                            MyLogger.commLog().v("mChildClassName:" + mChildClassName + ",Send command:" + command);
                            return;
                        }
                        // On a failed send, a key re-request (reconnect type 1) is tried before a
                        // plain reconnect (type 0). Each branch stops the timer first, so a
                        // timeout cannot also fire while the reconnect listener owns the command.
                        if (isReconnect(command)) {
                            if (isCanRequestAfterReconnectSocket(command)) {
                                stopSendTask(serial);
                                reconnect(command, 1);// 重请求key
                                return;
                            }
                            if (isCanReconnect(command)) {
                                stopSendTask(serial);
                                reconnect(command, 0);// 重连接
                                return;
                            }

                        }
                    } else {
                        // The network reports enabled but judgeNetConnect finds no connection, so
                        // the failure is reported as NET_DISCONNECT instead of the send result.
                        sendResult = ErrorCode.NET_DISCONNECT;
                    }
                    String targetValue = isLocal ? "local" : "server";
                    MyLogger.commLog().e("mChildClassName:" + mChildClassName + "," + targetValue
                            + " sendResult(" + sendResult + ").command:" + command);
                    // Reached when sending failed and no reconnect applies, or when there was no
                    // connection: the timer is stopped and the failure is delivered.
                    stopSendTask(serial);
                    callback(uid, serial, sendResult, command);
                } else {
                    // With no network, a send-only request is dropped silently; any other type
                    // fails with NET_DISCONNECT.
                    if (requestType == 1) {
                        MyLogger.commLog().w("mChildClassName:" + mChildClassName + ",sendResult:" + sendResult + ",Only do request.command:" + command);
                        // 仅发送命令时不回调
                        stopRequest(serial);
                    } else {
                        // 无网络
                        stopSendTask(serial);
                        sendResult = ErrorCode.NET_DISCONNECT;
                        callback(uid, serial, sendResult, command);
                    }
                }
            }

            // Starts from TIMEOUT and replaces it only where the network situation explains the
            // failure better. A reconnect attempt returns early and leaves the callback to the
            // reconnect listener.
            @Override
            public void onRequestTimeout() {
                MyLogger.commLog().w("mChildClassName:" + mChildClassName + ",Request timeout.\n" + command);
                int netStatus = NetUtil.judgeNetConnect(mContext);
                int sendResult = ErrorCode.TIMEOUT;
                if (netStatus != 0) {// 有网
                    int cmd = command.getCmd();
                    // A device-control command to a device the status table marks offline keeps
                    // TIMEOUT and does not reconnect.
                    if (cmd == Cmd.VIHOME_CMD_CD && isCtrlOffline(command)) {
                        sendResult = ErrorCode.TIMEOUT; // 超时返回固定值，不通过RequestConfig设置返回值
                    } else if (!isCanReconnectSocket(uid, requestConfig)) {
                        MyLogger.commLog().w("mChildClassName:" + mChildClassName + ",Could not reconnect " +
                                uid + " because socket time less 10000"
                                + " ms.cmd:" + cmd);
                    } else {
                        if (isCanRequestAfterReconnectSocket(command)) {
                            reconnect(command, 1);// 重请求key
                            return; // 因为需要重请求key，所以下面的忽略
                        }
                        if (isCanReconnect(command)) {
                            reconnect(command, 0);// 重连接
                            return;
                        }
                        MyLogger.commLog().w("mChildClassName:" + mChildClassName + ",Could not reconnect,callback now.");
                        // Local-only requests (state 1) get REMOTE_ERROR when they cannot reach
                        // the gateway's LAN. For example, a local-only request that times out with
                        // netStatus 2 (mobile network) reports REMOTE_ERROR instead of TIMEOUT;
                        // with netStatus 1 or 3 it does so only when NetUtil.isLocalLan says the
                        // gateway is not local.
                        if (requestConfig.state == 1
                                && netStatus == 2) {
                            // 仅本地请求，当前为移动网络
                            sendResult = ErrorCode.REMOTE_ERROR;
                        } else if (netStatus == 1
                                || netStatus == 3) {
                            if (requestConfig.state == 1 && !NetUtil.isLocalLan(mContext, uid)) {
                                // 仅本地请求，当前网络不在网关所在局域网
                                sendResult = ErrorCode.REMOTE_ERROR;
                            }
                        }
                    }
                } else { // 无网
                    sendResult = ErrorCode.NET_DISCONNECT;
                }
                String targetValue = isLocal ? "local" : "server";
                MyLogger.commLog().w("mChildClassName:" + mChildClassName + "," + targetValue + " sendResult(" + sendResult + ")");
                // The failure event goes out through callback; the EventBus half of that call
                // reaches onEventBackgroundThread, which stops the request for this serial.
                callback(uid, serial, sendResult, command);
            }
        };
        // Order matters. The serial is marked live before the timer starts, so needProcess in the
        // first tick sees it. stopTimer cancels a timer left from an earlier attempt with the same
        // serial, for example before a resend after reconnect, so only one timer runs per serial.
        saveSerial(serial);
        stopTimer(serial);
        requestTimers.put(serial, requestTimer);
        requestTimer.start();
        // 调试模式下模拟返回值
        if (Conf.MODE_DEBUG_INTERFACE && DebugHelper.isDebugCmd(cmd)) {
            DebugService.getInstance(mContext).simulationResult(command);
        }
    }

    /**
     * Delivers a failure on two paths. callbackFail posts the event straight to the main-thread
     * hooks. onAsyncException posts it on EventBus, where onEventBackgroundThread handles it like
     * a reply and calls stopRequest(serial), which frees the serial and the stored command.
     */
    private void callback(final String uid, final long serial, final int sendResult, final Command command) {
        /**
         * 发送请求失败，直接callback给UI
         */
        callbackFail(uid, command, sendResult);
        onAsyncException(uid, serial, sendResult);
    }

    /**
     * 可重请求key
     *
     * @param command 请求命令
     * @return true可重请求key
     */
    private boolean isCanRequestAfterReconnectSocket(Command command) {
        // Both this and isCanReconnect first require the general conditions of isReconnect; they
        // differ only in which ReconnectTool check allows the retry.
        if (isReconnect(command)) {
            return ReconnectTool.canReconnectRequestKey(command.getCmd());
        }
        return false;
    }

    /**
     * 是否可重连
     *
     * @param command 请求命令
     * @return true可重连
     */
    private boolean isCanReconnect(Command command) {
        // Same gate as isCanRequestAfterReconnectSocket, but asks ReconnectTool whether this cmd
        // may reconnect the socket itself.
        if (isReconnect(command)) {
            return ReconnectTool.canReconnect(command.getCmd());
        }
        return false;
    }

    /**
     * 是否控制设备离线
     *
     * @param command 命令
     * @return true 控制设备离线
     */
    private boolean isCtrlOffline(Command command) {
        // Only device-control commands that carry a deviceId can count as offline. A JSON error is
        // logged and the device is then treated as online.
        if (command != null && command.getCmd() == Cmd.VIHOME_CMD_CD) { // 控制设备
            JSONObject jsonObject = command.getJsonObject();
            if (jsonObject != null && !jsonObject.isNull("deviceId")) {
                try {
                    String deviceId = jsonObject.getString("deviceId");
                    boolean deviceOnline = mDeviceStatusDao.isOnline(deviceId);
                    if (!deviceOnline) // 设备离线不重连
                        return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        }
        return false;
    }

    /**
     * 是否可以重连Socket
     *
     * @param target        网关uid或”server”
     * @param requestConfig 请求配置
     * @return true-可以重连
     */
    private boolean isCanReconnectSocket(String target, RequestConfig requestConfig) {
        // An empty target or a server-targeted config (target 1) is checked against
        // MinaSocket.sServerHost; a gateway uid is resolved to its cached IP. SocketUtil then
        // decides from that host whether a reconnect is allowed now.
        int requestTarget = requestConfig.target;
        if (StringUtil.isEmpty(target) || requestTarget == 1) {
            target = "server";
        }
        String host = null;
        if (StringUtil.isEmpty(target) || target.equals("server")) {
            host = MinaSocket.sServerHost;
        } else {
            host = IpCache.getGatewayIp(ViHomeApplication.getAppContext(), target);
        }
        return SocketUtil.isCanReconnectSocket(host);
    }

    /**
     * 可重连
     *
     * @param command 请求命令
     * @return true-可重连
     */
    private boolean isReconnect(Command command) {
        // Reconnect is refused when there is no command or no network, for request types 1 and 2,
        // for local-only requests (state 1) unless netStatus is 1, and once the per-command
        // reconnect count reaches its maximum.
        if (command == null) {
            return false;
        }
        int netStatus = NetUtil.judgeNetConnect(mContext);
        if (netStatus == 0) {// 无网
            return false;
        }
        RequestConfig requestConfig = command.getRequestConfig();
        int requestType = requestConfig.type;
        if (requestType == 1
                || requestType == 2) {
            return false;
        }
        int requestState = requestConfig.state;
        if (requestState == 1 // 仅本地
                && netStatus != 1) {
            return false;
        }
        if (reconnectHepler.isMaxReconnectCount(command)) {
            MyLogger.commLog().w("mChildClassName:" + mChildClassName + ",isMaxRedoCount:true,command:" + command);
            return false;
        }
        return true;
    }

    /**
     * Frees a serial in whichever registry newSerialManage selects; after this, needProcess
     * returns false for it.
     */
    private void removeSerial(long serial) {
        if (newSerialManage) {
            mSerialManage.putRetrunSerial(serial);
        } else {
            synchronized (mSerials) {
                mSerials.remove(serial);
            }
        }
    }

    /**
     * Stop the request with the given serial<br>
     *
     * @param serial the serial number of the request need to be stopped
     */
    protected void stopRequest(long serial) {
        // Full teardown for one serial: timer, live mark, stored command and reconnect count.
        // Later replies, reconnect results and load broadcasts for this serial are then ignored.
        MyLogger.kLog().d("mChildClassName:" + mChildClassName + ",Stop request which serial is " + serial + " on " + this);
        stopSendTask(serial);
        removeSerial(serial);
        Command command = mSerialCommands.remove(serial);
        if (command != null) {
            reconnectHepler.removeReconnectCount(command);
        }
    }

    /**
     * Force to stop all requests<br>
     */
    protected void stopRequest() {
        // Cancels every timer but leaves the entries in requestTimers and the commands in
        // mSerialCommands. Clearing mSerials is what makes needProcess false for every pending
        // serial, so late replies are dropped.
        MyLogger.kLog().d("mChildClassName:" + mChildClassName + ",Stop all requests by " + getClass().getName());
        for (Map.Entry<Long, RequestTimer> entry : requestTimers.entrySet()) {
            RequestTimer requestTimer = entry.getValue();
            if (requestTimer != null) {
                requestTimer.cancel();
            }
        }
        if (!newSerialManage) {
            synchronized (mSerials) {
                mSerials.clear();
            }
        }
        reconnectHepler.clearReconnectCounts();
    }

    /**
     * Unregister canceling interface results<br>
     */
    public void stopProcessResult() {
        // Unsubscribes before clearing state, so no event for this object is handled while the
        // timers are being cancelled.
        MyLogger.kLog().w(getClass().getSimpleName() + " stop request and stop process result");
        unregisterEvent(this);
        stopRequest();
    }

    /**
     * 结果为41时加载数据，加载完成后重新发送请求<br>
     *
     * @param serial 序号
     * @param result 结果
     * @return true-已开始加载数据，等待重新请求
     * @see #needProcess(long)
     */
    protected final boolean isUpdateData(long serial, int result) {
        // Only DATA_CHANGED starts a reload. LoadManage caps reloads per serial (the log says more
        // than 3), and when the cap is hit the count is cleared and the caller gets false. On true
        // the timer is stopped so no timeout fires during the reload, and the caller should wait
        // for the load broadcast.
        if (result == ErrorCode.DATA_CHANGED) {
            if (LoadManage.getInstance().isMaxLoad(serial)) {
                MyLogger.commLog().e("mChildClassName:" + mChildClassName + ",Can not load data because " + serial + " has been loaded more than 3 count");
                LoadManage.getInstance().clearLoadedCount(serial);
                return false;
            }
            Command command = mSerialCommands.get(serial);
            // A reload needs the stored command and its uid; without either the caller handles the
            // result as usual.
            if (command == null || TextUtils.isEmpty(command.getUid())) {
                return false;
            }
            MyLogger.commLog().w("mChildClassName:" + mChildClassName + ",command:" + command);
            stopSendTask(serial);
            // There is a single shared receiver, so it is created once, unregistered from any
            // earlier serial, and registered for the action "LOADED_DATA" plus this serial; only
            // one reload can be pending per request object.
            initLoadReceiver();
            unregisterReciever();
            registerReciever(serial);
            return true;
        }
        return false;
    }

    /**
     * Stop monitoring the result of a request transaction<br>
     *
     * @param serial the serial number of the request need to be stopped
     */
    protected void stopSendTask(long serial) {
        // Only the timer stops here; the serial stays live, so a reply that arrives later is still
        // processed.
        MyLogger.kLog().d("mChildClassName:" + mChildClassName + ",serial:" + serial);
        stopTimer(serial);
    }

    /**
     * 取消计时器
     *
     * @param serial 序号
     */
    private void stopTimer(long serial) {
        // The timer is removed from the map before it is cancelled, so a second call for the same
        // serial does nothing; any exception is logged and not thrown.
        try {
            RequestTimer requestTimer = requestTimers.remove(serial);
            if (requestTimer != null) {
                requestTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 是否需要处理
     *
     * @param serial 序号
     * @return true-需要处理
     * @see #registerReciever(long)
     */
    protected boolean needProcess(long serial) {
        // Returns whether the serial is still live, using SerialManage or the local set as
        // newSerialManage selects.
        boolean contains;
        if (newSerialManage) {
            contains = mSerialManage.isNeedProcessed(serial);
            return contains;
        }
        synchronized (mSerials) {
            contains = mSerials.contains(serial);
        }
        return contains;
    }

    /**
     * Determine whether the interface needs to handle the callback parameters<br>
     * Selection does not deal with this agreement should return false<br>
     *
     * @param baseEvent 回调参数
     * @return true 需要处理该协议
     */
    protected boolean isProcessResult(BaseEvent baseEvent) {
        // An event is handled only if its serial is still live and its cmd equals this request's
        // cmd. For example, a reply with the right cmd for a serial already stopped returns false.
        // A null event returns true.
        if (baseEvent != null) {
            long serial = baseEvent.getSerial();
            int remoteCmd = baseEvent.getCmd();
            return needProcess(serial) && (cmd == remoteCmd);
        }
        return true;
    }

    /**
     * 执行EventBus事件会后台线程<br>
     * 该方法不可重写，部分接口为同步方法，同步方法只能通过onBackgroundThreadSuccessResult和onBackgroundThreadFailResult回调处理结果.
     *
     * @param baseEvent 回调参数
     * @see #onBackgroundThreadSuccessResult(BaseEvent)
     * @see #onBackgroundThreadFailResult(BaseEvent)
     */
    public final void onEventBackgroundThread(BaseEvent baseEvent) {
        // Calling stopRequest before the hooks makes each serial's result one-shot: a duplicate
        // event for the same serial fails isProcessResult.
        if (baseEvent != null && isProcessResult(baseEvent)) {
            long serial = baseEvent.getSerial();
            stopRequest(serial);
            MyLogger.kLog().d("mChildClassName:" + mChildClassName + ",event:" + baseEvent);
            if (baseEvent.getResult() == ErrorCode.SUCCESS) {
                onBackgroundThreadSuccessResult(baseEvent);
            } else {
                onBackgroundThreadFailResult(baseEvent);
            }
            // mHander可能为空，导致相应不了handleMessage(Message)
            initHandler();
            // After the background hooks run, the same event goes to the main thread, where
            // initHandler's handler picks the success or failure hook from isSuccess().
            Message msg = mHander.obtainMessage(WHAT_RESULT);
            msg.obj = baseEvent;
            mHander.sendMessage(msg);
        }
    }

    /**
     * callback returns the success of the interface<br>
     *
     * @param baseEvent 回调参数
     */
    protected void onBackgroundThreadSuccessResult(BaseEvent baseEvent) {
    }

    /**
     * This method is executed if the result is not 0<br>
     *
     * @param baseEvent 回调参数
     */
    protected void onBackgroundThreadFailResult(BaseEvent baseEvent) {
    }

    /**
     * 主线程回调成功<br>
     *
     * @param baseEvent 回调参数
     */
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
    }

    /**
     * 主线程回调失败<br>
     *
     * @param baseEvent 回调参数
     */
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
    }

    /**
     * 异步异常处理，通过EventBus发送失败事件<br>
     */
    protected void onAsyncException(String uid, long serial, int result) {
        // Posts the failure on EventBus with this request's cmd, so isProcessResult on this
        // request accepts it while the serial is still live.
        BaseEvent baseEvent = new BaseEvent(cmd, serial, uid, result);
        baseEvent.setUid(uid);
        EventBus.getDefault().post(baseEvent);
    }

    /**
     * Builds a non-forced reconnect with login type 0 that carries the command and its config, so
     * the listener can find the original request again by serial.
     */
    private ReconnectAction getReconnectAction(Command command, int reconnectType) {
        ReconnectAction reconnectAction = new ReconnectAction();
        reconnectAction.setCmd(command.getCmd());
        reconnectAction.setForceReconnect(false);
        reconnectAction.setLoginType(0);
        reconnectAction.setReconnectType(reconnectType);
        reconnectAction.setUid(command.getUid());
        reconnectAction.setRequestConfig(command.getRequestConfig());
        reconnectAction.setCommand(command);
        return reconnectAction;
    }

    /**
     * 重连
     */
    protected void reconnect(final Command command, final int reconnectType) {
        // The count goes up before the attempt, so repeated failures reach isMaxReconnectCount and
        // isReconnect refuses any further loop.
        reconnectHepler.addReconnectCount(command);
        Reconnect reconnect = Reconnect.getInstance();
        ReconnectAction reconnectAction = getReconnectAction(command, reconnectType);
        reconnectAction.setReconnectListener(new Reconnect.OnReconnectListener() {
            @Override
            public void onReconnectResult(ReconnectAction reconnectAction, int result, boolean isLocal) {
                // Handles a socket reconnect result for one command. On success it resends the
                // stored command with the same serial, choosing local or server to match where the
                // reconnect worked. A Wi-Fi device reported offline also gets a resend, except for
                // device control. Every other outcome becomes a failure callback.
                MyLogger.kLog().d("mChildClassName:" + mChildClassName + ",Reconnect result is " + result + ",isLocal:" + isLocal + "\nreconnectAction:" + reconnectAction);
                if (reconnectAction == null) {
                    MyLogger.kLog().e("mChildClassName:" + mChildClassName + ",ReconnectAction is null.action: is null");
                    return;
                }
                String uid = reconnectAction.getUid();
                Command c = reconnectAction.getCommand();
                // The key is the serial of the command carried by the action. A missing entry
                // means the request was stopped or already handled, so the result is dropped.
                Long key = getCommandMapKey(c);
                if (mSerialCommands == null || !mSerialCommands.containsKey(key)) {
                    MyLogger.commLog().w("mChildClassName:" + mChildClassName + ",mSerialCommands" + mSerialCommands + " not contain " + key);
                    return;
                }
                // Removing the entry consumes the result once; a resend through doRequestAsync
                // stores the new command again under the same serial.
                Command oldCommand = mSerialCommands.remove(key);
                boolean commandAvailable = oldCommand != null && oldCommand.getBaseRequest() != null && oldCommand.getJsonObject() != null;
                if (commandAvailable) {
                    // A stored command whose serial is no longer live belongs to a cancelled
                    // request, so the reconnect result is dropped without a callback.
                    if (!mSerials.contains(oldCommand.getSerial())) {
                        MyLogger.commLog().e("mChildClassName:" + mChildClassName + ",mSerials:" + mSerials + " not contain " + oldCommand);
                        return;
                    }
                }
                if (result == ErrorCode.SUCCESS) {
                    MyLogger.commLog().i("mChildClassName:" + mChildClassName + "," + uid + " reconnect success.");
                    if (commandAvailable) {
                        RequestConfig oldRequestConfig = oldCommand.getRequestConfig();
                        RequestConfig dealRequestConfig = null;
                        // State 2 (server only) fails if the reconnect succeeded locally; state 1
                        // (local only) gets REMOTE_ERROR if it succeeded on the server. Any other
                        // state moves the old config's target to where the reconnect worked: local
                        // sets 0, server sets 1.
                        int requestState = oldRequestConfig.state;
                        if (requestState == 2) {
                            if (isLocal) {
                                // 仅请求服务器，但在本地重连成功
                                result = ErrorCode.FAIL;
                                MyLogger.commLog().w("mChildClassName:" + mChildClassName + ",Not process reconnect result when callback on local but ask only server");
                            } else {
                                dealRequestConfig = oldRequestConfig;
                            }
                        } else if (requestState == 1) {
                            if (!isLocal) {
                                // 仅请求本地，但在服务器重连成功
                                result = ErrorCode.REMOTE_ERROR;
                                MyLogger.commLog().w("mChildClassName:" + mChildClassName + ",Not process reconnect result when callback on server but ask only local");
                            } else {
                                dealRequestConfig = oldRequestConfig;
                            }
                        } else {
                            dealRequestConfig = oldRequestConfig;
                            if (isLocal) {
                                dealRequestConfig.target = 0;
                            } else {
                                dealRequestConfig.target = 1;
                            }
                        }
                        if (result == ErrorCode.SUCCESS) {
                            // Rebuilds the command from the stored JSON and forces the old serial,
                            // so the resend keeps the caller's serial. doRequestAsync stores it
                            // again and restarts the timer, and the request goes back to waiting
                            // for a reply.
                            Command command = CmdManager.getReconnectCommand(mContext, oldCommand.getJsonObject(),
                                    oldCommand.getCmd(), oldCommand.getSerial(), dealRequestConfig);
                            command.setSerial(oldCommand.getSerial());
                            MyLogger.commLog().d("mChildClassName:" + mChildClassName + "," + uid + " reconnect success,ready to request again.\ncommand:" + command);
                            doRequestAsync(mContext, oldCommand.getBaseRequest(), command);
                            // 重连成功重发后,要注意等待回调
                            return;
                        }

                    } else {
                        result = ErrorCode.FAIL;
                        MyLogger.commLog().e("mChildClassName:" + mChildClassName + ",uid:" + uid + ",oldCommand:" + oldCommand);
                    }
                } else if (result == ErrorCode.DEVICE_OFFLINE && ProductManager.getInstance().isWifiDeviceByUid(uid) && commandAvailable) {
                    int cmd = oldCommand.getCmd();
                    if (cmd == Cmd.VIHOME_CMD_CD) {
                        callbackFail(uid, oldCommand, result);
                        onAsyncException(uid, oldCommand.getSerial(), result);
                        return;
                    }
                    Command command = CmdManager.getReconnectCommand(mContext, oldCommand.getJsonObject(), oldCommand.getCmd(),
                            oldCommand.getSerial(), null);
                    command.setSerial(oldCommand.getSerial());
                    MyLogger.commLog().i("mChildClassName:" + mChildClassName + "," + uid + " offline but the operate out of coco,system think reconnect success,ready to request again."
                            + "command:" + command);
                    doRequestAsync(mContext, oldCommand.getBaseRequest(), command);
                    // 重发后,要注意等待回调
                    return;
                } else {
                    // A password error sends the app to login when the uid is empty or "server",
                    // when no login has succeeded, or when SocketModeCache says the uid is not in
                    // local mode.
                    if (result == ErrorCode.USER_PASSWORD_ERROR) {
                        if (StringUtil.isEmpty(uid) || uid.equals("server") || !UserManager.getInstance(mContext).isLoginSuccess() || !SocketModeCache.isLocal(mContext, uid)) {
                            AppTool.notifyMainToGoToLoginActivity();
                        }
                    } else if (result == ErrorCode.REMOTE_ERROR && commandAvailable) {
                        // REMOTE_ERROR is kept only for local-only requests (state 1); for any
                        // other state it becomes FAIL.
                        RequestConfig requestConfig = oldCommand.getRequestConfig();
                        if (requestConfig != null && requestConfig.state != 1) {
                            result = ErrorCode.FAIL;
                        }
                    }
                    MyLogger.commLog().e("mChildClassName:" + mChildClassName + "," + uid + " reconnect fail.");
                }
                // Every path that does not resend ends here. With no stored command, the EventBus
                // event uses serial 0.
                callbackFail(uid, oldCommand, result);
                onAsyncException(uid, oldCommand != null ? oldCommand.getSerial() : 0, result);
            }

            @Override
            public void onReRequestKeyResult(ReconnectAction reconnectAction, int result) {
                if (reconnectAction == null) {
                    MyLogger.kLog().e("mChildClassName:" + mChildClassName + ",ReconnectAction is null.action: is null");
                    return;
                }
                String uid;
                // An action without a uid is treated as a server request, and the action is
                // updated so later readers see "server".
                if (TextUtils.isEmpty(reconnectAction.getUid())) {
                    MyLogger.kLog().w("mChildClassName:" + mChildClassName + ",Could not found uid from " + reconnectAction);
                    uid = "server";
                    reconnectAction.setUid(uid);
                } else {
                    uid = reconnectAction.getUid();
                }
                MyLogger.commLog().d("mChildClassName:" + mChildClassName + ",Rerequest key,result is " + result + ",action:" + reconnectAction);
                Command c = reconnectAction.getCommand();
                if (mSerialCommands == null || !mSerialCommands.containsKey(getCommandMapKey(c))) {
                    MyLogger.commLog().w("mChildClassName:" + mChildClassName + ",mSerialCommands" + mSerialCommands + " not contain server");
                    return;
                }
                // Removed so the key result is consumed once; a resend stores the rebuilt command
                // again.
                Command oldCommand = mSerialCommands.remove(getCommandMapKey(c));
                if (result != ErrorCode.SUCCESS) {
                    MyLogger.commLog().e("mChildClassName:" + mChildClassName + ",Fail to request server key");
                } else {
                    MyLogger.commLog().i("mChildClassName:" + mChildClassName + ",Request server key success.");
                    // A resend needs the owning request and the JSON body; without them the result
                    // becomes FAIL below.
                    if (oldCommand != null && oldCommand.getBaseRequest() != null && oldCommand.getJsonObject() != null) {
                        Command command = CmdManager.getReconnectCommand(mContext, oldCommand.getJsonObject(), oldCommand.getCmd()
                                , oldCommand.getSerial(), null);
                        command.setSerial(oldCommand.getSerial());
                        MyLogger.commLog().i("mChildClassName:" + mChildClassName + ",ready to request again.command:" + command);
                        doRequestAsync(mContext, oldCommand.getBaseRequest(), command);
                        // 重请求key成功,要注意等待回调
                        return;
                    }
                    // A successful key request that cannot resend is reported as FAIL.
                    result = ErrorCode.FAIL;
                    MyLogger.commLog().e("mChildClassName:" + mChildClassName + ",oldCommand:" + oldCommand);
                }
                // Serial 0 is used when no stored command was found.
                callbackFail(uid, oldCommand, result);
                onAsyncException(uid, oldCommand != null ? oldCommand.getSerial() : 0, result);
            }
        });
        // The listener above receives the outcome; until then the timer for this serial stays
        // stopped and the stored command stays in mSerialCommands.
        reconnect.reconnect(reconnectAction);
    }

    /**
     * To prevent the repeated registration event, generally should not be called outside the class<br>
     */
    protected boolean isRegisterEvent(BaseRequest object) {
        // Returns false for a null object, so registerEvent then tries to register it and
        // unregisterEvent does nothing.
        boolean isRegisterEvent;
        if (object == null) {
            MyLogger.commLog().e("mChildClassName:" + mChildClassName + ",Request is null");
            isRegisterEvent = false;
        } else {
            synchronized (this) {
                isRegisterEvent = EventBus.getDefault().isRegistered(object);
            }
        }
        return isRegisterEvent;
    }

    protected void registerEvent(BaseRequest object) {
        synchronized (this) {
            if (!isRegisterEvent(object)) {
                try {
                    // A registration error is logged, not thrown, so a failed subscription shows
                    // up only as missing results.
                    EventBus.getDefault().register(object);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        }
    }

    protected void unregisterEvent(BaseRequest object) {
        synchronized (this) {
            // Unregisters only a registered object, so calling stopProcessResult twice does
            // nothing the second time.
            if (isRegisterEvent(object)) {
                EventBus.getDefault().unregister(object);
            }
        }
    }

    /**
     * 设置数据回调监听<br>
     */
    public void setEventDataListener(EventDataListener eventDataListener) {
        // Replaces any earlier listener; null is stored as given.
        this.eventDataListener = eventDataListener;
    }


    /**
     * Initialize the load event broadcast interface<br>
     */
    private void initLoadReceiver() {
        // Created once per request object and reused for every reload; each broadcast unregisters
        // it first, so it handles one load completion per registration.
        if (mLoadReceiver == null) {
            mLoadReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregistering first makes the receiver one-shot for the serial it was
                    // registered for.
                    LoadEvent loadEvent = (LoadEvent) intent.getSerializableExtra("LOAD_EVENT");
                    unregisterReciever();
                    MyLogger.commLog().i("mChildClassName:" + mChildClassName + ",Load data finish,continue to do request.\nevent:" + loadEvent);
                    long serial = loadEvent.getSerial();
                    // The reload proceeds only if the serial is positive, its command is still
                    // stored and has a uid, and the serial is still live (not cancelled).
                    if (serial <= 0) {
                        MyLogger.kLog().e("mChildClassName:" + mChildClassName + ",Invalid serial:" + serial);
                        return;
                    }
                    if (!mSerialCommands.containsKey(serial)) {
                        MyLogger.kLog().e(mSerialCommands + " not contain " + serial);
                        return;
                    }
                    Command oldCommand = mSerialCommands.remove(serial);
                    MyLogger.commLog().d("mChildClassName:" + mChildClassName + ",oldCommand:" + oldCommand);
                    if (oldCommand == null) {
                        MyLogger.kLog().e("mChildClassName:" + mChildClassName + ",oldCommand: is null.");
                        return;
                    }
                    String uid = oldCommand.getUid();
                    if (TextUtils.isEmpty(uid)) {
                        MyLogger.kLog().e("mChildClassName:" + mChildClassName + ",Invalid uid from " + oldCommand);
                        return;
                    }
                    int result = loadEvent.getResult();
                    if (!mSerials.contains(serial)) {
                        MyLogger.commLog().e("mChildClassName:" + mChildClassName + ",mSerials:" + mSerials
                                + " not contain " + serial + ".The interface maybe has been canceled.");
                        return;
                    }
                    // After a failed load the reconnect count is reset, the subscription and live
                    // serial are restored, and the failure is delivered; the EventBus event is
                    // then accepted by isProcessResult.
                    if (result != ErrorCode.SUCCESS) {
                        reconnectHepler.removeReconnectCount(oldCommand);
                        // 加载数据失败，直接回调
                        MyLogger.commLog().e("mChildClassName:" + mChildClassName + ",Fail to load " + uid + " data." +
                                "result:" + result + ",callback now.");
                        // 重新开启事件接收
                        registerEvent(oldCommand.getBaseRequest());
                        saveSerial(serial);
                        callbackFail(uid, oldCommand, result);
                        onAsyncException(uid, serial, result);
                        return;
                    }
                    // Subclasses can return true from onLoadDataSuccess to handle the reload
                    // themselves and skip the resend below.
                    if (!onLoadDataSuccess(oldCommand)) {
                        // For a VIHOME_CMD_AUU command whose device has a usable authorization in
                        // AuthUnlockDao, the request ends with result 367 instead of being resent.
                        if (oldCommand.getCmd() == Cmd.VIHOME_CMD_AUU) {
                            // 门锁功能
                            JSONObject jsonObject = oldCommand.getJsonObject();
                            if (jsonObject != null && jsonObject.has("deviceId")) {
                                try {
                                    String deviceId = oldCommand.getJsonObject().getString("deviceId");
                                    AuthUnlockData data = AuthUnlockDao.getInstance().getAvailableAuth(deviceId);
                                    if (AuthUnlockDao.getInstance().isAvailableData(data)) {
                                        // 有可用授权
                                        registerEvent(oldCommand.getBaseRequest());
                                        saveSerial(serial);
                                        reconnectHepler.removeReconnectCount(oldCommand);
                                        callbackFail(uid, oldCommand, 367);
                                        onAsyncException(uid, serial, 367);
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    MyLogger.commLog().e(e);
                                }
                            }
                        }
                        // With the flag at 0 the first branch runs: the request is resent as a new
                        // command.
                        int cmdResendFlag = 0;
                        // The resent command is built from the old JSON with -1 passed as the
                        // serial argument; the uid and owning request are copied from the old
                        // command.
                        Command command = CmdManager.getCommandAfterLoadData(mContext, oldCommand.getJsonObject(), -1);
                        command.setUid(uid);
                        command.setBaseRequest(oldCommand.getBaseRequest());
                        if (cmdResendFlag == 0) {
                            mSerialCommands.remove(serial);
                            removeSerial(serial);
                            // The load count moves from the old serial to the new command's
                            // serial, so isMaxLoad keeps counting across reloads. For example, an
                            // old serial loaded once gives count 2 under the new serial; the old
                            // serial is freed here.
                            int count = LoadManage.getInstance().getLoadedCount(serial);
                            count++;
                            LoadManage.getInstance().addLoadCount(command.getSerial(), count);
                            LoadManage.getInstance().removeSerial(serial);
                            uid = TextUtils.isEmpty(uid) ? "server" : uid;
                            MyLogger.kLog().d("mChildClassName:" + mChildClassName + ",Has been loaded " + uid + " " + count + " count");
                            // The resend goes through the public entry point, which subscribes the
                            // owner again, stores the command and starts a fresh timer.
                            doRequestAsync(mContext, command.getBaseRequest(), command);

                        } else {
                            reconnectHepler.removeReconnectCount(oldCommand);
                            // 重新开启事件接收
                            registerEvent(oldCommand.getBaseRequest());
                            saveSerial(serial);
                            callbackFail(uid, oldCommand, cmdResendFlag);
                            onAsyncException(uid, serial, cmdResendFlag);
                        }

                    }
                }
            };
        }
    }

    /**
     * 加载数据成功
     *
     * @param oldCommand 原始命令
     */
    protected boolean onLoadDataSuccess(Command oldCommand) {
        // Default returns false, so after a reload the command is resent; subclasses override it
        // to return true when they deal with the reloaded data themselves.
        return false;
    }

    /**
     * 保存序号
     *
     * @param serial 序号
     */
    private void saveSerial(long serial) {
        // Marks the serial live in whichever registry newSerialManage selects; needProcess and
        // isProcessResult accept events only for live serials.
        MyLogger.kLog().d("mChildClassName:" + mChildClassName + ",Record serial " + serial + " on " + this);
        if (newSerialManage) {
            mSerialManage.putSendSerial(serial);
        } else {
            synchronized (mSerials) {
                mSerials.add(serial);
            }
        }
    }

    /**
     * 注册该序号的加载数据完成广播<br>
     *
     * @see #needProcess(long)
     */
    private void registerReciever(long serial) {
        // The action name carries the serial, so only the load-completion broadcast for this
        // serial reaches the receiver.
        BroadcastUtil.recBroadcast(mContext, mLoadReceiver, "LOADED_DATA" + serial);
    }

    private void unregisterReciever() {
        // Called both before a new registration and when a broadcast arrives, so the one shared
        // receiver is never registered for two serials at once.
        BroadcastUtil.unregisterBroadcast(mLoadReceiver, mContext);

    }

    private Long getCommandMapKey(Command command) {
        // Commands are keyed by serial in mSerialCommands, so a rebuilt command with the same
        // serial maps to the same entry.
        return command.getSerial();
    }

    /**
     * Failed call to call the callback<br>
     *
     * @param cmd    Command
     * @param serial Serial
     * @param result Result
     */
    protected void callbackFail(int cmd, long serial, int result) {
        // Lets a subclass deliver a failure to the main-thread hooks alone, without posting on
        // EventBus and without a uid.
        BaseEvent baseEvent = new BaseEvent(cmd, serial, result);
        // mHander可能为空，导致相应不了handleMessage(Message)
        initHandler();
        Message msg = mHander.obtainMessage(WHAT_RESULT);
        msg.obj = baseEvent;
        mHander.sendMessage(msg);
    }

    private void callbackFail(String uid, Command command, int result) {
        BaseEvent baseEvent;
        // With no command the event uses cmd -1 and serial -1, which is the case for a null
        // command in doRequestAsync.
        if (command == null) {
            baseEvent = new BaseEvent(-1, -1, result);
        } else {
            baseEvent = new BaseEvent(command.getCmd(), command.getSerial(), result);
        }
        baseEvent.setUid(uid);
        // mHander可能为空，导致相应不了handleMessage(Message)
        initHandler();
        Message msg = mHander.obtainMessage(WHAT_RESULT);
        msg.obj = baseEvent;
        mHander.sendMessage(msg);
    }

    /**
     * 获取消息对象
     *
     * @param what 标记
     * @return 消息
     */
    protected Message obtainMessage(int what) {
        // The handler must exist before obtainMessage, because messages are taken from it.
        initHandler();
        return mHander.obtainMessage(what);
    }

    /**
     * 发送消息
     *
     * @param msg 消息
     */
    protected void sendMessage(Message msg) {
        // Messages sent with WHAT_RESULT go to the result hooks; other what values go to
        // onHandleMessage.
        initHandler();
        mHander.sendMessage(msg);
    }

    /**
     * 发送消息
     *
     * @param what   标记
     * @param object 对象
     */
    protected void sendMessage(int what, Object object) {
        // Builds the message through obtainMessage, so it targets the same main-looper handler.
        initHandler();
        Message msg = obtainMessage(what);
        msg.obj = object;
        mHander.sendMessage(msg);
    }

    /**
     * 发送消息
     *
     * @param what   标记
     * @param arg1   参数
     * @param object 对象
     */
    protected void sendMessage(int what, int arg1, Object object) {
        // Same as sendMessage(what, object) but also sets arg1 for the receiving onHandleMessage.
        initHandler();
        Message msg = obtainMessage(what);
        msg.obj = object;
        msg.arg1 = arg1;
        mHander.sendMessage(msg);
    }

    /**
     * 处理消息
     *
     * @param msg 消息
     */
    protected void onHandleMessage(Message msg) {

    }

    /**
     * Lazily creates a handler on the main looper, so every hook it calls runs on the UI thread
     * whatever thread sent the message.
     */
    private void initHandler() {
        if (mHander == null) {
            mHander = new Handler(Looper.getMainLooper()) {

                @Override
                public void handleMessage(final Message msg) {
                    // A WHAT_RESULT message whose obj is not a BaseEvent is ignored; every other
                    // message goes to onHandleMessage.
                    if (msg.what == WHAT_RESULT) {
                        if (msg.obj instanceof BaseEvent) {
                            BaseEvent baseEvent = (BaseEvent) msg.obj;
                            if (baseEvent.isSuccess()) {
                                onMainThreadSuccessResult(baseEvent);
                            } else {
                                onMainThreadFailResult(baseEvent);
                            }
                        }

                    } else {
                        onHandleMessage(msg);
                    }
                }
            };
        }
    }

    /**
     * Get the command object<br>
     *
     * @param jsonObject JSON
     * @return 命令
     */
    protected Command getCommand(JSONObject jsonObject) {
        // Without an explicit configuration, commands use RequestConfig.getOnlyRemoteConfig().
        RequestConfig requestConfig = RequestConfig.getOnlyRemoteConfig();
        return getCommand(jsonObject, requestConfig);
    }

    /**
     * 获取指定socket配置的命令
     *
     * @param jsonObject    JSON
     * @param requestConfig 请求配置
     * @return 命令
     */
    protected Command getCommand(JSONObject jsonObject, RequestConfig requestConfig) {
        Command command = null;
        try {
            // cmd keeps -1 until a subclass sets it; this is only logged, and the command is still
            // built.
            if (cmd == -1) {
                MyLogger.kLog().e("cmd is error." + this);
            }
            // A JSONException leaves the command null, which doRequestAsync reports as failure
            // 259.
            command = CmdManager.getCommand(mContext, jsonObject, cmd, CmdManager.NULL_SERIAL, requestConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return command;
    }
}
