/*
 * Receives remote bind reports from the event bus, writes bindings that succeeded to the database,
 * answers each report through returnResult and forwards the outcome to one listener.
 * acceptRemoteBindData sets the listener and registers for events; stop unregisters.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnRemoteBindFinishListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.bindaction.remote.RemoteBindReportEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

/**
 * 远程绑定（包括修改绑定列表，添加绑定列表）远程信息上报。
 * 里面会保存绑定成功的列表到数据库。
 */
public class RemoteBindReport extends BaseAppToGatewayOrServer {
    /**
     * Only one listener is held, so a later acceptRemoteBindData replaces the earlier one.
     */
    private OnRemoteBindFinishListener mOnRemoteBindFinishListener;

    public RemoteBindReport(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null.");
        }
        this.mContext = context;
    }

    /**
     * 接收绑定的事件
     */
    public void acceptRemoteBindData(OnRemoteBindFinishListener onRemoteBindFinishListener) {
        this.mOnRemoteBindFinishListener = onRemoteBindFinishListener;
        registerEvent(this);
    }

    /**
     * 停止接收绑定事件.
     */
    public void stop() {
        unregisterEvent(this);
    }

    /**
     * 绑定结果信息处理
     */
    @SuppressWarnings("unused")
    public final void onEventMainThread(final RemoteBindReportEvent event) {
        MyLogger.commLog().d("onEventMainThread()-event:" + event);
        long serial = event.getSerial();
        String uid = event.getUid();
        int result = event.getResult();
        int cmd = event.getCmd();
        // returnResult is called with 0 for every report, before processing and regardless of the
        // reported result.
        returnResult(uid, cmd, serial, 0);
        // Only the add-bind command counts as an add; any other command code is passed on as a
        // modify report.
        boolean isAdd = (cmd == Cmd.VIHOME_CMD_RA);
        List<RemoteBind> resultBinds = null;
        List<BindFail> failBinds = null;
        // On a non-success result both lists stay null, so the listener gets only the code. On
        // success the bound items are written even if some others failed, whereas RemoteBindAction
        // writes only on full success.
        if (result == ErrorCode.SUCCESS) {
            resultBinds = event.getSuccessBinds();
            if (!CollectionUtils.isEmpty(resultBinds)) {
                if (CollectionUtils.isNotEmpty(resultBinds)) {
                    for (RemoteBind remoteBind : resultBinds) {
                        MyLogger.wlog().i("处理遥控器绑定成功" + remoteBind);
                    }
                }
                RemoteBindDao remoteBindDao = new RemoteBindDao();
                remoteBindDao.updateListData(resultBinds);
            }
            failBinds = event.getFailBinds();
        }
        if (mOnRemoteBindFinishListener != null) {
            mOnRemoteBindFinishListener.onRemoteBindFinish(uid, isAdd, result, resultBinds, failBinds);
        }
    }
}
