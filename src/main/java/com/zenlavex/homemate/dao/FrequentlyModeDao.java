/*
 * Holds each device's frequently used modes in the "frequentlyMode" table. A row stores its
 * modeId, name, command and four integer values, written by getContentValues and rebuilt by
 * getSingleData. Single lookups go by device and modeId, or by frequentlyModeId, and match only
 * rows whose delFlag is 0. getFrequentlyModes lists a device's modes sorted by modeId and returns
 * at most four. Unlike the other DAOs here, instances come from a public constructor rather than a
 * shared singleton.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.FrequentlyMode;

import java.util.List;

public class FrequentlyModeDao extends AbstractBaseDao<FrequentlyMode> {

    /**
     * Each new instance sets the same table name before any of its inherited helpers is used.
     */
    public FrequentlyModeDao() {
        super.tableName = "frequentlyMode";
    }

    @Override
    public void insertData(FrequentlyMode table) {
        // Writes are matched on frequentlyModeId alone.
        String where = String.format("%s=? ", "frequentlyModeId");
        String[] whereArgs = {table.getFrequentlyModeId()};
        super.insertData(table, where, whereArgs);
    }

    /**
     * 查询该表中是否存在该模式记录
     *
     * @param deviceId
     * @param modeId
     * @return
     */
    public FrequentlyMode getFrequentlyMode(String deviceId, int modeId) {
        String where = String.format("%s=? and %s=? and %s=?", "deviceId", "modeId", "delFlag");

        // modeId is bound as text, so 3 becomes "3", and delFlag must be 0.
        String whereArgs[] = new String[]{deviceId, modeId + "", "0"};
        return super.getData(where, whereArgs);
    }

    /**
     * 查询该设备的常用模式，并按modeId排序
     * @param deviceId
     * @return
     */
    public List<FrequentlyMode> getFrequentlyModes(String deviceId) {
        // ORDER BY rides inside the where string, so the list is sorted by modeId ascending before
        // it is trimmed.
        String where = String.format("%s=? ORDER BY %s", "deviceId", "modeId");
        String whereArgs[] = new String[]{deviceId};
        List<FrequentlyMode> frequentlyModes =  super.getListData(where, whereArgs);
        // The cap of four keeps the lowest modeIds: with modes 1, 2, 5, 7 and 9, the result is 1,
        // 2, 5, 7.
        int frequentlyModeCount = 4;
        //只取前4条
        if(frequentlyModes!= null && frequentlyModes.size() > frequentlyModeCount){
            // subList returns a view backed by the full list, not a copy, so changes to the
            // returned list write through to it.
            frequentlyModes =  frequentlyModes.subList(0,frequentlyModeCount);
        }
        return frequentlyModes;
    }

    /**
     * 查询该表中是否存在该模式记录
     * @param frequentlyModeId
     * @return
     */
    public FrequentlyMode getFrequentlyMode(String frequentlyModeId) {
        String where = String.format("%s=? and %s=?", "frequentlyModeId", "delFlag");

        String whereArgs[] = new String[]{frequentlyModeId, "0"};
        return super.getData(where, whereArgs);
    }

    public void deleteFrequentlyMode(String uid, String deviceId){
        // A row must match both uid and deviceId; this class's getContentValues does not set the
        // uid column.
        String where = String.format("%s=? and %s=?", "uid", "deviceId");
        String[] whereArgs = {uid,deviceId};
        deleteData(where,whereArgs);
    }

    @Override
    public ContentValues getContentValues(FrequentlyMode frequentlyMode) {
        ContentValues values = getBaseContentValues(frequentlyMode);
        values.put("frequentlyModeId", frequentlyMode.getFrequentlyModeId());
        values.put("modeId", frequentlyMode.getModeId());
        values.put("name",frequentlyMode.getName());
        values.put("deviceId", frequentlyMode.getDeviceId());
        values.put("command", frequentlyMode.getCommand());
        values.put("value1", frequentlyMode.getValue1());
        values.put("value2", frequentlyMode.getValue2());
        values.put("value3", frequentlyMode.getValue3());
        values.put("value4", frequentlyMode.getValue4());
        return values;
    }

    @Override
    public FrequentlyMode getSingleData(Cursor cursor) {
        FrequentlyMode frequentlyMode = new FrequentlyMode();
        // Common columns come from setCommonEnd; value1 to value4 are read with getInt, and every
        // column is looked up by name to match getContentValues.
        setCommonEnd(cursor, frequentlyMode);
        String frequentlyModeId = cursor.getString(cursor.getColumnIndex("frequentlyModeId"));
        frequentlyMode.setFrequentlyModeId(frequentlyModeId);
        int modeId = cursor.getInt(cursor.getColumnIndex("modeId"));
        frequentlyMode.setModeId(modeId);
        String name = cursor.getString(cursor.getColumnIndex("name"));
        frequentlyMode.setName(name);
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        frequentlyMode.setDeviceId(deviceId);
        String command = cursor.getString(cursor.getColumnIndex("command"));
        frequentlyMode.setCommand(command);
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        frequentlyMode.setValue1(value1);
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        frequentlyMode.setValue2(value2);
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        frequentlyMode.setValue3(value3);
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        frequentlyMode.setValue4(value4);
        return frequentlyMode;
    }
}
