/*
 * Sends a room-modify command and keeps the local room table in step with the reply. modifyRoom
 * keeps the Room object and then calls startModifyRoom; calling startModifyRoom directly leaves
 * that field as it was, which limits what the reply handler can do. On success, the local name
 * comes from the room in the reply and the image URL from the kept Room. On DATA_NOT_EXIST the
 * kept room is deleted, and both cases post a HomeViewRefreshEvent.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.ModifyRoomEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public abstract class ModifyRoom extends BaseRequest {
    private static final String TAG = ModifyRoom.class.getSimpleName();
    private Context mContext;
    private Room room;

    public ModifyRoom(Context context) {
        mContext = context;
    }

    public void modifyRoom(Room room) {
        // Must be set before the request starts, because the reply handler reads it for the image
        // URL and for deletion.
        this.room = room;
        startModifyRoom(room.getUserName(), room.getRoomId(), room.getRoomName(), room.getFloorId(), room.getRoomType());
    }

    public void startModifyRoom(String userName, String roomId, String roomName, String floorId, int roomType) {
        // The image URL is not sent; it is only written locally.
        Command command = CmdManager.modifyRoomCmd(mContext, userName, roomId, roomName, floorId, roomType);
        doRequestAsync(mContext, this, command);
    }

    public void stopModify() {
        stopRequest();
        unregisterEvent(this);
    }

    public final void onEventMainThread(ModifyRoomEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_MR) {
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                if (event.getResult() == ErrorCode.SUCCESS) {
                    Room retRoom = event.getRoom();
                    if (retRoom != null) {
                        // Without a kept Room, the local image URL is written as an empty string.
                        String imageUrl="";
                        if(room!=null){
                            imageUrl= room.getImgUrl();
                        }
                        RoomDao.getInstance().updRoomUrlAndName(imageUrl, retRoom.getRoomName(), retRoom.getRoomId());
                    }
                    // Posted on every success, even when the reply carries no room and nothing was
                    // written.
                    EventBus.getDefault().post(new HomeViewRefreshEvent(1));
                } else if (event.getResult() == ErrorCode.DATA_NOT_EXIST && room!=null) {//结果26时删除本地房间
                    RoomDao.getInstance().delRoom(room.getRoomId());
                    EventBus.getDefault().post(new HomeViewRefreshEvent(1));
                }
                onModifyRoomResult(reSerial, event.getResult());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // Posts a ModifyRoomEvent with no room and the error code, which the handler above reports
        // through the same path.
        EventBus.getDefault().post(new ModifyRoomEvent(Cmd.VIHOME_CMD_MR, serial, errorCode, null));
    }

    public abstract void onModifyRoomResult(long serial, int result);
}
