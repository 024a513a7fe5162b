/*
 * Sends the user's answer to a family invitation and reports the server's result to a subclass.
 * startResponse builds the invite-response command from the invite id and type, then sends it.
 * onEventMainThread acts only on events whose serial passes needProcess and whose cmd is the
 * invite-response cmd. It stops the request and unregisters, then calls
 * onFamilyMemberResponseResult and finally any eventDataListener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.FamilyMemberResponseEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 回应是否同意加入家庭
 *
 */
public abstract class FamilyMemberResponse extends BaseRequest {

    private Context mContext;

    public FamilyMemberResponse(Context context) {
        mContext = context;
    }

    /**
     * 接受家庭邀请
     *
     * @param inviteId
     * @param type 是否同意加入家庭
     */
    public void startResponse(String inviteId, int type) {
        Command command = CmdManager.familyMemberResponseInviteCmd(mContext, inviteId,
                type);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 是否同意加入家庭事件接受处理
     *
     * @param event
     */
    public final void onEventMainThread(FamilyMemberResponseEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_FAMILY_INVITE_RESPONSE) {
            stopRequest(reSerial);
            unregisterEvent(this);
            onFamilyMemberResponseResult(reSerial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    public abstract void onFamilyMemberResponseResult(long serial, int result);

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // Uses the same cmd the handler checks for, so a failure goes through
        // onFamilyMemberResponseResult like a reply, as long as this object is still a registered
        // subscriber.
        EventBus.getDefault().post(new FamilyMemberResponseEvent(Cmd.VIHOME_CMD_FAMILY_INVITE_RESPONSE, serial, errorCode));

    }

}
