/*
 * Deletes one remote bind with the newer command and, on success, removes that bind from the local
 * RemoteBindDao table using the id carried in the reply. The command is signed with the current
 * user name from UserCache, and if CmdManager returns no command, nothing is sent. The reply, or a
 * locally posted failure, arrives as an NRemoteBindEvent. It is handled only for a pending serial
 * and the new delete command code.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.bindaction.remote.NRemoteBindEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 删除遥控器绑定的请求。
 */
public class NDeleteRemoteBind extends BaseRequest {
    private final static String TAG = NDeleteRemoteBind.class.getSimpleName();
    private Context mContext;

    public NDeleteRemoteBind(Context context) {
        this.mContext = context;
    }

    /**
     * 删除绑定。
     */
    public void delete(String uid, String remoteBindId) {
        Command command = CmdManager.deleteRemoteBindCmd(mContext, uid,
                UserCache.getCurrentUserName(mContext), remoteBindId);
        // Without a command nothing is sent, so neither the handler nor the listener runs for this
        // call.
        if (command != null) {
            doRequestAsync(mContext, this, command);
        }
    }


    public final void onEventMainThread(NRemoteBindEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && (event.getCmd() == Cmd.VIHOME_CMD_DELETE_REMOTE_BIND_NEW)) {
            // Unsubscribes on the first matching event, before the isUpdateData check.
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                // The local row is removed using the id carried by the event, not the id passed to
                // delete.
                if (event.isSuccess()) {
                    RemoteBindDao remoteBindDao = new RemoteBindDao();
                    remoteBindDao.delRemoteBind(event.getRemoteBindId());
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
        // A failure carries an empty bind id; the local table is touched only when the event
        // reports success.
        EventBus.getDefault().post(new NRemoteBindEvent(new BaseEvent(Cmd.VIHOME_CMD_DELETE_REMOTE_BIND_NEW, serial, uid, errorId), ""));
    }
}
