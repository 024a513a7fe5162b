/*
 * Builds the JSONArray payloads that assign room and device permissions. Each element pairs a
 * roomId or deviceId with an isAuthorized flag of 0 or 1. Both default builders mark every entry
 * 0, and the modify builder copies each device's boolean as 1 or 0.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.AuthorityChangeDevice;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Room;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorityJsonTool {
    /**
     * 获取房间默认权限jsonArray.
     * @param roomList
     * @return
     * @throws JSONException
     */
    public static JSONArray getAuthorityRoomJsonArray(List<Room> roomList) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        int count = roomList.size();
        for (int i = 0; i<count; i++) {
            Room roomItem = roomList.get(i);
            // Null rooms are skipped; the device builders below have no such check, so a null
            // Device there throws.
            if (roomItem != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("roomId", roomItem.getRoomId());
                jsonObject.put("isAuthorized", 0);
                jsonArray.put(jsonObject);
            }
        }
        return jsonArray;
    }


    /**
     * 获取设备默认权限jsonArray.
     * @param notSelectList
     * @return
     * @throws JSONException
     */
    public static JSONArray getAuthorityDeviceJsonArray(List<Device> notSelectList) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        int count = notSelectList.size();
        for (int i = 0; i < count; i++) {
            Device device = notSelectList.get(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceId", device.getDeviceId());
            jsonObject.put("isAuthorized", 0);
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    public static JSONArray getModifyAuthorityDeviceJsonArray(List<AuthorityChangeDevice> deviceList) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        int count = deviceList.size();
        for (int i = 0; i < count; i++) {
            AuthorityChangeDevice device = deviceList.get(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceId", device.getDeviceId());
            // The boolean becomes an integer flag, since the payload carries 1 or 0 rather than
            // true or false.
            if (device.getIsAuthorized()) {
                jsonObject.put("isAuthorized", 1);
            } else {
                jsonObject.put("isAuthorized", 0);
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }
}
