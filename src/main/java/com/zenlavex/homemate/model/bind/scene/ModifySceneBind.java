/*
 * Sends a scene's modified bindings to the server in pages of mGoodCount items, one page at a
 * time, and merges the outcome of every page into one result. modify splits the list into pages
 * keyed by index, registers this object with SceneBindReport and sends page 0. Each reply lands in
 * onSceneBindModifyReport, whether it arrives through onEventMainThread or through the report
 * listener. That method adds up successes and failures, records the page result, and then either
 * sends the next page or, after the last page, hands the combined result to
 * onModifySceneBindResult, eventDataListener and onModifyReport. cancel sets a flag so that later
 * replies are ignored.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.ModifySceneBindEvent;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 修改情景绑定。
 *
 * @see {@link #modify(String, String, List)}.
 */
public abstract class ModifySceneBind extends BaseSceneBind implements OnSceneBindModifyListener {

    private final static String TAG = ModifySceneBind.class.getSimpleName();

    //根据页码存储
    private HashMap<Integer, List<SceneBind>> mSceneBindMap;
    private String sceneNo;

    //保存总数据
    private List<SceneBind> mSuccessSceneBinds = new ArrayList<>();
    private List<BindFail> mFailBindList = new ArrayList<>();

    /**
     * Created once per instance; modify starts it listening with this object as listener, and the
     * end of the last page stops it.
     */
    private SceneBindReport mSceneBindReport;

    public ModifySceneBind(Context context) {
        super(context);
        mSceneBindReport = new SceneBindReport(context);
    }

    /**
     * 修改多个情景绑定。
     *
     * @param sceneNo        情景编号。
     * @param userName       用户账号。
     * @param newSceneBinds  修改的情景绑定列表。
     */
    public void modify(String sceneNo, String userName, List<SceneBind> newSceneBinds) {
        this.sceneNo = sceneNo;
        mUserName = userName;

        // newSceneBinds must not be null, since its size is read directly.
        int sceneCount = newSceneBinds.size();

        mCurrentIndex = 0;
        // The page count is sceneCount / mGoodCount rounded up; with a sample mGoodCount of 40, 95
        // binds give 2 full pages plus a remainder of 15, so 3 pages.
        int pageCount = sceneCount / mGoodCount;
        int remainCount = sceneCount % mGoodCount;
        if (remainCount != 0) {
            pageCount += 1;
        }
        mTotalPage = pageCount;
        if (mResults != null) {
            mResults.clear();
        }
        mResults = new HashMap<>();
        mSceneBindMap = new HashMap<>();

        //总数据根据页码存在map
        for (int i = 0; i < pageCount; i++) {
            // The last page ends at sceneCount, so it carries only the remainder; in the 95-bind
            // example page 2 covers items 80 to 94. Each page is a subList view of the caller's
            // list, so that list must not be structurally changed while pages are still pending.
            if (i == pageCount - 1) {
                //最后一页
                List<SceneBind> tempList = newSceneBinds.subList(mGoodCount * i, sceneCount);
                mSceneBindMap.put(i, tempList);
            } else {
                List<SceneBind> subList = newSceneBinds.subList(mGoodCount * i, mGoodCount * (i + 1));
                mSceneBindMap.put(i, subList);
            }
        }

        // Per-run state is reset before the first request, so a reused instance does not mix in
        // results from an earlier run or stay canceled.
        mCurrentIndex = 0;
        mSuccessSceneBinds.clear();
        mFailBindList.clear();
        mIsCanceled = false;
        //开始接受修改情景回报
        mSceneBindReport.acceptSceneBindModifyReport(this);
        // Only page 0 is sent here; each later page goes out from onSceneBindModifyReport after
        // the reply to the page before it.
        doModify(mSceneBindMap.get(mCurrentIndex));
    }

    /**
     * 修改情景绑定。
     *
     * @param sceneBinds 需要修改情景的列表。
     */
    private void doModify(List<SceneBind> sceneBinds) {
        Command cmdJson = CmdManager.modifySceneBindCmd(mContext, sceneNo, mUserName, sceneBinds);
        doRequestAsync(mContext, this, cmdJson);
    }

    public final void onEventMainThread(ModifySceneBindEvent event) {
        long reSerial = event.getSerial();
        int cmd = event.getCmd();
        // A reply is handled only if its serial matches a pending request and its command is the
        // modify-bind command; anything else is only logged.
        if (needProcess(reSerial) && cmd == Cmd.VIHOME_CMD_SCENE_SERVICE_MODIFY_BIND) {
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                MyLogger.kLog().d(event);
                int result = event.getResult();
                String uid = event.getUid();
                List<SceneBind> successBindList = event.getSuccessList();
                // Successful binds are written through SceneBindDao before the page is counted, so
                // local data reflects each page as soon as its reply arrives.
                if (!CollectionUtils.isEmpty(successBindList)) {
                    // 回报成功后保存数据到本地
                    SceneBindDao sceneBindDao = new SceneBindDao();
                    sceneBindDao.updateListData(successBindList);
                }
                onSceneBindModifyReport(uid, result, event.getSuccessList(), event.getFailList());
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 修改情景回报
     *
     * @param uid             uid
     * @param result          结果码。
     * @param successBindList 修改成功的情景绑定列表。
     * @param failBindList    修改失败的情景绑定列表。
     */
    @Override
    public final void onSceneBindModifyReport(String uid, int result, List<SceneBind> successBindList, List<BindFail> failBindList) {
        MyLogger.kLog().i("onScene successBindList:" + successBindList + ",failBindList:" + failBindList + ",mIsCanceled:" + mIsCanceled);
        // Once cancel has run, late replies change nothing and no further page is sent.
        if (!mIsCanceled) {
            //修改成功添加数据
            if (successBindList != null && !successBindList.isEmpty()) {
                mSuccessSceneBinds.addAll(successBindList);
            }
            //修改失败添加数据
            if (failBindList != null && !failBindList.isEmpty()) {
                mFailBindList.addAll(failBindList);
            }
            // Each page's result code is stored under its index; getResult combines these into the
            // final code.
            mResults.put(mCurrentIndex, result);
            if (mCurrentIndex == mTotalPage - 1) {
                // 修改完成。
                int realResult = getResult();
                onModifySceneBindResult(uid, realResult, mSuccessSceneBinds, mFailBindList);
                // The event carries serial 0 and the raw code of the last page; its result is then
                // replaced by the combined code before it goes to eventDataListener.
                ModifySceneBindEvent event = new ModifySceneBindEvent(Cmd.VIHOME_CMD_SCENE_SERVICE_MODIFY_BIND, 0L, result, "", mSuccessSceneBinds, mFailBindList);
                event.setResult(realResult);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
                onModifyReport(uid, realResult, mSuccessSceneBinds, mFailBindList);
                if (mSceneBindReport != null) {
                    mSceneBindReport.stop();
                }
            } else {
                mCurrentIndex++;
                // 修改下一页情景绑定
                if (mSceneBindMap.containsKey(mCurrentIndex)) {
                    doModify(mSceneBindMap.get(mCurrentIndex));
                } else {
                    MyLogger.kLog().w("mSceneBindMap:"+mSceneBindMap+" not contain "+mCurrentIndex);
                }
            }
        }
    }

    public void cancel() {
        MyLogger.kLog().d();
        // The flag is set first, so a reply dispatched during teardown is ignored by
        // onSceneBindModifyReport.
        mIsCanceled = true;
        if (mSceneBindReport != null) {
            mSceneBindReport.unAcceptSceneBindModifyReport();
        }
        unregisterEvent(this);
        reset();
    }

    /**
     * Hook for subclasses, called after the last page with the combined result; empty by default.
     */
    protected void onModifyReport(String uid, int result, List<SceneBind> successBindList, List<BindFail> failBindList) {

    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // A failed request becomes a ModifySceneBindEvent that carries the error code as its
        // result and is posted on EventBus, so it goes through onEventMainThread like a server
        // reply.
        EventBus.getDefault().post(new ModifySceneBindEvent(Cmd.VIHOME_CMD_SCENE_SERVICE_MODIFY_BIND, serial, errorCode, mSceneNo, null, null));
    }

    /**
     * 修改情景绑定结果回调
     *
     * @param uid            uid
     * @param result         结果码。
     * @param successBindIds 修改成功的情景绑定列表。
     * @param failBindList   修改失败的情景绑定列表。
     */
    public abstract void onModifySceneBindResult(String uid, int result, List<SceneBind> successBindIds, List<BindFail> failBindList);

}
