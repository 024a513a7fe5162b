/*
 * Adds one remote bind with the newer command and, on success, stores the bind returned in the
 * reply in the local RemoteBindDao table. The reply arrives as an NRemoteBindEvent on the main
 * thread. It is accepted only for a serial this request still waits on and the new add command
 * code. Callers learn the outcome only through eventDataListener, because the class has no result
 * method of its own.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.bindaction.remote.NRemoteBindEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 添加一个绑定。
 */
public class NAddRemoteBind extends BaseRequest {

    private Context mContext;

    public NAddRemoteBind(Context context) {
        this.mContext = context;
    }

    /**
     * 添加绑定。
     *
     * @param uid
     * @param userName
     * @param remoteBind
     */
    public void addBinds(String uid, String userName, RemoteBind remoteBind) {
        Command command = CmdManager.addRemoteBindCmd(mContext, uid, userName, remoteBind);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(NRemoteBindEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && (event.getCmd() == Cmd.VIHOME_CMD_ADD_REMOTE_BIND_NEW)) {
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                // The row is inserted before stopRequest and before the listener runs, so the
                // listener can already read it.
                if (event.isSuccess()) {
                    RemoteBindDao remoteBindDao = new RemoteBindDao();
                    remoteBindDao.insertData(event.getRemoteBind());
                }
                stopRequest(reSerial);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }


    /**
     * Stops the pending request and unsubscribes, so neither the local insert nor the listener
     * call happens afterwards.
     */
    public void cancel() {
        stopRequest();
        unregisterEvent(this);
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorId) {
        // A send failure is wrapped in a BaseEvent with the new add command, serial, uid and
        // errorId plus an empty RemoteBind, so it carries the command code the handler filters on.
        EventBus.getDefault().post(new NRemoteBindEvent(new BaseEvent(Cmd.VIHOME_CMD_ADD_REMOTE_BIND_NEW, serial, uid, errorId), new RemoteBind()));
    }
}
