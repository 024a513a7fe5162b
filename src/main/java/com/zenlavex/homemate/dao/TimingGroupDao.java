/*
 * Reads and writes rows of the local timingGroup table, where a group has a name, a device, a uid
 * and an isPause flag, and holds timings that TimingDao finds by timingGroupId. Queries pass a
 * where clause and its arguments to the inherited getListData or getData, which build each
 * TimingGroup through getSingleData. Writes go through insertData, replaceData and deleteData,
 * with getContentValues giving the columns.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.util.DateUtil;

import java.util.List;

/**
 * 定时组数据库操作
 */
public class TimingGroupDao extends AbstractBaseDao<TimingGroup> {
    public TimingGroupDao() {
        // Binds this DAO to the timingGroup table used by all inherited query and write helpers.
        tableName = "timingGroup";
    }

    /**
     * 获取设备的所有定时组
     *
     * @param uid
     * @param deviceId
     * @return
     */
    public List<TimingGroup> selTimingGroupsByDeviceId(String uid, String deviceId) {
        // No order by is given, so groups come back in whatever order the database returns them.
        String sql = String.format("%s=? and %s=? ",
                "uid", "deviceId");
        String[] selectionArgs = new String[]{uid, deviceId};
        return super.getListData(sql, selectionArgs);
    }

    /**
     * 根据组Id获取定时组
     *
     * @param timingGroupId
     * @return
     */
    public TimingGroup selTimingGroup(String timingGroupId) {
        String sql = String.format("%s=? ",
                "timingGroupId");
        // Looks up a single group by its timingGroupId alone, without a uid condition.
        String[] selectionArgs = new String[]{timingGroupId};
        return super.getData(sql, selectionArgs);
    }

    /**
     * 更新定时组
     *
     * @param timingGroup
     */
    public void updTimingGroup(TimingGroup timingGroup) {
        // Delegates to the inherited replaceData, which writes the columns from getContentValues.
        super.replaceData(timingGroup);
    }

    /**
     * 删除定时组
     *
     * @param timingGroupId
     */
    public void delTimingGroup(String timingGroupId) {
        String sql = String.format("%s= ?", "timingGroupId");
        // Deletes only the group row; its member timings stay in the timing table unless
        // TimingDao.delTimingGroup is also called. A null id is bound as the text "null".
        String[] whereArgs = new String[]{timingGroupId + ""};
        super.deleteData(sql, whereArgs);
    }


    @Override
    public void insertData(TimingGroup baseBo) {
        // Passes the group to the inherited insertData together with a where clause on
        // timingGroupId.
        String whereClause = String.format("%s=? ", "timingGroupId");
        String[] whereArgs = new String[]{baseBo.getTimingGroupId()};
        super.insertData(baseBo, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(TimingGroup baseBo) {
        // Adds only the group columns to the base set; the names must match those read in
        // getSingleData.
        ContentValues contentValues = getBaseContentValues(baseBo);
        contentValues.put("timingGroupId", baseBo.getTimingGroupId());
        contentValues.put("name", baseBo.getName());
        contentValues.put("uid", baseBo.getUid());
        contentValues.put("deviceId", baseBo.getDeviceId());
        contentValues.put("isPause", baseBo.getIsPause());
        return contentValues;
    }

    @Override
    public TimingGroup getSingleData(Cursor cursor) {
        TimingGroup timingGroup = new TimingGroup();
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String userName = cursor.getString(cursor.getColumnIndex("userName"));
        int delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
        long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
        // Stored times are millisecond longs, turned into date strings by DateUtil before they are
        // set on the group.
        long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        String timingGroupId = cursor.getString(cursor.getColumnIndex("timingGroupId"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        int isPause = cursor.getInt(cursor.getColumnIndex("isPause"));
        timingGroup.setTimingGroupId(timingGroupId);
        timingGroup.setName(name);
        timingGroup.setUid(uid);
        timingGroup.setDeviceId(deviceId);
        timingGroup.setIsPause(isPause);
        timingGroup.setCreateTime(DateUtil.millisecondToDateString(createTime));
        timingGroup.setDelFlag(delFlag);
        timingGroup.setUpdateTime(DateUtil.millisecondToDateString(updateTime));
        timingGroup.setUserName(userName);
        return timingGroup;
    }

}
