/*
 * Queries which rooms of a family each member may use, and returns the reply to the subclass.
 * queryFamilyRoomAuthority builds the command from the user and family ids and starts it.
 * onEventMainThread accepts only the room-authority query reply for a serial that passes
 * needProcess, stops that request, and then calls onQueryRoomAuthorityResult and the listener
 * unless isUpdateData returns true. onAsyncException posts an error event of the same type.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryFamilyRoomAuthroityEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 查询家庭下房间给家人的权限
 */
public abstract class QueryFamilyRoomAuthority extends BaseRequest {

    /**
     * 查询家庭下房间给家人的权限
     *
     * @param userId   用户ID
     * @param familyId familyId
     */
    public void queryFamilyRoomAuthority(String userId, String familyId) {
        // The ids are passed to CmdManager as given.
        Command command = CmdManager.queryFamilyRoomAuthority(userId, familyId);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(QueryFamilyRoomAuthroityEvent queryFamilyRoomAuthroityEvent) {
        long serial = queryFamilyRoomAuthroityEvent.getSerial();
        // The event cmd must be the room-authority query command as well as the serial passing
        // needProcess.
        if (needProcess(serial) && queryFamilyRoomAuthroityEvent.getCmd() == Cmd.VIHOME_CMD_FAMILY_AUTHORITY_ROOM_QUERY) {
            stopRequest(serial);
            // The registration stays active after the reply; call stopRequestMessage to end it.
            if (!isUpdateData(serial, queryFamilyRoomAuthroityEvent.getResult())) {
                onQueryRoomAuthorityResult(queryFamilyRoomAuthroityEvent);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(queryFamilyRoomAuthroityEvent);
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
        // The failure BaseEvent is built without a uid and posted to the default bus, where this
        // class's own handler receives it.
        QueryFamilyRoomAuthroityEvent event = new QueryFamilyRoomAuthroityEvent(new BaseEvent(Cmd.VIHOME_CMD_FAMILY_AUTHORITY_ROOM_QUERY, serial, errorCode));
        EventBus.getDefault().post(event);
    }


    /**
     * @param event 查询房间给家人的权限结果。 {@link QueryFamilyRoomAuthroityEvent}
     */
    public abstract void onQueryRoomAuthorityResult(BaseEvent event);
}
