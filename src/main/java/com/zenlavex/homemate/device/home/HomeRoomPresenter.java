/*
 * Holds the home screen's room list and the selected family and room positions, and reports
 * changes to a room view. init reads the current user and family, loads the family list and its
 * position, loads the rooms and restores the cached room, then posts a message so the view's
 * onInit runs later from the handler's queue. switchRoom and selectRoom change the selection and
 * save the chosen room id in RoomCache; selectRoom also swaps in a new list and asks for a full
 * refresh only when its rooms differ from the old ones. Most reads and writes of rooms and
 * selectRoomPosition take the instance lock, and delayRefreshRoom merges bursts of refresh
 * requests into one onSwitchRoom.
 */
package com.zenlavex.homemate.device.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.manager.RoomManagerDao;
import com.zenlavex.homemate.sharedPreferences.RoomCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间相关逻辑 Presenter
 *
 */

public class HomeRoomPresenter implements HomeRoomContract.Presenter, Handler.Callback {

    /**
     * Message codes handled in handleMessage; the 100 ms delay is the window in which repeated
     * delayRefreshRoom calls collapse into one.
     */
    private static final int WHAT_INIT_ROOM = 2;
    private static final int WHAT_REFRESH_ROOM = 1;
    private static final int DELAY_TIME_REFLRESH_ROOM = 100;

    private HomeRoomContract.IRoomView iRoomView;
    private Context context;
    private String userId;
    private String familyId;

    private FamilyDao familyDao;

    private Handler mHandler;
    private List<Family> families;
    private List<Room> rooms;

    /**
     * 在familys中位置
     */
    private int selectFamilyPosition;
    private int selectRoomPosition;

    public HomeRoomPresenter(HomeRoomContract.IRoomView iRoomView, Context context) {
        this.iRoomView = iRoomView;
        this.context = context;
        familyDao = FamilyDao.getInstance();
        rooms = new ArrayList<>();
    }

    @Override
    public void init() {
        userId = UserCache.getCurrentUserId(context);
        familyId = FamilyManager.getCurrentFamilyId();
        // The handler binds to the looper of the thread calling init, so init must run on a looper
        // thread, and every view callback from handleMessage arrives on that thread.
        mHandler = new Handler(this);
        MyLogger.kLog().d("HomeRefresh,curFamilyId:" + familyId);
        // 初始化family
        initFamily();

        // 初始化room
        initRoom();

        Message msg = mHandler.obtainMessage(WHAT_INIT_ROOM);
        boolean isShowDefaultRoom = RoomManagerDao.getInstance().isShowDefaultRoom(
                FamilyManager.getCurrentFamilyId());
        // arg1 is 0 when the default room is shown and 1 otherwise; handleMessage turns it back
        // into a boolean with arg1 == 0.
        msg.arg1 = isShowDefaultRoom ? 0 : 1;
        // Sending a message instead of calling onInit directly delays the callback until init has
        // returned and the queue reaches it.
        mHandler.sendMessage(msg);

    }

    /**
     * 初始化家庭
     */
    private void initFamily() {
        families = familyDao.getFamilies(userId);
        refreshSelectFamilyPosition();
    }

    /**
     * 初始化房间
     */
    public void initRoom() {
        // familyId here is the one refreshed by initFamily, so init must call initFamily before
        // this method.
        String roomId = RoomCache.getRoom(context, userId, familyId);
        synchronized (this) {
            rooms = RoomManagerDao.getInstance().getHomeShowRoomListData(
                    FamilyManager.getCurrentFamilyId(), roomId);

            /**
             * 每次初始化房间，如果不能根据roomId，找到相同的，则此处的selectRoomPosition默认为0
             */
            selectRoomPosition = 0;
            // Finds the cached room in the new list; for rooms A, B, C and cached B the position
            // is 1, and with no match it stays 0.
            for (int i = 0; i < rooms.size(); i++) {
                Room room = rooms.get(i);
                if (room.getRoomId().equals(roomId)) {
                    selectRoomPosition = i;
                    break;
                }
            }
        }
    }


    /**
     * 刷新选择的家庭位置
     */
    private void refreshSelectFamilyPosition() {
        // Falls back to the first family when the current family id is not in the list.
        selectFamilyPosition = 0;
        // Also refreshes the familyId field, which keys the RoomCache reads and writes.
        familyId = FamilyManager.getCurrentFamilyId();
        MyLogger.kLog().d("curFamilyId:" + familyId);
        for (int i = 0; i < families.size(); i++) {
            Family family = families.get(i);
            if (family.getFamilyId().equals(familyId)) {
                selectFamilyPosition = i;
                break;
            }
        }
    }

    @Override
    public synchronized void switchRoom(int roomPosition) {
        MyLogger.kLog().d("roomPosition:" + roomPosition + ",rooms:" + rooms);
        // Positions at or past the end of the list, or a null list, leave the selection and cache
        // unchanged.
        if (rooms == null || roomPosition >= rooms.size()) return;
        selectRoomPosition = roomPosition;
        Room room = rooms.get(roomPosition);
        // Saving the room id lets the next initRoom restore this selection.
        RoomCache.saveRoom(context, userId, familyId, room.getRoomId());
        iRoomView.onSwitchRoom(roomPosition);
    }

    @Override
    public void selectRoom(List<Room> tmpRooms, int roomPosition) {
        if (tmpRooms == null || roomPosition >= tmpRooms.size()) return;

        // The comparison must run before rooms is replaced, because it checks against the old
        // list.
        boolean isSameRooms = isSameRooms(tmpRooms);
        synchronized (this) {
            rooms = tmpRooms;
            selectRoomPosition = roomPosition;
        }

        // The view rebuilds its rooms only when the set changed; switchRoom then saves and reports
        // the position in both cases.
        if (!isSameRooms) {
            iRoomView.onRefreshRooms();
        }
        switchRoom(roomPosition);
    }

    /**
     * 刷新房间换tab过程中，是否同一套房间
     *
     * @param tmpRooms 传入的rooms
     * @return true，rooms与传入的tmpRooms完全一样，否则，不是
     */
    private synchronized boolean isSameRooms(List<Room> tmpRooms) {
        // Order does not matter: the lists match when they have the same size and each new room
        // has an isEquals match in the old list, so B, A matches A, B, and A, A also matches A, B.
        boolean isSameRooms = false;
        if (rooms != null && tmpRooms.size() == rooms.size()) {
            isSameRooms = true;
            for (Room tmpRoom : tmpRooms) {
                boolean isSameRoom = false;
                for (Room room : rooms) {
                    if (room.isEquals(tmpRoom)) {
                        isSameRoom = true;
                        break;
                    }
                }
                if (!isSameRoom) {
                    isSameRooms = false;
                    break;
                }
            }
        }
        return isSameRooms;
    }

    @Override
    public void modifyRoom(Room room, int roomPosition) {
        synchronized (this) {
            // Replaces the entry in place; a position outside the list makes List.set throw.
            rooms.set(roomPosition, room);
        }
        iRoomView.onModifyRoom(roomPosition);
    }

    /**
     * Switching needs more than one floor, or exactly one floor with more than one room; zero
     * floors gives false.
     */
    public boolean canSwitchRoom() {
        int floorCount = FloorDao.getInstance().selFamilyFloorCount(
                FamilyManager.getCurrentFamilyId());
        boolean canSwitch = false;
        if (floorCount > 1) {
            canSwitch = true;
        } else if (floorCount == 1) {
            synchronized (this) {
                if (rooms != null && rooms.size() > 1) {
                    canSwitch = true;
                }
            }
        }
        return canSwitch;
    }

    /**
     * Reloads from the DAO on each call and overwrites the families field, but
     * selectFamilyPosition is not recomputed.
     */
    public List<Family> getFamilies() {
        families = FamilyDao.getInstance().getFamilies(
                UserCache.getCurrentUserId(context));
        return families;
    }

    /**
     * Returns the position computed by the last refreshSelectFamilyPosition; the current family id
     * is only logged.
     */
    public int getSelectFamilyPosition() {
        String curFamilyId = FamilyManager.getCurrentFamilyId();
        MyLogger.kLog().d("selectFamilyPosition:" + selectFamilyPosition + ",curFamilyId:" + curFamilyId);
        return selectFamilyPosition;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public int getSelectRoomPosition() {
        return selectRoomPosition;
    }

    public Room getRoomByPosition(int position) {
        // Returns null for a null or empty list or a position past its end.
        return CollectionUtils.isNotEmpty(rooms) && rooms.size() > position ? rooms.get(position) : null;
    }

    public int getRoomPosition(String roomId) {
        synchronized (this){
            // A null or empty list, an empty id or no match all give position 0.
            if (CollectionUtils.isNotEmpty(rooms) && !TextUtils.isEmpty(roomId)) {
                int roomSize = rooms.size();
                for (int i = 0; i < roomSize; i++) {
                    if (StringUtil.isTextEqual(rooms.get(i).getRoomId(), roomId)) {
                        return i;
                    }
                }
            }
            return 0;
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // A refresh re-announces the current room position; returning false leaves the message
        // unmarked as handled.
        if (msg.what == WHAT_REFRESH_ROOM) {
            iRoomView.onSwitchRoom(selectRoomPosition);
        } else if (msg.what == WHAT_INIT_ROOM) {
            iRoomView.onInit(msg.arg1 == 0);
        }
        return false;
    }

    public void delayRefreshRoom() {
        if (mHandler != null) {
            // Dropping the pending message first means calls within 100 ms of each other produce
            // one onSwitchRoom; before init, when there is no handler, nothing happens.
            mHandler.removeMessages(WHAT_REFRESH_ROOM);
            mHandler.sendEmptyMessageDelayed(WHAT_REFRESH_ROOM,
                    DELAY_TIME_REFLRESH_ROOM);
        }
    }
}
