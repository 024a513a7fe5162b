/*
 * Keeps a per-family, per-user ordering of security devices in localSecuritySort, with one row for
 * each familyId, userId and deviceId. insertData passes those three keys to the base insert as its
 * match condition. Reads return the rows with the newest update first, checked against the device
 * table.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.LocalSecuritySort;

import java.util.List;

/**
 * 安防设备排序数据访问对象
 */
public class LocalSecuritySortDao extends AbstractBaseDao<LocalSecuritySort> {

    public LocalSecuritySortDao() {
        tableName = "localSecuritySort";
    }

    public List<LocalSecuritySort> selSecuritySortDevice(String familyId, String userId) {
        // Correlated subquery: it keeps a sort row only if a device with that deviceId exists and
        // was created before the row was last updated. An entry older than the device's current
        // record is therefore left out.
        String otherSql = "select device.deviceId from device where device.deviceId=localSecuritySort.deviceId and localSecuritySort.updateTime>device.createTime";
        String selectSql = String.format("%s=? and %s=? and %s=? and %s in (%s) order by updateTime desc", "familyId", "userId", "delFlag", tableName + ".deviceId", otherSql);
        // delFlag is bound as 0, so deleted sort rows are excluded.
        String[] selections = {familyId, userId, "0"};
        return super.getListData(selectSql, selections);
    }

    /**
     * 删除指定设备的本地安防排序
     *
     * @param deviceId 设备ID
     */
    public void deleteData(String deviceId) {
        // Removes this device's sort rows for every family and user.
        String selectSql = String.format(" %s=? ", "deviceId");
        String[] selections = {deviceId};
        super.delelte(selectSql, selections);
    }

    public void deleteData(String familyId, String userId, String deviceId) {
        String selectSql = String.format("%s=? and %s=? and %s=? ", "familyId", "userId", "deviceId");
        String[] selections = {familyId, userId, deviceId};
        super.delelte(selectSql, selections);
    }

    @Override
    public void insertData(LocalSecuritySort localSecuritySort) {
        // The same three keys that the three-argument deleteData uses identify the row.
        String selectSql = String.format("%s=? and %s=? and %s=?", "familyId", "userId", "deviceId");
        String[] selections = {localSecuritySort.getFamilyId(), localSecuritySort.getUserId(), localSecuritySort.getDeviceId()};
        super.insertData(localSecuritySort, selectSql, selections);
    }

    @Override
    public ContentValues getContentValues(LocalSecuritySort localSecuritySort) {
        ContentValues cv = getBaseContentValues(localSecuritySort);
        cv.put("familyId", localSecuritySort.getFamilyId());

        cv.put("userId", localSecuritySort.getUserId());
        cv.put("deviceId", localSecuritySort.getDeviceId());
        return cv;
    }

    @Override
    public LocalSecuritySort getSingleData(Cursor cursor) {
        LocalSecuritySort message = new LocalSecuritySort();
        setCommonEnd(cursor, message);
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        message.setUserId(userId);
        message.setFamilyId(familyId);
        message.setDeviceId(deviceId);
        return message;
    }


    /**
     * Gives the same result as selSecuritySortDevice.
     */
    public List<LocalSecuritySort> getSecuritySorts(String familyId, String userId) {
        return selSecuritySortDevice(familyId, userId);
    }
}
