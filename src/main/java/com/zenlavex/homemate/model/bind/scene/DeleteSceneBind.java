/*
 * Deletes a list of scene bindings from a scene in pages of mGoodCount items. It sends one delete
 * command per page and sends the next page only after the previous page's reply arrives. Replies
 * come either as a DeleteSceneBindEvent on the event bus or through the SceneBindReport listener,
 * and both paths feed onDeleteSceneBindDeleteReport. That method gathers successful ids and
 * failures across all pages. After the last page, the combined result goes to the abstract
 * onDeleteResult, to eventDataListener and to the onSceneBindDeleteReport hook. cancel() and each
 * new delete call reset the paging state, and page handling is skipped while mIsCanceled is set.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.DeleteSceneBindEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 删除联动绑定设备类
 */
public abstract class DeleteSceneBind extends BaseSceneBind implements OnSceneBindDeleteListener {
    private static final String TAG = DeleteSceneBind.class.getSimpleName();
    /**
     * 删除联动绑定设备列表
     */
    private List<SceneBind> mSceneBinds = new ArrayList<>();
    /**
     * Maps each page index, from 0 to mTotalPage - 1, to its page; each value is a subList view of
     * mSceneBinds, so mSceneBinds must not be structurally modified while paging runs.
     */
    private HashMap<Integer, List<SceneBind>> mSceneBindMap;
    /**
     * 删除成功的联动绑定设备列表
     */
    private List<String> mSuccessSceneBinds = new ArrayList<>();
    /**
     * Failures gathered from every page's reply; they are handed out together with
     * mSuccessSceneBinds only when the last page is answered.
     */
    private List<BindFail> mFailBindList = new ArrayList<>();
    /**
     * Report listener that is pointed at this object for each delete run and stopped once the last
     * page finishes.
     */
    private SceneBindReport mSceneBindReport;

    /**
     * 可删除多个联动中设备
     *
     * @param context 上下文对象
     */
    public DeleteSceneBind(Context context) {
        super(context);
        mSceneBindReport = new SceneBindReport(context);
    }

    /**
     * 删除单个设备
     *
     * @param sceneBind 待删除的联动绑定设备。
     * @param sceneNo   场景编号
     */
    public void delete(SceneBind sceneBind, String sceneNo) {
        List<SceneBind> sceneBinds = new ArrayList<>();
        mSceneNo = sceneNo;
        sceneBinds.add(sceneBind);
        delete(UserCache.getCurrentUserName(mContext), sceneBinds, sceneNo);
    }

    /**
     * 删除多个设备
     *
     * @param userName   删除设备绑定联动的用户
     * @param sceneBinds 待删除的联动绑定设备列表
     * @param sceneNo    场景编号
     */
    public void delete(String userName, List<SceneBind> sceneBinds, String sceneNo) {
        mSceneBinds.clear();
        // The caller's list is copied and the pages are subList views of the copy, so the caller's
        // list is left untouched.
        mSceneBinds = new ArrayList<>(sceneBinds);
        mSceneNo = sceneNo;
        // cancel() drops any earlier run's listeners and sets mIsCanceled, so mIsCanceled is
        // cleared again below before the first page is sent; without that, every reply to this run
        // would be ignored.
        cancel();
        mUserName = userName;
        int size = sceneBinds.size();
        mCurrentIndex = 0;
        // Page count is size divided by mGoodCount, rounded up: with 25 binds and mGoodCount 10,
        // 25 / 10 gives 2 and the remainder 5 adds a third page.
        mTotalPage = size / mGoodCount;
        if (size % mGoodCount != 0) {
            mTotalPage++;
        }

        if (mResults != null) {
            mResults.clear();
        }
        mResults = new HashMap<>();

        // 按每页数量分批
        mSceneBindMap = new HashMap<>();
        for (int i = 0; i < mTotalPage; i++) {
            // The last page runs up to size, so it may be shorter than the others: in the 25/10
            // example the pages are [0,10), [10,20) and [20,25).
            if (i == mTotalPage - 1) {
                List<SceneBind> binds = mSceneBinds.subList(mGoodCount * i, size);
                mSceneBindMap.put(i, binds);
            } else {
                List<SceneBind> binds = mSceneBinds.subList(mGoodCount * i, (i + 1) * mGoodCount);
                mSceneBindMap.put(i, binds);
            }
        }
        mCurrentIndex = 0;
        mSuccessSceneBinds.clear();
        mFailBindList.clear();
        mIsCanceled = false;
        // The report listener is attached only after the counters and lists above are reset, so
        // any report for this run lands on fresh state.
        mSceneBindReport.acceptSceneBindDeleteReport(this);
        doDelete(mSceneBindMap.get(mCurrentIndex));
    }

    /**
     * 开始删除联动绑定设备
     */
    private void doDelete(List<SceneBind> sceneBinds) {
        // The command carries the cached current user name, not mUserName; when CmdManager returns
        // null nothing is sent, and no reply will ever advance the paging.
        Command command = CmdManager.deleteSceneBindCmd(mContext, mSceneNo,
                UserCache.getCurrentUserName(mContext), sceneBinds);
        if (command != null) {
            doRequestAsync(mContext, this, command);
        }
    }

    /**
     * 删除多个设备
     *
     * @param sceneBinds 待删除的联动绑定设备列表
     * @param sceneNo    场景编号
     */
    public void delete(List<SceneBind> sceneBinds, String sceneNo) {
        delete(UserCache.getCurrentUserName(mContext), sceneBinds, sceneNo);
    }

    /**
     * 取消删除联动绑定设备
     */
    public void cancel() {
        MyLogger.kLog().d();
        mIsCanceled = true;
        if (mSceneBindReport != null) {
            mSceneBindReport.unAcceptSceneBindDeleteReport();
        }
        unregisterEvent(this);
        reset();
    }

    /**
     * 删除联动绑定设备事件处理
     *
     * @param deleteSceneBindEvent 删除联动绑定设备事件
     */
    public final void onEventMainThread(DeleteSceneBindEvent deleteSceneBindEvent) {
        long reSerial = deleteSceneBindEvent.getSerial();
        // Only replies whose serial this request is waiting for and whose command is the scene
        // delete-bind command are handled; anything else is just logged.
        if (needProcess(reSerial) && deleteSceneBindEvent.getCmd() == Cmd.VIHOME_CMD_SCENE_SERVICE_DELETE_BIND) {
            unregisterEvent(this);
            // When isUpdateData returns true the reply is consumed there, and the page is neither
            // stopped nor advanced here.
            if (isUpdateData(reSerial, deleteSceneBindEvent.getResult())) {
                return;
            }
            stopRequest(reSerial);

            int result = deleteSceneBindEvent.getResult();
            // Successful ids are removed from the local scene-bind table before the page result is
            // processed, so local data already reflects this page when the next page is sent.
            List<String> sceneBindIds = deleteSceneBindEvent.getSuccessList();
            if (!CollectionUtils.isEmpty(sceneBindIds)) {
                SceneBindDao sceneBindDao = new SceneBindDao();
                sceneBindDao.delSceneBindsByIds(sceneBindIds);
            }
            onDeleteSceneBindDeleteReport(deleteSceneBindEvent.getUid(), result, deleteSceneBindEvent.getSuccessList(), deleteSceneBindEvent.getFailList());
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." +
                    "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 删除联动绑定设备结果上报
     *
     * @param sceneBindIds 删除成功的设备ID列表
     * @param failBindList 删除失败的设备列表
     */
    @Override
    public final void onDeleteSceneBindDeleteReport(String uid, int result, List<String> sceneBindIds,
                                                    List<BindFail> failBindList) {
        // Reached both from the bus reply and as the listener of mSceneBindReport; each accepted
        // call counts as one finished page.
        MyLogger.kLog().i("sceneBindIds:" + sceneBindIds + ",failBindList:" +
                failBindList + ",mIsCanceled:" + mIsCanceled);
        if (!mIsCanceled) {//取消就什么都不干
            if (sceneBindIds != null && !sceneBindIds.isEmpty()) {
                mSuccessSceneBinds.addAll(sceneBindIds);
            }
            if (failBindList != null && !failBindList.isEmpty()) {
                mFailBindList.addAll(failBindList);
            }
            // Stores the result for each page under its index; getResult() combines these once the
            // last page answers.
            mResults.put(mCurrentIndex, result);
            if (mCurrentIndex == mTotalPage - 1) {
                int realResult = getResult();
                onDeleteResult(uid, realResult, mSuccessSceneBinds, mFailBindList);
                // The event carries only this last page's id lists, while its result is replaced
                // by the combined result from every page.
                DeleteSceneBindEvent event = new DeleteSceneBindEvent(24, 0, result, mSceneNo, sceneBindIds, failBindList);
                event.setResult(realResult);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
                onSceneBindDeleteReport(uid, realResult, mSuccessSceneBinds, mFailBindList);

                if (mSceneBindReport != null) {//停止监听
                    mSceneBindReport.stop();
                }
            } else {
                // Not the last page, so advance and send the next one: with 3 pages, the replies
                // to pages 0 and 1 trigger the sends of pages 1 and 2.
                mCurrentIndex++;
                if (mSceneBindMap.containsKey(mCurrentIndex)) {
                    doDelete(mSceneBindMap.get(mCurrentIndex));
                } else {
                    MyLogger.kLog().w("mSceneBindMap:" + mSceneBindMap + " not contain " + mCurrentIndex);
                }
            }
        }
    }

    /**
     * 删除联动绑定设备结果上报
     *
     * @param result       删除结果
     * @param sceneBindIds 删除成功的设备ID列表
     * @param failBindList 删除失败的设备列表
     */
    public void onSceneBindDeleteReport(String uid, int result, List<String> sceneBindIds, List<BindFail> failBindList) {

    }

    /**
     * 删除联动绑定设备结果
     *
     * @param result 删除结果
     * @param sceneBindIds 删除成功的设备ID列表
     * @param bindFails    删除设备失败列表
     */
    public abstract void onDeleteResult(String uid, int result, List<String> sceneBindIds, List<BindFail> bindFails);


    /**
     * Turns an asynchronous failure into a DeleteSceneBindEvent with the request's serial,
     * resultCode as its result, an empty scene number and null lists. The event is posted on the
     * default EventBus so that subscribers to that event receive the failure.
     */
    @Override
    protected final void onAsyncException(String uid, long serial, int resultCode) {
        EventBus.getDefault().post(new DeleteSceneBindEvent(24,
                serial, resultCode, "", null, null));
    }
}
