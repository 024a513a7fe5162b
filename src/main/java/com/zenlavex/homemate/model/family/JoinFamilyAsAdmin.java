/*
 * Sends a request for a user to join a family as admin and hands the reply to a subclass. The
 * command comes from CmdManager and is sent asynchronously. The matching JoinFamilyAsAdminEvent,
 * including one built from a send failure, arrives on the main thread through greenrobot EventBus.
 * No local data is changed here; only callbacks are invoked.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.JoinFamilyAsAdminEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public abstract class JoinFamilyAsAdmin extends BaseRequest {

    private String familyId;

    public void joinFamilyAsAdmin(String userId, String familyId) {
        Command command = CmdManager.joinFamilyAsAdmin(userId, familyId);
        this.familyId = familyId;
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(JoinFamilyAsAdminEvent event) {
        long serial = event.getSerial();
        // Ignored unless needProcess accepts the serial and the command is the admin join request.
        if (needProcess(serial) && event.getCmd() == Cmd.VIHOME_CMD_REQUEST_JOIN_FAMILY_AS_ADMIN) {
            stopRequest(serial);
            // When isUpdateData returns true for this serial and result, neither the subclass hook
            // nor the listener runs.
            boolean isUpdateData = isUpdateData(serial, event.getResult());
            if (!isUpdateData) {
                onJoinFamilyAsAdminResult(event);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        }
    }

    /**
     * Stops the pending request and event delivery, so a late reply triggers no callback.
     */
    public void stopRequestMessage() {
        stopRequest();
        unregisterEvent(this);
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // A send failure is posted as a normal event so onEventMainThread reports it through the
        // same callbacks.
        JoinFamilyAsAdminEvent event = new JoinFamilyAsAdminEvent(new BaseEvent(Cmd.VIHOME_CMD_REQUEST_JOIN_FAMILY_AS_ADMIN, serial, uid, result));
        EventBus.getDefault().post(event);
    }

    public abstract void onJoinFamilyAsAdminResult(BaseEvent event);

}
