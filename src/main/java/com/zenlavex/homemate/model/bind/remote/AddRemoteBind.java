/*
 * Sends an add-remote-bind command and turns the matching reply into a call to onAddRemoteResult.
 * addBinds builds the command with CmdManager and hands it to the inherited async request code.
 * The reply, or a locally posted failure, arrives as a RemoteBindEvent on the main thread. Only
 * events with the ADD action, a serial this request still waits on and the add command code are
 * handled. After that, the instance unsubscribes and the optional eventDataListener receives the
 * same event.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.bindaction.remote.RemoteBindEvent;
import com.zenlavex.homemate.event.bindaction.remote.RemoteBindEventAction;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 添加远程绑定的请求。
 */
public abstract class AddRemoteBind extends BaseRequest {

    private Context mContext;

    public AddRemoteBind(Context context) {
        this.mContext = context;
    }

    /**
     * 添加绑定。
     *
     * @param uid
     * @param userName
     * @param remoteBinds
     */
    public void addBinds(String uid, String userName, List<RemoteBind> remoteBinds) {
        Command command = CmdManager.addRemoteBindCmd(mContext, uid, userName, remoteBinds);
        doRequestAsync(mContext, this, command);
    }


    public final void onEventMainThread(RemoteBindEvent event) {
        // Add, delete and modify requests share this event type, so events for other actions are
        // dropped here.
        if (RemoteBindEventAction.ADD != event.getAction()) {
            MyLogger.hlog().e("NRemoteBindEvent action is:" + event.getAction() + ",not " + RemoteBindEventAction.ADD);
            return;
        }
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_AM) {
            unregisterEvent(this);
            // When isUpdateData returns true for this serial, the request is neither stopped nor
            // reported.
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                int result = event.getResult();
                onAddRemoteResult(event.getUid(), result);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            // Also reached when the serial matches but the command code differs.
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 添加遥控器绑定返回结果。
     *
     * @param result 0成功，非0失败。
     */
    public abstract void onAddRemoteResult(String uid, int result);

    /**
     * Stops the pending request and unsubscribes, so no result callback follows.
     */
    public void cancel() {
        stopRequest();
        unregisterEvent(this);
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorId) {
        // A send failure is posted as a RemoteBindEvent with the ADD action, the uid, the serial
        // and the errorId, so while subscribed it comes back through the same handler as a reply.
        EventBus.getDefault().post(new RemoteBindEvent(RemoteBindEventAction.ADD, uid, 28, serial, errorId));
    }
}
