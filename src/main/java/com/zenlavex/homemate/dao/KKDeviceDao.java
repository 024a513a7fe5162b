/*
 * Stores remote definitions in the kkDevice table and, when one is read, joins it with its
 * infrared keys from KKIrDao. getIrData is the read path: it looks for a device row by rid and
 * deviceId and attaches the matching key list. If no device row exists, it falls back to the keys
 * found by deviceId alone.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.KKDevice;
import com.zenlavex.homemate.bo.KKIr;

import java.util.List;

/**
 * <p>Description: KKDevice表操作类</p>
 *
 */
public class KKDeviceDao extends AbstractBaseDao<KKDevice>{

    private static KKDeviceDao ourInstance = new KKDeviceDao();

    public static KKDeviceDao getInstance() {
        return ourInstance;
    }

    private KKDeviceDao() {
        tableName = "kkDevice";
    }

    /**
     * 根据rid获取遥控器或通用灯。
     *
     * @param rid 遥控器或通用灯的ID。
     */
    public KKDevice getIrData(String rid, String deviceId) {
        String selection = String.format("%s=? and %s=?", "rid", "deviceId");
        String[] selectionArgs = {rid, deviceId};
        KKDevice irData = super.getData(selection, selectionArgs);
        // With no device row, it returns a bare KKDevice carrying only the keys for deviceId, or
        // null if there are none. For example, deviceId d1 with two key rows but no device row
        // gives a KKDevice whose rid and other fields keep their defaults.
        if (irData == null) {
            List<KKIr> kkIrs = KKIrDao.getInstance().getIrKeys(deviceId);
            if (kkIrs != null && kkIrs.size() > 0) {
                irData = new KKDevice();
                irData.setKkIrList(kkIrs);
            }
        } else {
            // Keys are fetched with the int rid stored on the found row, not with the rid string
            // passed in.
            List<KKIr> kkIrs = KKIrDao.getInstance().getIrKeys(irData.getRid(), deviceId);
            irData.setKkIrList(kkIrs);
        }
        return irData;
    }

    @Override
    public void insertData(KKDevice baseBo) {
        super.replaceData(baseBo);
    }

    @Override
    public ContentValues getContentValues(KKDevice baseBo) {
        ContentValues contentValues = getBaseContentValues(baseBo);
        contentValues.put("rid", baseBo.getRid());
        contentValues.put("type", baseBo.getType());
        contentValues.put("freq", baseBo.getFreq());
        contentValues.put("exts", baseBo.getExts());
        contentValues.put("deviceId", baseBo.getDeviceId());
        return contentValues;
    }

    @Override
    public KKDevice getSingleData(Cursor cursor) {
        KKDevice irData = new KKDevice();
        setCommonEnd(cursor, irData);
        irData.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
        irData.setFreq(cursor.getInt(cursor.getColumnIndex("freq")));
        irData.setExts(cursor.getString(cursor.getColumnIndex("exts")));
        irData.setType(cursor.getInt(cursor.getColumnIndex("type")));
        irData.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        return irData;
    }

    /**
     * Gives the same result as getIrData for the same arguments.
     */
    public KKDevice getDevice(String rid, String deviceId) {
        return getIrData(rid, deviceId);
    }
}
