/*
 * Keeps door-lock users in the doorUser table, where one user (a deviceId and authorizedId) may
 * have several rows, one per type, and type 4 marks a temporary user. getDoorUserList folds those
 * rows into one entry per authorizedId whose types list gathers the type of every row. It keeps at
 * most one temporary user, the one matching the auth that AuthUnlockDao reports as available, and
 * places it near the front. The two getDoorUserByRecord overloads find the user that a
 * StatusRecord or MessageLast refers to. They accept a deleted row only if it was deleted at or
 * after the record's time.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.MessageLast;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.core.product.ProductManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DoorUserDao extends AbstractBaseDao<DoorUserData> {
    private static DoorUserDao ourInstance = new DoorUserDao();
    /**
     * Type value of temporary users; updateLockName never renames them, and getDoorUserList
     * handles them apart from the merged users.
     */
    public static final int TYPE_TMP_USER = 4;

    public static DoorUserDao getInstance() {
        return ourInstance;
    }

    private DoorUserDao() {
        tableName = "doorUser";
    }

    /**
     * Renames every undeleted, non-temporary row of this device and authorizedId, so all types of
     * one user take the new name together.
     */
    public void updateLockName(DoorUserData doorUserData) {
        String sql = String.format("update %s set %s=? where %s=? and %s=? and %s=? and %s!=?",
                tableName,
                "name",
                "deviceId",
                "authorizedId",
                "delFlag",
                "type");
        String[] bindArgs = new String[]{
                String.valueOf(doorUserData.getName()),
                String.valueOf(doorUserData.getDeviceId()),
                String.valueOf(doorUserData.getAuthorizedId()),
                String.valueOf(0),
                String.valueOf(TYPE_TMP_USER)};
        super.executeSql(sql, bindArgs);
    }

    /**
     * 获取设备当前的门锁用户，类型去重
     *
     * @param deviceId
     * @return
     */
    public List<DoorUserData> getDoorUserList(String deviceId) {
        //要过滤重复数据
        LinkedHashMap<Integer, DoorUserData> map = new LinkedHashMap<>();
        final Device device = DeviceDao.getInstance().getDevice(deviceId);
        boolean isBLlock = false;
        // On BL locks, rows with authorizedId 0 and type 0 are left out in the loop below.
        if (ProductManager.isBLLock(device)) {
            isBLlock = true;
        }

        // Ascending authorizedId groups each user's rows, and descending updateTime within a group
        // makes the most recently updated row the one put into the map. Later rows of the group
        // only add their type. Example: authorizedId 3 with type 1 updated at 200 and type 2
        // updated at 100 yields the type-1 row with types [1, 2].
        String selectSql = String.format("%s=? order by %s asc,%s desc", "deviceId", "authorizedId", "updateTime");
        String[] selections = new String[]{deviceId};
        List<DoorUserData> tempDoorUserDataList = new ArrayList<>();
        List<DoorUserData> doorUserDataList = new ArrayList<>();
        List<DoorUserData> listData = super.getListData(selectSql, selections);

        for (DoorUserData doorUserData : listData) {
            if (doorUserData.getType() == TYPE_TMP_USER) {
                //只保留与当前可用授权匹配的一个临时用户
                AuthUnlockData authUnlockData = AuthUnlockDao.getInstance().getAvailableAuth(deviceId);

                if (tempDoorUserDataList.size() == 0 && authUnlockData != null && doorUserData.getAuthorizedId() == authUnlockData.getAuthorizedId()) {
                    tempDoorUserDataList.add(doorUserData);
                }
            } else {
                int authorizedId = doorUserData.getAuthorizedId();
                if (isBLlock && authorizedId == 0 && doorUserData.getType() == 0) {
                } else {
                    if (map.containsKey(authorizedId)) {
                        // Changes the types list of the object already in the map; getSingleData
                        // seeds that list with the row's own type.
                        map.get(authorizedId).getTypes().add(doorUserData.getType());
                    } else {
                        map.put(authorizedId, doorUserData);
                    }
                }
            }
        }

        if (map.size() > 0) {
            doorUserDataList = new ArrayList<>(map.values());
            // Example: merged keys 0, 1 and 2 plus a temporary user 26 give the order 0, 26, 1, 2;
            // without key 0, the temporary user leads the list.
            if (map.containsKey(0)) {//授权id为0的用户保持在首位
                doorUserDataList.addAll(1, tempDoorUserDataList);
            } else {
                doorUserDataList.addAll(0, tempDoorUserDataList);
            }
        } else {
            if (tempDoorUserDataList.size() > 0) {//只有临时用户且仅一个，那么就是第一个用户
                doorUserDataList = tempDoorUserDataList;
            }
        }
        // Never null; the list is empty when the device has no qualifying rows.
        return doorUserDataList;
    }

    /**
     * value2 is matched as authorizedId and value4 as type. For a temporary user (value4 equal to
     * 4), only rows created at or before the record time count, newest created first. For other
     * types, all rows of that type are read, newest updated first.
     */
    public DoorUserData getDoorUserByRecord(StatusRecord data) {
        String selectSql = String.format("%s=? and %s=? and %s=? and %s <=? order by %s desc", "deviceId", "authorizedId", "type", "createTime", "createTime");
        String[] selections = new String[]{data.getDeviceId(), String.valueOf(data.getValue2()), TYPE_TMP_USER + "", String.valueOf(data.getCreateTime())};

        if (data.getValue4() != 4) {
            selectSql = String.format("%s=? and %s=? and %s=? order by %s desc", "deviceId", "authorizedId", "type", "updateTime");
            selections = new String[]{data.getDeviceId(), String.valueOf(data.getValue2()), data.getValue4() + ""};
        }
        List<DoorUserData> doorUserDatas = super.getListData(selectSql, selections, true);

        DoorUserData doorUserData = null;
        // The first live row wins. A deleted row is accepted only if its updateTime is at or after
        // the record's createTime. For example, a row deleted at 900 still names a record from
        // 800, but not one from 1000, which falls through to older rows or to null.
        for (DoorUserData temp : doorUserDatas) {
            if (temp.getDelFlag() == 0) {
                doorUserData = temp;
                break;
            } else if (temp.getDelFlag() == 1 && temp.getUpdateTime() >= data.getCreateTime()) {
                doorUserData = temp;
                break;
            }
        }
        return doorUserData;
    }

    /**
     * Same lookup as the StatusRecord overload, reading the same fields from a MessageLast.
     */
    public DoorUserData getDoorUserByRecord(MessageLast data) {
        String selectSql = String.format("%s=? and %s=? and %s=? and %s <=? order by %s desc", "deviceId", "authorizedId", "type", "createTime", "createTime");
        String[] selections = new String[]{data.getDeviceId(), String.valueOf(data.getValue2()), TYPE_TMP_USER + "", String.valueOf(data.getCreateTime())};

        if (data.getValue4() != 4) {
            selectSql = String.format("%s=? and %s=? and %s=? order by %s desc", "deviceId", "authorizedId", "type", "updateTime");
            selections = new String[]{data.getDeviceId(), String.valueOf(data.getValue2()), data.getValue4() + ""};
        }
        List<DoorUserData> doorUserDatas = super.getListData(selectSql, selections, true);

        DoorUserData doorUserData = null;
        for (DoorUserData temp : doorUserDatas) {
            if (temp.getDelFlag() == 0) {
                doorUserData = temp;
                break;
            } else if (temp.getDelFlag() == 1 && temp.getUpdateTime() >= data.getCreateTime()) {
                doorUserData = temp;
                break;
            }
        }
        return doorUserData;
    }

    public DoorUserData getDoorUser(String deviceId, int authorizedId) {
        // Rows are ordered newest createTime first, so the match is the latest created row for
        // this user, whatever its type.
        String selectSql = String.format("%s=? and %s=? order by %s desc", "deviceId", "authorizedId", "createTime");
        String[] selections = new String[]{deviceId, authorizedId + ""};
        return super.getData(selectSql, selections);
    }

    public DoorUserData getDoorUser(String doorUserId) {
        String selectSql = String.format("%s=? ", "doorUserId");
        String[] selections = new String[]{doorUserId};
        return super.getData(selectSql, selections);
    }

    @Override
    public void insertData(DoorUserData baseBo) {
        super.replaceData(baseBo);
    }

    @Override
    public ContentValues getContentValues(DoorUserData baseBo) {
        ContentValues cv = getBaseContentValues(baseBo);

        cv.put("doorUserId", baseBo.getDoorUserId());
        cv.put("deviceId", baseBo.getDeviceId());
        cv.put("authorizedId", baseBo.getAuthorizedId());
        cv.put("type", baseBo.getType());
        cv.put("name", baseBo.getName());
        return cv;
    }

    @Override
    public DoorUserData getSingleData(Cursor cursor) {
        DoorUserData data = new DoorUserData();
        setCommonEnd(cursor, data);

        data.setDoorUserId(cursor.getString(cursor.getColumnIndex("doorUserId")));
        data.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        data.setAuthorizedId(cursor.getInt(cursor.getColumnIndex("authorizedId")));
        data.setName(cursor.getString(cursor.getColumnIndex("name")));
        data.setType(cursor.getInt(cursor.getColumnIndex("type")));

        // types starts with the row's own type, so getDoorUserList can append the types of the
        // user's other rows.
        List<Integer> types = new ArrayList<>();
        types.add(data.getType());
        data.setTypes(types);

        return data;
    }

    public List<DoorUserData> selectDoorUsers(String deviceId) {
        return getDoorUserList(deviceId);
    }
}
