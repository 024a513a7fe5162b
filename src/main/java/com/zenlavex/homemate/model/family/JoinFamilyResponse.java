/*
 * Answers a pending family join request, identified by its familyJoinId, with a response type, and
 * reports the reply to a subclass. The command is built by CmdManager and sent asynchronously. The
 * matching JoinFamilyResponseEvent arrives on the main thread through greenrobot EventBus. On
 * success, it posts a home view refresh before the callbacks.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.family.JoinFamilyResponseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public abstract class JoinFamilyResponse extends BaseRequest {

    private String familyJoinId;

    /**
     * type is passed to CmdManager unchanged; its meaning is defined there.
     */
    public void joinFamilyResponse(final String familyJoinId, int type) {
        Command command = CmdManager.joinFamilyResponse(familyJoinId, type);
        this.familyJoinId = familyJoinId;
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(JoinFamilyResponseEvent event) {
        long serial = event.getSerial();
        // Only the reply to this object's request passes the needProcess serial check and the
        // command check.
        if (needProcess(serial) && event.getCmd() == Cmd.VIHOME_CMD_RESPONSE_JOIN_FAMILY) {
            stopRequest(serial);
            // Unregistered before the result is checked, so this object handles at most one reply
            // per request.
            unregisterEvent(this);
            boolean isUpdateData = isUpdateData(serial, event.getResult());
            if (!isUpdateData) {
                if (event.isSuccess()) {
                    // Posted only on success and before onJoinFamilyResponse runs.
                    EventBus.getDefault().post(new HomeViewRefreshEvent(2));
                }
                onJoinFamilyResponse(event);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        }
    }

    /**
     * Stops the pending request and event delivery, so no response callback fires afterwards.
     */
    public void stopRequestMessage() {
        stopRequest();
        unregisterEvent(this);
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // A send failure becomes an event holding only the result code, handled the same way as a
        // server reply.
        JoinFamilyResponseEvent event = new JoinFamilyResponseEvent(new BaseEvent(Cmd.VIHOME_CMD_RESPONSE_JOIN_FAMILY, serial, uid, result));
        EventBus.getDefault().post(event);
    }

    public abstract void onJoinFamilyResponse(BaseEvent event);
}
