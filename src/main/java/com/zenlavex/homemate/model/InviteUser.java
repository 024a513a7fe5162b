/*
 * Sends an invite-user command for a user name and reports only the result code. startInvite sets
 * the command's request config state before sending. onEventMainThread accepts only a matching
 * serial and command, then stops, unregisters and notifies the subclass and any eventDataListener.
 * A send failure posts an equivalent event, and cancel abandons the request.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.InviteUserEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public abstract class InviteUser extends BaseRequest {

    private static final String TAG = InviteUser.class.getSimpleName();
    private volatile String userName;

    public InviteUser() {

    }

    public void startInvite(String userName) {
        this.userName = userName;
        Command command = CmdManager.inviteUserCmd(mContext, userName);
        command.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, command);
    }

    /**
     * cancel unregisters and stops the request without calling onInviteUserResult, so a cancelled
     * invite reports nothing.
     */
    public final void cancel(){
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(InviteUserEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_INVITE_USER) {
            stopRequest(reSerial);
            unregisterEvent(this);
            onInviteUserResult(event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // The error code from the send failure goes into the event unchanged.
        EventBus.getDefault().post(new InviteUserEvent(Cmd.VIHOME_CMD_INVITE_USER, serial, errorCode));
    }

    public abstract void onInviteUserResult(int errorCode);
}
