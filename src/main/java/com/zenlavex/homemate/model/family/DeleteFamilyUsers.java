/*
 * Removes a member from a family by the family-user record id. deleteFamilyUsers sends the
 * command. Once the main-thread handler owns the reply by serial and command, it stops the request
 * and unregisters. Only a result equal to ErrorCode.SUCCESS deletes the local family-user row. The
 * deletion uses the id carried in the event, not the one passed in, and then the subclass and any
 * eventDataListener get the event.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.FamilyUsersDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.DeleteFamilyUserEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public abstract class DeleteFamilyUsers extends BaseRequest {

    /**
     * 删除家庭成员.
     *
     * @param familyUserId 家庭用户表主键.
     */
    public void deleteFamilyUsers(String familyUserId) {
        Command command = CmdManager.deleteFamilyUsers(familyUserId);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(DeleteFamilyUserEvent familyUserEvent) {
		long reSerial = familyUserEvent.getSerial();
        if (needProcess(reSerial)) {
            if (familyUserEvent.getCmd() != Cmd.VIHOME_CMD_DELETE_FAMILY_USERS) {
                return;
            }
            stopRequest(reSerial);
            unregisterEvent(this);
            // Returning here on an isUpdateData match skips both the local deletion and the
            // callbacks.
            if (isUpdateData(reSerial, familyUserEvent.getResult())) {
                return;
            }
            if(familyUserEvent.getResult() == ErrorCode.SUCCESS) {
                FamilyUsersDao familyUsersDao = FamilyUsersDao.getInstance();
                familyUsersDao.deleteFamilyUserByFamilyUserId(familyUserEvent.getFamilyUserId());
            }
            onDeleteFamilyMembersResult(familyUserEvent);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(familyUserEvent);
            }
        }
    }

    /**
     * 在Activity或Fragment的onDestroy()方法中释放资源
     */
    public void stopRequestMessage() {
        stopRequest();
        unregisterEvent(this);
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // A failure is repackaged as a DeleteFamilyUserEvent with the same serial and a null
        // second argument, so it follows the normal reply path.
        EventBus.getDefault().post(new DeleteFamilyUserEvent(new BaseEvent(Cmd.VIHOME_CMD_DELETE_FAMILY_USERS, serial, uid, errorCode), null));
    }

    public abstract void onDeleteFamilyMembersResult(BaseEvent familyUserEvent);
}
