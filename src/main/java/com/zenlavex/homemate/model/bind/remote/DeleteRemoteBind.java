/*
 * Sends a delete-remote-bind command for one or more bind ids and reports the answer through
 * onDeleteResult and the optional eventDataListener. Both delete overloads sign the command with
 * the current user name from UserCache, while deleteInterface takes the user name from the caller.
 * Replies and local failures arrive as RemoteBindEvent on the main thread. They are accepted only
 * with the DELETE action, a serial this request is waiting on and the delete command code.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.bindaction.remote.RemoteBindEvent;
import com.zenlavex.homemate.event.bindaction.remote.RemoteBindEventAction;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除遥控器绑定的请求。
 */
public abstract class DeleteRemoteBind extends BaseRequest {
    private final static String TAG = DeleteRemoteBind.class.getSimpleName();
    private Context mContext;

    public DeleteRemoteBind(Context context) {
        this.mContext = context;
    }

    /**
     * 删除绑定。
     */
    public void delete(String uid, String bindId) {
        // A single id is wrapped in a one-element list and sent through the list overload.
        List<String> list = new ArrayList<String>();
        list.add(bindId);
        delete(uid, list);
    }

    /**
     * 删除绑定。
     */
    public void delete(String uid, List<String> bindIds) {
        Command command = CmdManager.deleteRemoteBindCmd(mContext, uid,
                UserCache.getCurrentUserName(mContext), bindIds);
        // When CmdManager returns no command, nothing is sent and no result callback ever fires
        // for this call.
        if (command != null) {
            doRequestAsync(mContext, this, command);
        }
    }

    /**
     * Works like delete, except that the caller chooses the user name.
     */
    public void deleteInterface(String uid, String userName, List<String> bindIds) {
        Command command = CmdManager.deleteRemoteBindCmd(mContext, uid, userName, bindIds);
        if (command != null) {
            doRequestAsync(mContext, this, command);
        }
    }


    public final void onEventMainThread(RemoteBindEvent event) {
        // Add and modify events share this type and are ignored here.
        if (RemoteBindEventAction.DELETE != event.getAction()) {
            MyLogger.hlog().e("NRemoteBindEvent action is:" + event.getAction() + ",not " + RemoteBindEventAction.DELETE);
            return;
        }
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_DM) {
            // Unsubscribes before the isUpdateData check, so one matching reply ends the
            // subscription even when the result is held back.
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                String uid = event.getUid();
                int result = event.getResult();
                onDeleteResult(uid, result);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 删除遥控器绑定返回结果。
     *
     * @param result 0成功，非0失败。
     */
    public abstract void onDeleteResult(String uid, int result);

    @Override
    protected final void onAsyncException(String uid, long serial, int errorId) {
        // A send failure is posted as a DELETE RemoteBindEvent carrying the serial and errorId, so
        // it feeds the same handler as a reply.
        EventBus.getDefault().post(new RemoteBindEvent(RemoteBindEventAction.DELETE, uid, 30, serial, errorId));
    }
}
