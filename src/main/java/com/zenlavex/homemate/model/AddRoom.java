/*
 * Adds a room under a floor, stores the returned room and asks the home view to refresh. addRoom
 * checks and keeps the Room, reads the user name from UserCache and calls startAddRoom, which
 * builds and sends the command. On a successful AddRoomEvent the local image is used when the
 * reply has none, the room is inserted through RoomDao and HomeViewRefreshEvent(1) is posted;
 * onAddRoomResult then gets the room and result. Send failures are posted as an AddRoomEvent with
 * no room.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddRoomEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * @Description:添加房间.
 */
public abstract class AddRoom extends BaseRequest {

    private Context mContext;
    private static final String TAG = AddRoom.class.getSimpleName();
    /**
     * 被添加的房间
     */
    private Room mRoom;

    public AddRoom(Context context) {
        this.mContext = context;
    }

    /**
     * 添加房间
     *
     * @param room 必传，房间详情, {@link com.zenlavex.homemate.bo.Room}
     */
    public void addRoom(Room room) {
        // Fails with a NullPointerException before any command is built, so no request is started.
        if (room == null) {
            throw new NullPointerException("Room is null");
        }
        mRoom = room;
        String userName = UserCache.getCurrentUserName(mContext);
        startAddRoom(userName, room.getRoomName(), room.getFloorId(), room.getRoomType());
    }

    /**
     * 添加房间.
     *
     * @param userName 用户名
     * @param roomName 房间名称
     * @param floorId  楼层id
     * @param roomType 房间类型
     */
    public void startAddRoom(String userName, String roomName, String floorId, int roomType) {
        Command addRoomCommand = CmdManager.addRoomCmd(mContext, userName, roomName, floorId, roomType);
        doRequestAsync(mContext, this, addRoomCommand);
    }

    /**
     * 停止添加房间
     */
    public void stopAddRoom() {
        stopRequest();
        unregisterEvent(this);
    }


    public final void onEventMainThread(AddRoomEvent event) {
        final long reSerial = event.getSerial();
        // Only VIHOME_CMD_AR replies whose serial passes needProcess are handled; the rest are
        // logged.
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_AR) {
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                final Room room = event.getRoom();
                if (event.getResult() == ErrorCode.SUCCESS) {
                    // 返回的房间图片为空时沿用本地设置的图片
                    if (mRoom != null && (room.getImgUrl() == null || "null".equals(room.getImgUrl()))) {
                        room.setImgUrl(mRoom.getImgUrl());
                    }
                    RoomDao.getInstance().insRoom(room);
                    EventBus.getDefault().post(new HomeViewRefreshEvent(1));
                }
                onAddRoomResult(room, event.getResult());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }

    }

    @Override
    protected final void onAsyncException(String cmdUid, long reSerial, int exception) {
        // An exception code of 322 is replaced by 272 before posting; the event carries no room.
        if (exception == 322) {
            exception = 272;
        }
        EventBus.getDefault().post(new AddRoomEvent(Cmd.VIHOME_CMD_AR, reSerial, exception, null));
    }

    /**
     * 添加房间回调.
     *
     * @param room
     * @param reManager 指令执行的结果。
     */
    public abstract void onAddRoomResult(Room room, int reManager);
}
