/*
 * Stores, reads and marks per-user notification messages in the "message" table through the
 * inherited database handle sDB, with every database access made while holding the shared
 * DBHelper.LOCK. Writes build rows with getContentValues, and reads turn cursor rows back into
 * Message objects with getMessage. The list readers keep only the first row for each messageId in
 * sort order. All deletions except delMessagesByUid only set delFlag to 1. Each method catches and
 * logs its own exceptions, so callers see an empty list, null, false, zero or no change instead of
 * an exception.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageDao extends BaseDao {

    /**
     * Column name "messageId"; it is used only as the selected column in isMessageExist.
     */
    private String id;
    /**
     * readType values: UNREAD (0) is the filter in selUnreadCount and READ (1) is written by
     * setRead and setReadByDeviceId.
     */
    private static int UNREAD = 0;
    private static int READ = 1;

    /**
     * tableName is inherited and is spliced into every SQL string below, so it must match the real
     * table name.
     */
    public MessageDao() {
        this.tableName = "message";
        this.id = "messageId";
    }

    /**
     * Inserts one row without checking whether the messageId is already stored; any exception is
     * logged and swallowed, and the new row id is not returned.
     */
    public void insMessage(Message message) {
        synchronized (DBHelper.LOCK) {
            try {
                sDB.insert(tableName, null, getContentValues(null, message));
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * Inserts the whole list in one transaction, so an exception thrown by any insert leaves none
     * of the list committed. A null or empty list does nothing and never takes the lock.
     */
    public void insMessages(List<Message> messages) {
        if (messages != null && !messages.isEmpty()) {
            synchronized (DBHelper.LOCK) {
                try {
                    sDB.beginTransaction();
                    int count = messages.size();
                    for (int i = 0; i < count; i++) {
                        sDB.insert(tableName, null,
                                getContentValues(null, messages.get(i)));
                    }
                    // Reached only when every insert returned normally; endTransaction in the
                    // finally block then commits, and otherwise it rolls back.
                    sDB.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    try {
                        // endTransaction has its own try so that a failure while closing the
                        // transaction is logged instead of thrown to the caller.
                        sDB.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                }
            }
        }
    }

    /**
     * 更新消息(用于添加或删除)
     *
     * @param messages 更新/添加的消息。
     */
    public long updateMessage(List<Message> messages) {
        long latestUpdateTime = 0;
        if (messages != null && !messages.isEmpty()) {
            synchronized (DBHelper.LOCK) {
                try {
                    sDB.beginTransaction();
                    int count = messages.size();
                    for (int i = 0; i < count; i++) {
                        Message message = messages.get(i);
                        long updateTime = message.getUpdateTime();
                        // The return value is the largest updateTime seen across the list,
                        // counting skipped and already stored messages too; with input times 5, 9,
                        // 7 it returns 9; an empty or null list or a rolled-back batch returns 0.
                        latestUpdateTime = Math.max(latestUpdateTime, updateTime);
                        // A delFlag of 1 marks the message as deleted on the server side.
                        int delFlag = message.getDelFlag();
                        String messageId = message.getMessageId();
                        // Runs one lookup per message inside the transaction; an existing row is
                        // left as is unless the message is flagged deleted, which marks it deleted.
                        Cursor cursor = sDB.rawQuery("select * from " + tableName
                                        + " where messageId = ?",
                                new String[]{messageId});
                        // Example: an absent message with delFlag 0 is inserted; a stored message
                        // with delFlag 0 is skipped, so later text or readType changes are not
                        // applied; an absent message with delFlag 1 runs an update that matches no
                        // rows.
                        if (!cursor.moveToFirst() && delFlag != 1) {// 本地没有该消息且该消息未被删除。
                            sDB.insert(tableName, null,
                                    getContentValues(null, message));
                        } else if (delFlag == 1) {
                            ContentValues cv = new ContentValues();
                            cv.put("delFlag", 1);
                            sDB.update(tableName, cv, "messageId=?", new String[]{messageId});
                        }
                        DBHelper.closeCursor(cursor);
                    }
                    sDB.setTransactionSuccessful();
                } catch (Exception e) {
                    // Reset because endTransaction in the finally block rolls back every insert
                    // and update from this batch.
                    latestUpdateTime = 0;
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    sDB.endTransaction();
                }
            }
        }
        return latestUpdateTime;
    }

    /**
     * Returns the user's rows with delFlag 0, minus the device types listed by
     * DeviceUtil.getTypeSQL(13). Rows are sorted newest time first, with ties broken by
     * updateTime. An empty userId or a query failure gives an empty list, never null.
     */
    public List<Message> selMessagesByUserId(String userId) {

        // The returned text is concatenated directly into the NOT IN clause rather than bound, so
        // it must already be a valid SQL value list.
        String typeStr = DeviceUtil.getTypeSQL(13);

        List<Message> messages = new ArrayList<>();
        if (!StringUtil.isEmpty(userId)) {
            Set<String> ids = new HashSet<>();
            synchronized (DBHelper.LOCK) {
                Cursor cursor = null;
                try {
                    cursor = sDB.rawQuery("select * from " + tableName
                                    + " where userId = ? and delFlag = 0 AND deviceType not IN (" + typeStr + ") " + " order by time desc, updateTime desc",
                            new String[]{userId});
                    Message message;
                    while (cursor.moveToNext()) {
                        message = getMessage(cursor);
                        String id = message.getMessageId();
                        // Keeps only the first row per messageId, which the sort makes the newest;
                        // rows (A, time 9) then (A, time 5) yield only the time-9 row. Rows with a
                        // null messageId skip this check, so every one of them is kept.
                        if (id != null && ids.contains(id)) {
                            continue;
                        }
                        ids.add(id);
                        messages.add(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(cursor);
                    ids.clear();
                }
            }
        }
        return messages;
    }

    /**
     * Same de-duplication as selMessagesByUserId, but limited to one deviceId with delFlag 0,
     * ordered by time only, and with no deviceType exclusion.
     */
    public List<Message> selMessagesByUserIdAndDeviceId(String userId, String deviceId) {
        List<Message> messages = new ArrayList<Message>();
        if (!StringUtil.isEmpty(userId)) {
            Set<String> ids = new HashSet<String>();
            synchronized (DBHelper.LOCK) {
                Cursor cursor = null;
                try {
                    cursor = sDB.rawQuery("select * from " + tableName
                                    + " where userId = ? and deviceId = ? and delFlag = 0 order by time desc",
                            new String[]{userId, deviceId});
                    Message message;
                    while (cursor.moveToNext()) {
                        message = getMessage(cursor);
                        String id = message.getMessageId();
                        if (id != null && ids.contains(id)) {
                            continue;
                        }
                        ids.add(id);
                        messages.add(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(cursor);
                    ids.clear();
                }
            }
        }
        return messages;
    }

    /**
     * Collects a user's messages for several devices in one query. Unlike the other two list
     * readers it applies no delFlag filter, so soft-deleted rows are returned too. A null or empty
     * device list gives an empty list without querying.
     */
    public List<Message> selMessagesByUserIdAndDevices(String userId, List<Device> devices) {
        List<Message> messages = new ArrayList<Message>();
        if (!StringUtil.isEmpty(userId) && devices != null && !devices.isEmpty()) {
            // one bound placeholder per device id
            String deviceIds = "";
            List<String> args = new ArrayList<String>();
            args.add(userId);
            for (Device device : devices) {
                deviceIds += "?,";
                // Argument order must follow the placeholders: userId first, then one device id
                // per "?". String.valueOf turns a null device id into the text "null".
                args.add(String.valueOf(device.getDeviceId()));
            }
            // Drops the trailing comma; for three devices "?,?,?," becomes "?,?,?". The list was
            // checked to be non-empty, so at least one "?" remains.
            deviceIds = deviceIds.substring(0, deviceIds.length() - 1);

            Set<String> ids = new HashSet<String>();
            synchronized (DBHelper.LOCK) {
                Cursor cursor = null;
                try {
                    cursor = sDB.rawQuery("select * from " + tableName
                                    + " where userId = ? and deviceId in (" + deviceIds
                                    + ") order by time desc",
                            args.toArray(new String[0]));
                    Message message;
                    while (cursor.moveToNext()) {
                        message = getMessage(cursor);
                        String id = message.getMessageId();
                        if (id != null && ids.contains(id)) {
                            continue;
                        }
                        ids.add(id);
                        messages.add(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(cursor);
                    ids.clear();
                }
            }
        }
        return messages;
    }

    /**
     * Soft-deletes every message of the user by setting delFlag to 1; rows stay in the table.
     */
    public void delMessagesByUserId(String userId) {
        if (!StringUtil.isEmpty(userId)) {
            synchronized (DBHelper.LOCK) {
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("delFlag", 1);
                    sDB.update(tableName, cv, "userId=?", new String[]{userId});
                } catch (SQLException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        }
    }


    /**
     * Soft-deletes the device's messages for every user, because userId is not part of the
     * condition.
     */
    public void delMessagesByDeviceId(String deviceId) {
        if (!StringUtil.isEmpty(deviceId)) {
            synchronized (DBHelper.LOCK) {
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("delFlag", 1);
                    sDB.update(tableName, cv, "deviceId=?", new String[]{deviceId});
                } catch (SQLException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        }
    }

    /**
     * @param uid 集控/网关UID
     */
    public void delMessagesByUid(String userId, String uid) {
        // Unlike the other deletions, this removes rows for good. The subquery picks deviceIds of
        // devices whose uid matches and also appears in userGatewayBind. userId is only checked
        // for emptiness and is not used in the SQL, so matching rows of any user are removed.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(uid)) {
            synchronized (DBHelper.LOCK) {
                try {
                    sDB.execSQL("delete from " + tableName + " where deviceId in (select deviceId from device,userGatewayBind where device.uid = userGatewayBind.uid and device.uid = ?)", new String[]{uid});
                } catch (SQLException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        } else {
            // Logs both values when either is empty; nothing is deleted.
            MyLogger.kLog().e("userId:" + userId + "uid:" + uid);
        }
    }

    /**
     * 删除传感器类型的所有消息
     */
    public void delSensorMessagesByUserId(String userId) {
        // getDeviceSensorSQL's text is spliced into the IN list unbound, so the method
        // soft-deletes only the user's rows whose deviceType is in that list.
        if (!StringUtil.isEmpty(userId)) {
            String typeStr = DeviceUtil.getDeviceSensorSQL();
            synchronized (DBHelper.LOCK) {
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("delFlag", 1);
                    sDB.update(tableName, cv, "userId=? and deviceType in (" + typeStr + ")", new String[]{userId});
                } catch (SQLException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        }
    }

    /**
     * 删除某个设备的消息
     */
    public void delMessagesByUserIdAndDeviceId(String userId, String deviceId) {
        // Only userId is checked for emptiness; deviceId is passed to the update as given.
        if (!StringUtil.isEmpty(userId)) {
            synchronized (DBHelper.LOCK) {
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("delFlag", 1);
                    sDB.update(tableName, cv, "userId=? and deviceId =?", new String[]{userId, deviceId});
                } catch (SQLException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        }
    }

    /**
     * Returns the first row with this messageId whatever its delFlag. It returns null for an empty
     * id, no match or a query failure.
     */
    public Message selMessageByMessageId(String messageId) {
        Message message = null;
        if (!StringUtil.isEmpty(messageId)) {
            synchronized (DBHelper.LOCK) {
                Cursor cursor = null;
                try {
                    cursor = sDB.rawQuery("select * from " + tableName
                                    + " where messageId = ?",
                            new String[]{messageId});
                    if (cursor.moveToFirst()) {
                        message = getMessage(cursor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(cursor);
                }
            }
        }

        return message;
    }

    /**
     * Selects only the id column, which is enough to test for a row; soft-deleted rows still count
     * as existing.
     */
    public boolean isMessageExist(String messageId) {
        boolean hasMessage = false;
        if (!StringUtil.isEmpty(messageId)) {
            synchronized (DBHelper.LOCK) {
                Cursor cursor = null;
                try {
                    cursor = sDB.rawQuery("select " + id + " from " + tableName
                            + " where messageId = ?", new String[]{messageId});
                    hasMessage = cursor.moveToFirst();
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(cursor);
                }
            }
        }
        return hasMessage;
    }


    /**
     * 根据设备id设置已读
     */
    public void setReadByDeviceId(String userId, String deviceId) {
        // Sets readType to READ on every matching row, including soft-deleted ones; nothing
        // happens if either id is empty.
        if (!StringUtil.isEmpty(userId) && !StringUtil.isEmpty(deviceId)) {
            synchronized (DBHelper.LOCK) {
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("readType", READ);
                    sDB.update(tableName, cv, "userId=? and deviceId=?", new String[]{userId, deviceId});
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);

                }
            }
        }
    }


    /**
     * 设置消息已读
     */
    public void setRead(String userId) {
        // Marks every message of the user as read, whatever its device or delFlag.
        if (!StringUtil.isEmpty(userId)) {
            synchronized (DBHelper.LOCK) {
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("readType", READ);
                    sDB.update(tableName, cv, "userId=?", new String[]{userId});
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);

                }
            }
        }
    }


    /**
     * 查询某个用户的未读的 Message
     */
    public int selUnreadCount(String userId) {
        // Counts unread rows, leaving out the device types that selMessagesByUserId also leaves
        // out. Soft-deleted rows are not filtered here, so an unread row with delFlag 1 is still
        // counted. It returns 0 on empty userId or failure.
        int count = 0;

        if (!StringUtil.isEmpty(userId)) {
            synchronized (DBHelper.LOCK) {
                Cursor cursor = null;

                String typeStr = DeviceUtil.getTypeSQL(13);

                try {

                    // UNREAD is concatenated as a literal, while userId is bound through the "?"
                    // placeholder.
                    cursor = sDB.rawQuery("select count(*) from " + tableName + " where userId = ? and readType = " + UNREAD + " AND deviceType not IN (" + typeStr + ")", new String[]{userId});
                    if (cursor.moveToFirst()) {
                        count = cursor.getInt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);

                } finally {
                    DBHelper.closeCursor(cursor);
                }
            }
        }
        return count;
    }


    /**
     * Clears and refills a passed ContentValues, or creates one when given null. delFlag and
     * updateTime are not put, so rows inserted through here do not get those columns from the
     * Message.
     */
    private ContentValues getContentValues(ContentValues cv, Message message) {
        if (cv == null) {
            cv = new ContentValues();
        } else {
            cv.clear();
        }
        cv.put("messageId", message.getMessageId());
        cv.put("userId", message.getUserId());
        /** 设备ID **/
        cv.put("deviceId", message.getDeviceId());

        /** 消息内容 **/
        cv.put("text", message.getText());

        /** have been read:1; unread:0; **/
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

    /**
     * Reads each column by name, so it works with the "select *" queries above and depends on
     * every named column being in the result. time is read as an int.
     */
    private Message getMessage(Cursor cursor) {
        Message message = new Message();

        String messageId = cursor
                .getString(cursor.getColumnIndex("messageId"));

        String userId = cursor
                .getString(cursor.getColumnIndex("userId"));


        String deviceId = cursor
                .getString(cursor.getColumnIndex("deviceId"));

        String text = cursor
                .getString(cursor.getColumnIndex("text"));
        int readType = cursor.getInt(cursor.getColumnIndex("readType"));

        int time = cursor.getInt(cursor.getColumnIndex("time"));


        int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));

        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));

        message.setMessageId(messageId);
        message.setUserId(userId);


        message.setDeviceId(deviceId);

        message.setText(text);

        message.setReadType(readType);

        message.setTime(time);

        message.setDeviceType(deviceType);
        message.setValue1(value1);
        message.setValue2(value2);
        message.setValue3(value3);
        message.setValue4(value4);

        // The inherited setCommonEnd fills the remaining fields shared with other stored objects
        // from the same cursor row.
        setCommonEnd(cursor, message);

        return message;
    }


}
