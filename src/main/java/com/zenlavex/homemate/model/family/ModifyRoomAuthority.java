/*
 * Grants or removes one room for family members and routes the reply back to the subclass.
 * modifyRoomAuthority sends the command through doRequestAsync. onEventMainThread checks the
 * serial and command, stops the request and, unless isUpdateData says otherwise, calls
 * onModifyAuthorityRoomResult and then the listener. onAsyncException posts a
 * ModifyAuthroityRoomEvent with the error so that failures take the same route.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.ModifyAuthroityRoomEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 修改房间给家人的权限
 */
public abstract class ModifyRoomAuthority extends BaseRequest {

    /**
     * 修改某个房间给家人的权限
     *
     * @param userId       用户ID
     * @param familyId     familyId
     * @param roomId       房间Id
     * @param isAuthorized 是否授权此房间
     */
    public void modifyRoomAuthority(String userId, String familyId, String roomId, int isAuthorized) {
        // isAuthorized travels as an int flag together with the room id; the code does not check
        // it.
        Command command = CmdManager.modifyAuthorityRoom(userId, familyId, roomId, isAuthorized);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ModifyAuthroityRoomEvent modifyAuthroityRoomEvent) {
        long serial = modifyAuthroityRoomEvent.getSerial();
        // The event type alone is not enough: the cmd must also be the room-authority command.
        if (needProcess(serial) && modifyAuthroityRoomEvent.getCmd() == Cmd.VIHOME_CMD_MODIFY_FAMILY_AUTHORITY_ROOM) {
            stopRequest(serial);
            // Stopping the request does not unregister; stopRequestMessage does both, in that
            // order.
            if (!isUpdateData(serial, modifyAuthroityRoomEvent.getResult())) {
                onModifyAuthorityRoomResult(modifyAuthroityRoomEvent);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(modifyAuthroityRoomEvent);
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
        // The two extra constructor arguments get -1 and null, since only the cmd, the serial and
        // the error code are known here.
        ModifyAuthroityRoomEvent event = new ModifyAuthroityRoomEvent(Cmd.VIHOME_CMD_MODIFY_FAMILY_AUTHORITY_ROOM, serial, errorCode, -1, null);
        EventBus.getDefault().post(event);
    }

    /**
     * 修改房间给家人的权限结果
     * @param event {@link ModifyAuthroityRoomEvent}
     */
    public abstract void onModifyAuthorityRoomResult(BaseEvent event);
}
