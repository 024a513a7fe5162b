/*
 * Builds a three-slot array for showing a device: slot 0 is the floor name, slot 1 the room name,
 * slot 2 the device name. A device in the default room gets the default floor's name and an empty
 * room name, but only when the current family has more than one floor. Any other device gets its
 * floor and room names from RoomDao, with the floor left blank when there is one floor or none.
 * When the device is non-null, every slot ends up non-null.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.FloorAndRoomTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

public class DeviceCommenDao extends BaseDao {

    /**
     * 获取设备的楼层名称和房间名称
     *
     * @param familyId
     * @param device
     */
    public static String[] selFloorNameAndRoomNameAndDeviceName(String familyId, Device device) {
        String[] floorAndRoom = new String[3];
        if (device != null) {
            floorAndRoom[2] = device.getDeviceName();
            String roomId = device.getRoomId();
            // The default-room check uses the familyId argument, but every floor and room lookup
            // below uses FamilyManager.getCurrentFamilyId(), so the two family ids may differ.
            if (FloorAndRoomTool.isDefaultRoom(roomId, familyId)) {
                if (FloorAndRoomTool.isDefaultRoom(roomId, familyId)) {
                    Floor defFloor = FloorDao.getInstance().getDefaultFloor(FamilyManager.getCurrentFamilyId());
                    if (defFloor == null) {
                        MyLogger.llog().e("getFloorNameAndRoomName()  default Floor is null ~");
                        // If both getDefaultFloor and getBuildDefaultFloor return null, slots 0
                        // and 1 stay null here and are set to empty strings further down.
                        defFloor = FloorDao.getInstance().getBuildDefaultFloor(FamilyManager.getCurrentFamilyId());
                    }
                    List<Floor> floors = FloorDao.getInstance().selAllFloorsAndDefault(FamilyManager.getCurrentFamilyId());
                    // With one floor or none, slots 0 and 1 are not set here, so both end up as
                    // "".
                    if (floors != null && floors.size() > 1) {
                        if (null != defFloor) {
                            floorAndRoom[0] = defFloor.getFloorName();
                            floorAndRoom[1] = "";
                        }
                    }
                }
            } else {
                List<Floor> floors = FloorDao.getInstance().selAllFloorsAndDefault(FamilyManager.getCurrentFamilyId());
                String[] tmps = RoomDao.getInstance().selFloorNameAndRoomName(roomId, FamilyManager.getCurrentFamilyId());
                // Slot values are taken only from a result with exactly two entries, floor name
                // first and room name second.
                if (tmps != null && tmps.length == 2) {
                    // floors is dereferenced without a check, so selAllFloorsAndDefault must
                    // return a non-null list on this path.
                    if (floors.size() > 1) {
                        floorAndRoom[0] = tmps[0];
                        floorAndRoom[1] = tmps[1];
                    } else {
                        floorAndRoom[0] = "";
                        floorAndRoom[1] = tmps[1];
                    }
                }
            }
            // Sets every slot that is null or empty to "".
            if (StringUtil.isEmpty(floorAndRoom[0])) {
                floorAndRoom[0] = "";
            }
            if (StringUtil.isEmpty(floorAndRoom[1])) {
                floorAndRoom[1] = "";
            }
            if (StringUtil.isEmpty(floorAndRoom[2])) {
                floorAndRoom[2] = "";
            }
        }
        // For a null device, the returned array holds three nulls, because the filling steps are
        // skipped.
        return floorAndRoom;
    }

}
