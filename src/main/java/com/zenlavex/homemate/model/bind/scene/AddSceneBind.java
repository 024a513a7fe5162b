/*
 * Adds a scene's device bindings in pages of mGoodCount items, sending one page at a time and
 * moving to the next only when the current one is answered. addSceneBind splits the list into a
 * page map and sends page 0. An answer arrives either as an AddSceneBindEvent on the event bus or
 * as a report through onSceneBindAddReport. Both paths record the page result, gather success and
 * fail items across pages, and after the last page combine the results with getResult before
 * calling onAddSceneResult, eventDataListener and onAddReport. cancel sets mIsCanceled, so later
 * answers no longer advance the paging.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddSceneBindEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AddSceneBind extends BaseSceneBind implements OnSceneBindAddListener {
    private final String TAG = AddSceneBind.class.getSimpleName();
    /**
     * Gathered across all pages of one call and cleared at the start of each addSceneBind. The
     * final callbacks receive these same list objects, so a later call empties what they were
     * given.
     */
    private List<SceneBind> mSuccessSceneBinds = new ArrayList<>();
    private List<BindFail> mFailBindList = new ArrayList<>();
    /**
     * Maps a page index to its slice of the caller's list. The slices are subList views, so the
     * caller's list must not change size while pages are still being sent.
     */
    private HashMap<Integer, List<SceneBind>> mSceneBindMap;
    private SceneBindReport mSceneBindReport;

    public AddSceneBind(Context context) {
        super(context);
        this.mSceneBindReport = new SceneBindReport(context);
    }

    /**
     * 绑定情景设备
     *
     * @param userName   用户名
     * @param sceneNo    情景编号
     * @param sceneBinds 绑定设备列表
     */

    public void addSceneBind(String userName, String sceneNo, List<SceneBind> sceneBinds) {
        // Cancelling first drops listeners and requests left from a previous call; mIsCanceled is
        // set back to false only after the new pages are built.
        cancel();
        this.mUserName = userName;
        this.mSceneNo = sceneNo;
        int size = sceneBinds.size();
        mCurrentIndex = 0;
        // The page count rounds up. Example: 95 bindings with mGoodCount 40 give 95/40 = 2, plus
        // one for the remainder of 15, so three pages cover indexes 0–39, 40–79 and 80–94.
        int totalPage = size / mGoodCount;
        if (size % mGoodCount != 0) {
            totalPage++;
        }
        this.mTotalPage = totalPage;
        if (mResults != null) {
            mResults.clear();
        }
        mResults = new HashMap<>();
        mSceneBindMap = new HashMap<>();
        for (int i = 0; i < totalPage; i++) {
            // The last page ends at size, so it holds the remainder; earlier pages hold exactly
            // mGoodCount items.
            if (i == (totalPage - 1)) {
                List<SceneBind> sublist = sceneBinds.subList(mGoodCount * i, size);
                mSceneBindMap.put(i, sublist);
            } else {
                List<SceneBind> sublist = sceneBinds.subList(mGoodCount * i, mGoodCount * (i + 1));
                mSceneBindMap.put(i, sublist);
            }
        }
        mCurrentIndex = 0;
        mSuccessSceneBinds.clear();
        mFailBindList.clear();
        mIsCanceled = false;
        // The report listener is registered before the first page is sent, so a report for page 0
        // finds it in place.
        mSceneBindReport.acceptSceneBindAddReport(this);
        doSceneBind(mSceneBindMap.get(mCurrentIndex));
    }

    /**
     * Sends one page; the reply is matched by serial in onEventMainThread or comes back through
     * onSceneBindAddReport.
     */
    private void doSceneBind(List<SceneBind> sceneBinds) {
        Command command = CmdManager.addSceneBindCmd(mContext, mUserName, mSceneNo, sceneBinds);
        doRequestAsync(mContext, this, command);
    }

    @SuppressWarnings("unused")
    public final void onEventMainThread(AddSceneBindEvent addSceneBindEvent) {
        final long reSerial = addSceneBindEvent.getSerial();
        // Events carrying a serial this request did not send are logged and dropped.
        if (needProcess(reSerial)) {
            unregisterEvent(this);
            if (!isUpdateData(reSerial, addSceneBindEvent.getResult())) {
                stopRequest(reSerial);
                final int result = addSceneBindEvent.getResult();
                // The page result is stored under the current index before paging moves on, so
                // getResult later sees one entry per answered page.
                mResults.put(mCurrentIndex, result);
                String uid = addSceneBindEvent.getUid();
                // onAddSceneBindResult fires for every matched page, even after cancel; only the
                // steps below are skipped when canceled.
                onAddSceneBindResult(uid, result, mCurrentIndex);
                if (mIsCanceled) {
                    MyLogger.wlog().e("onSceneBindAddReport()-canceled.");
                } else {
                    List<SceneBind> successBindList = null;
                    // Only SUCCESS and BIND_PARTIAL_SUCCESS pages write their success list to the
                    // database, but success and fail items are gathered from every page whatever
                    // its result.
                    if (result == ErrorCode.SUCCESS || result == ErrorCode.BIND_PARTIAL_SUCCESS) {
                        successBindList = addSceneBindEvent.getSuccessList();
                        SceneBindDao sceneBindDao = new SceneBindDao();
                        if (successBindList != null && !successBindList.isEmpty()) {
                            sceneBindDao.setSceneBinds(successBindList);
                        }
                    }
                    if (addSceneBindEvent.getSuccessList() != null && !addSceneBindEvent.getSuccessList().isEmpty()) {
                        mSuccessSceneBinds.addAll(addSceneBindEvent.getSuccessList());
                    }
                    if (addSceneBindEvent.getFailList() != null && !addSceneBindEvent.getFailList().isEmpty()) {
                        mFailBindList.addAll(addSceneBindEvent.getFailList());
                    }
                    // On the last page, the combined result from getResult replaces the page's own
                    // result in the event given to eventDataListener. Example: page 0 SUCCESS and
                    // page 1 a failure code combine to SUCCESS.
                    if (mCurrentIndex == (mTotalPage - 1)) {
                        int scenePageResult = getResult();
                        onAddSceneResult(uid, scenePageResult, mSuccessSceneBinds, mFailBindList);
                        AddSceneBindEvent event = new AddSceneBindEvent(Cmd.VIHOME_CMD_SCENE_SERVICE_ADD_BIND, reSerial, result, addSceneBindEvent.getSceneNo(), mSuccessSceneBinds, mFailBindList);
                        event.setResult(scenePageResult);
                        if (eventDataListener != null) {
                            eventDataListener.onResultReturn(event);
                        }
                        onAddReport(uid, scenePageResult, mSuccessSceneBinds, mFailBindList);
                    } else {
                        // Otherwise the index advances and the next page is sent under the same
                        // listeners.
                        mCurrentIndex++;
                        if (mSceneBindMap.containsKey(mCurrentIndex)) {
                            doSceneBind(mSceneBindMap.get(mCurrentIndex));
                        } else {
                            MyLogger.kLog().w("mSceneBindMap:" + mSceneBindMap + " not contain " + mCurrentIndex);
                        }
                    }
                }
            }
        } else {
            MyLogger.wlog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * Also clears mResults through reset; the gathered success and fail lists stay until the next
     * addSceneBind.
     */
    public void cancel() {
        MyLogger.kLog().d();
        mIsCanceled = true;
        if (mSceneBindReport != null) {
            mSceneBindReport.unAcceptSceneBindAddReport();
        }
        unregisterEvent(this);
        reset();
    }

    @Override
    public final void onSceneBindAddReport(String uid, int result, List<SceneBind> successBindList, List<BindFail> failBindList) {
        // The report path pages the same way as onEventMainThread but writes nothing to the
        // database, and it builds the final event with serial 0 and an empty scene number.
        MyLogger.kLog().i("onSceneBindAddReport:" + successBindList + "\nfailBindList:" + failBindList + "\nmIsCanceled:" + mIsCanceled);
        if (mIsCanceled) {
            MyLogger.commLog().e("onSceneBindAddReport()-canceled.");
        } else {
            if (successBindList != null && !successBindList.isEmpty()) {
                mSuccessSceneBinds.addAll(successBindList);
            }
            if (failBindList != null && !failBindList.isEmpty()) {
                mFailBindList.addAll(failBindList);
            }
            // Stored under the current index, so two answers for the same page overwrite one entry
            // rather than add two.
            mResults.put(mCurrentIndex, result);

            if (mCurrentIndex == (mTotalPage - 1)) {
                int scenePageResult = getResult();
                onAddSceneResult(uid, scenePageResult, mSuccessSceneBinds, mFailBindList);
                AddSceneBindEvent event = new AddSceneBindEvent(Cmd.VIHOME_CMD_SCENE_SERVICE_ADD_BIND, 0L, result, "", mSuccessSceneBinds, mFailBindList);
                event.setResult(scenePageResult);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
                onAddReport(uid, scenePageResult, mSuccessSceneBinds, mFailBindList);
                // Only this path stops the report listener after the last page; on the event path
                // that is left to cancel.
                if (mSceneBindReport != null) {
                    mSceneBindReport.stop();
                }
            } else {
                mCurrentIndex++;
                if (mSceneBindMap.containsKey(mCurrentIndex)) {
                    doSceneBind(mSceneBindMap.get(mCurrentIndex));
                } else {
                    MyLogger.kLog().w("mSceneBindMap:" + mSceneBindMap + " not contain " + mCurrentIndex);
                }

            }
        }
    }

    /**
     * Empty hook, called for each answered page with its index and raw result.
     */
    protected void onAddSceneBindResult(String uid, int result, int pageIndex) {
    }

    /**
     * Empty hook, called once after the last page with the combined result and the gathered lists.
     */
    protected void onAddReport(String uid, int result, List<SceneBind> successBindList, List<BindFail> failBindList) {
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        AddSceneBindEvent event = new AddSceneBindEvent(Cmd.VIHOME_CMD_SCENE_SERVICE_ADD_BIND, serial, result, "", null, null);
        EventBus.getDefault().post(event);
    }

    /**
     * 添加情景设备结果信息
     *
     * @param result             添加情景设备结果。如果成功，则result=0
     * @param successSceneBindId 添加成功的情景设备
     * @param failSceneBindId    添加失败的情景设备Id和错误码
     */
    public abstract void onAddSceneResult(String uid, int result, List<SceneBind> successSceneBindId, List<BindFail> failSceneBindId);
}
