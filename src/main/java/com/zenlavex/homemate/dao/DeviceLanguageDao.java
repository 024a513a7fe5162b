/*
 * Keeps localized texts for device descriptions in the deviceLanguage table, one row per
 * deviceLanguageId, tied to a description by dataId and to a language code. insDeviceLanguages
 * upserts a batch inside one transaction: it checks each id, then updates or inserts the values
 * built by getContentValues. selDeviceLanguage returns the first live row for a dataId and
 * language, mapped back by getDeviceLanguage. Both hold the shared "lock" monitor.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.DeviceLanguage;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

public class DeviceLanguageDao extends DeviceDescBaseDao {

    public DeviceLanguageDao() {
        this.tableName = "deviceLanguage";
    }

    /**
     * 插入或者更新已存在的DeviceLanguages
     * @param deviceLanguages 多个设备语言数据
     */
    public void insDeviceLanguages(List<DeviceLanguage> deviceLanguages) {
        // Null or empty input returns without locking or opening a transaction.
        if (deviceLanguages == null || deviceLanguages.isEmpty()) {
            return;
        }
        int count = deviceLanguages.size();
        synchronized ("lock") {
            try {
                // One transaction spans the batch and is closed in finally; an exception ends the
                // loop at that item.
                beginTransaction();
                Cursor cursor;
                for (int i = 0; i < count; i++) {
                    DeviceLanguage deviceLanguage = deviceLanguages.get(i);
                    // Existence check only: each item is then updated in place or inserted, so a
                    // repeated id updates the row rather than adding another.
                    cursor = getDB().rawQuery("select * from " + tableName + " where deviceLanguageId = ?", new String[]{deviceLanguage.getDeviceLanguageId()});
                    if (cursor.moveToFirst()) {
                            // 更新数据
                        getDB().update(tableName, getContentValues(null, deviceLanguage), "deviceLanguageId = ?",
                                new String[]{deviceLanguage.getDeviceLanguageId()});
                    } else {
                            // 插入数据
                        getDB().insert(tableName, null, getContentValues(null, deviceLanguages.get(i)));
                    }
                    closeCursor(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                endTransaction();
            }
        }
    }

    /**
     * 查询设备数据
     *
     * @param dataId deviceDesc Id
     * @param language 语言
     * @return deviceLanguage 设备语言数据
     */
    public DeviceLanguage selDeviceLanguage(String dataId, String language) {
        synchronized ("lock") {
            String sql;
            Cursor cursor = null;
            DeviceLanguage deviceLanguage = null;
            try {
                // No transaction is opened here; the first live match is returned, or null when
                // there is none or the query throws.
                sql = "select * from " + tableName + " where dataId = ? and language = ? and delFlag = 0";
                cursor = getDB().rawQuery(sql, new String[]{dataId, language});
                if (cursor.moveToFirst()) {
                    deviceLanguage = getDeviceLanguage(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                closeCursor(cursor);
            }
            return deviceLanguage;
        }

    }

    private ContentValues getContentValues(ContentValues cv, DeviceLanguage deviceLanguage) {
        // Callers here always pass null, so a new ContentValues is built each time.
        if (cv == null) {
            cv = new ContentValues();
        } else {
            cv.clear();
        }
        // Writes all three common columns, so an update also replaces createTime with the object's
        // value.
        addEnd(cv, deviceLanguage.getDelFlag(), deviceLanguage.getCreateTime(), deviceLanguage.getUpdateTime());
        cv.put("deviceLanguageId", deviceLanguage.getDeviceLanguageId());
        cv.put("dataId", deviceLanguage.getDataId());
        cv.put("language", deviceLanguage.getLanguage());
        cv.put("productName", deviceLanguage.getProductName());
        cv.put("manufacturer", deviceLanguage.getManufacturer());
        cv.put("defaultName", deviceLanguage.getDefaultName());
        cv.put("stepInfo", deviceLanguage.getStepInfo());
        return cv;
    }

    // 查询数据库获取数据后设置并返回
    private DeviceLanguage getDeviceLanguage(Cursor cursor) {
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        String deviceLanguageId = cursor.getString(cursor.getColumnIndex("deviceLanguageId"));
        String dataId = cursor.getString(cursor.getColumnIndex("dataId"));
        String language = cursor.getString(cursor.getColumnIndex("language"));
        String productName = cursor.getString(cursor.getColumnIndex("productName"));
        String manufacturer = cursor.getString(cursor.getColumnIndex("manufacturer"));
        String defaultName = cursor.getString(cursor.getColumnIndex("defaultName"));
        String stepInfo = cursor.getString(cursor.getColumnIndex("stepInfo"));
        deviceLanguage.setDeviceLanguageId(deviceLanguageId);
        deviceLanguage.setDataId(dataId);
        deviceLanguage.setLanguage(language);
        deviceLanguage.setProductName(productName);
        deviceLanguage.setManufacturer(manufacturer);
        deviceLanguage.setDefaultName(defaultName);
        deviceLanguage.setStepInfo(stepInfo);
        // Read last; this also overwrites the DAO's own delFlag, updateTime and createTime fields.
        setCommonEnd(cursor, deviceLanguage);
        return deviceLanguage;
    }
}
