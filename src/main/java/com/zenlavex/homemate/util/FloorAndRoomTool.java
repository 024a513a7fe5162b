/*
 * Decides which rooms of a family are default rooms and builds a quoted list of their ids for SQL.
 * Ids that are empty, "0" or equal to the family id count as default by convention. Other rooms
 * count as default when their roomType is -1 or their id is in the list DeviceDao returns for the
 * family.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.RoomDao;

import java.util.List;

/**
 * 取云端得到的呆滞在房间详情界面移除家庭界面的默认房间后做处理，结果返回一个有默认房间id的
 * 字符串（该字符串的下一次查询数据库）
 * <p>
 * 这个类要和DeviceDao中的getDefaultRoomIdsByFamilyId结合在一起使用
 */
public class FloorAndRoomTool {

    /**
     * Joins the family's default room ids as quoted, comma-separated text, so [a, o'b] becomes
     * 'a','o''b'. An empty list gives an empty string, and a null id is written as 'null'.
     */
    public static String getDefaultRoomIdsSql(String familyId) {
        StringBuffer stringBuffer = new StringBuffer();
        List<String> defaultRoomIdList = DeviceDao.getInstance().getDefaultRoomIdsByFamilyId(familyId);
        int defaultRoomIdLength = defaultRoomIdList.size();
        for (int i = 0; i < defaultRoomIdLength; i++) {
            String roomId = defaultRoomIdList.get(i);
            // 转义单引号，避免拼接SQL时被注入
            if (roomId != null) {
                roomId = roomId.replace("'", "''");
            }
            if (i == defaultRoomIdLength - 1) {
                stringBuffer.append("'" + roomId + "'");
            } else {
                stringBuffer.append("'" + roomId + "',");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 判断Room是否是默认房间
     *
     * @param room 要判断的房间
     * @return 是默认房间
     */
    public static boolean isDefaultRoom(Room room, String familyId) {
        // roomType是-1的特殊情况视为默认房间
        boolean isDefaultRoom = false;
        if (room != null) {
            // The DeviceDao query runs only when neither the roomType nor the id convention has
            // already decided.
            if (-1 != room.getRoomType() && !isDefaultRoomByConvention(familyId, room.getRoomId())) {
                List<String> defaultRoomIdList = DeviceDao.getInstance().getDefaultRoomIdsByFamilyId(familyId);
                isDefaultRoom = defaultRoomIdList.contains(room.getRoomId());
            } else {
                isDefaultRoom = true;
            }
        }
        return isDefaultRoom;
    }

    /**
     * 通过房间ID判断是不是默认房间
     *
     * @param roomId 要判断是否是默认房间的房间id
     * @return 当前房间是默认房间
     */
    public static boolean isDefaultRoom(String roomId, String familyId) {
        boolean result = false;
        if (roomId != null) {
            if (isDefaultRoomByConvention(familyId, roomId)) {
                result = true;
            } else {
                // Ids not decided by convention need the stored room; if RoomDao finds none, the
                // Room overload receives null and returns false.
                Room room = RoomDao.getInstance().selRoomById(roomId);
                result = FloorAndRoomTool.isDefaultRoom(room, familyId);
            }
        }
        return result;
    }

    public static boolean isDefaultRoomByConvention(String familyId, String roomId) {
        return StringUtil.isEqual("", roomId) || StringUtil.isEqual("0", roomId) || StringUtil.isEqual(familyId, roomId);
    }
}
