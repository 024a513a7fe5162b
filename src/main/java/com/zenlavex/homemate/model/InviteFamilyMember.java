/*
 * Sends an invitation for a family member and reports the server's result together with the invite
 * id and token. startInvite builds the command with the application context and sends it
 * asynchronously. onEventMainThread accepts only a matching serial with the IFM command, then
 * stops the request, unregisters and notifies the subclass and any eventDataListener. A send
 * failure posts an equivalent event so that it goes through the same path.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.InviteFamilyMemberEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;


public abstract class InviteFamilyMember extends BaseRequest {

    private static final String TAG = InviteFamilyMember.class.getSimpleName();
    private String userName;
    /**
     * Commands are built with the application context taken here, not with the constructor
     * argument.
     */
    private Context mContext = ViHomeApplication.getAppContext();

    public InviteFamilyMember(Context context) {
    }


    public void startInvite(String userName, int inviteType, String uid) {
        this.userName = userName;
        Command command = CmdManager.inviteFamilyMemberCmd(mContext, userName, inviteType, uid);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(InviteFamilyMemberEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_IFM) {
            stopRequest(reSerial);
            unregisterEvent(this);
            // reSerial is passed on so the caller can match this result to its startInvite call.
            onInviteFamilyMemberResult(reSerial, event.getResult(), event.getInviteId(), event.getInvitedToken());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // On failure inviteId and invitedToken are empty strings, so the callback receives ""
        // rather than null.
        EventBus.getDefault().post(new InviteFamilyMemberEvent(Cmd.VIHOME_CMD_IFM, serial, errorCode, "", ""));
    }

    public abstract void onInviteFamilyMemberResult(long serial, int result, String inviteId,
                                                    String invitedToken);
}
