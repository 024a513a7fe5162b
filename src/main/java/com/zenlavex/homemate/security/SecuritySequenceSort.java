/*
 * Orders devices by room id, then by device id within the same room; a null device or a null room
 * id counts as an empty room id and therefore sorts first.
 */
package com.zenlavex.homemate.security;

import com.zenlavex.homemate.bo.Device;

import java.util.Comparator;

/**
 * 设备排序规则的实现
 */
public class SecuritySequenceSort implements Comparator<Device> {

    @Override
    public int compare(Device lhs, Device rhs) {
        String o1_roomId = lhs != null ? lhs.getRoomId() : "";
        String o2_roomId = rhs != null ? rhs.getRoomId() : "";

        if (o1_roomId == null) {
            o1_roomId = "";
        }
        if (o2_roomId == null) {
            o2_roomId = "";
        }

        //比较是否在同一房间
        int roomIdComparator = o1_roomId.compareTo(o2_roomId);
        // Equal room ids, including two empty ones, fall through to a plain string comparison of
        // device ids.
        if (roomIdComparator == 0) {
            //同一房间,比较deviceId
            String o1_deviceId = lhs.getDeviceId();
            String o2_deviceId = rhs.getDeviceId();
            return o1_deviceId.compareTo(o2_deviceId);
        }
        return roomIdComparator;
    }
}
