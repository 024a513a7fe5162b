/*
 * Applies one scene's binding changes in three stages, add then modify then delete, each run by
 * its own AddSceneBind, ModifySceneBind or DeleteSceneBind subclass created here. bind first
 * rejects the whole request if any bind has an empty command, then starts the first stage that has
 * items. Each stage's final report callback notifies the subclass and starts the next stage, and
 * empty stages are skipped. Every stage arms a Handler timeout message that its report clears; if
 * the timeout fires, the subclass is notified with code 322 instead. onFinish, which by default
 * calls stop, ends the run.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景绑定动作。绑定了情景的多个动作。
 */
public abstract class SceneBindAction {

    private final static String TAG = SceneBindAction.class.getSimpleName();
    /**
     * Message codes for the per-stage timeouts; while a message of a code is pending, that stage
     * counts as still running, and isAllActionFinish relies on this.
     */
    private static final int WHAT_BIND_ADD = 0;
    private static final int WHAT_BIND_MODIFY = 1;
    private static final int WHAT_BIND_DELETE = 2;

    private Context mContext;
    private Handler mHandler;
    private String mSceneNo;
    private String mUserName;
    private AddSceneBind mAddSceneBind;
    private DeleteSceneBind mDeleteSceneBind;
    private ModifySceneBind mModifySceneBind;
    /**
     * Lists kept from bind for the modify and delete stages, which start later from report
     * callbacks.
     */
    private List<SceneBind> mModifySceneBinds;
    private List<SceneBind> mDeleteSceneBinds;
    /**
     * Set by bind from getTimeout over all three lists.
     */
    private volatile int mTimeout = 40000;

    public SceneBindAction(Context context) {
        mContext = context;
        mUserName = UserCache.getCurrentUserName(context);
        // The Handler uses the Looper of the constructing thread, so the instance must be built on
        // a thread that has a Looper, and timeout callbacks run on that thread.
        mHandler = new Handler(new MyHandlerCallback());
    }

    /**
     * 绑定。
     * 绑定顺序：
     * 1、添加情景绑定。
     * 2、修改情景绑定。
     * 3、删除情景绑定。
     *
     * @param sceneNo           情景编号。
     * @param newSceneBinds     新的情景绑定列表。
     * @param modifySceneBinds  需要修改的情景绑定列表。
     * @param deleteSceneBinds  需要删除的情景绑定列表。
     */
    public void bind(String sceneNo, List<SceneBind> newSceneBinds,
                     List<SceneBind> modifySceneBinds, List<SceneBind> deleteSceneBinds) {
        mSceneNo = sceneNo;
        if (newSceneBinds != null) {
            MyLogger.commLog().d("bind(" + newSceneBinds.size() + ")-addSceneBinds:" + newSceneBinds);
        }
        if (modifySceneBinds != null) {
            MyLogger.commLog().d("bind(" + modifySceneBinds.size() + ")-modifySceneBinds:" + modifySceneBinds);
        }
        if (deleteSceneBinds != null) {
            MyLogger.commLog().d("bind(" + deleteSceneBinds.size() + ")-deleteSceneBinds:" + deleteSceneBinds);
        }
        // The && chain stops at the first list that has an empty command, so at most one failure
        // report is produced and no request is sent at all.
        if (!hasBindFails(sceneNo, newSceneBinds) && !hasBindFails(sceneNo, modifySceneBinds)
                && !hasBindFails(sceneNo, deleteSceneBinds)) {
            mModifySceneBinds = modifySceneBinds;
            mDeleteSceneBinds = deleteSceneBinds;
            mTimeout = getTimeout(newSceneBinds, modifySceneBinds, deleteSceneBinds);
            MyLogger.commLog().d("bind()-Wait " + mTimeout + " ms");
            // With no new binds the add stage is skipped; doModify in turn falls through to
            // delete, and then to onFinish if those lists are empty too.
            if (newSceneBinds != null && !newSceneBinds.isEmpty()) {
                // 添加数据
                addSceneBinds(sceneNo, newSceneBinds);
            } else {
                doModify(sceneNo);
            }
        }
    }

    /**
     * 判断操作是存在错误。
     *
     * @param addSceneBinds 需要判断的情景绑定列表。
     * @return true，存在错误;false，无错误.
     */
    private boolean hasBindFails(String sceneNo, List<SceneBind> addSceneBinds) {
        List<BindFail> bindFails;
        boolean hasFails = false;
        // Null or empty lists pass. Each bind whose command is empty becomes a BindFail with
        // BIND_NONE_ORDER, its item id and its bind id.
        if (addSceneBinds != null && !addSceneBinds.isEmpty()) {
            bindFails = new ArrayList<>();
            for (SceneBind addSceneBind : addSceneBinds) {
                String command = addSceneBind.getCommand();
                if (StringUtil.isEmpty(command)) {
                    // 判断动作值是否为空
                    BindFail addBindFail = new BindFail();
                    addBindFail.setResult(ErrorCode.BIND_NONE_ORDER);
                    addBindFail.setItemId(addSceneBind.getItemId());
                    addBindFail.setBindId(addSceneBind.getSceneBindId());
                    bindFails.add(addBindFail);
                }
            }
            if (!bindFails.isEmpty()) {
                // Failures from every list, including the modify and delete lists, are reported
                // through onAddSceneBind with size 0 and no successes, and onFinish then ends the
                // run.
                onAddSceneBind(ErrorCode.BIND_NONE_ORDER, sceneNo, 0, null, bindFails);
                onFinish();
                hasFails = true;
            }
        }
        return hasFails;
    }


    /**
     * 停止绑定。
     */
    public void stop() {
        // All three timeouts are cleared before the stages are canceled, so no timeout callback
        // fires for a stage that was stopped.
        stopTimeOutMsg(WHAT_BIND_ADD);
        stopTimeOutMsg(WHAT_BIND_MODIFY);
        stopTimeOutMsg(WHAT_BIND_DELETE);
        if (mAddSceneBind != null) {
            mAddSceneBind.cancel();
        }
        if (mModifySceneBind != null) {
            mModifySceneBind.cancel();
        }
        if (mDeleteSceneBind != null) {
            mDeleteSceneBind.cancel();
        }
    }

    private void sendTimeOutMsg(int what, int timeout) {
        stopTimeOutMsg(what);
        // A timeout of 0, which getTimeout returns for an empty list, falls back to 40 seconds.
        if (timeout == 0) {
            timeout = 40 * 1000;
        }
        mHandler.sendEmptyMessageDelayed(what, timeout);
    }

    private void stopTimeOutMsg(int what) {
        mHandler.removeMessages(what);
    }

    private int getTimeout(List<SceneBind> newSceneBinds, List<SceneBind> modifySceneBinds, List<SceneBind> deleteSceneBinds) {
        int count = 0;
        if (newSceneBinds != null) {
            count = newSceneBinds.size();
        }
        if (modifySceneBinds != null) {
            count = Math.max(count, modifySceneBinds.size());
        }
        if (deleteSceneBinds != null) {
            count = Math.max(count, deleteSceneBinds.size());
        }
        int time = 0;
        // Allows 40 seconds for each started block of 40 binds, sized by the largest of the three
        // lists: for 95 binds, 95 / 40 = 2 gives 80000 ms, and the remainder of 15 adds 40000 ms,
        // so 120000 ms.
        time += count / 40 * 40 * 1000;
        if (count % 40 != 0) {
            time += 40 * 1000;
        }
        return time;
    }

    /**
     * Applies the same rule to a single stage's list: 40 binds give 40000 ms and 41 binds give
     * 80000 ms.
     */
    private int getTimeout(List<?> sceneBinds) {
        int count = 0;
        if (sceneBinds != null) {
            count = sceneBinds.size();
        }
        int time = 0;
        time += count / 40 * 40 * 1000;
        if (count % 40 != 0) {
            time += 40 * 1000;
        }
        return time;
    }

    private void addSceneBinds(final String sceneNo, List<SceneBind> addSceneBinds) {
        stopTimeOutMsg(WHAT_BIND_ADD);
        if (addSceneBinds != null && !addSceneBinds.isEmpty()) {
            sendTimeOutMsg(WHAT_BIND_ADD, getTimeout(addSceneBinds));
            // Any earlier add instance is canceled before a new one replaces it.
            if (mAddSceneBind != null) {
                mAddSceneBind.cancel();
            }
            mAddSceneBind = new AddSceneBind(mContext) {
                @Override
                public void onAddSceneResult(String uid, int result, List<SceneBind> successBindList,
                                             List<BindFail> failBindList) {
                    MyLogger.commLog().d("onAddSceneResult()-uid:" + uid + ",result:" + result
                            + "," + failBindList);
                    MyLogger.jLog().d("uid=" + uid + "  result=" + result);
                    // Only a failing final result is forwarded from here, and the chain does not
                    // move on; a success is left to onAddReport, which starts the next stage.
                    if (result != ErrorCode.SUCCESS) {
                        stopTimeOutMsg(WHAT_BIND_ADD);
                        SceneBindAction.this.onAddSceneBind(result, sceneNo, 0, successBindList, failBindList);
                    }
                }

                @Override
                protected void onAddReport(String uid, int result, List<SceneBind> successBindList,
                                           List<BindFail> failBindList) {
                    super.onAddReport(uid, result, successBindList, failBindList);
                    MyLogger.kLog().d();
                    // The add timer is cleared before doModify, so it cannot fire while later
                    // stages run, and onAddSceneBind gets the result before the next stage starts.
                    stopTimeOutMsg(WHAT_BIND_ADD);
                    SceneBindAction.this.onAddSceneBind(result, sceneNo, 0, successBindList, failBindList);
                    doModify(sceneNo);
                }

                @Override
                protected void onAddSceneBindResult(String uid, int result, int page) {
                    super.onAddSceneBindResult(uid, result, page);
                }
            };
            mAddSceneBind.addSceneBind(mUserName, sceneNo, addSceneBinds);
        }
    }

    private void doModify(String sceneNo) {
        if (mModifySceneBinds != null && !mModifySceneBinds.isEmpty()) {
            modifySceneBinds(sceneNo, mModifySceneBinds);
        } else {
            doDelete();
        }
    }

    private void doDelete() {
        if (mDeleteSceneBinds != null && !mDeleteSceneBinds.isEmpty()) {
            deleteSceneBinds(mDeleteSceneBinds);
        } else {
            onFinish();
        }
    }

    private void deleteSceneBinds(List<SceneBind> deleteSceneBinds) {
        stopTimeOutMsg(WHAT_BIND_DELETE);
        if (deleteSceneBinds != null && !deleteSceneBinds.isEmpty()) {
            if (mDeleteSceneBind != null) {
                mDeleteSceneBind.cancel();
            }
            sendTimeOutMsg(WHAT_BIND_DELETE, getTimeout(deleteSceneBinds));
            mDeleteSceneBind = new DeleteSceneBind(mContext) {
                @Override
                public void onDeleteResult(String uid, int result,
                                           List<String> successBindIds,
                                           List<BindFail> failBindList) {
                    MyLogger.jLog().d("uid=" + uid + "  result=" + result);
                    // A failing result clears the delete timer and is reported; onFinish follows
                    // only when no stage timer is still pending.
                    if (result != ErrorCode.SUCCESS) {
                        stopTimeOutMsg(WHAT_BIND_DELETE);
                        SceneBindAction.this.onDeleteSceneBind(result, successBindIds, failBindList);
                        if (isAllActionFinish()) {
                            onFinish();
                        }
                    }
                }

                @Override
                public void onSceneBindDeleteReport(String uid, int result,
                                                    List<String> successBindIds, List<BindFail> failBindList) {
                    super.onSceneBindDeleteReport(uid, result, successBindIds, failBindList);
                    MyLogger.kLog().d();
                    // Delete is the last stage, so after reporting, the run ends through onFinish
                    // once no timer is pending.
                    stopTimeOutMsg(WHAT_BIND_DELETE);
                    SceneBindAction.this.onDeleteSceneBind(result, successBindIds, failBindList);
                    if (isAllActionFinish()) {
                        onFinish();
                    }
                }
            };
            mDeleteSceneBind.delete(deleteSceneBinds, mSceneNo);
        }
    }

    private void modifySceneBinds(String sceneNo, List<SceneBind> modifySceneBinds) {
        stopTimeOutMsg(WHAT_BIND_MODIFY);
        if (modifySceneBinds != null && !modifySceneBinds.isEmpty()) {
            if (mModifySceneBind != null) {
                mModifySceneBind.cancel();
            }
            sendTimeOutMsg(WHAT_BIND_MODIFY, getTimeout(modifySceneBinds));
            mModifySceneBind = new ModifySceneBind(mContext) {
                @Override
                public void onModifySceneBindResult(String uid, int result,
                                                    List<SceneBind> successBindList,
                                                    List<BindFail> failBindList) {
                    MyLogger.commLog().d("onModifySceneBindResult()-uid:" + uid + ",result:" + result);
                    // On the last page ModifySceneBind calls onModifySceneBindResult before
                    // onModifyReport, so a failing result reaches onModifySceneBind from here and
                    // again from onModifyReport.
                    if (result != ErrorCode.SUCCESS) {
                        stopTimeOutMsg(WHAT_BIND_MODIFY);
                        SceneBindAction.this.onModifySceneBind(result, successBindList, failBindList);
                    }
                }

                @Override
                protected void onModifyReport(String uid, int result,
                                              List<SceneBind> successBindList,
                                              List<BindFail> failBindList) {
                    super.onModifyReport(uid, result, successBindList, failBindList);
                    MyLogger.kLog().d();
                    // Reports the modify stage and then starts delete, whatever the result.
                    stopTimeOutMsg(WHAT_BIND_MODIFY);
                    SceneBindAction.this.onModifySceneBind(result, successBindList, failBindList);
                    doDelete();
                }
            };
            mModifySceneBind.modify(sceneNo, mUserName, modifySceneBinds);
        }
    }

    protected boolean isAllActionFinish() {
        // True when no stage timeout message is pending; a stage's message is gone once the stage
        // reports, stops or times out, because a delivered message is no longer queued.
        boolean isFinish = !mHandler.hasMessages(WHAT_BIND_ADD) && !mHandler.hasMessages(WHAT_BIND_MODIFY) && !mHandler.hasMessages(WHAT_BIND_DELETE);
        if (isFinish) {
            MyLogger.commLog().i("isAllActionFinish()-finish bind.");
        }
        return isFinish;
    }

    protected void onFinish() {
        // By default a run ends with stop; an override that skips it leaves timers and stage
        // instances active.
        stop();
    }

    /**
     * 添加情景绑定的结果回调(包含成功和失败的情况)
     *
     * @param result         结果码。
     * @param sceneNo        情景编号。
     * @param successBindIds 添加成功的情景绑定列表。
     * @param failBindList   添加失败的情景绑定列表。
     */
    public abstract void onAddSceneBind(int result, String sceneNo, int size, List<SceneBind> successBindIds,
                                        List<BindFail> failBindList);

    /**
     * 修改情景绑定的结果回调(包含成功和失败的情况)
     *
     * @param result       结果码。
     * @param sceneBinds   修改成功的情景绑定列表。
     * @param failBindList 修改失败的情景绑定列表。
     */
    public abstract void onModifySceneBind(int result, List<SceneBind> sceneBinds, List<BindFail> failBindList);

    /**
     * 删除情景绑定的结果回调（包含成功和失败的情况）。
     *
     * @param result         结果码。
     * @param successBindIds 删除成功的情景绑定列表。
     * @param failBindList   删除失败的情景绑定列表。
     */
    public abstract void onDeleteSceneBind(int result, List<String> successBindIds, List<BindFail> failBindList);

    class MyHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // A timeout reports code 322 with no lists for the stage whose message fired, and ends
            // the run only if the other stages' timers are gone as well; the next stage is not
            // started.
            switch (msg.what) {
                case WHAT_BIND_ADD:
                    onAddSceneBind(322, mSceneNo, 0, null, null);
                    if (isAllActionFinish()) {
                        onFinish();
                    }
                    break;
                case WHAT_BIND_MODIFY:
                    onModifySceneBind(322, null, null);
                    if (isAllActionFinish()) {
                        onFinish();
                    }
                    break;
                case WHAT_BIND_DELETE:
                    onDeleteSceneBind(322, null, null);
                    if (isAllActionFinish()) {
                        onFinish();
                    }
                    break;
            }
            // Returning true marks the message as handled, so the Handler does nothing more with
            // it.
            return true;
        }
    }

}
