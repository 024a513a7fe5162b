/*
 * Requests deletion of a family. When the server confirms, it removes the family from the local
 * family table and posts a home refresh. deleteFamily records the target id in the public familyId
 * field before starting the async command. The reply handler deletes locally by that field, not by
 * anything in the event.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.family.DeleteFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public abstract class DeleteFamily extends BaseRequest {
    /**
     * 需要删除的家庭id.
     */
    public String familyId;

    /**
     * 请求删除家庭.
     *
     * @param userId 用户id.
     * @param familyId 需要删除的家庭id.
     */
    public void deleteFamily(String userId, String familyId) {
        Command command = CmdManager.deleteFamily(userId, familyId);
        // The field is assigned before the request is sent, so it is in place when the reply
        // arrives on the main thread.
        this.familyId = familyId;
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(DeleteFamilyEvent deleteFamilyEvent) {
        long reSerial = deleteFamilyEvent.getSerial();
        if (needProcess(reSerial)) {
            // An event with this serial but another command is ignored without ending the request.
            if (deleteFamilyEvent.getCmd() != Cmd.VIHOME_CMD_DELETE_FAMILY) {
                return;
            }
            stopRequest(reSerial);
            unregisterEvent(this);
            if (isUpdateData(reSerial, deleteFamilyEvent.getResult())) {
                return;
            }
            // The local row and refresh depend only on isSuccess, while the subclass and listener
            // are called for every accepted reply.
            if (deleteFamilyEvent.isSuccess()) {
                FamilyDao.getInstance().deleteFamily(familyId);
                EventBus.getDefault().post(new HomeViewRefreshEvent(2));
            }
            onDeleteFamilyResult(deleteFamilyEvent);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(deleteFamilyEvent);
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
        // A failure is wrapped in a DeleteFamilyEvent with the same serial, so the normal handler
        // delivers it to the subclass like a reply.
        EventBus.getDefault().post(new DeleteFamilyEvent(new BaseEvent(Cmd.VIHOME_CMD_DELETE_FAMILY, serial, uid, errorCode)));
    }

    public abstract void onDeleteFamilyResult(BaseEvent deleteFamilyEvent);
}
