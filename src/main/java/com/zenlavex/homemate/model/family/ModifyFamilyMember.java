/*
 * Changes a member's nickname within a family and mirrors the change into the local family-users
 * table. modifyFamilyMember stores the member id and new nickname in fields before it sends the
 * command, because the reply carries nothing the update uses. onEventMainThread unregisters on a
 * matching reply, writes the stored nickname when the event reports success, and then calls the
 * subclass and the optional listener. onAsyncException wraps the error in a
 * ModifyFamilyMemberEvent with null data.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.FamilyUsersDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.ModifyFamilyMemberEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 修改家庭成员的昵称
 */
public abstract class ModifyFamilyMember extends BaseRequest {
    /**
     * Filled by modifyFamilyMember and used only in the success branch of onEventMainThread; an
     * overlapping second call replaces both values.
     */
    private String familyUserid;
    private String nickNameInFamily;

    /**
     * 修改成员在家庭中的昵称
     *
     * @param familyUserId     用户ID
     * @param nickNameInFamily 修改后的昵称
     */
    public void modifyFamilyMember(String familyUserId, String nickNameInFamily) {
        this.familyUserid = familyUserId;
        this.nickNameInFamily = nickNameInFamily;
        Command command = CmdManager.modifyMemberFamily(familyUserId, nickNameInFamily);
        doRequestAsync(mContext, this, command);
    }
    /**
     * Handles both server replies and the locally posted failure event.
     */
    public final void onEventMainThread(ModifyFamilyMemberEvent modifyMemberFamilyEvent) {
        long serial = modifyMemberFamilyEvent.getSerial();
        if (needProcess(serial) && modifyMemberFamilyEvent.getCmd() == Cmd.VIHOME_CMD_MODIFY_FAMILY_USERS) {
            stopRequest(serial);
            // The bus registration ends on the first matching reply, whatever its result.
            unregisterEvent(this);
            if (!isUpdateData(serial, modifyMemberFamilyEvent.getResult())) {
                if (modifyMemberFamilyEvent.isSuccess()) {
                    // The database is changed only after the server reports success, using the
                    // stored values from the request.
                    FamilyUsersDao.getInstance().updFamilyUserName(familyUserid, nickNameInFamily);
                }
                // The subclass callback runs after the database write, so a read done here sees
                // the new nickname.
                onModifyMemberFamilyResult(modifyMemberFamilyEvent);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(modifyMemberFamilyEvent);
                }
            }
        }
    }

    public void stopRequestMessage() {
        stopRequest();
        unregisterEvent(this);
    }

    /**
     * 异步执行异常的情况
     *
     * @param serial    流水号
     * @param errorCode 错误码
     */
    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        BaseEvent baseEvent = new BaseEvent(Cmd.VIHOME_CMD_MODIFY_FAMILY_USERS, serial, uid, errorCode);
        // The event carries null data; isSuccess on it decides that the database write is skipped.
        ModifyFamilyMemberEvent event = new ModifyFamilyMemberEvent(baseEvent, null);
        EventBus.getDefault().post(event);
    }

    /**
     * 修改在家庭中的昵称结果
     *
     * @param event {@link ModifyFamilyMemberEvent }
     */
    public abstract void onModifyMemberFamilyResult(BaseEvent event);
}
