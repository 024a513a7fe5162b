/*
 * Sends a command that changes a family member's admin flag and routes the reply, or a failure
 * built locally, back to the subclass. modifyAdminAuthority builds the command through CmdManager
 * and hands it to doRequestAsync. The reply arrives as a ModifyAdminAuthroityEvent in
 * onEventMainThread. onAsyncException posts an event of that same type carrying the error code, so
 * success and failure reach the subclass through one handler.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.ModifyAdminAuthroityEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 修改管理员权限
 */
public abstract class ModifyAdminAuthority extends BaseRequest {

    /**
     * 修改管理员权限
     *
     * @param userId   用户ID
     * @param familyId familyId
     * @param isAdmin  是否是管理员
     */
    public void modifyAdminAuthority(String userId, String familyId, int isAdmin) {
        // isAdmin is passed through as an int, unchanged and unchecked.
        Command command = CmdManager.modifyAdminAuthority(userId, familyId, isAdmin);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ModifyAdminAuthroityEvent modifyAdminAuthroityEvent) {
        long serial = modifyAdminAuthroityEvent.getSerial();
        // Both tests must pass: needProcess is asked about the serial, and the cmd test rejects
        // events of this type that carry another command.
        if (needProcess(serial) && modifyAdminAuthroityEvent.getCmd() == Cmd.VIHOME_CMD_MODIFY_FAMILY_ADMIN_AUTHORITY) {
            // The request is stopped, but this handler does not unregister from the bus; callers
            // end that through stopRequestMessage.
            stopRequest(serial);
            // When isUpdateData returns true for this serial and result, neither the subclass
            // callback nor the listener is called.
            if (!isUpdateData(serial, modifyAdminAuthroityEvent.getResult())) {
                onModifyAdminResult(modifyAdminAuthroityEvent);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(modifyAdminAuthroityEvent);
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
        ModifyAdminAuthroityEvent event = new ModifyAdminAuthroityEvent(Cmd.VIHOME_CMD_MODIFY_FAMILY_ADMIN_AUTHORITY, serial, errorCode);
        // Posting to the default EventBus sends the error back into onEventMainThread, where the
        // same serial and cmd checks apply.
        EventBus.getDefault().post(event);
    }

    /**
     * 修改管理员权限的结果
     *
     * @param event {@link ModifyAdminAuthroityEvent}
     */
    public abstract void onModifyAdminResult(BaseEvent event);
}
