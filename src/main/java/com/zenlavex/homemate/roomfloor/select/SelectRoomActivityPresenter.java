/*
 * Loads the current family's floors on the thread pool and works out which floor page and room to
 * preselect. The result is posted to a main-looper Handler that calls the registered ActivityView.
 * The view must be set with addTaskListener before getAllFloors; while the view is null, results
 * are dropped.
 */
package com.zenlavex.homemate.roomfloor.select;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.manager.RoomManagerDao;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

public class SelectRoomActivityPresenter implements SelectRoomContract.ActivityPresenter {

    private static final int WHAT_CALLBACK_FLOORS = 1;
    private Handler mHandler;
    private SelectRoomContract.ActivityView mView;

    public SelectRoomActivityPresenter() {
        initHandler();
    }

    public SelectRoomActivityPresenter addTaskListener(SelectRoomContract.ActivityView activityView) {
        mView = activityView;
        return SelectRoomActivityPresenter.this;
    }

    @Override
    public void getAllFloors(final Room room) {
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; nothing here touches the view.
                final String familyId = FamilyManager.getCurrentFamilyId();
                List<Floor> floors = FloorDao.getInstance().selAllFloors(familyId);
                // Without a room the defaults stand: floor 0 and room -1, meaning no room
                // selected.
                int curFloorPostion = 0;
                int curRoomPosition = -1;
                Room cbRoom = room;
                // The floor index is taken from the floor whose id matches the room's floor, even
                // if the room is not found in that floor's room list.
                if (room != null) {//指定房间、楼层
                    int floorSize = floors.size();
                    for (int i = 0; i < floorSize; i++) {
                        Floor floor = floors.get(i);
                        if (floor.getFloorId().equals(room.getFloorId())) {
                            List<Room> rooms = RoomManagerDao.getInstance().selFilterDefaultRoomByFloor(familyId, room.getFloorId());
                            int roomSize = rooms.size();
                            for (int j = 0; j < roomSize; j++) {
                                Room r = rooms.get(j);
                                // Rooms are matched by id, and the position is an index into the
                                // list RoomManagerDao returns for that floor.
                                if (room.getRoomId().equals(r.getRoomId())) {//房间未被删除
                                    curRoomPosition = j;
                                    break;
                                }
                            }
                            curFloorPostion = i;
                            break;
                        }
                    }
                    // If the room is gone, or its floor was not found, the first floor with any
                    // rooms is chosen with its first room, and that room replaces the one passed
                    // in. Example: floors A, B, C; B no longer lists the room but has others, and
                    // A is empty: floor 1, room 0 and B's first room are reported. If no floor has
                    // rooms, the earlier floor index stays and the room stays -1.
                    if (curRoomPosition == -1) {//房间已被删除
                        MyLogger.kLog().w("房间已被删除，重新分配楼层房间");
                        for (int i = 0; i < floorSize; i++) {
                            Floor floor = floors.get(i);
                            List<Room> rooms = RoomManagerDao.getInstance().selFilterDefaultRoomByFloor(familyId, floor.getFloorId());
                            if (!rooms.isEmpty()) {//有房间
                                curFloorPostion = i;
                                curRoomPosition = 0;
                                cbRoom = rooms.get(curRoomPosition);
                                break;
                            }
                        }
                    }
                }
                refreshFloors(floors, cbRoom, curFloorPostion, curRoomPosition);
            }
        });

    }

    private void refreshFloors(List<Floor> floors, Room room, int curFloorPosition, int curRoomPosition) {
        // Floors ride in obj and positions in arg1 and arg2; the room goes into the message Bundle
        // as a Serializable because a Message has only one obj slot.
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(WHAT_CALLBACK_FLOORS);
            msg.obj = floors;
            msg.arg1 = curFloorPosition;//层级指定
            msg.arg2 = curRoomPosition;//房间指定
            Bundle bundle = msg.getData();
            bundle.putSerializable("room", room);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    private void initHandler() {
        // Bound to the main looper, so onGetFloors and onGetEmptyFloor run on the UI thread even
        // though the query ran on a pool thread.
        mHandler = new Handler(Looper.getMainLooper()) {

            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_CALLBACK_FLOORS:
                        List<Floor> floors = (List<Floor>) msg.obj;
                        if (mView != null) {
                            // A null or empty floor list leads to onGetEmptyFloor, and the
                            // positions are not sent.
                            if (floors == null || floors.isEmpty()) {
                                mView.onGetEmptyFloor();
                            } else {
                                int floorPosition = msg.arg1;
                                int roomPosition = msg.arg2;
                                Room r = (Room) msg.getData().getSerializable("room");
                                mView.onGetFloors(floors, r, floorPosition, roomPosition);
                            }
                        }
                        break;
                }
            }
        };
    }

}
