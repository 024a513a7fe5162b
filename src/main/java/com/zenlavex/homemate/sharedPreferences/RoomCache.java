/*
 * Stores room-selection state in ViHome_SPF under three kinds of key. One holds a selected room
 * per family, one a selected room per user and family, and one per user a Gson-serialized room
 * list with a selected index. Each pair of save and get methods shares one private key builder, so
 * a value is read back only through the getter that matches its setter. Getters return defaults
 * ("allRoom", the current family id, an empty list or 0) when the context is null or nothing is
 * stored.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 临时存储每个用户选择的房间信息。
 */
public class RoomCache {

    /**
     * 相关key，ROOMS_SELECT_INDEX记录当前用户选择的房间index。
     */
    private static final String ROOM = "roomStore";
    private static final String ROOMS_SELECT_INDEX = "roomsStore_select_index";
    private static final String ROOMS = "roomsStore";


    /***
     * 房间图片集合的一个key
     */
    private static final String KEY_ROOM_IMGAGE_RUL = "roomImgUrlCache";

    /**
     * 记录当前家庭下选择了哪个房间查看设备
     *
     * @param familyId 家庭id
     * @param roomId   房间id
     */
    public static void saveSelectDeviceRoom(Context context, String familyId, String roomId) {
        if (context == null || StringUtil.isEmpty(familyId)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // roomId is stored as given; a null roomId makes putString act as a remove, so the getter
        // then falls back to "allRoom".
        editor.putString(getSelectKey(familyId), roomId);
        editor.commit();
    }

    /**
     * 获取当前家庭下选择了哪个房间查看设备
     *
     * @param context
     * @param familyId 家庭id
     * @return 返回房间id值，返回"allRoom"表示为选择所有设备
     */
    public static String getSelectDeviceRoom(Context context, String familyId) {
        if (context == null) {
            return "allRoom";
        } else {
            // familyId is not checked here, so an empty id reads the key "roomStore__". The setter
            // never writes that key, so the result is "allRoom".
            return context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).getString(getSelectKey(familyId), "allRoom");
        }
    }

    /***
     * 记录住所下 账号选择的房间
     * @param context
     * @param userId
     * @param familyId
     * @param roomId
     */
    public static void saveRoom(Context context, String userId, String familyId, String roomId) {
        if (context == null || StringUtil.isEmpty(userId) || StringUtil.isEmpty(familyId)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The user and family ids are joined with "_": "u1" and "f1" give the key
        // "roomStore_u1_f1".
        editor.putString(getKey(userId + "_" + familyId), roomId);
        editor.commit();

    }

    /***
     * 获取账号选择住所下的房间
     * @param context
     * @param userId
     * @param familyId
     * @return
     */
    public static String getRoom(Context context, String userId, String familyId) {
        if (context == null) {
            return FamilyManager.getCurrentFamilyId();
        } else {
            // When no room was saved, the current family id is returned in place of a room id, the
            // same value given for a null context.
            return context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).getString(getKey(userId + "_" + familyId), FamilyManager.getCurrentFamilyId());

        }
    }

    /**
     * 记录当前房间列表集合
     *
     * @param context
     * @param userId
     * @param rooms
     */
    public static void saveRooms(Context context, String userId, List<Room> rooms) {
        if (context == null || StringUtil.isEmpty(userId)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Gson serializes a null list as the text "null", which getRooms turns back into a null
        // result rather than an empty list.
        editor.putString(getRoomsKey(userId), new Gson().toJson(rooms));
        editor.commit();
    }

    /**
     * 获取房间列表集合
     *
     * @param context
     * @param userId
     * @return
     */
    public static List<Room> getRooms(Context context, String userId) {
        List<Room> rooms = new ArrayList<>();
        if (context == null) {
            return rooms;
        }
        String json = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).getString(getRoomsKey(userId), "");
        // Only a missing or empty entry keeps the empty list; malformed JSON makes Gson throw, and
        // nothing here catches it.
        if (!TextUtils.isEmpty(json)) {
            rooms = new Gson().fromJson(json, new TypeToken<List<Room>>() {
            }.getType());
        }
        return rooms;
    }

    /**
     * 记录当前房间列表集合的选择项
     *
     * @param context
     * @param userId
     * @param selectIndex
     */
    public static void saveSelectIndex(Context context, String userId, int selectIndex) {
        if (context == null || StringUtil.isEmpty(userId)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(getSelectIndexKey(userId), selectIndex);
        editor.commit();

    }

    /***
     * 获取房间选择项
     * @param context
     * @param userId
     * @return
     */
    public static int getSelectIndex(Context context, String userId) {
        int selectIndex = 0;
        if (context != null) {
            // 0 is both the nothing-saved default and a valid first index, so callers cannot tell
            // a saved 0 from no save.
            selectIndex = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).getInt(getSelectIndexKey(userId), 0);
        }
        return selectIndex;

    }

    private static String getKey(String userId) {
        return ROOM + "_" + userId;
    }

    private static String getRoomsKey(String userId) {
        return ROOMS + "_" + userId;
    }

    private static String getSelectIndexKey(String userId) {
        return ROOMS_SELECT_INDEX + "_" + userId;
    }

    private static String getSelectKey(String familyId) {
        // The doubled underscore makes this per-family key, such as "roomStore__f1", differ from
        // the per-user keys "roomStore_<userId>_<familyId>" whenever userId is non-empty.
        return ROOM + "_" + "_" + familyId;
    }
}
