/*
 * Asks the server to remove a user from a family and reports the result to a subclass. leaveFamily
 * remembers the family id and sends the CmdManager command asynchronously. The matching
 * LeaveFamilyEvent arrives on the main thread through greenrobot EventBus. On success, it deletes
 * the family's local row and posts a home view refresh before the callbacks.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.family.LeaveFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public abstract class LeaveFamily extends BaseRequest {

    /**
     * Set by leaveFamily and read by the handler; if one object sends a second request before the
     * first reply, the handler deletes whichever id was set last.
     */
    private String familyId;

    public void leaveFamily(String userId, String familyId) {
        Command command = CmdManager.leaveFamily(userId, familyId);
        this.familyId = familyId;
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(LeaveFamilyEvent event) {
        long serial = event.getSerial();
        // Only a leave reply whose serial passes needProcess is handled.
        if (needProcess(serial) && event.getCmd() == Cmd.VIHOME_CMD_LEAVE_FAMILYS) {
            stopRequest(serial);
            unregisterEvent(this);
            boolean isUpdateData = isUpdateData(serial, event.getResult());
            if (!isUpdateData) {
                if (event.isSuccess()) {
                    // Only the family row is deleted here; the family's other local data is left
                    // untouched.
                    FamilyDao.getInstance().deleteFamily(this.familyId);
                    // The refresh is posted after the row is deleted, so views that rebuild from
                    // the database no longer show the family.
                    EventBus.getDefault().post(new HomeViewRefreshEvent(2));
                }
                onLeaveFamilyResult(event);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        }
    }

    /**
     * Stops the pending request and event delivery, so the family row is not deleted by a late
     * reply.
     */
    public void stopRequestMessage() {
        stopRequest();
        unregisterEvent(this);
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // A send failure produces an unsuccessful event, so the handler skips the delete and only
        // invokes the callbacks.
        LeaveFamilyEvent event = new LeaveFamilyEvent(new BaseEvent(Cmd.VIHOME_CMD_LEAVE_FAMILYS, serial, uid, result));
        EventBus.getDefault().post(event);
    }

    public abstract void onLeaveFamilyResult(BaseEvent event);

}
