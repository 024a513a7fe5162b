/*
 * Asks the server to let a user join a family and reports the outcome to a subclass. joinFamily
 * sends the CmdManager command asynchronously. onEventMainThread accepts only the matching join
 * reply and, on success, posts a home view refresh before calling the subclass and the optional
 * listener. A send failure is posted as a JoinFamilyEvent, so it reaches the same handler.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.family.JoinFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public abstract class JoinFamily extends BaseRequest {

    private String familyId;

    public void joinFamily(String userId, String familyId) {
        Command command = CmdManager.joinFamily(userId, familyId);
        this.familyId = familyId;
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(JoinFamilyEvent event) {
        long serial = event.getSerial();
        // The serial check through needProcess and the command check keep replies from other
        // requests out.
        if (needProcess(serial) && event.getCmd() == Cmd.VIHOME_CMD_REQUEST_JOIN_FAMILY) {
            stopRequest(serial);
            boolean isUpdateData = isUpdateData(serial, event.getResult());
            if (!isUpdateData) {
                if (event.isSuccess()) {
                    // The refresh is posted only on success and before onJoinFamilyResult, so
                    // subscribers may see it before the subclass callback.
                    EventBus.getDefault().post(new HomeViewRefreshEvent(2));
                }
                onJoinFamilyResult(event);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // The event carries only the command, serial, uid and result code, with no family data.
        JoinFamilyEvent event = new JoinFamilyEvent(new BaseEvent(Cmd.VIHOME_CMD_REQUEST_JOIN_FAMILY, serial, uid, result));
        EventBus.getDefault().post(event);
    }

    public abstract void onJoinFamilyResult(BaseEvent event);
}
