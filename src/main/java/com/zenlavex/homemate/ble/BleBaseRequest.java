/*
 * Base class for Bluetooth lock requests. A subclass builds a BleCommandObj and calls
 * doRequestAsync, which registers the instance on EventBus, records the serial and runs a
 * thread-pool task that sends the message up to totalCount times and reports a timeout if nothing
 * stops it. Replies and errors both arrive as BleEvent posts. onEventBackgroundThread accepts only
 * the current serial, cancels the send tasks, unregisters, and passes the event to a main-thread
 * Handler, which parses the JSON payload into the subclass's type argument and calls
 * onMainThreadResult. Pending serials live either in the per-instance mSerials set or in the
 * shared SerialManage, chosen by newSerialManage, and needProcess consults the same store.
 */
package com.zenlavex.homemate.ble;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.ble.constant.BleErrorCode;
import com.zenlavex.homemate.ble.core.BleCmd;
import com.zenlavex.homemate.ble.core.BleSecretkey;
import com.zenlavex.homemate.ble.core.serial.SerialManage;
import com.zenlavex.homemate.ble.listener.OnDataSendCallBack;
import com.zenlavex.homemate.ble.utils.BleDataHandler;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.BleConnectEvent;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.parser.Json;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * 蓝牙网关请求，所有类必须继承{@link BleBaseRequest}
 *
 */
public abstract class BleBaseRequest<T> implements OnDataSendCallBack {
    /**
     * Message code for parsed results in the main-thread Handler; any other code goes to
     * onHandleMessage.
     */
    private static final int WHAT_RESULT = 666666;
    /**
     * With the limit at 0, isMaxRedoCount is true for any uid_cmd key that has a stored count,
     * even a count of 0; only keys with no entry fall below the limit.
     */
    private static final int RECONNECT_MAX_COUNT = 0;
    protected BleCommandObj commandObj;
    /**
     * Serials still awaiting a reply when newSerialManage is false; every access synchronizes on
     * the set itself.
     */
    protected HashSet<Long> mSerials = new HashSet<>();
    /**
     * One send-task Future per serial; a handled reply cancels all of them through
     * stopRequest(long).
     */
    protected ConcurrentHashMap<Long, Future> mThreadFutures = new ConcurrentHashMap<>();
    /**
     * Command code of the latest request, -1 until a command is set; the base onAsyncException
     * stamps it on error events.
     */
    protected int cmd = -1;
    /**
     * Target class for the JSON payload, resolved once in the constructor.
     */
    protected Type genericityType;
    /**
     * Chooses the shared SerialManage over the local mSerials for serial bookkeeping; it is false
     * unless code in this package sets it.
     */
    boolean newSerialManage = false;
    private Handler mHander;
    private ConcurrentHashMap<String, Integer> mReconnectCounts = new ConcurrentHashMap<>();
    /**
     * Serial of the latest command; isProcessResult accepts only events carrying it, so a reply to
     * an earlier command on this instance is ignored.
     */
    private long curSerial;
    private int reconnectCount; //当前蓝牙回连次数
    /**
     * Commands by serial for getCommandBySerial; an entry is removed when stopRequest(long) runs
     * for its serial.
     */
    private ConcurrentHashMap<Long, BleCommandObj> mSerialCommands = new ConcurrentHashMap<>();
    /**
     * BLE通信Manager
     */
    private final SerialManage mSerialManage = SerialManage.getInstance();
    private ZenlavexThreadPool mZenlavexThreadPool = ZenlavexThreadPool.getInstance();
    /**
     * Runtime subclass name, used only in log lines.
     */
    private String mChildClassName = getClass().getName();

    public BleBaseRequest() {
        // Reads the first type argument of the immediate superclass. For BleAddUserRequest extends
        // BleBaseRequest<BaseBleResponse> this yields BaseBleResponse; a superclass without type
        // arguments falls back to Object.
        Type superClass = this.getClass().getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            genericityType = ((ParameterizedType) superClass).getActualTypeArguments()[0];
        } else {
            genericityType = Object.class;
        }
    }

    public BleCommandObj getCommandObj() {
        return commandObj;
    }

    /**
     * 请求蓝牙网关，注册Event后发送命令
     *
     * @param command - 发送命令
     */
    protected synchronized void doRequestAsync(BleBaseRequest ref, BleCommandObj command) {
        // Set even when command is null, so getCommandObj always reflects the latest attempt.
        commandObj = command;
        if (command != null) {
            cmd = command.getCmd();
            curSerial = command.getSerial();
            // Registration comes before sending, so a quick reply or the error event posted below
            // finds a subscriber.
            registerEvent(ref);
            MyLogger.commLog().i("doRequestAsync()-registerEvent: " + ref);
            command.setBaseRequest(ref);
            mSerialCommands.put(command.getSerial(), command);
            // When the link is down nothing is sent: a BleConnectEvent with state 0 goes out, and
            // the request ends through onAsyncException with code 201. The serial is never saved
            // in this case.
            if (!UARTManager.getInstance().isConnected()) {
                // 发送通知
                BleConnectEvent bleConnectEvent = new BleConnectEvent();
                bleConnectEvent.state = 0;
                EventBus.getDefault().post(bleConnectEvent);

                MyLogger.commLog().e("doRequestAsync()-ble not connected.");
                onAsyncException(null, curSerial, 201);
            } else {
                doRequestAsync(command);
            }
        } else {
            MyLogger.commLog().e("doRequestAsync()-Can't obtain command.");
            // With no command, curSerial still holds the previous value (0 on a fresh instance)
            // and cmd keeps its previous value.
            onAsyncException(null, curSerial, 206);
        }
    }

    /**
     * 请求蓝牙网关，通过线程池发送命令
     *
     * @param command 发送的命令
     */
    protected void doRequestAsync(BleCommandObj command) {
        final long serial;
        if (command == null) {
            MyLogger.hlog().e("command is null");
        } else {
            // The message is captured before the task runs. A null message skips every send, but
            // the task still waits and times out.
            final byte[] message = command.getMessage();
            serial = command.getSerial();
            Runnable task = new Runnable() {

                @Override
                public void run() {
                    String uid = command.getUid();
                    // BleRequestConf derives the send count, the interval between sends and the
                    // final wait from the command.
                    BleRequestConf requestConf = new BleRequestConf(command);
                    MyLogger.commLog().d("doRequestAsync()-Start command:" + command);
                    int totalCount = requestConf.totalCount;
                    int intervalTime = requestConf.intervalTime;
                    int lastTimeoutTime = requestConf.lastTimeoutTime;

                    if (totalCount != 0) {
                        // With totalCount 3, the task sends and waits intervalTime, sends and
                        // waits intervalTime, then sends, waits lastTimeoutTime and reports
                        // BleErrorCode.TIMEOUT through callback. A reply in between cancels the
                        // Future, so the sleep throws InterruptedException and the task ends
                        // without a callback.
                        for (int i = 0; i < totalCount; i++) {
                            int errorCode = 0;
                            MyLogger.commLog().d("doRequestAsync()-current count is " + i + ",serial:" + serial);
                            if (message != null) {
                                BleDataHandler.getInstance().send(command);
                            }
                            // Checked after each send. Once the serial leaves the pending store,
                            // because a reply was handled or stopProcessResult ran, the task stops
                            // without reporting anything.
                            if (!needProcess(serial)) {
                                MyLogger.hlog().e("doRequestAsync()-Reqeuset has been cannceled." + command);
                                // 请求取消
                                return;
                            }

                            try {
                                if (i < totalCount - 1 && errorCode == 0) {
                                    Thread.sleep(intervalTime);
                                } else {
                                    if (errorCode == 0) { // 0:发送成功，等待最后一次超时
                                        Thread.sleep(lastTimeoutTime);
                                        errorCode = BleErrorCode.TIMEOUT;
                                    }
                                    callback(uid, serial, errorCode, command);
                                    return;
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // Restores the interrupt flag that sleep cleared, then returns
                                // without reporting, because the interrupt comes from a cancel by
                                // stopRequest or by a resend of the same serial.
                                Thread.currentThread().interrupt();
                                return;
                            }

                        }
                        return;
                    }
                    // totalCount 0 means nothing is sent; the request fails at once with code 1
                    // after its reconnect count is dropped.
                    MyLogger.commLog().e("doRequestAsync()-Fail to do request because the totalCount is " + totalCount);
                    removeReconnectCount(command);
                    onAsyncException(uid, serial, 1);
                }

            };
            try {
                // A resend of the same serial replaces the old task, which is cancelled first.
                Future future = mThreadFutures.remove(serial);
                if (future != null) {
                    future.cancel(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The serial is recorded before the task is submitted, so the task's first needProcess
            // check passes.
            saveSerial(serial);
            Future future = mZenlavexThreadPool.submitSocketTask(task);
            mThreadFutures.put(serial, future);
        }
    }


    private boolean isRequestCanceled(long serial) {
        return mThreadFutures == null || mThreadFutures.isEmpty() || !mThreadFutures.containsKey(serial);
    }

    /**
     * Final timeout path: drops the uid_cmd reconnect count and clears BleDataHandler's pending
     * send before the error event is posted.
     */
    private void callback(String uid, long serial, int errorCode, BleCommandObj command) {
        if (command != null) {
            removeReconnectCount(command);//重连
            BleDataHandler.getInstance().clearSend();
        }
        onAsyncException(uid, serial, errorCode);
    }


    /**
     * 判断是否可以重连
     */
    private boolean isCanReconnect(BleCommandObj command) {
        // Returns false once the uid_cmd key has reached RECONNECT_MAX_COUNT; otherwise
        // BleReconnectTool decides.
        if (!isReconnect(command)) {
            return false;
        }
        return BleReconnectTool.canReconnect(command);
    }

    private boolean isReconnect(BleCommandObj command) {
        boolean isReconnect = true;
        if (isMaxRedoCount(command)) {
            isReconnect = false;
            MyLogger.commLog().w("isReconnect()-isMaxRedoCount:true,mReconnectCounts:" + mReconnectCounts);
        }
        return isReconnect;
    }

    private void addReconnectCount(BleCommandObj command) {
        synchronized (this) {
            // Counts are kept per uid and command code. For example, uid "abc" with cmd 8 gives
            // the key "abc_8", so retries of different commands to one lock are tracked
            // separately.
            String key = getReconnectCountKey(command.getUid(), command.getCmd());
            Integer curReconnectCount = mReconnectCounts.get(key);
            if (curReconnectCount == null) {
                curReconnectCount = Integer.valueOf(0);
            }
            mReconnectCounts.put(key, curReconnectCount + 1);
        }
    }

    /**
     * 去掉指定命令的重连次数
     */
    private void removeReconnectCount(BleCommandObj command) {
        if (command != null) {
            synchronized (this) {
                String key = getReconnectCountKey(command.getUid(), command.getCmd());
                mReconnectCounts.remove(key);
            }
        }
    }

    /**
     * 是否达到指定的最大重连次数
     */
    private boolean isMaxRedoCount(BleCommandObj command) {
        synchronized (this) {
            String key = getReconnectCountKey(command.getUid(), command.getCmd());
            Integer curReconnectCount = mReconnectCounts.get(key);
            return curReconnectCount != null && curReconnectCount >= RECONNECT_MAX_COUNT;
        }
    }

    /**
     * 取消所有发送任务，并移除该序号的请求
     */
    protected void stopRequest(long serial) {
        // Cancels every task of this instance, not only the given serial's, because one handled
        // reply ends the whole request.
        for (Map.Entry<Long, Future> futureEntry : mThreadFutures.entrySet()) {
            Future future = futureEntry.getValue();
            if (future != null) {
                future.cancel(true);
            }
        }
        mThreadFutures.clear();
        // The serial is returned to SerialManage or removed from mSerials, so needProcess(serial)
        // becomes false for any task still running.
        if (newSerialManage) {
            mSerialManage.putRetrunSerial(serial);
        } else {
            synchronized (mSerials) {
                mSerials.remove(serial);
            }
        }
        // Drops the command, so getCommandBySerial returns null for this serial afterwards.
        mSerialCommands.remove(serial);
    }

    public final BleCommandObj getCommandBySerial(long serial) {
        return mSerialCommands.get(serial);
    }


    protected void stopRequest() {
        // Only the local set is cleared, and futures keep running. Each ends at its next
        // needProcess check, but a task already in its final wait still posts its timeout. When
        // newSerialManage is true, this does nothing.
        if (!newSerialManage) {
            synchronized (mSerials) {
                mSerials.clear();
            }
        }
    }

    protected void stopSendTask(long serial) {
        // 取消该序号的发送任务
        try {
            // Unlike stopRequest(long), this cancels only this serial's task and leaves the serial
            // pending.
            Future future = mThreadFutures.remove(serial);
            if (future != null) {
                future.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否为最新请求
     *
     * @param serial - 命令序号
     */
    protected boolean needProcess(long serial) {
        boolean needProcess;
        // With newSerialManage the shared SerialManage decides; otherwise the answer is membership
        // in mSerials.
        if (newSerialManage) {
            needProcess = mSerialManage.isNeedProcessed(serial);
            MyLogger.commLog().d("needProcess()-" + serial + " is need process[" + needProcess + "]");
        } else {
            synchronized (mSerials) {
                needProcess = mSerials.contains(serial);
            }
        }
        return needProcess;
    }

    protected void reconnect(BleCommandObj command, BleEvent event) {
        MyLogger.commLog().d("reconnect()-command:" + command);
        // The current key is cleared before resending. A key-request command is not resent; its
        // event goes straight to the main-thread result.
        BleSecretkey.clearCurrentKey();
        if (command.getCmd() != BleCmd.CMD_REQUEST_KEY) {
            doRequestAsync(command);
            reconnectCount++;
        } else {
            processEvent(event);
        }
    }

    protected boolean isRegisterEvent(BleBaseRequest ref) {
        if (ref == null) {
            MyLogger.commLog().e("isRegisterEvent()-request is null");
            return false;
        }
        boolean isRegisterEvent;
        synchronized (this) {
            isRegisterEvent = EventBus.getDefault().isRegistered(ref);
        }
        return isRegisterEvent;
    }

    protected void registerEvent(BleBaseRequest ref) {
        synchronized (this) {
            // The check prevents a second registration, which greenrobot EventBus rejects with an
            // exception.
            if (!isRegisterEvent(ref)) {
                EventBus.getDefault().register(ref);
            }
        }
    }

    /**
     * 解除注册Event
     */
    protected void unregisterEvent(BleBaseRequest ref) {
        synchronized (this) {
            if (isRegisterEvent(ref)) {
                EventBus.getDefault().unregister(ref);
            }
        }
    }

    /**
     * 解除注册自己
     */
    public void unregisterEvent() {
        synchronized (this) {
            if (isRegisterEvent(this)) {
                EventBus.getDefault().unregister(this);
            }
        }

    }

    /**
     * 停止处理本次返回结果
     */
    public void stopProcessResult() {
        MyLogger.kLog().w(getClass().getSimpleName() + " stop request and stop process result");
        unregisterEvent();
        stopRequest();
    }

    protected void onReconnectResult(String uid, int result) {
    }

    protected String getReconnectCountKey(String uid, int cmd) {
        return uid + "_" + cmd;
    }

    protected void saveSerial(long serial) {
        if (newSerialManage) {
            mSerialManage.putSendSerial(serial);
        } else {
            synchronized (mSerials) {
                mSerials.add(serial);
            }
        }
    }

    /**
     * Accepts only events for curSerial. Among those, ackFlag 0 passes outright, and any other
     * flag passes only while the serial is still pending.
     */
    protected boolean isProcessResult(BleEvent event) {
        if (event != null) {
            MyLogger.hlog().v("curSerial:" + curSerial + "," + event.getSerial());
            if (curSerial == event.getSerial()) {
                if (event.getAckFlag() == 0) {
                    return true;
                }
                return needProcess(event.getSerial());
            }
        }
        return false;
    }


    /**
     * 收到蓝牙网关转发过来的响应
     *
     * @param event :蓝牙网关命令
     */
    public final void onEventBackgroundThread(BleEvent event) {
        // greenrobot EventBus calls this on a background thread because of its method name. It is
        // final, so subclasses cannot bypass the serial filtering.
        if (event != null && isProcessResult(event)) {
            // Stopping the tasks and unregistering before processing ends resending and keeps a
            // duplicate event from being handled twice.
            stopRequest(event.getSerial());
            unregisterEvent();

            MyLogger.kLog().d("mChildClassName:" + mChildClassName + ", event:" + event);
            //网络不好状态，需要重连
            if (reconnectCount < 0 && event.getStatus() == 2
                    && !StringUtil.isEmpty(BleSecretkey.getCurrentKey())) {
                reconnect(getCommandObj(), event);
            } else {
                processEvent(event);
            }
        } else {
            MyLogger.hlog().e(mChildClassName + " event:" + event);
        }
    }

    private void processEvent(BleEvent event) {
        // The Handler is created lazily on the main looper, so onMainThreadResult runs on the UI
        // thread.
        initHandler();
        Message message = mHander.obtainMessage(WHAT_RESULT);
        message.obj = event;
        mHander.sendMessage(message);
    }

    /**
     * Default does nothing. result is the event's status, and response is the parsed payload or
     * null.
     */
    protected void onMainThreadResult(int result, T response) {
        //主线程处理
    }

    /**
     * 发送异常结果的Event，子类可重写
     */
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // Posts a BleEvent with the serial, the current cmd and the error code as its status. A
        // registered request whose curSerial matches can receive it through
        // onEventBackgroundThread as its result.
        BleEvent event = new BleEvent(serial, "");
        event.setCmd(cmd);
        event.setMac(uid);
        event.setStatus(errorCode);
        EventBus.getDefault().post(event);
    }

    /**
     * 处理handler子类发的消息
     */
    protected void onHandleMessage(Message msg) {
    }

    private void initHandler() {
        if (mHander == null) {
            mHander = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case WHAT_RESULT:
                            if (msg.obj instanceof BleEvent) {
                                BleEvent baseEvent = (BleEvent) msg.obj;
                                // An empty payload or a parse failure leaves obj null, but the
                                // status is still delivered as the result.
                                String payload = baseEvent.getPayloadJson();
                                MyLogger.hlog().i("payload:" + payload);
                                T obj = null;
                                try {
                                    if( ! StringUtil.isEmpty(payload)) {
                                        // The unchecked cast depends on genericityType matching T,
                                        // which the constructor derives from the subclass's
                                        // declaration.
                                        obj = (T) Json.get().toObject(payload, genericityType);
                                    }
                                } catch (Exception e) {
                                    MyLogger.hlog().e(e);
                                }
                                onMainThreadResult(baseEvent.getStatus(), obj);
                            }
                            break;

                        default:
                            onHandleMessage(msg);
                            break;
                    }
                }
            };
        }
    }

    @Override
    public void onProgress(String address, long progress, long total) {
        MyLogger.hlog().i("onProgress() address:" + address + ",progress:" + progress + ",total:" + total);
    }

    @Override
    public void onFinish() {
        MyLogger.hlog().i("onFinish()");
    }
}
