/*
 * Listens for delete-remote-bind reports, removes the reported bind ids from the local
 * RemoteBindDao store on success, and forwards the outcome to one listener.
 * acceptDeleteRemoteBindReport must be called first, because it stores the listener and
 * subscribes; stop() unsubscribes. No serial filter is applied, so every report event received
 * while subscribed is handled.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnDeleteRemoteBindReportListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.bindaction.remote.DeleteRemoteBindReportEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;

import java.util.List;

/**
 * 删除遥控器绑定上报。
 */
public class DeleteRemoteBindReport extends BaseAppToGatewayOrServer {
    private final static String TAG = DeleteRemoteBindReport.class.getSimpleName();
    private OnDeleteRemoteBindReportListener mOnDeleteRemoteBindReportListener;

    public DeleteRemoteBindReport(Context context) {
        // A null context fails at construction rather than later.
        if (context == null) {
            throw new NullPointerException("Context is null.");
        }
        mContext = context;
    }

    public void acceptDeleteRemoteBindReport(OnDeleteRemoteBindReportListener onDeleteRemoteBindReportListener) {
        this.mOnDeleteRemoteBindReportListener = onDeleteRemoteBindReportListener;
        registerEvent(this);
    }

    public void stop() {
        unregisterEvent(this);
    }

    public final void onEventMainThread(DeleteRemoteBindReportEvent event) {
        long serial = event.getSerial();
        String uid = event.getUid();
        int result = event.getResult();
        int cmd = event.getCmd();
        // Hands the report's uid, command, serial and result to the inherited returnResult before
        // any local change.
        returnResult(uid, cmd, serial, result);
        List<String> bindIds = null;
        List<BindFail> bindFails = null;
        // On failure both lists stay null, so the listener gets only the result code.
        if (result ==ErrorCode.SUCCESS) {
            bindIds = event.getBindIds();
            // A null or empty id list skips the database call.
            if (bindIds != null && !bindIds.isEmpty()) {
                RemoteBindDao remoteBindDao = new RemoteBindDao();
                remoteBindDao.delRemoteBinds(bindIds);
            }
            bindFails = event.getFailBinds();
        }
        if (mOnDeleteRemoteBindReportListener != null) {
            mOnDeleteRemoteBindReportListener.onRemoteBindFinish(uid, result, bindIds, bindFails);
        }
    }
}
