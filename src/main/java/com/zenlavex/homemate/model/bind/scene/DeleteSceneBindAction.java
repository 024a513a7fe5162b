/*
 * Wraps DeleteSceneBind into one delete call with a single final callback. Each call registers for
 * DeleteSceneBindReport reports, starts the bind timeout and starts a paged delete. The outcome
 * reaches onDeleteSceneBind through callback() from a failed paged delete, from a report via
 * onSceneBindFinish, or from the timeout.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnDeleteSceneBindReportListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.bind.BaseBindAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除联动绑定设备接口
 */
public abstract class DeleteSceneBindAction extends BaseBindAction implements OnDeleteSceneBindReportListener {
    private static final String TAG = DeleteSceneBindAction.class.getSimpleName();
    private DeleteSceneBindReport mDeleteSceneBindReport;

    public DeleteSceneBindAction(Context context) {
        super(context);
        mDeleteSceneBindReport = new DeleteSceneBindReport(context);
    }

    /**
     * 删除联动绑定设备
     *
     * @param sceneNo   场景编号
     * @param sceneBind 联动绑定设备
     */
    public void delete(String sceneNo, SceneBind sceneBind) {
        List<SceneBind> sceneBinds = new ArrayList<>();
        sceneBinds.add(sceneBind);
        delete(sceneNo, sceneBinds);
    }

    /**
     * 删除多个联动绑定设备
     *
     * @param sceneNo    场景编号
     * @param sceneBinds 联动绑定设备
     */
    public void delete(final String sceneNo, final List<SceneBind> sceneBinds) {
        mDeleteSceneBindReport.acceptDeleteSceneBindReport(this);
        sendBindTimeoutMessage();
        // A new DeleteSceneBind is created for each call; a successful paged result is not passed
        // on here, because success is left to the report arriving through onSceneBindFinish.
        new DeleteSceneBind(context) {
            @Override
            public void onDeleteResult(String uid, int result, List<String> sceneBindIds,
                                       List<BindFail> bindFails) {
                // Inside the anonymous class, this is the DeleteSceneBind instance, so this
                // unregisters its bus subscription, not the action's.
                unregisterEvent(this);
                if (result != ErrorCode.SUCCESS) {
                    DeleteSceneBindAction.this.callback(uid, result, null, null);
                }
            }
        }.delete(sceneBinds, sceneNo);
    }

    @Override
    protected void onBindTimeOut() {
        super.onBindTimeOut();
        // A timeout ends the run with result code 322 and no lists.
        callback(uid, 322, null, null);
    }


    /**
     * 停止删除联动绑定设备
     */
    public void stop() {
        mDeleteSceneBindReport.stop();
    }

    /**
     * 删除联动绑定设备接口回调
     *
     * @param result       删除结果
     * @param sceneBindIds 成功删除的联动绑定设备列表
     * @param bindFails    删除失败的联动绑定设备列表
     */
    @Override
    public final void onSceneBindFinish(String uid, int result, List<String> sceneBindIds,
                                        List<BindFail> bindFails) {
        callback(uid, result, sceneBindIds, bindFails);
    }

    /**
     * Stops report listening and removes the timeout before calling the hook, so a later report or
     * the timer does not end this run a second time.
     */
    private void callback(String uid, int result, List<String> sceneBindIds,
                          List<BindFail> bindFails) {
        stop();
        removeTimeoutMessage();
        onDeleteSceneBind(uid, result, sceneBindIds, bindFails);
    }

    public abstract void onDeleteSceneBind(String uid, int result, List<String> sceneBindIds,
                                           List<BindFail> bindFails);
}
