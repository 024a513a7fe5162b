/*
 * Sends one command that changes, for several family members at once, their rights to devices that
 * are not assigned to a room, and routes the reply back to the subclass. modifyDeviceAuthority
 * builds the command from the whole AuthorityChangeDevice list and starts it with doRequestAsync.
 * The reply comes back as a ModifyAuthroityDeviceEvent in onEventMainThread. onAsyncException
 * posts an event of the same type, so errors take that same path.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.AuthorityChangeDevice;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.ModifyAuthroityDeviceEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 修改未分配房间给家人的权限
 */
public abstract class ModifyDeviceAuthority extends BaseRequest {

    /**
     * 修改未分配房间设备权限给多个家人
     *
     * @param userId     用户ID
     * @param familyId   familyId
     * @param deviceList 修改的设备权限列表
     */
    public void modifyDeviceAuthority(String userId, String familyId, List<AuthorityChangeDevice> deviceList) {
        // The list goes into a single command; the shown code does not check it for null or empty.
        Command command = CmdManager.modifyAuthorityDevice(userId, familyId, deviceList);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ModifyAuthroityDeviceEvent modifyAuthroityDeviceEvent) {
        long serial = modifyAuthroityDeviceEvent.getSerial();
        // The serial must pass needProcess and the event must carry the device-authority command;
        // otherwise the event is ignored.
        if (needProcess(serial) && modifyAuthroityDeviceEvent.getCmd() == Cmd.VIHOME_CMD_MODIFY_FAMILY_AUTHORITY_DEVICE) {
            // The bus registration stays in place after the reply; stopRequestMessage removes it.
            stopRequest(serial);
            // The subclass callback runs first, then the optional eventDataListener, and both are
            // skipped when isUpdateData returns true.
            if (!isUpdateData(serial, modifyAuthroityDeviceEvent.getResult())) {
                onModifyAuthroityDeviceResult(modifyAuthroityDeviceEvent);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(modifyAuthroityDeviceEvent);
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
        // The failure event is built with this class's command, so the cmd test in
        // onEventMainThread accepts it.
        ModifyAuthroityDeviceEvent event = new ModifyAuthroityDeviceEvent(Cmd.VIHOME_CMD_MODIFY_FAMILY_AUTHORITY_DEVICE, serial, errorCode);
        EventBus.getDefault().post(event);
    }

    /**
     * 修改未分配房间设备权限给多个家人的结果。
     *
     * @param event {@link ModifyAuthroityDeviceEvent}
     */
    public abstract void onModifyAuthroityDeviceResult(BaseEvent event);
}
