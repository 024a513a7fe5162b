/*
 * Reads and writes rows of the local timing table, each holding a scheduled action for a device
 * (command, value1–value4, time of day, week, repeat data) or a scene. Every query builds a
 * parameterised where clause and hands it with its arguments to the inherited getListData or
 * getData, which turn matching rows into Timing objects through getSingleData. Writes go through
 * insertData, replaceData and deleteData, with getContentValues giving the column set.
 * selTimingsByDevice is the one method with its own logic: for SkyRGBW devices it merges the
 * timings of every device that shares the same extAddr and re-sorts them by time of day.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 定时数据库操作
 */
public class TimingDao extends AbstractBaseDao<Timing> {
    /**
     * Binds this DAO to the timing table, so every where clause built below is run against that
     * table by the inherited helpers.
     */
    public TimingDao() {
        tableName = "timing";
    }

    /**
     * 根据uid获取本地所有的定时(timingGroupId为空且timingType为0)
     *
     * @param uid
     * @return
     */
    public List<Timing> selAllTimings(String uid) {
        // The timingGroupId test uses is null, which takes no bind argument, so the two selection
        // values line up with uid and timingType in that order.
        String sql = String.format("%s=? and %s is null and %s=?  order by hour,minute,second",
                "uid", "timingGroupId", "timingType");
        // timingType is bound as the text "0", so only plain timings (type 0) that belong to no
        // timing group are returned.
        String[] selectionArgs = new String[]{uid, "0"};
        return super.getListData(sql, selectionArgs);
    }

    /**
     * 根据uid和deviceId获取本地设备的定时；同一extAddr的SkyRGBW设备的定时合并后按时间排序
     *
     * @param uid
     * @param deviceId
     * @return
     */
    public List<Timing> selTimingsByDevice(String uid, String deviceId) {
        // Looks up the device so its product type can decide whether the timings of sibling
        // devices must be merged in.
        Device device = DeviceDao.getInstance().getDevice(deviceId);
        List<Timing> timings;
        if (ProductManager.isSkyRGBW(device)) {
            // All devices with this uid and the same extAddr, which includes the requested device
            // itself, have their timings collected into one list.
            List<Device> devices = DeviceDao.getInstance().getDevicesByExtAddr(uid, device.getExtAddr());
            timings = new ArrayList<>();
            if (devices != null) {
                for (Device device1 : devices) {
                    // Each per-device list comes back sorted by hour, minute and second, but
                    // joining them breaks that order, hence the sort that follows.
                    timings.addAll(selTimingsBySingleDevice(uid, device1.getDeviceId()));
                }
            }
            // Collections.sort is stable, so timings that share hour and minute keep the order in
            // which they were joined, device by device.
            Collections.sort(timings, new Comparator<Timing>() {
                @Override
                public int compare(Timing lhs, Timing rhs) {
                    // Time of day in minutes; seconds are ignored. For example 7:05 gives 425 and
                    // 6:59 gives 419, so 6:59 sorts first.
                    long time1 = lhs.getHour() * 60 + lhs.getMinute();
                    long time2 = rhs.getHour() * 60 + rhs.getMinute();

                    // Returns 1, 0 or -1 from the minute totals, so two timings at 8:00:10 and
                    // 8:00:50 count as equal and keep their joined order.
                    return time1 > time2 ? 1 : (time1 == time2 ? 0 : -1);
                }
            });
        } else {
            // A device that is not SkyRGBW, or whose lookup gives no SkyRGBW match, gets only its
            // own timings.
            timings = selTimingsBySingleDevice(uid, deviceId);
        }
        return timings;
    }

    /**
     * Timings of exactly one device, limited to timingType 0 and ordered by hour, minute, second;
     * selTimingsByDevice builds its merged list from calls to this.
     */
    public List<Timing> selTimingsBySingleDevice(String uid, String deviceId) {
        String sql = String.format("%s=? and %s=? and %s=? order by hour,minute,second",
                "uid", "deviceId", "timingType");
        //只查timingType为0的定时
        String[] selectionArgs = new String[]{uid, deviceId, "0"};
        return super.getListData(sql, selectionArgs);
    }


    /**
     * 根据uid和timingGroupId获取定时组的定时
     *
     * @param uid
     * @param timingGroupId
     * @return
     */
    public List<Timing> selTimingsByTimingGroupId(String uid, String timingGroupId) {
        // Group members are ordered by showIndex and not by time, and they are not filtered by
        // timingType.
        String sql = String.format("%s=? and %s=? order by showIndex asc",
                "uid", "timingGroupId");
        String[] selectionArgs = new String[]{uid, timingGroupId};
        return super.getListData(sql, selectionArgs);
    }

    /**
     * 根据uid和timingId获取定时
     *
     * @param uid
     * @param timingId
     * @return
     */
    public Timing selTiming(String uid, String timingId) {
        // The order by only matters when more than one row has the same uid and timingId, since it
        // decides which row comes first.
        String sql = String.format("%s=? and %s=? order by hour,minute,second",
                "uid", "timingId");
        String[] selectionArgs = new String[]{uid, timingId};
        return super.getData(sql, selectionArgs);
    }

    /**
     * 根据uid 获取所有安防设备的相关定时
     *
     * @param familyId
     * @return
     */
    public List<Timing> selSecurityTimingByUid(String familyId) {
        // The familyId argument is matched against the uid column; only rows whose command is one
        // of the three security commands are returned.
        String sql = String.format("%s=? and %s in ('inside security','outside security','cancel security') order by hour,minute,second",
                "uid", "command");
        String[] selectionArgs = new String[]{familyId};
        return super.getListData(sql, selectionArgs);
    }

    public List<Timing> selSecurityTimingClosest(String familyId) {
        // Same as selSecurityTimingByUid, but it also keeps only rows whose isPause column is 1.
        String sql = String.format("%s=? and %s in ('inside security','outside security','cancel security') and %s=? order by hour,minute,second",
                "uid", "command", "isPause");
        String[] selectionArgs = new String[]{familyId, "1"};
        return super.getListData(sql, selectionArgs);
    }

    /**
     * 根据Id 获取单个定时
     *
     * @param timingId
     * @return
     */
    public Timing selTiming(String timingId) {
        // Matches on timingId alone, with no uid, and returns a row only if its timingType is 0.
        String sql = String.format("%s=? and %s=? order by hour,minute,second",
                "timingId", "timingType");
        String[] selectionArgs = new String[]{timingId, "0"};
        return super.getData(sql, selectionArgs);
    }

    /**
     * 获取订阅定时
     *
     * @param uid
     * @param deviceId
     * @return
     */
    public List<Timing> selSubscribeTimings(String uid, String deviceId) {
        // Subscription timings are the rows with timingType 2, and only those with isPause 1 are
        // returned.
        String sql = String.format("%s=? and %s=? and %s=? and %s=?  order by hour,minute,second",
                "uid", "deviceId", "timingType", "isPause");
        String[] selectionArgs = new String[]{uid, deviceId, "2", "1"};
        return super.getListData(sql, selectionArgs);
    }

    public Timing selSubscribeTiming(String uid, String deviceId, String resourceId, int typeId, int isHD,
                                     int week, int hour, int minute) {
        // Matches on all eight columns at once and does not test timingType. The int arguments
        // become strings through concatenation, for example week 127 is bound as "127".
        String sql = String.format("%s=? and %s=? and %s=? and %s=? and %s=? and %s=? and %s=? and %s=? ",
                "uid", "deviceId", "resourceId", "typeId", "isHD", "week", "hour", "minute");
        String[] selectionArgs = new String[]{uid, deviceId, resourceId, typeId + "", isHD + "", week + "", hour + "", minute + ""};
        return super.getData(sql, selectionArgs);
    }

    public void updTiming(Timing timing) {
        // Delegates to the inherited replaceData; the columns written are the ones built by
        // getContentValues.
        super.replaceData(timing);
    }

    /**
     * 删除定时
     *
     * @param timingId
     */
    public void delTiming(String timingId) {
        // The id is concatenated with an empty string, so a null id is bound as the text "null"
        // and removes only a row whose timingId is literally that.
        String sql = String.format("%s= ?", "timingId");
        String[] whereArgs = new String[]{timingId + ""};
        super.deleteData(sql, whereArgs);
    }


    /**
     * 删除定时组
     *
     * @param timingGroupId
     */
    public void delTimingGroup(String timingGroupId) {
        // Removes the timing rows that belong to the group; the group's own row lives in the
        // timingGroup table and is removed by TimingGroupDao.delTimingGroup.
        String sql = String.format("%s= ?", "timingGroupId");
        String[] whereArgs = new String[]{timingGroupId + ""};
        super.deleteData(sql, whereArgs);
    }

    public List<Timing> selSceneTiming(String familyId, String sceneNo) {
        // Scene timings store the scene number in the deviceId column and use the command "scene
        // control".
        String sql = String.format("%s=? and %s=? and %s=?  order by hour,minute,second",
                "uid", "deviceId", "command");
        String[] selectionArgs = new String[]{familyId, sceneNo, "scene control"};
        return super.getListData(sql, selectionArgs);
    }

    @Override
    public void insertData(Timing timing) {
        // Passes the entity to the inherited insertData together with a where clause and argument
        // keyed on timingId.
        String whereClause = String.format("%s=?", "timingId");
        String[] whereArgs = new String[]{timing.getTimingId()};
        super.insertData(timing, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(Timing timing) {
        // Starts from the shared base columns and adds the timing columns; each key here must
        // match the column name read back in getSingleData.
        ContentValues contentValues = getBaseContentValues(timing);
        contentValues.put("timingId", timing.getTimingId());
        contentValues.put("uid", timing.getUid());
        contentValues.put("name", timing.getName());
        contentValues.put("deviceId", timing.getDeviceId());
        contentValues.put("timingGroupId", timing.getTimingGroupId());
        contentValues.put("showIndex", timing.getShowIndex());
        contentValues.put("command", timing.getCommand());
        contentValues.put("value1", timing.getValue1());
        contentValues.put("value2", timing.getValue2());
        contentValues.put("value3", timing.getValue3());
        contentValues.put("value4", timing.getValue4());
        contentValues.put("isPause", timing.getIsPause());
        contentValues.put("hour", timing.getHour());
        contentValues.put("minute", timing.getMinute());
        contentValues.put("second", timing.getSecond());
        contentValues.put("week", timing.getWeek());
        contentValues.put("freq", timing.getFreq());
        contentValues.put("pluseNum", timing.getPluseNum());
        contentValues.put("pluseData", timing.getPluseData());
        contentValues.put("timingType", timing.getTimingType());
        contentValues.put("resourceId", timing.getResourceId());
        contentValues.put("typeId", timing.getTypeId());
        contentValues.put("isHD", timing.getIsHD());
        return contentValues;
    }

    @Override
    public Timing getSingleData(Cursor cursor) {
        Timing timing = new Timing();
        // Columns are found by name with getColumnIndex, so the cursor must contain every column
        // read below, including the base columns userName, delFlag, updateTime and createTime.
        String timingId = cursor.getString(cursor.getColumnIndex("timingId"));
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String timingGroupId = cursor.getString(cursor.getColumnIndex("timingGroupId"));
        int showIndex = cursor.getInt(cursor.getColumnIndex("showIndex"));
        // The command column is read into a local named order and stored back through setCommand.
        String order = cursor.getString(cursor.getColumnIndex("command"));
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        int isPause = cursor.getInt(cursor.getColumnIndex("isPause"));
        int hour = cursor.getInt(cursor.getColumnIndex("hour"));
        int minute = cursor.getInt(cursor.getColumnIndex("minute"));
        int second = cursor.getInt(cursor.getColumnIndex("second"));
        int week = cursor.getInt(cursor.getColumnIndex("week"));
        int freq = cursor.getInt(cursor.getColumnIndex("freq"));
        int pluseNum = cursor.getInt(cursor.getColumnIndex("pluseNum"));
        String pluseData = cursor.getString(cursor.getColumnIndex("pluseData"));
        int timingType = cursor.getInt(cursor.getColumnIndex("timingType"));
        String resourceId = cursor.getString(cursor.getColumnIndex("resourceId"));
        int typeId = cursor.getInt(cursor.getColumnIndex("typeId"));
        int isHD = cursor.getInt(cursor.getColumnIndex("isHD"));
        String userName = cursor.getString(cursor.getColumnIndex("userName"));
        int delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
        long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
        long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        timing.setTimingId(timingId);
        timing.setName(name);
        timing.setUid(uid);
        timing.setDeviceId(deviceId);
        timing.setTimingGroupId(timingGroupId);
        timing.setShowIndex(showIndex);
        timing.setCommand(order);
        timing.setValue1(value1);
        timing.setValue2(value2);
        timing.setValue3(value3);
        timing.setValue4(value4);
        timing.setIsPause(isPause);
        timing.setHour(hour);
        timing.setMinute(minute);
        timing.setSecond(second);
        timing.setWeek(week);
        timing.setFreq(freq);
        timing.setPluseNum(pluseNum);
        timing.setPluseData(pluseData);
        timing.setTimingType(timingType);
        timing.setResourceId(resourceId);
        timing.setTypeId(typeId);
        timing.setIsHD(isHD);
        // Create and update times are stored as millisecond longs and turned into date strings by
        // DateUtil before they are set on the Timing.
        timing.setCreateTime(DateUtil.millisecondToDateString(createTime));
        timing.setDelFlag(delFlag);
        timing.setUpdateTime(DateUtil.millisecondToDateString(updateTime));
        timing.setUserName(userName);
        return timing;
    }

}
