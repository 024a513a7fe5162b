/*
 * Listens on the event bus for DeleteSceneBindReportEvent pushes while accepted. It acknowledges
 * each one, removes successfully deleted bindings from the local table and passes the outcome to a
 * single listener. acceptDeleteSceneBindReport must be called before reports are received; stop()
 * ends delivery but keeps the listener reference.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnDeleteSceneBindReportListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeleteSceneBindReportEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;

import java.util.List;

/**
 * 删除联动绑定设备上报
 */
public class DeleteSceneBindReport extends BaseAppToGatewayOrServer {
    private static final String TAG = DeleteSceneBindReport.class.getSimpleName();
    private OnDeleteSceneBindReportListener mOnDeleteSceneBindReportListener;

    /**
     * A null context fails here with NullPointerException rather than later, when the context is
     * used.
     */
    public DeleteSceneBindReport(Context context) {
        if (context != null) {
            this.mContext = context;
        } else {
            throw new NullPointerException("Context is null.");
        }
    }

    /**
     * 接收删除联动绑定设备上报
     *
     * @param onDeleteSceneBindReportListener 删除联动绑定设备上报监听器
     */
    public void acceptDeleteSceneBindReport(OnDeleteSceneBindReportListener
                                                    onDeleteSceneBindReportListener) {
        // Only one listener is kept, so a second accept replaces the first.
        mOnDeleteSceneBindReportListener = onDeleteSceneBindReportListener;
        registerEvent(this);
    }

    /**
     * 停止接收删除联动绑定设备成功上报
     */
    public void stop() {
        unregisterEvent(this);
    }

    /**
     * 删除联动绑定设备上报事件处理
     *
     * @param deleteSceneBindReportEvent 删除联动绑定设备上报事件
     */
    public final void onEventMainThread(DeleteSceneBindReportEvent deleteSceneBindReportEvent) {
        long serial = deleteSceneBindReportEvent.getSerial();
        String uid = deleteSceneBindReportEvent.getUid();
        int result = deleteSceneBindReportEvent.getResult();
        int cmd = deleteSceneBindReportEvent.getCmd();
        // Every report is acknowledged with result 0 before its content is checked, whether or not
        // it reports success.
        returnResult(uid, cmd, serial, 0);
        List<String> sceneBindIds = null;
        List<BindFail> bindFails = null;
        // On failure both lists stay null, so the listener gets only the result code; on success,
        // a null or empty id list skips the database delete.
        if (result == ErrorCode.SUCCESS) {
            sceneBindIds = deleteSceneBindReportEvent.getSceneBindIds();
            SceneBindDao sceneBindDao = new SceneBindDao();
            if (sceneBindIds != null && !sceneBindIds.isEmpty()) {
                sceneBindDao.delSceneBinds(sceneBindIds);
            }
            bindFails = deleteSceneBindReportEvent.getFailBinds();
        }
        if (mOnDeleteSceneBindReportListener != null) {
            mOnDeleteSceneBindReportListener.onSceneBindFinish(uid, result, sceneBindIds, bindFails);
        }
    }
}
