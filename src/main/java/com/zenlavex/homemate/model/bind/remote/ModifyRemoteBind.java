/*
 * Sends a modify-remote-bind command for a list of binds and reports the answer through
 * onModifyRemoteBindResult and the optional eventDataListener. The reply, or a locally posted
 * failure, comes in as a RemoteBindEvent on the main thread. Only an event with the MODIFY action,
 * a serial this request is waiting on and the modify command code is taken, and the instance then
 * unsubscribes. cancel() stops the request and unsubscribes, so nothing is reported.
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
 * 编辑遥控器绑定的请求。
 */
public abstract class ModifyRemoteBind extends BaseRequest {

    private static final String TAG = ModifyRemoteBind.class.getSimpleName();
    private Context mContext;

    public ModifyRemoteBind(Context context) {
        // Refuses a null context at once, since every command is built with it.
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
     * @param binds
     */
    public void modify(String uid, String userName, List<RemoteBind> binds) {
        // The user name comes from the caller rather than from UserCache.
        Command command = CmdManager.modifyRemoteBindCmd(mContext, uid, userName, binds);
        doRequestAsync(mContext, this, command);
    }

    public void cancel() {
        stopRequest();
        unregisterEvent(this);
    }


    public final void onEventMainThread(RemoteBindEvent event) {
        // Add and delete events share this type and are dropped here.
        if (RemoteBindEventAction.MODIFY != event.getAction()) {
            MyLogger.hlog().e("NRemoteBindEvent action is:" + event.getAction() + ",not " + RemoteBindEventAction.MODIFY);
            return;
        }
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_MM) {
            unregisterEvent(this);
            // When isUpdateData returns true, the request keeps running and both callbacks are
            // skipped.
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                int result = event.getResult();
                onModifyRemoteBindResult(event.getUid(), result);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            // Logged for a foreign serial, and also for a matching serial with another command
            // code.
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 编辑绑定结果。
     *
     * @param uid    网关唯一标识
     * @param result 0成功，非0失败
     */
    public abstract void onModifyRemoteBindResult(String uid, int result);

    @Override
    protected final void onAsyncException(String uid, long serial, int errorId) {
        // A send failure is posted as a MODIFY RemoteBindEvent carrying the serial and errorId, so
        // it goes through the same handler as a reply.
        EventBus.getDefault().post(new RemoteBindEvent(RemoteBindEventAction.MODIFY, uid, 29, serial, errorId));
    }
}
