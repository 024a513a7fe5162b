/*
 * Stores device join-in records in the deviceJoinIn table through the AbstractBaseDao helpers, as
 * one eagerly created shared instance. insDeviceJoinIn and insertData stamp the current user name
 * onto the record, then write it with replaceData. getContentValues and getSingleData map the join
 * fields to and from columns.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.DeviceJoinIn;
import com.zenlavex.homemate.sharedPreferences.UserCache;

public class DeviceJoinInDao extends AbstractBaseDao<DeviceJoinIn> {

    private static DeviceJoinInDao ourInstance = new DeviceJoinInDao();

    public static DeviceJoinInDao getInstance() {
        return ourInstance;
    }

    private DeviceJoinInDao() {
        tableName = "deviceJoinIn";
    }

    /**
     * 插入设备加入记录
     *
     * @param deviceJoinIn
     */
    public void insDeviceJoinIn(DeviceJoinIn deviceJoinIn) {
        insertData(deviceJoinIn);
    }

    @Override
    public void insertData(DeviceJoinIn deviceJoinIn) {
        // The name comes from UserCache for the inherited context and replaces any name the caller
        // set on the object.
        String currentUserName = UserCache.getCurrentUserName(context);
        deviceJoinIn.setUserName(currentUserName);
        super.replaceData(deviceJoinIn);
    }

    @Override
    public ContentValues getContentValues(DeviceJoinIn deviceJoinIn) {
        ContentValues cv = getBaseContentValues(deviceJoinIn);
        cv.put("joinInId", deviceJoinIn.getJoinInId());
        cv.put("extAddr", deviceJoinIn.getExtAddr());
        cv.put("capabilities", deviceJoinIn.getCapabilities());
        cv.put("activeType", deviceJoinIn.getActiveType());
        cv.put("endpointNum", deviceJoinIn.getEndpointNum());
        cv.put("actualNum", deviceJoinIn.getActualNum());
        return cv;
    }

    @Override
    public DeviceJoinIn getSingleData(Cursor cursor) {
        DeviceJoinIn deviceJoinIn = new DeviceJoinIn();
        // Common columns are read first, then the join fields; the user name is not read back
        // here.
        setCommonEnd(cursor, deviceJoinIn);
        String joinInId = cursor.getString(cursor.getColumnIndex("joinInId"));
        String extAddr = cursor.getString(cursor.getColumnIndex("extAddr"));
        int capabilities = cursor.getInt(cursor.getColumnIndex("capabilities"));
        int activeType = cursor.getInt(cursor.getColumnIndex("activeType"));
        int endpointNum = cursor.getInt(cursor.getColumnIndex("endpointNum"));
        int actualNum = cursor.getInt(cursor.getColumnIndex("actualNum"));

        deviceJoinIn.setJoinInId(joinInId);
        deviceJoinIn.setExtAddr(extAddr);
        deviceJoinIn.setCapabilities(capabilities);
        deviceJoinIn.setActiveType(activeType);
        deviceJoinIn.setEndpointNum(endpointNum);
        deviceJoinIn.setActualNum(actualNum);
        return deviceJoinIn;
    }
}
