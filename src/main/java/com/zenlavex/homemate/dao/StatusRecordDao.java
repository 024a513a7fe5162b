/*
 * Stores and reads device log records (StatusRecord rows in the statusRecord table) through one
 * shared instance, built on the generic list, single-row and insert helpers of AbstractBaseDao.
 * Incoming batches are written only for messageIds not yet stored. Reads either group rows into
 * day buckets, in a LinkedHashMap whose keys run newest first, or return single rows and sequence
 * numbers. Several sequence queries look for gaps in a device's sequence numbers so that older
 * records can be fetched. Deletions only set delFlag to 1, so the queries that ignore delFlag
 * still count deleted rows, and every direct getDB() call here runs inside synchronized
 * (DBHelper.LOCK).
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 设备日志数据库
 */
public class StatusRecordDao extends AbstractBaseDao {
    /**
     * Selector values for getSequenceByType: 1 asks for the smallest sequence; any other value,
     * including 2, asks for the largest.
     */
    private static final int TYPE_MIN_SEQUENCE = 1;
    private static final int TYPE_MAX_SEQUENCE = 2;
    /**
     * Created eagerly when the class loads; getInstance always hands out this one object, and the
     * private constructor keeps callers from making others.
     */
    private static StatusRecordDao ourInstance = new StatusRecordDao();

    public static StatusRecordDao getInstance() {
        return ourInstance;
    }

    private StatusRecordDao() {
        // The raw queries in getDeviceMaxRecordTime, getServerSequence and getLocalSequence splice
        // this name into their SQL text, as do the delete updates.
        tableName = "statusRecord";
    }

    /**
     * 更新设备日志，已存在的消息不再写入
     *
     * @param datas 设备日志
     * @return
     */
    public long updateStatusRecord(List<StatusRecord> datas) {
        String strWhere;
        String[] strValue;
        // Only messageId is compared, so a record counts as already stored whatever its other
        // fields hold.
        strWhere = String.format("%s= ? ", "messageId");

        // Filters the caller's own list in place through Iterator.remove, so the caller sees the
        // list shrink, and a fixed-size or unmodifiable list throws UnsupportedOperationException
        // once a duplicate is found. Example: three records where one messageId is already stored
        // leave two to write.
        for (Iterator<StatusRecord> iterator = datas.iterator(); iterator.hasNext(); ) {
            StatusRecord bo = iterator.next();
            strValue = new String[]{bo.getMessageId()};
            if (isDataExist(strWhere, strValue)) {
                iterator.remove();
            }
        }
        // Only new messageIds reach the batch write; the returned long is whatever updateListData
        // reports for them.
        return super.updateListData(datas);
    }

    /**
     * 获取设备日志
     *
     * @param familyId 家庭id
     * @return
     */
    public LinkedHashMap<String, List<StatusRecord>> getShowRecord(String familyId, String deviceId) {
        LinkedHashMap<String, List<StatusRecord>> datas = new LinkedHashMap<>();
        // Either id empty gives an empty map without touching the database.
        if (StringUtil.isEmpty(familyId) || StringUtil.isEmpty(deviceId)) {
            return datas;
        }
        // The ORDER BY rides inside the where text; ordering by newest createTime first makes the
        // first-inserted, and so first-iterated, key of the LinkedHashMap the newest day.
        String strWhere = String.format("%s=? and %s=?  order by createTime desc", "familyId",
                "deviceId");
        String[] strValue = new String[]{familyId, deviceId};
        List<? extends BaseBo> listData = super.getListData(strWhere, strValue);
        if (listData != null) {
            StatusRecord statusRecord;
            for (BaseBo bo : listData) {
                if (bo instanceof StatusRecord) {
                    statusRecord = (StatusRecord) bo;
                    // Records are bucketed by the label secondToDataAndWeek builds from their time
                    // value; records with the same label share one list, in query order.
                    String week = secondToDataAndWeek(statusRecord.getTime());
                    if (datas.containsKey(week)) {
                        datas.get(week).add(statusRecord);
                    } else {
                        List<StatusRecord> recordList = new ArrayList<>();
                        recordList.add(statusRecord);
                        datas.put(week, recordList);
                    }
                }
            }
        }
        return datas;
    }

    /**
     * 蓝牙门锁获取开锁记录
     *
     * @param familyId 家庭id
     * @return
     */
    public LinkedHashMap<String, List<StatusRecord>> getBleLockRecords(String familyId, Device device, int limit) {
        LinkedHashMap<String, List<StatusRecord>> datas = new LinkedHashMap<>();
        if (StringUtil.isEmpty(familyId) || device == null) {
            return datas;
        }
        // Rows created before the device's own createTime are left out; that value is written into
        // the SQL text, while familyId and deviceId fill the two placeholders.
        String strWhere = String.format("%s=? AND %s=? AND %s >= %s ORDER BY createTime DESC", "familyId",
                "deviceId", "createTime", device.getCreateTime());
        // A positive limit rebuilds the clause with LIMIT; for example limit 20 yields at most the
        // 20 newest rows, while 0 or a negative limit returns every matching row.
        if (limit > 0) {
            strWhere = String.format("%s=? AND %s=? AND %s >= %s ORDER BY createTime DESC LIMIT %d OFFSET 0", "familyId",
                    "deviceId", "createTime", device.getCreateTime(), limit);
        }
        String[] strValue = new String[]{familyId, device.getDeviceId()};
        List<? extends BaseBo> listData = super.getListData(strWhere, strValue);
        if (listData != null) {
            StatusRecord statusRecord;
            int i = 0;
            // Grouping works as in getShowRecord: one list per day label, labels in order of their
            // newest record.
            for (BaseBo bo : listData) {
                if (bo instanceof StatusRecord) {
                    i++;
                    statusRecord = (StatusRecord) bo;
                    String week = secondToDataAndWeek(statusRecord.getTime());
                    if (datas.containsKey(week)) {
                        datas.get(week).add(statusRecord);
                    } else {
                        List<StatusRecord> recordList = new ArrayList<>();
                        recordList.add(statusRecord);
                        datas.put(week, recordList);
                    }
                }
            }
        }
        return datas;
    }

    /**
     *获取设备日志表中最近一次的设备记录时间
     *
     * @return
     */
    public int getDeviceMaxRecordTime(String deviceId){
        // Stays 0 when deviceId is empty, when the device has no undeleted rows (MAX yields NULL,
        // which getInt reads as 0) or when the query throws.
        int maxSequence = 0;
        Cursor cursor = null;
        if (!TextUtils.isEmpty(deviceId)) {
            // Only rows with delFlag 0 count; the value formatted in is the constant 0, and
            // deviceId is bound.
            String sql = String.format("SELECT MAX(%s) FROM %s WHERE %s = ? AND %s = %d ",
                    "createTime", tableName, "deviceId", "delFlag", 0);
            try {
                synchronized (DBHelper.LOCK) {
                    cursor = getDB().rawQuery(sql, new String[]{deviceId});
                    if (cursor.moveToFirst()) {
                        maxSequence = cursor.getInt(0);
                    }
                }
            }catch (Exception e){
               e.printStackTrace();
            }finally {
                // Runs on success and failure alike, so the cursor is released even if rawQuery or
                // getInt throws.
                closeCursor(cursor);
            }
        }
        return maxSequence;
    }

    /**
     * 通过设备Id获取StatusRecord数据库中最新的一条。
     *
     * @param familyId 家庭id
     * @param device   device
     * @return statusRecord
     */
    public StatusRecord selLatestStatusRecordByDeviceId(String familyId, Device device) {
        StatusRecord statusRecord = null;
        // A null device is logged and yields null.
        if (device == null) {
            MyLogger.kLog().e("device is null");
            return statusRecord;
        }

        // Limits the search to records at or after the device's createTime and orders by sequence
        // descending, so the first matching row has the highest sequence.
        String strWhere = String.format("%s=? and %s=? and %s >= ? order by sequence desc", "familyId", "deviceId", "createTime");
        String[] strValue = new String[]{familyId, device.getDeviceId(), device.getCreateTime() + ""};
        return (StatusRecord) super.getData(strWhere, strValue);
    }

    /**
     * 通过设备Id获取StatusRecord数据库中最新的一条（包括删除的记录数据）。
     *
     * @param familyId 家庭id
     * @param device   device
     * @return statusRecord
     */
    public StatusRecord selLatestStatusRecordWithDeletedByDeviceId(String familyId, Device device) {
        StatusRecord statusRecord = null;
        if (device == null) {
            MyLogger.kLog().e("device is null");
            return statusRecord;
        }

        // Same filter and order as selLatestStatusRecordByDeviceId; only the extra true argument
        // to getData differs.
        String strWhere = String.format("%s=? and %s=? and %s >= ? order by sequence desc", "familyId", "deviceId", "createTime");
        String[] strValue = new String[]{familyId, device.getDeviceId(), device.getCreateTime() + ""};
        try {
            return (StatusRecord) super.getData(strWhere, strValue, true);
        } catch (Exception e) {
            MyLogger.kLog().e(e);
        }
        return statusRecord;
    }

    /**
     * 查询设备Id对应的日志，最旧的一条
     *
     * @param familyId 家庭ID
     * @param deviceId 设备Id
     * @return 设备日志
     */
    public StatusRecord selOldestStatusRecordByDeviceId(String familyId, String deviceId) {
        // No createTime or delFlag condition applies here, and ascending order puts the lowest
        // sequence first.
        String strWhere = String.format("%s=? and %s=? order by sequence asc", "familyId", "deviceId");
        String[] strValue = new String[]{familyId, deviceId};
        return (StatusRecord) super.getData(strWhere, strValue);
    }

    /**
     * 获取最大或小顺序号
     *
     * @param type
     * @return
     */
    public int getSequenceByType(int type, String deviceId) {
        int sequence;
        // Only undeleted rows count; delFlag is bound as the string 0 next to deviceId.
        String strWhere = String.format("%s=? and %s=? ",
                "deviceId", "delFlag");
        synchronized (DBHelper.LOCK) {
            // Only type 1 selects the minimum; every other type value falls through to the
            // maximum.
            if (type == TYPE_MIN_SEQUENCE) {
                sequence = getMinFieldValue("sequence", strWhere,
                        new String[]{deviceId, String.valueOf(0)});

            } else {
                sequence = getMaxFieldValue("sequence", strWhere,
                        new String[]{deviceId, String.valueOf(0)});
            }
        }
        return sequence;
    }

    /**
     * 一次性获取最大丢失的日志序号
     *
     * @return
     */
    public int getMaxLoseSequence(String familyId, String deviceId) {
        // 子查询中的familyId和deviceId同样通过参数绑定传入
        String strWhere = String.format(
                "sequence - 1 not in (select sequence from statusRecord where familyId = ? and deviceId = ?) " +
                        "and sequence - 1 < (select max(sequence) from statusRecord where familyId = ? and deviceId = ?) " +
                        "and sequence - 1 > 0 and %s =? and %s =? order by %s desc LIMIT 1",
                "familyId", "deviceId", "sequence");

        // Six bound values fill the placeholders in text order: two for each subquery, then the
        // outer familyId and deviceId. The query keeps rows whose predecessor sequence is absent,
        // above 0 and below the device's maximum, and takes the largest. Example: stored 1, 2, 4,
        // 5, 8 give candidates 4 and 8 (3 and 7 are absent); 1 drops out since 0 is not above 0;
        // the answer is 8.
        String[] strValue = new String[]{familyId, deviceId, familyId, deviceId, familyId, deviceId};
        String sequenceStr = super.getArraySingleData("sequence", strWhere, strValue);
        int sequence = 0;
        try {
            // If getArraySingleData gives back null or text that is not a number, parseInt throws
            // NumberFormatException and the method returns 0.
            sequence = Integer.parseInt(sequenceStr);
        } catch (NumberFormatException e) {
            return 0;
        }
        return sequence;
    }

    /**
     * 删除设备所有日志
     *
     * @param familyId 家庭id
     * @param deviceId 设备Id
     */
    public void delStatusRecordByFamilyIdAndDeviceId(String familyId, String deviceId) {
        // An empty id returns without any update, so an empty value never widens the match.
        if (StringUtil.isEmpty(familyId) || StringUtil.isEmpty(deviceId)) {
            return;
        }
        synchronized (DBHelper.LOCK) {
            try {
                ContentValues cv = new ContentValues();
                // Rows are kept and only marked with delFlag 1; queries that filter on delFlag 0
                // stop seeing them, while getLatestRecord, getServerSequence and getLocalSequence,
                // which have no delFlag condition, still count them.
                cv.put("delFlag", 1);
                getDB().update(tableName, cv, "familyId= ? and deviceId =?", new String[]{familyId, deviceId});
            } catch (Exception e) {
                // Failures are printed and logged but not rethrown, so callers cannot tell whether
                // the update happened.
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }


    /**
     * 删除设备所有日志
     *
     * @param deviceId 设备Id
     */
    public void delStatusRecordByDeviceId(String deviceId) {
        if (StringUtil.isEmpty(deviceId)) {
            return;
        }
        synchronized (DBHelper.LOCK) {
            try {
                ContentValues cv = new ContentValues();
                cv.put("delFlag", 1);
                // Unlike the family-scoped variant, this marks the device's rows in every family.
                getDB().update(tableName, cv, "deviceId =?", new String[]{deviceId});
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }


    @Override
    public String millisecondToDate(long millisecondTime) {
        // Renders month and day as MM/dd in the default time zone; for example a time falling on
        // March 5 gives 03/05.
        SimpleDateFormat sfDate = new SimpleDateFormat("MM");
        SimpleDateFormat sfTime = new SimpleDateFormat("dd");
        return sfDate.format(millisecondTime) +
                "/" + sfTime.format(millisecondTime);
    }

    @Override
    public void insertData(BaseBo baseBo) {
        // Objects that are not StatusRecord are ignored without error.
        if (baseBo instanceof StatusRecord) {
            StatusRecord data = (StatusRecord) baseBo;
            // messageId is the match key handed to the base insert, the same key
            // updateStatusRecord uses to skip known messages.
            String strWhere = String.format("%s=? ", "messageId");
            String[] strValue = new String[]{data.getMessageId()};
            super.insertData(baseBo, strWhere, strValue);
        }
    }

    @Override
    public ContentValues getContentValues(BaseBo baseBo) {
        // Starts from the columns shared by every BO and adds the record columns; a
        // non-StatusRecord gets only the shared ones.
        ContentValues cv = getBaseContentValues(baseBo);
        if (baseBo instanceof StatusRecord) {
            StatusRecord data = (StatusRecord) baseBo;
            cv.put("messageId", data.getMessageId());
            cv.put("familyId", data.getFamilyId());
            cv.put("userId", data.getUserId());
            cv.put("text", data.getText());
            cv.put("sequence", data.getSequence());
            cv.put("readType", data.getReadType());
            cv.put("time", data.getTime());
            cv.put("deviceId", data.getDeviceId());
            cv.put("value1", data.getValue1());
            cv.put("value2", data.getValue2());
            cv.put("value3", data.getValue3());
            cv.put("value4", data.getValue4());
            cv.put("deviceType", data.getDeviceType());
            cv.put("isPush", data.getIsPush());
        }
        return cv;
    }

    @Override
    public BaseBo getSingleData(Cursor cursor) {
        StatusRecord statusRecord = new StatusRecord();
        // Each column name read below matches one written in getContentValues, so adding a field
        // means changing both methods.
        setCommonEnd(cursor, statusRecord);
        String messageId = cursor.getString(cursor.getColumnIndex("messageId"));
        int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        String text = cursor.getString(cursor.getColumnIndex("text"));
        int readType = cursor.getInt(cursor.getColumnIndex("readType"));
        int time = cursor.getInt(cursor.getColumnIndex("time"));
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
        int isPush = cursor.getInt(cursor.getColumnIndex("isPush"));
        statusRecord.setUserId(userId);
        statusRecord.setFamilyId(familyId);
        statusRecord.setMessageId(messageId);
        statusRecord.setDeviceId(deviceId);
        statusRecord.setSequence(sequence);
        statusRecord.setText(text);
        statusRecord.setReadType(readType);
        statusRecord.setTime(time);
        statusRecord.setValue1(value1);
        statusRecord.setValue2(value2);
        statusRecord.setValue3(value3);
        statusRecord.setValue4(value4);
        statusRecord.setDeviceType(deviceType);
        statusRecord.setIsPush(isPush);
        return statusRecord;
    }

    /**
     * 门锁记录页的分组记录：按日期分组，最新的在前。
     * A device's records are shared by the users of its family, so userId does not narrow them.
     * type 0 gives every record; a type above 0 keeps only the records whose value4 (the way the
     * lock was opened or the alarm kind) equals it.
     */
    public LinkedHashMap<String, List<StatusRecord>> getRecordGroups(String userId, String deviceId, int type) {
        if (StringUtil.isEmpty(deviceId)) {
            return new LinkedHashMap<>();
        }
        // The trailing space in each where text is needed because the order by clause is appended
        // straight after it.
        String strWhere = String.format("%s=? ", "deviceId");
        String[] strValue = new String[]{deviceId};
        if (type > 0) {
            strWhere = String.format("%s=? and %s=? ", "deviceId", "value4");
            // type is bound as a string against value4, filling the second placeholder.
            strValue = new String[]{deviceId, String.valueOf(type)};
        }
        // Ordering by sequence rather than createTime decides both the order of the day labels and
        // the order within each list.
        strWhere += "order by sequence desc";
        return groupByDay(super.getListData(strWhere, strValue));
    }

    /**
     * 蓝牙门锁某类记录（type含义同getRecordGroups），limit小于等于0时不限条数。
     * Like getBleLockRecords, records made before the device's createTime (an earlier pairing) are
     * left out.
     */
    public LinkedHashMap<String, List<StatusRecord>> queryRecords(String familyId, Device device, int limit, int type) {
        if (StringUtil.isEmpty(familyId) || device == null) {
            return new LinkedHashMap<>();
        }
        // Here createTime is bound as the third placeholder instead of being written into the text
        // as in getBleLockRecords.
        String strWhere = String.format("%s=? and %s=? and %s >= ? ", "familyId", "deviceId", "createTime");
        String[] strValue = new String[]{familyId, device.getDeviceId(), String.valueOf(device.getCreateTime())};
        if (type > 0) {
            strWhere += String.format("and %s=? ", "value4");
            // The array is rebuilt with type appended so the four values line up with the four
            // placeholders in order.
            strValue = new String[]{familyId, device.getDeviceId(), String.valueOf(device.getCreateTime()), String.valueOf(type)};
        }
        strWhere += "order by createTime desc";
        if (limit > 0) {
            // Example: limit 50 appends LIMIT 50, keeping the 50 newest rows; grouping then
            // happens on that cut list.
            strWhere += " LIMIT " + limit;
        }
        return groupByDay(super.getListData(strWhere, strValue));
    }

    /**
     * 设备最新的一条记录（按sequence，含已删除的记录，用来确定从哪个序号开始拉取新记录）
     */
    public StatusRecord getLatestRecord(String userId, Device device) {
        if (device == null) {
            MyLogger.kLog().e("device is null");
            return null;
        }
        // Only deviceId filters here, so rows from every family and rows from before the device's
        // createTime are considered, highest sequence first.
        String strWhere = String.format("%s=? order by sequence desc", "deviceId");
        return (StatusRecord) super.getData(strWhere, new String[]{device.getDeviceId()}, true);
    }

    /**
     * 加载更早记录时服务器端的起始序号：本地缺失的最大序号之上的那条记录的sequence，0表示本地已连续没有缺失。
     * Sequences run over all of a device's records, whatever their type, deleted ones included.
     */
    public int getServerSequence(String userId, String deviceId, int type) {
        if (StringUtil.isEmpty(deviceId)) {
            return 0;
        }
        // Takes the largest sequence that is not 1 and whose predecessor is absent from the
        // device's rows. Example: stored 1, 2, 3, 6, 7, 10 give candidates 6 and 10, so 10 is
        // returned; with no gap MAX is NULL and queryInt returns 0.
        String sql = "SELECT MAX(sequence) FROM " + tableName + " WHERE deviceId = ? AND sequence - 1 > 0"
                + " AND sequence - 1 NOT IN (SELECT sequence FROM " + tableName + " WHERE deviceId = ?)";
        return queryInt(sql, new String[]{deviceId, deviceId});
    }

    /**
     * 本地已有的、低于getServerSequence的最大序号（加载更早记录的终点），没有时为0
     */
    public int getLocalSequence(String userId, String deviceId) {
        if (StringUtil.isEmpty(deviceId)) {
            return 0;
        }
        // Reuses the gap search; with 1, 2, 3, 6, 7, 10 stored, fromSequence is 10 and the result
        // is 7, the highest stored sequence below it. With no gap fromSequence is 0, and the
        // result is 0 unless some stored sequence is below 0.
        int fromSequence = getServerSequence(userId, deviceId, 0);
        String sql = "SELECT MAX(sequence) FROM " + tableName + " WHERE deviceId = ? AND sequence < ?";
        return queryInt(sql, new String[]{deviceId, String.valueOf(fromSequence)});
    }

    /**
     * Runs a single-value query under DBHelper.LOCK and returns its first column as an int; no
     * row, a NULL value or an exception all give 0, exceptions are logged, and the cursor is
     * closed in every case.
     */
    private int queryInt(String sql, String[] args) {
        int value = 0;
        Cursor cursor = null;
        try {
            synchronized (DBHelper.LOCK) {
                cursor = getDB().rawQuery(sql, args);
                if (cursor.moveToFirst()) {
                    value = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            MyLogger.commLog().e(e);
        } finally {
            closeCursor(cursor);
        }
        return value;
    }

    /**
     * Buckets records by the secondToDataAndWeek label of their time, keeping query order inside
     * each list and first-seen order of labels; a null list gives an empty map and entries that
     * are not StatusRecord are skipped.
     */
    private LinkedHashMap<String, List<StatusRecord>> groupByDay(List<? extends BaseBo> listData) {
        LinkedHashMap<String, List<StatusRecord>> datas = new LinkedHashMap<>();
        if (listData != null) {
            for (BaseBo bo : listData) {
                if (bo instanceof StatusRecord) {
                    StatusRecord statusRecord = (StatusRecord) bo;
                    String week = secondToDataAndWeek(statusRecord.getTime());
                    List<StatusRecord> recordList = datas.get(week);
                    if (recordList == null) {
                        recordList = new ArrayList<>();
                        datas.put(week, recordList);
                    }
                    recordList.add(statusRecord);
                }
            }
        }
        return datas;
    }
}
