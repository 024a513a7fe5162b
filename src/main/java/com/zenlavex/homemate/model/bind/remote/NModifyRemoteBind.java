/*
 * Edits one remote bind with the newer command and mirrors a successful edit in the local
 * RemoteBindDao table by replacing the stored row. modify keeps the bind it sent. When the
 * matching NRemoteBindEvent reports success, the row with that bind's id is deleted and the bind
 * returned in the reply is inserted. Replies are taken only for a pending serial and the new
 * modify command code, and the optional eventDataListener receives the event afterwards.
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
 * 编辑遥控器绑定的请求。
 */
public class NModifyRemoteBind extends BaseRequest {

    /**
     * Holds the bind from the latest modify call and is replaced by each call; it locates the old
     * row once the reply succeeds.
     */
    private RemoteBind remoteBind;
    private Context mContext;

    public NModifyRemoteBind(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        mContext = context;
    }

    /**
     * 编辑绑定关系。
     *
     * @param uid
     * @param userName
     * @param remoteBind
     */
    public void modify(String uid, String userName, RemoteBind remoteBind) {
        Command command = CmdManager.modifyRemoteBindCmd(mContext, uid, userName, remoteBind);
        doRequestAsync(mContext, this, command);
        this.remoteBind = remoteBind;
    }

    /**
     * Stops the pending request and unsubscribes, so the local table is left unchanged.
     */
    public void cancel() {
        stopRequest();
        unregisterEvent(this);
    }

    public final void onEventMainThread(NRemoteBindEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_MODIFY_REMOTE_BIND_NEW) {
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                if (event.isSuccess()) {
                    // Deleting by the sent bind's id before inserting the returned bind keeps the
                    // old row from staying next to the new copy; with no stored bind, only the
                    // insert happens.
                    if (remoteBind != null) {
                        RemoteBindDao remoteBindDao = new RemoteBindDao();
                        remoteBindDao.delRemoteBind(remoteBind.getRemoteBindId());
                    }
                    RemoteBindDao remoteBindDao = new RemoteBindDao();
                    remoteBindDao.insertData(event.getRemoteBind());
                }
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }


    @Override
    protected final void onAsyncException(String uid, long serial, int errorId) {
        // A send failure carries null payloads; the local table is updated only when the event
        // reports success.
        EventBus.getDefault().post(new NRemoteBindEvent(new BaseEvent(Cmd.VIHOME_CMD_MODIFY_REMOTE_BIND_NEW, serial, uid, errorId), null, null));
    }
}
