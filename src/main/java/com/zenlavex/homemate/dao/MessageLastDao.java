/*
 * Maps MessageLast objects to and from rows of the "messageLast" table for the generic
 * AbstractBaseDao, which runs the queries and writes. Its two lookups pass getData a selection
 * with "order by time desc" appended, so the newest row with delFlag 0 comes first in the result.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.MessageLast;

public class MessageLastDao extends AbstractBaseDao<MessageLast> {

    public MessageLastDao() {
        this.tableName = "messageLast";
    }

    /**
     * The selection becomes "familyId=? and delFlag=? order by time desc" with args {familyid,
     * "0"}. It returns the time of the MessageLast that getData gives back, or 0 when getData
     * returns null.
     */
    public long getLastUpdateTime(String familyid) {
        String selection = String.format("%s=? and %s=? order by time desc",
                "familyId", "delFlag");
        String selectionArgs[] = {familyid, "0"};
        MessageLast messageLast = super.getData(selection, selectionArgs);
        return messageLast == null ? 0 : messageLast.getTime();
    }

    /**
     * Same pattern narrowed by deviceId; the three args must stay in the order familyId, deviceId,
     * "0" to match the placeholders.
     */
    public MessageLast selMessageByDeviceId(String familyId, String deviceId) {
        String selection = String.format("%s=? and %s=? and %s=? order by time desc",
                "familyId",
                "deviceId", "delFlag");
        String selectionArgs[] = {familyId, deviceId, "0"};
        return super.getData(selection, selectionArgs);
    }

    @Override
    public void insertData(MessageLast baseBo) {
        String where = String.format("%s=? ", "messageLastId");
        String whereArgs[] = {baseBo.getMessageLastId()};
        super.insertData(baseBo, where, whereArgs);
    }

    @Override
    public ContentValues getContentValues(MessageLast message) {
        ContentValues cv = getBaseContentValues(message);

        /** 消息ID **/
        cv.put("messageLastId", message.getMessageLastId());

        /** 家庭ID **/
        cv.put("familyId", message.getFamilyId());

        /* 用户ID **/
        cv.put("userId", message.getUserId());

        /** 设备ID **/
        cv.put("deviceId", message.getDeviceId());

        /** 消息内容 **/
        cv.put("text", message.getText());

        /** 已读状态 **/
        cv.put("readType", message.getReadType());

        cv.put("time", message.getTime());

        /** 设备类型 **/
        cv.put("deviceType", message.getDeviceType());
        cv.put("value1", message.getValue1());
        cv.put("value2", message.getValue2());
        cv.put("value3", message.getValue3());
        cv.put("value4", message.getValue4());
        return cv;
    }

    @Override
    public MessageLast getSingleData(Cursor cursor) {
        MessageLast message = new MessageLast();

        setCommonEnd(cursor, message);

        String messageLastId = cursor.getString(cursor.getColumnIndex("messageLastId"));

        String userId = cursor.getString(cursor.getColumnIndex("userId"));

        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));

        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));

        String text = cursor.getString(cursor.getColumnIndex("text"));
        int readType = cursor.getInt(cursor.getColumnIndex("readType"));

        int time = cursor.getInt(cursor.getColumnIndex("time"));

        int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));

        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));

        message.setMessageLastId(messageLastId);
        message.setUserId(userId);
        message.setFamilyId(familyId);
        message.setDeviceId(deviceId);

        message.setText(text);

        message.setReadType(readType);

        message.setTime(time);

        message.setDeviceType(deviceType);

        message.setValue1(value1);
        message.setValue2(value2);
        message.setValue3(value3);
        message.setValue4(value4);
        return message;
    }
}
