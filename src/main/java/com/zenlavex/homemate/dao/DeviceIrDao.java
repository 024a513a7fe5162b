/*
 * Reads and writes infrared command rows in the deviceIr table through the AbstractBaseDao
 * helpers. Rows are keyed by deviceIrId and looked up by device and command. Each method builds a
 * where clause with "?" placeholders and a matching value array, then hands both to a base helper.
 * getContentValues and getSingleData convert between a DeviceIr and its columns for those helpers.
 * One eagerly created instance is shared through getInstance.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.DeviceIr;

import java.util.List;

/**
 * 红外指令的增删改查。
 */
public class DeviceIrDao extends AbstractBaseDao<DeviceIr> {
    private static DeviceIrDao ourInstance = new DeviceIrDao();

    public static DeviceIrDao getInstance() {
        return ourInstance;
    }

    private DeviceIrDao() {
        tableName = "deviceIr";
    }


    /**
     * 查询指定设备指定指令的红外码数据。
     *
     * @param deviceId 设备Id。
     * @param command  要查询的指令, 比如powerOn 开,powerOff 关机。
     * @return DeviceIr 红外设备信息类
     */
    public DeviceIr selDeviceIr(String deviceId, String command) {
        // Placeholders bind in order, so whereValues must list deviceId before command to match
        // the clause.
        String whereCause = String.format("%s=? and %s=?", "deviceId", "command");
        String whereValues[] = {deviceId, command};
        return super.getData(whereCause, whereValues);
    }

    public DeviceIr getDeviceIr(String deviceId, String command) {
        return selDeviceIr(deviceId, command);
    }

    /**
     * 根据设备ID和Command值查询KeyName字段
     *
     * @param command
     * @param deviceId
     * @return
     */
    public String selKeyNameByCommand(String command, String deviceId) {
        // The parameters arrive as command, deviceId but are bound as deviceId, command to follow
        // the clause order.
        String whereCause = String.format("%s=? and %s=?", "deviceId", "command");
        String whereValues[] = {deviceId, command};
        return super.getArraySingleData("keyName", whereCause, whereValues);
    }

    /**
     * 根据设备码库Id查询设备码库。
     *
     * @param deviceIrId 设备码库Id。
     * @return DeviceIr 设备码库信息类。
     */
    public DeviceIr selDeviceIrByUidAndDeviceIrId(String deviceIrId) {
        // Filters on deviceIrId alone.
        String whereCause = String.format("%s=? ", "deviceIrId");
        String whereValues[] = {deviceIrId};
        return super.getData(whereCause, whereValues);
    }

    /**
     * 根据设备Id查询其下的所有设备码库。
     *
     * @param deviceId 设备Id。
     * @return List<DeviceIr> 设备码库信息列表。
     */
    public List<DeviceIr> selDeviceIrs(String deviceId) {
        // The ORDER BY rides inside the where text, sorting by sequence ascending and breaking
        // ties by command ascending.
        String whereCause = String.format("%s=? order by %s %s, %s %s",
                "deviceId",
                "sequence", "asc",
                "command", "asc");
        String whereValues[] = {deviceId};
        return super.getListData(whereCause, whereValues);
    }

    /**
     * 根据设备码库Id删除设备码库信息。
     *
     * @param deviceIrId 设备码库Id。
     */
    public void delDeviceIr(String deviceIrId) {
        String whereCause = String.format("%s=? ", "deviceIrId");
        String whereValues[] = {deviceIrId};
        super.deleteData(whereCause, whereValues);
    }

    @Override
    public void insertData(DeviceIr deviceIr) {
        // Plain inserts go through replaceData instead of the base insert.
        super.replaceData(deviceIr);
    }

    /**
     * 更新设备码库信息。
     *
     * @param deviceIr 设备码库信息类。
     */
    public void updateData(DeviceIr deviceIr) {
        String whereCause = String.format("%s=? ", "deviceIrId");
        String whereValues[] = {deviceIr.getDeviceIrId()};
        // Hands the object and a deviceIrId clause to the base three-argument insertData, so the
        // row is matched by deviceIrId.
        super.insertData(deviceIr, whereCause, whereValues);
    }

    /**
     * Changes only the sequence column of rows with this deviceIrId; here the sequence arrives as
     * a string.
     */
    public void updateSequence(String deviceIdIr, String sequence) {
        String whereCause = String.format("%s= ?", "deviceIrId");
        String whereValues[] = {deviceIdIr};
        ContentValues contentValues = new ContentValues();
        contentValues.put("sequence", sequence);
        super.updateColumn(contentValues, whereCause, whereValues);
    }

    @Override
    public ContentValues getContentValues(DeviceIr deviceIr) {
        ContentValues cv = getBaseContentValues(deviceIr);
        cv.put("deviceIrId", deviceIr.getDeviceIrId());
        cv.put("deviceId", deviceIr.getDeviceId());
        cv.put("command", deviceIr.getCommand());
        // A null keyName is left out of the values instead of being written as null.
        if (deviceIr.getKeyName() != null) {
            cv.put("keyName", deviceIr.getKeyName());
        }
        cv.put("deviceAddress", deviceIr.getDeviceAddress());
        cv.put("length", deviceIr.getLength());
        cv.put("ir", deviceIr.getIr());
        cv.put("sequence", deviceIr.getSequence());
        return cv;
    }

    @Override
    public DeviceIr getSingleData(Cursor cursor) {
        DeviceIr deviceIr = new DeviceIr();
        setCommonEnd(cursor, deviceIr);
        deviceIr.setDeviceIrId(cursor.getString(cursor.getColumnIndex("deviceIrId")));
        deviceIr.setCommand(cursor.getString(cursor.getColumnIndex("command")));
        // The ir code is read as raw bytes with getBlob; its length comes from a separate column.
        deviceIr.setIr(cursor.getBlob(cursor.getColumnIndex("ir")));
        deviceIr.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        deviceIr.setDeviceAddress(cursor.getString(cursor.getColumnIndex("deviceAddress")));
        deviceIr.setLength(cursor.getInt(cursor.getColumnIndex("length")));
        deviceIr.setKeyName(cursor.getString(cursor.getColumnIndex("keyName")));
        deviceIr.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        return deviceIr;
    }
}
