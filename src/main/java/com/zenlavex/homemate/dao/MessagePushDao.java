/*
 * Stores per-user and per-family push notification settings in the messagePush table.
 * getContentValues maps MessagePush objects to rows, and getSingleData maps rows back. Each lookup
 * builds a parameterized selection and passes it to the base getData, getListData or deleteData
 * methods, and device id arguments are compared with the taskId column. Most queries keep only
 * rows whose delFlag is 0, but both getMessagePushByUid overloads, the three-argument
 * getMessagePushByType and getMessagePush match rows with any delFlag. Where several rows can
 * match, an "order by updateTime desc" suffix in the selection puts the most recently updated row
 * first.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

public class MessagePushDao extends AbstractBaseDao<MessagePush> {

    public MessagePushDao() {
        tableName = "messagePush";

    }

    @Override
    public void insertData(MessagePush bo) {
        // The selection given to the base insertData keys the record on pushId together with
        // userId, not on pushId alone.
        String selectSql = String.format("%s=? and %s=?", "pushId", "userId");
        String[] selectionArgs = {bo.getPushId(), bo.getUserId()};
        super.insertData(bo, selectSql, selectionArgs);

    }

    /**
     * 根据用户id，家庭id获取家长设备推送
     *
     * @param userId     用户id
     * @param familyId   家庭id
     * @param deviceType 推送类型
     * @return 返回推送实体类
     */
    public MessagePush getParentsMessagePushByType(String userId, String familyId, int deviceType) {
        MessagePush messagePush = null;
        // A null or empty userId or familyId skips the query and returns null, so callers must
        // handle a null result.
        if (!StringUtil.isEmpty(userId) && !StringUtil.isEmpty(familyId)) {
            String selectSql = String.format("%s=? and %s=? and %s=? and %s=?", "userId", "familyId", "type", "delFlag");
            // The int type is bound as its decimal string, e.g. deviceType 3 binds "3", and "0"
            // keeps only rows whose delFlag is 0.
            String[] selectionArgs = new String[]{userId, familyId, deviceType + "", "0"};
            messagePush = super.getData(selectSql, selectionArgs);
        }
        return messagePush;
    }

    /**
     * 根据家庭id获取家长设备推送
     *
     * @param familyId
     * @param deviceType
     * @return
     */
    public MessagePush getParentsMessagePushByType(String familyId, int deviceType) {
        MessagePush messagePush = null;
        if (!StringUtil.isEmpty(familyId)) {
            // Without a userId, several users' rows can match, so ordering by updateTime
            // descending puts the newest one first.
            String selectSql = String.format("%s=? and %s=? and %s=? order by %s desc", "familyId", "type", "delFlag", "updateTime");
            String[] selectionArgs = {familyId, deviceType + "", "0"};
            messagePush = super.getData(selectSql, selectionArgs);
        }
        return messagePush;
    }

    /**
     * 获取智能设备推送
     *
     * @param userId   用户id
     * @param familyId 家庭id
     * @param deviceId 设备id
     * @return
     */
    public MessagePush getMessagePushByDeviceId(String userId, String familyId, String deviceId) {
        MessagePush messagePush;
        // There is no emptiness check here, so all three ids go to the query as given; deviceId is
        // compared with the taskId column.
        String selectSql = String.format("%s=? and %s=? and %s=? and %s=? ", "userId",
                "familyId", "taskId", "delFlag");
        String[] selectionArgs = {userId, familyId, deviceId, "0"};
        messagePush = super.getData(selectSql, selectionArgs);
        return messagePush;
    }

    /**
     * 根据家庭id和设备id获取智能设备推送
     *
     * @param familyId
     * @param deviceId
     * @return
     */
    public MessagePush getMessagePushByDeviceId(String familyId, String deviceId) {
        MessagePush messagePush;
        String selectSql = String.format("%s=? and %s=? and %s=? order by %s desc", "familyId", "taskId", "delFlag", "updateTime");
        String[] selectionArgs = {familyId, deviceId, "0"};
        messagePush = super.getData(selectSql, selectionArgs);
        return messagePush;
    }

    /**
     * 根据uid、用户id、家庭id和设备id获取推送
     *
     * @param uid
     * @param userId
     * @param familyId
     * @param deviceCode
     * @return
     */
    public MessagePush getMessagePushByUid(String uid, String userId, String familyId, String deviceCode) {
        MessagePush messagePush = null;
        // Unlike the device lookups above, this selection has no delFlag condition, so rows with
        // any delFlag value can match.
        String selectSql = String.format("%s=? and %s=? and %s=? and %s=?", "uid", "userId", "familyId", "taskId");
        String[] selectionArgs = new String[]{uid, userId, familyId, deviceCode};
        messagePush = super.getData(selectSql, selectionArgs);
        return messagePush;
    }

    /**
     * 根据家庭id获取锁的推送Message
     *
     * @param familyId
     * @param deviceId
     * @param authorizedId
     * @return
     */
    public MessagePush selLockMessagePush(String familyId, String deviceId, int authorizedId) {
        // authorizedId is bound as its decimal string, and among matching rows the most recently
        // updated one comes first.
        String selectSql = String.format("%s=? and %s=? and %s=? and %s=? order by %s desc", "familyId", "taskId", "authorizedId", "delFlag", "updateTime");
        String[] selectionArgs = {familyId, deviceId, authorizedId + "", "0"};
        return super.getData(selectSql, selectionArgs);
    }

    /**
     * 根据家庭id、设备id和type从大到小获取MessagePush
     *
     * @param familyId       家庭id
     * @param deviceCode     设备id
     * @param messagePushTyp 类型
     * @return
     */
    public MessagePush getMessagePushByType(String familyId, String deviceCode, int messagePushTyp) {
        // There is no delFlag condition here, so the newest row of this type for the device is
        // found even when its delFlag is not 0.
        String selectSql = String.format("%s=? and %s=? and %s=? order by %s desc", "familyId",
                "taskId", "type", "updateTime");
        String[] selectionArgs = {familyId, deviceCode, messagePushTyp + ""};
        return super.getData(selectSql, selectionArgs);
    }

    /**
     * 根据用户id、家庭id、设备id和类型获取MessagePush
     *
     * @param userId         用户Id
     * @return
     */
    public MessagePush getMessagePushByType(String userId, String familyId,String deviceId,int type) {
        // Adds userId and a delFlag of 0 to the family, device and type match, with no ordering
        // among duplicates.
        String selectSql = String.format("%s=? and %s=? and %s=? and %s=? and %s=?", "userId",
                "familyId","taskId","type","delFlag");
        String[] selectionArgs = {userId, familyId,deviceId, type+"",0+""};
        return super.getData(selectSql, selectionArgs);
    }

    /**
     * 根据用户id, 家庭id和message_Push类型获取用户设置的MessagePush
     *
     * @param userId         用户id
     * @param familyId       家庭id
     * @param messagePushTyp 类型
     * @return
     */
    public List<MessagePush> getUserMessagePushesByType(String userId, String familyId, int messagePushTyp) {
        // Returns every row of this type for the user and family whose delFlag is 0, as a list
        // from the base getListData.
        String selectSql = String.format("%s=? and %s=? and %s=? and %s=?", "userId",
                "familyId", "type", "delFlag");
        String[] selectionArgs = {userId, familyId, messagePushTyp + "", 0 + ""};
        return super.getListData(selectSql, selectionArgs);
    }

    /**
     * 根据familyId和uid删除MessagePush
     *
     * @param familyId
     * @param uid
     */
    public void deleteMessagePush(String familyId, String uid) {
        // Removes every row for the uid in the family, whatever its type or delFlag.
        String where = String.format("%s=? and %s=?", "familyId", "uid");
        String[] whereArgs = new String[]{familyId, uid};
        deleteData(where, whereArgs);
    }

    @Override
    public ContentValues getContentValues(MessagePush baseBo) {
        // The base columns from getBaseContentValues are filled first; the column names written
        // here must match the ones read back in getSingleData.
        ContentValues values = getBaseContentValues(baseBo);
        values.put("pushId", baseBo.getPushId());
        values.put("userId", baseBo.getUserId());
        values.put("type", baseBo.getType());
        // TextUtils.isEmpty treats null and "" alike, so a push with no familyId is stored under
        // the family id that FamilyCache holds at write time.
        if (!TextUtils.isEmpty(baseBo.getFamilyId())) {
            values.put("familyId", baseBo.getFamilyId());
        } else {
            values.put("familyId", FamilyCache.getCurrentFamilyId());
        }
        values.put("uid", baseBo.getUid());
        values.put("taskId", baseBo.getTaskId());
        values.put("authorizedId", baseBo.getAuthorizedId());
        values.put("isPush", baseBo.getIsPush());
        values.put("startTime", baseBo.getStartTime());
        values.put("endTime", baseBo.getEndTime());
        values.put("week", baseBo.getWeek());
        return values;
    }

    @Override
    public MessagePush getSingleData(Cursor cursor) {
        MessagePush messagePush = new MessagePush();
        // The common base fields are copied first, and the rest are read by column name;
        // getColumnIndex returns -1 for any column missing from the cursor.
        setCommonEnd(cursor, messagePush);

        messagePush.setPushId(cursor.getString(cursor.getColumnIndex("pushId")));
        messagePush.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        messagePush.setType(cursor.getInt(cursor.getColumnIndex("type")));

        messagePush.setFamilyId(cursor.getString(cursor.getColumnIndex("familyId")));
        messagePush.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        messagePush.setTaskId(cursor.getString(cursor.getColumnIndex("taskId")));
        messagePush.setAuthorizedId(cursor.getInt(cursor.getColumnIndex("authorizedId")));

        messagePush.setIsPush(cursor.getInt(cursor.getColumnIndex("isPush")));
        messagePush.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
        messagePush.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
        messagePush.setWeek(cursor.getInt(cursor.getColumnIndex("week")));

        return messagePush;
    }

    public MessagePush getMessagePush(String familyId, String deviceId, int type) {
        // Delegates to the three-argument getMessagePushByType, so it has the same lack of a
        // delFlag condition and the same newest-first order.
        return getMessagePushByType(familyId, deviceId, type);
    }

    /**
     * 根据uid、家庭id、设备id和类型获取MessagePush
     */
    public MessagePush getMessagePushByUid(String uid, String familyId, String deviceId, int type) {
        // Matches the same columns as getMessagePushByType plus uid, with no delFlag condition; of
        // two matching rows updated at different times, the later one comes first.
        String selectSql = String.format("%s=? and %s=? and %s=? and %s=? order by %s desc", "uid",
                "familyId", "taskId", "type", "updateTime");
        String[] selectionArgs = {uid, familyId, deviceId, type + ""};
        return super.getData(selectSql, selectionArgs);
    }
}
