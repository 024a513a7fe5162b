/*
 * Drives one remote-control bind session that sends an add request and a modify request side by
 * side and reports each side through the abstract callbacks onAddBind and onModifyBind. A caller
 * runs bind or binds. binds registers this object with RemoteBindReport, checks the commands, then
 * starts each non-empty side with a 40-second timeout posted on a main-looper Handler. A queued
 * timeout message marks its side as still outstanding, and an empty side never posts one. A side
 * ends when its message is removed by a failure callback or a report, or when it fires; once none
 * remain, onFinish runs stop to unregister the listener, cancel both requests and clear the
 * Handler.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.api.listener.OnRemoteBindFinishListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：遥控器绑定动作
 */
public abstract class RemoteBindAction implements OnRemoteBindFinishListener {

    /**
     * Main-looper Handler that holds the per-side timeout messages; isAllActionFinish reads its
     * queue to decide whether the session is over.
     */
    private Handler mHandler;

    /**
     * Separate message codes per side, so removing or checking one side's timeout never touches
     * the other.
     */
    private static final int WHAT_BIND_ADD = 0;
    private static final int WHAT_BIND_MODIFY = 1;

    /**
     * 添加绑定
     */
    private AddRemoteBind mAddRemoteBind;
    /**
     * 修改绑定
     */
    private ModifyRemoteBind mModifyRemoteBind;

    /**
     * Set by each binds call and used by both requests and by the timeout handler when it reports.
     */
    private String mUid;
    private String mUserName;
    private Context mContext;
    /**
     * Set true only when a side had nothing to send or its report came back with SUCCESS, a
     * non-empty success list and no failures; both flags are reset at the start of every binds
     * call.
     */
    private volatile boolean isAddSceneBindsSuccess = false;
    private volatile boolean isModifySceneBindsSuccess = false;
    /**
     * Created once and reused; binds registers this object with it and stop unregisters it.
     */
    private RemoteBindReport mRemoteBindReport;

    public RemoteBindAction(Context context) {
        this.mContext = context;
        this.mUserName = UserCache.getCurrentUserName(context);
        mRemoteBindReport = new RemoteBindReport(mContext);
        // Built in the constructor because stopTimeOutMsg uses mHandler directly and is reached
        // from binds and stop.
        initHandler(context);
    }

    /**
     * 绑定一个遥控器
     *
     * @param uid                     需要添加绑定的遥控器UID
     * @param currentAddRemoteBind    要添加的绑定
     * @param currentModifyRemoteBind 要修改的绑定
     */
    public void bind(String uid, RemoteBind currentAddRemoteBind, RemoteBind currentModifyRemoteBind) {
        // For a "scene control" command, value2 to value4 are set to 0 on the caller's object
        // before sending; other commands keep their values.
        if (currentAddRemoteBind != null && "scene control".equals(currentAddRemoteBind.getCommand())) {
            currentAddRemoteBind.setValue2(0);
            currentAddRemoteBind.setValue3(0);
            currentAddRemoteBind.setValue4(0);
        }
        if (currentModifyRemoteBind != null && "scene control".equals(currentModifyRemoteBind.getCommand())) {
            currentModifyRemoteBind.setValue2(0);
            currentModifyRemoteBind.setValue3(0);
            currentModifyRemoteBind.setValue4(0);
        }
        // Each item is wrapped in a one-element list, and a null item leaves its list null, which
        // addBinds or modifyBinds treats as nothing to send. Example: bind(uid, a, null) sends
        // only the add request and marks the modify side successful at once.
        List<RemoteBind> currentAddRemoteBinds = null;
        List<RemoteBind> currentModifyRemoteBinds = null;
        if (currentAddRemoteBind != null) {
            currentAddRemoteBinds = new ArrayList<>();
            currentAddRemoteBinds.add(currentAddRemoteBind);
        }
        if (currentModifyRemoteBind != null) {
            if (currentModifyRemoteBinds == null) {
                currentModifyRemoteBinds = new ArrayList<>();
            }
            currentModifyRemoteBinds.add(currentModifyRemoteBind);
        }
        binds(uid, currentAddRemoteBinds, currentModifyRemoteBinds);
    }

    /**
     * 绑定情景设备
     *
     * @param addRemoteBinds 新的绑定列表
     */
    public void binds(String uid, List<RemoteBind> addRemoteBinds, List<RemoteBind> modifyRemoteBinds) {
        // Registration comes before the checks, so the early failure path still goes through
        // onFinish and stop, which unregister it again.
        mUid = uid;
        mRemoteBindReport.acceptRemoteBindData(this);
        // Cleared for every new session so isAllActionSuccess never reflects an earlier call.
        isAddSceneBindsSuccess = false;
        isModifySceneBindsSuccess = false;
        // 每次都判断子项
        boolean bindSceneCmd = false;
        // An add item whose command StringUtil.isEmpty reports as empty fails the whole session
        // with result 330 before anything is sent. This check returns first, so if both lists hold
        // such an item only onAddBind is called.
        if (addRemoteBinds != null && !addRemoteBinds.isEmpty()) {
            for (RemoteBind currentRemoteBind : addRemoteBinds) {
                String command = currentRemoteBind.getCommand();
                if (StringUtil.isEmpty(command)) {
                    bindSceneCmd = true;
                    break;
                }
            }
            if (bindSceneCmd) {
                // 有命令为空的绑定项，直接回调失败
                onAddBind(uid, 330, null, null);
                onFinish();
                return;
            }
        }
        // Same check for the modify side, reported through onModifyBind; reached only after the
        // add list has passed.
        bindSceneCmd = false;
        if (modifyRemoteBinds != null && !modifyRemoteBinds.isEmpty()) {
            for (RemoteBind currentRemoteBind : modifyRemoteBinds) {
                String command = currentRemoteBind.getCommand();
                if (StringUtil.isEmpty(command)) {
                    bindSceneCmd = true;
                    break;
                }
            }
            if (bindSceneCmd) {
                // 有命令为空的绑定项，直接回调失败
                onModifyBind(uid, 330, null, null);
                onFinish();
                return;
            }
        }
        // Both sides start back to back without waiting for each other, so their replies may
        // arrive in either order.
        addBinds(addRemoteBinds);
        modifyBinds(modifyRemoteBinds);
    }

    /**
     * Called by onFinish, and callable directly to abandon a session; the null checks cover a side
     * whose request object was never created.
     */
    public void stop() {
        mRemoteBindReport.stop();
        if (mAddRemoteBind != null) {
            mAddRemoteBind.cancel();
        }
        if (mModifyRemoteBind != null) {
            mModifyRemoteBind.cancel();
        }
        stopTimeOutMsg(WHAT_BIND_ADD);
        stopTimeOutMsg(WHAT_BIND_MODIFY);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 判断是否超时。最多等待40秒
     */
    private void sendTimeOutMsg(int what) {
        // Removing first means re-arming restarts the 40-second window instead of queuing a second
        // message for the same side.
        stopTimeOutMsg(what);
        // 最多等待40秒
        mHandler.sendEmptyMessageDelayed(what, 40000L);
    }

    /**
     * 取消超时消息
     */
    private void stopTimeOutMsg(int what) {
        mHandler.removeMessages(what);
    }

    /**
     * 绑定列表(情景控制)
     * <p>
     * 要选择真正 有绑定操作的才发送绑定指定,没有任何设备需要操作则不发送
     */
    private void addBinds(List<RemoteBind> addRemoteBinds) {
        // A timeout left from an earlier session is removed before deciding whether to arm a new
        // one.
        stopTimeOutMsg(WHAT_BIND_ADD);
        if (addRemoteBinds != null && !addRemoteBinds.isEmpty()) {
            sendTimeOutMsg(WHAT_BIND_ADD);
            // 绑定列表(情景控制)
            if (mAddRemoteBind == null) {
                // Created on first use and reused in later sessions. Only a non-SUCCESS result is
                // handled here; after SUCCESS the side stays pending until onRemoteBindFinish or
                // its timeout ends it.
                mAddRemoteBind = new AddRemoteBind(mContext) {
                    @Override
                    public void onAddRemoteResult(String uid, int result) {
                        MyLogger.commLog().d("onAddRemoteResult()-uid:" + uid + ",result:" + result);
                        if (result != ErrorCode.SUCCESS) {
                            // The timeout is removed before isAllActionFinish is checked, so this
                            // side no longer counts as outstanding.
                            RemoteBindAction.this.stopTimeOutMsg(WHAT_BIND_ADD);
                            RemoteBindAction.this.onAddBind(uid, result, null, null);
                            if (RemoteBindAction.this.isAllActionFinish()) {
                                RemoteBindAction.this.onFinish();
                            }
                        }
                    }
                };
            }
            mAddRemoteBind.addBinds(mUid, mUserName, addRemoteBinds);
        } else {
            // A null or empty list counts as an immediate success with no timeout, so only the
            // other side decides when the session finishes.
            isAddSceneBindsSuccess = true;
        }
    }

    /**
     * 修改绑定列表
     */
    private void modifyBinds(List<RemoteBind> modifyRemoteBinds) {
        stopTimeOutMsg(WHAT_BIND_MODIFY);
        if (modifyRemoteBinds != null && !modifyRemoteBinds.isEmpty()) {
            sendTimeOutMsg(WHAT_BIND_MODIFY);
            if (mModifyRemoteBind == null) {
                // Mirrors the add side: a failure ends this side at once, while SUCCESS waits for
                // the report or the timeout.
                mModifyRemoteBind = new ModifyRemoteBind(mContext) {
                    @Override
                    public void onModifyRemoteBindResult(String uid, int result) {
                        MyLogger.commLog().d("onModifyRemoteBindResult()-uid:" + uid + ",result:" + result);
                        if (result != ErrorCode.SUCCESS) {
                            RemoteBindAction.this.stopTimeOutMsg(WHAT_BIND_MODIFY);
                            RemoteBindAction.this.onModifyBind(uid, result, null, null);
                            if (RemoteBindAction.this.isAllActionFinish()) {
                                RemoteBindAction.this.onFinish();
                            }
                        }
                    }
                };
            }
            mModifyRemoteBind.modify(mUid, mUserName, modifyRemoteBinds);
        } else {
            isModifySceneBindsSuccess = true;
        }
    }

    /**
     * Only the timeout of the side that replied is cleared, so isAllActionFinish stays false while
     * the other side is still outstanding.
     */
    @Override
    public final void onRemoteBindFinish(String uid, boolean isAddSceneBind, int result, List<RemoteBind> successBindList, List<BindFail> failBindList) {
        // Called from RemoteBindReport.onEventMainThread; isAddSceneBind selects which side the
        // report closes.
        MyLogger.commLog().d("onRemoteBindFinish()-uid:" + uid + ",isAddRemoteBinds:" + isAddSceneBind + ",result:" + result + ",successBindList:" + successBindList + ",failBindList:" + failBindList);
        if (isAddSceneBind) {
            stopTimeOutMsg(RemoteBindAction.WHAT_BIND_ADD);
            onAddBind(uid, result, successBindList, failBindList);
        } else {
            stopTimeOutMsg(RemoteBindAction.WHAT_BIND_MODIFY);
            onModifyBind(uid, result, successBindList, failBindList);
        }
        // The list is stored and the side marked successful only on full success: SUCCESS, at
        // least one bound item and no failures. Example: SUCCESS with two items bound and one
        // failure still reaches onAddBind but leaves isAddSceneBindsSuccess false.
        if (result == ErrorCode.SUCCESS && successBindList != null && !successBindList.isEmpty() && (failBindList == null || failBindList.isEmpty())) {
            RemoteBindDao remoteBindDao = new RemoteBindDao();
            remoteBindDao.updateListData(successBindList);
            if (isAddSceneBind) {
                isAddSceneBindsSuccess = true;
            } else {
                isModifySceneBindsSuccess = true;
            }
        }
        // The session ends only when both timeout messages are gone, so a side that has not
        // replied keeps it open.
        if (isAllActionFinish()) {
            onFinish();
        }
    }

    /**
     * 初始化超时处理
     */
    private void initHandler(Context context) {
        // Runs on the main looper, the same thread RemoteBindReport uses for its event callbacks.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_BIND_ADD:
                        // A fired timeout reports 322 for its side. The dispatched message is no
                        // longer queued, so isAllActionFinish treats this side as done.
                        onAddBind(mUid, 322, null, null);
                        if (isAllActionFinish()) {
                            onFinish();
                        }
                        break;
                    case WHAT_BIND_MODIFY:
                        onModifyBind(mUid, 322, null, null);
                        if (isAllActionFinish()) {
                            onFinish();
                        }
                        break;
                }
            }
        };
    }

    /**
     * 是否添加情景绑定成功(必须在绑定回来之后成功)
     */
    protected boolean isAllActionSuccess() {
        // True only after both sides reported full success or had nothing to send; a timeout or
        // failure leaves its flag false.
        return isAddSceneBindsSuccess && isModifySceneBindsSuccess;
    }

    protected boolean isAllActionFinish() {
        // "Finished" means neither side's timeout is queued; it says nothing about whether the
        // sides succeeded.
        boolean isAllActionFinish = false;
        if (!mHandler.hasMessages(WHAT_BIND_ADD) && !mHandler.hasMessages(WHAT_BIND_MODIFY)) {
            isAllActionFinish = true;
        }
        return isAllActionFinish;
    }

    /**
     * 所有情景绑定操作结束
     */
    protected void onFinish() {
        // An override that does not call super.onFinish() leaves the report listener registered
        // and any queued messages in place.
        stop();
    }

    /**
     * 添加绑定回调
     */
    public abstract void onAddBind(String uid, int result, List<RemoteBind> successBindList, List<BindFail> failBindList);

    /**
     * 修改绑定回调
     */
    public abstract void onModifyBind(String uid, int result, List<RemoteBind> successBindList, List<BindFail> failBindList);
}
