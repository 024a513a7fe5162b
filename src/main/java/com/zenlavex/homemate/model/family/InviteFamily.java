/*
 * Sends a request to invite a user into a family, with the rooms and devices to grant, and
 * delivers the reply to a subclass. Both inviteFamily overloads build a command through CmdManager
 * and send it asynchronously. The reply comes back as an InviteFamilyEvent to onEventMainThread,
 * which greenrobot EventBus calls on the main thread. A send failure is turned into the same kind
 * of event, so success and failure follow one path.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.InviteFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class InviteFamily extends BaseRequest {

    public void inviteFamily(final String userId, final String userName, final String familyId, int userType, List<Room> roomList, List<Device> deviceList) {
        Command command = CmdManager.inviteFamily(userId, userName, familyId, userType, roomList, deviceList);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 绑定猫眼与用户，并且授权其参与家庭
     *
     * @param userId
     * @param userName
     * @param familyId
     * @param userType
     * @param roomList
     * @param deviceList
     * @param doorUserBind
     */
    public void inviteFamily(final String userId, final String userName, final String familyId, int userType, List<Room> roomList, List<Device> deviceList, DoorUserBind doorUserBind) {
        JSONObject jsonObject = new JSONObject();
        // Without a door binding, an empty JSON object is still passed, so CmdManager always gets
        // a non-null object.
        if (doorUserBind != null) {
            try {
                jsonObject.put("extAddr", doorUserBind.getExtAddr());
                jsonObject.put("authorizedId", doorUserBind.getAuthorizedId());
            } catch (JSONException e) {
                // A failed put is only logged, and the command is still sent with whatever fields
                // were added.
                MyLogger.hlog().e(e);
            }
        }
        Command command = CmdManager.inviteFamily(userId, userName, familyId, userType, roomList, deviceList, jsonObject);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(InviteFamilyEvent event) {
        long serial = event.getSerial();
        // Handled only when needProcess accepts this serial and the command is the family invite,
        // so replies meant for other requests are ignored.
        if (needProcess(serial) && event.getCmd() == Cmd.VIHOME_CMD_FAMILY_INVITE) {
            stopRequest(serial);
            unregisterEvent(this);
            // The request is stopped and unregistered before this check, so even when isUpdateData
            // returns true, the object stops listening and no callback runs.
            boolean isUpdateData = isUpdateData(serial, event.getResult());
            if (!isUpdateData) {
                // The subclass hook runs before the optional listener, so both see the same event.
                onInviteFamilyResult(event);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        }
    }

    /**
     * Cancels a pending request and stops event delivery, so no result callback fires afterwards.
     */
    public void stopRequestMessage() {
        stopRequest();
        unregisterEvent(this);
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // Wraps the failure code in an invite event without data; the two nulls mean callbacks
        // must handle missing payload fields.
        InviteFamilyEvent event = new InviteFamilyEvent(new BaseEvent(Cmd.VIHOME_CMD_FAMILY_INVITE, serial, uid, result), null, null);
        EventBus.getDefault().post(event);
    }

    public abstract void onInviteFamilyResult(BaseEvent event);

}
