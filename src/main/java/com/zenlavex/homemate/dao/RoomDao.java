/*
 * Reads and writes the room table through a single shared instance; rooms belong to floors and,
 * through the floor table, to families. Family-level queries join room to floor on floorId and
 * filter on floor.familyId, while floor- or room-level queries read the room table alone.
 * insertData keeps a live row's stored sequence and custom image before replacing the row, and
 * insRoom places a new room after the highest sequence on its floor. Floor and room names are
 * concatenated into lookup maps keyed either by room id or by familyId_deviceId. Several public
 * methods are alternate names that forward to the sel methods.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.FloorAndRoomTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomDao extends AbstractBaseDao<Room> {
    private RoomDao() {
        tableName = "room";
    }


    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to obtain a RoomDao.
     */
    private static RoomDao ourInstance = new RoomDao();


    public static RoomDao getInstance() {
        return ourInstance;
    }

    @Override
    public void insertData(Room room) {
        if (room == null) {
            MyLogger.llog().e("RoomDao room is null ~");
            return;
        }
        // Both lookups below target the live row, with delFlag 0, that has this roomId.
        String where = String.format("%s=? and %s=? ", "roomId", "delFlag");
        String[] selectionArgs = new String[]{room.getRoomId(), String.valueOf(0)};
        int sequence = super.getArraySingleIntData("sequence", where, selectionArgs);
        // A result of -1 is taken as no stored sequence, and the incoming value is kept.
        if (sequence != -1) {
            room.setSequence(sequence);
        }
        //保留已有的自定义房间图片
        String imgUrl = super.getArraySingleData("imgUrl", where, selectionArgs);
        if (!StringUtil.isEmpty(imgUrl)) {
            room.setImgUrl(imgUrl);
        }
        // The lookups must run before replaceData, because the row written then carries the stored
        // sequence and any non-empty stored imgUrl instead of the incoming ones.
        super.replaceData(room);
    }

    public void insRoom(Room room) {
        String where = String.format("%s=? and %s=? ", "floorId", "delFlag");
        String[] selectionArgs = new String[]{room.getFloorId(), String.valueOf(0)};
        // The next room on the floor gets one more than the current highest sequence: with rooms
        // at 0, 1 and 3 the new room gets 4.
        int sequence = getMaxFieldValue("sequence", where, selectionArgs);
        // Integer.MAX_VALUE is kept as is, since adding one would wrap around to
        // Integer.MIN_VALUE.
        if (sequence != Integer.MAX_VALUE) {
            sequence++;
        }
        room.setSequence(sequence);
        // If a live row with this roomId already exists, insertData overrides the sequence
        // computed here with the stored one.
        insertData(room);
    }

    @Override
    public ContentValues getContentValues(Room room) {
        ContentValues cv = getBaseContentValues(room);
        cv.put("roomId", room.getRoomId());
        cv.put("floorId", room.getFloorId());
        cv.put("roomName", room.getRoomName());
        cv.put("roomType", room.getRoomType());
        cv.put("sequence", room.getSequence());
        // An empty URL is left out of the values instead of being written as an empty string.
        if (!StringUtil.isEmpty(room.getImgUrl())) {
            cv.put("imgUrl", room.getImgUrl());
        }

        return cv;
    }

    @Override
    public Room getSingleData(Cursor cursor) {
        Room room = new Room();
        setCommonEnd(cursor, room);
        room.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        room.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
        room.setRoomId(cursor.getString(cursor.getColumnIndex("roomId")));
        room.setRoomName(cursor.getString(cursor.getColumnIndex("roomName")));
        room.setFloorId(cursor.getString(cursor.getColumnIndex("floorId")));
        room.setRoomType(cursor.getInt(cursor.getColumnIndex("roomType")));
        return room;
    }

    public long updateRooms(List<Room> rooms) {
        return super.updateListData(rooms);
    }

    /**
     * 取某个家庭的默认房间
     *
     * @param familyId
     * @return
     */
    public Room selFamilyDefaultRoom(String familyId) {
        Room room = null;
        if (TextUtils.isEmpty(familyId)) {
            return room;
        }
        // roomType -1 is the value this query uses to pick the family's default room; if several
        // rooms match, the first row returned is used, and none yields null.
        String where = "floor" + "." + "familyId" + "=? and " + tableName + "." + "roomType" + "=-1";
        String[] selectionArgs = new String[]{familyId};
        List<Room> rooms = super.getListDataByMultiTable("floor", "floorId", "floorId", where, selectionArgs);
        if (rooms != null && rooms.size() > 0) {
            room = rooms.get(0);
        }
        return room;
    }

    public Room getDefaultRoom(String familyId) {
        return selFamilyDefaultRoom(familyId);
    }

    public List<Room> selAllRooms(String familyId) {
        List<Room> rooms;
        // An empty familyId gives an empty list without querying.
        if (TextUtils.isEmpty(familyId)) {
            rooms = new ArrayList<>();
        } else {
            //顺序
            String where = "floor" + "." + "familyId" + "=? order by " + "sequence" + "," + "createTime" + " asc";
            String[] whereArgs = {familyId};
            rooms = super.getListDataByMultiTable("floor", "floorId", "floorId", where, whereArgs);
        }
        return rooms;
    }

    public List<Room> selRoomsByFloor(String floorId) {
        List<Room> rooms;
        if (TextUtils.isEmpty(floorId)) {
            rooms = new ArrayList<>();
        } else {
            // Rooms come back in sequence order, with createTime breaking ties; rows are not
            // filtered on delFlag here.
            String where = String.format("%s=? order by %s,%s asc", "floorId", "sequence", "createTime");
            String[] whereArgs = {floorId};
            rooms = super.getListData(where, whereArgs);
        }
        return rooms;
    }

    public Room selRoomById(String roomId) {
        Room room = null;
        if (TextUtils.isEmpty(roomId)) {
            return room;
        }
        String where = String.format("%s=? ", "roomId");
        String[] whereArgs = {roomId};
        room = super.getData(where, whereArgs);
        return room;
    }

    /**
     * 某个房间id对应的楼层id
     *
     * @param roomId
     * @return
     */
    public String selFloorIdBy(String roomId) {
        String where = String.format("%s=? ", "roomId");
        String[] selectionArgs = new String[]{roomId};
        return super.getArraySingleData("floorId", where, selectionArgs);
    }

    public void updateRoomSequence(String squence, String roomId) {
        String where = String.format("%s= ?", "roomId");
        String[] selectionArgs = new String[]{roomId};
        ContentValues cv = new ContentValues();
        // The sequence is stored from the string exactly as the caller passes it.
        cv.put("sequence", squence);
        super.updateColumn(cv, where, selectionArgs);
    }

    /**
     * 某个楼层包含的所有房间id
     *
     * @param floorId
     * @return
     */
    public List<String> selRoomIdsByFloor(String floorId) {
        // Only live rooms, with delFlag 0, are listed.
        String where = String.format("%s=? and %s=? ", "floorId", "delFlag");
        String[] selectionArgs = new String[]{floorId, String.valueOf(0)};
        return super.getArrayListData(String.valueOf("roomId"), where, selectionArgs);
    }

    /**
     * 查询某个房间的楼层名称和房间名称
     *
     * @param roomId
     * @param familyId
     * @return [楼层名称, 房间名称]，roomId为null时返回null
     */
    public String[] selFloorNameAndRoomName(String roomId, String familyId) {
        // A null roomId gives null, but a room that is not found gives an array of two nulls, so
        // callers must check both.
        if (roomId == null) {
            MyLogger.kLog().e("roomId: null");
            return null;
        }
        String[] floorNameAndRoomName = new String[2];

        String TNames = String.format("%s,%s", "floor", tableName);

        String column = String.format("%s,%s", "floorName", "roomName");

        // The comma-separated table list plus the floorId equality form the join; the familyId
        // check keeps a room from being reported under another family's floor.
        String where = "floor" + "." + "familyId" + " = ? AND " +
                "floor" + "." + "floorId" + "=" + tableName + "." + "floorId" + " AND " +
                tableName + "." + "roomId" + " = ?";

        String[] selectionArgs = new String[]{familyId, roomId};
        Cursor cursor = null;
        synchronized (DBHelper.LOCK) {
            try {
                // There is no catch here, so a query failure propagates to the caller after the
                // cursor is closed.
                cursor = query(TNames, column, where, selectionArgs);
                if (cursor != null && cursor.moveToFirst()) {
                    String floorName = getString(cursor, "floorName");
                    String roomName = getString(cursor, "roomName");
                    floorNameAndRoomName[0] = floorName;
                    floorNameAndRoomName[1] = roomName;
                }
            } finally {
                closeCursor(cursor);
            }
        }
        return floorNameAndRoomName;
    }

    /**
     * 某个家庭的所有房间id
     *
     * @param familyId
     * @return
     */
    public List<String> selFamilyAllRoomIds(String familyId) {
        String selection = String.format(" %s=? ", "familyId");
        String[] selectionArgs = new String[]{familyId};
        return super.getListSingleDataByMultiTable("roomId", "floor", "floorId", "floorId", selection, selectionArgs);
    }

    public List<String> getRoomIds(String familyId) {
        return selFamilyAllRoomIds(familyId);
    }

    public List<String> selectRoomIds(String familyId) {
        return selFamilyAllRoomIds(familyId);
    }

    public List<String> selectRoomIdsByFloor(String floorId) {
        return selRoomIdsByFloor(floorId);
    }

    public List<String> getRoomIdsByFloorId(String floorId) {
        return selRoomIdsByFloor(floorId);
    }

    /**
     * 某个家庭的房间总个数
     *
     * @param familyId
     * @return
     */
    public int selFamilyAllRoomCount(String familyId) {
        // The count is taken by loading every id and measuring the list, not by a SQL count.
        List<String> roomIds = selFamilyAllRoomIds(familyId);
        return roomIds.size();
    }

    /**
     * 更新用户自定义房间图片
     *
     * @param roomUrl
     * @param roomId
     */
    public void updateRoomUrl(String roomUrl, String roomId) {
        ContentValues cv = new ContentValues();
        cv.put("imgUrl", roomUrl);
        String where = "roomId=? ";
        String[] whereArgs = {roomId};
        super.updateColumn(cv, where, whereArgs);

    }

    /**
     * 编辑用户自定义房间图片和房间名称
     *
     * @param roomUrl
     * @param roomName
     * @param roomId
     */
    public void updRoomUrlAndName(String roomUrl, String roomName, String roomId) {
        ContentValues cv = new ContentValues();
        cv.put("imgUrl", roomUrl);
        cv.put("roomName", roomName);
        String where = "roomId=? ";
        String[] whereArgs = {roomId};
        super.updateColumn(cv, where, whereArgs);

    }

    /**
     * 更新房间所在楼层
     *
     * @param roomId
     * @param floorId
     */
    public void updRoomFloorId(String roomId, String floorId) {
        // Both ids are required; otherwise nothing is updated.
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(floorId)) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("floorId", floorId);
        String where = "roomId=? ";
        String[] whereArgs = {roomId};
        super.updateColumn(cv, where, whereArgs);
    }

    /**
     * 把旧楼层下的房间改到新楼层
     *
     * @param oldFloorId
     * @param newFloorId
     */
    public void updOldFloorFloorId(String oldFloorId, String newFloorId) {

        ContentValues cv = new ContentValues();
        cv.put("floorId", newFloorId);
        // Every room on the old floor moves, whatever its delFlag.
        String where = "floorId=? ";
        String[] whereArgs = {oldFloorId};
        super.updateColumn(cv, where, whereArgs);
    }

    /**
     * 删除房间
     *
     * @param roomId
     */
    public void delRoom(String roomId) {
        if (!StringUtil.isEmpty(roomId)) {
            String where = String.format("%s=? ", "roomId");
            String[] whereArgs = new String[]{roomId};
            deleteData(where, whereArgs);
        }

    }

    /**
     * 删除某个楼层的所有房间
     *
     * @param floorId
     */
    public void delAllRoomByFloorId(String floorId) {
        if (!StringUtil.isEmpty(floorId)) {
            String where = String.format("%s=? ", "floorId");
            String[] whereArgs = new String[]{floorId};
            deleteData(where, whereArgs);
        }

    }

    /**
     * 获取有设备的房间
     */
    public List<Room> selRoomsHasDevices() {
        // The subquery gives the rooms of live devices, so a room appears only if it and at least
        // one of its devices are live.
        String deviceSql = "select " + "roomId" + " from " + "device" + " where " + "delFlag" + " = 0";
        String roomSql = String.format("select * from %s where %s in (%s) and %s=? order by %s asc",
                tableName, "roomId", deviceSql, "delFlag", "sequence");
        String[] selectionArgs = new String[]{String.valueOf(0)};
        return super.getListDataByOriginalSql(roomSql, selectionArgs);
    }

    /**
     * 获取映射（key:roomId，value:楼层名称+房间名称）
     *
     * @param deviceList
     * @return map
     */
    public Map<String, String> getRoomNameAndFloorNames(List<Device> deviceList, String familyId) {
        // Values are the floor name followed directly by the room name, with no separator: floor
        // 1F and room Kitchen give 1FKitchen.
        Map<String, String> roomNameFloorNameMap = new HashMap<>();
        if (deviceList == null || deviceList.isEmpty()) {
            return roomNameFloorNameMap;
        }
        // The lock is held for the whole loop; selFloorNameAndRoomName takes the same monitor
        // again, which is allowed because Java locks are reentrant.
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;
            for (Device device : deviceList) {
                //不处理默认房间
                if (FloorAndRoomTool.isDefaultRoom(device.getRoomId(), familyId)) {
                    continue;
                }
                // Each room is looked up once, and later devices in the same room are skipped.
                if (roomNameFloorNameMap.containsKey(device.getRoomId())) {
                    continue;
                }
                try {
                    String deviceId = device.getDeviceId();
                    // A device with no id is skipped even if its room is valid, so that room can
                    // still be added through another device.
                    if (TextUtils.isEmpty(deviceId)) {
                        continue;
                    }
                    //房间id (key)
                    String key = device.getRoomId();
                    Map<String, String> itemDeviceMap = getRoomAndFloorNames(familyId, device.getRoomId(), key);
                    if (itemDeviceMap != null) {
                        roomNameFloorNameMap.putAll(itemDeviceMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    closeCursor(cursor);
                }
            }
        }
        return roomNameFloorNameMap;
    }

    /**
     * 获取映射（key：familyId+"_"+deviceId, values:楼层名称+房间名称）
     *
     * @param familyId
     * @param deviceId
     * @param roomId
     * @return map
     */
    public Map<String, String> getRoomNameAndFloorName(String familyId, String deviceId, String roomId) {
        // Any empty argument gives null, while getRoomAndFloorNames returns an empty map when no
        // name is found.
        if (StringUtil.isEmpty(familyId) || StringUtil.isEmpty(deviceId) || StringUtil.isEmpty(roomId)) {
            return null;
        }
        //familyId+"_"+deviceId (key)
        String key = familyId + "_" + deviceId;
        return getRoomAndFloorNames(familyId, roomId, key);
    }

    /**
     * 获取映射（key：传入的key, value:楼层名称+房间名称）
     *
     * @param familyId
     * @param roomId
     * @param key
     * @return map
     */
    public Map<String, String> getRoomAndFloorNames(String familyId, String roomId, String key) {
        Map<String, String> roomAndFloorNameMap = new HashMap<>();
        String roomAndFloorName = "";
        String[] floorNameRoomName = selFloorNameAndRoomName(roomId, familyId);
        if (floorNameRoomName != null && floorNameRoomName.length == 2
                && (floorNameRoomName[0] != null || floorNameRoomName[1] != null)) {
            // The pair is concatenated as floor name then room name, for example 2F and Bedroom
            // give 2FBedroom.
            roomAndFloorName = floorNameRoomName[0] + floorNameRoomName[1];
        }
        //筛掉空值
        if (!TextUtils.isEmpty(roomAndFloorName)) {
            //楼层名称+房间名称
            roomAndFloorNameMap.put(key, roomAndFloorName);
        }
        // The map is never null; it holds one entry under the given key, or none when no name was
        // found.
        return roomAndFloorNameMap;
    }

    public Room getRoom(String roomId) {
        return selRoomById(roomId);
    }

    public int getRoomCount(String familyId) {
        return selFamilyAllRoomCount(familyId);
    }

    public void updateImgUrl(String imgUrl, String roomId) {
        updateRoomUrl(imgUrl, roomId);
    }
}
