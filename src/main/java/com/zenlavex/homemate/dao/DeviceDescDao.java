/*
 * Stores and looks up device descriptions in the deviceDesc table, keyed by deviceDescId and
 * searched by model. insDeviceDescs upserts a batch: it checks each id, then updates or inserts
 * the values built by getContentValues. The lookups map a matching row back through getDeviceDesc.
 * selDeviceDesc(Device, String) first normalises the model from the device type and address, then
 * hands off to selDeviceDesc(String). That method rewrites E10 models and prefers rows whose
 * source equals Constant.SOURCE, falling back to rows with an empty source. Each public query or
 * write runs under the shared "lock" monitor, and the reads skip rows whose delFlag is not 0.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceDesc;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

public class DeviceDescDao extends DeviceDescBaseDao {

    public DeviceDescDao() {
        // Every query in this class concatenates this table name into its SQL.
        this.tableName = "deviceDesc";
    }

    /**
     * 插入或者更新已存在的DeviceDescs
     *
     * @param deviceDescs 多个设备数据
     */
    public void insDeviceDescs(List<DeviceDesc> deviceDescs) {
        // A null or empty list returns at once, without taking the lock or opening a transaction.
        if (deviceDescs == null || deviceDescs.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                // The whole batch runs in one transaction that endTransaction closes in finally;
                // an exception ends the loop at that item, leaving later items unprocessed.
                beginTransaction();
                Cursor cursor;
                int count = deviceDescs.size();
                for (int i = 0; i < count; i++) {
                    DeviceDesc deviceDesc = deviceDescs.get(i);
                    // Only whether a row with this id exists matters; it decides between update
                    // and insert, so a repeated id in the same list is updated rather than
                    // inserted twice.
                    cursor = getDB().rawQuery("select * from " + tableName + " where deviceDescId = ?", new String[]{deviceDesc.getDeviceDescId()});
                    if (cursor.moveToFirst()) {
                        // 更新数据
                        getDB().update(tableName, getContentValues(null, deviceDesc), "deviceDescId = ?",
                                new String[]{deviceDesc.getDeviceDescId()});
                    } else {
                        // 插入数据
                        getDB().insert(tableName, null, getContentValues(null, deviceDesc));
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
     * @param device 设备
     * @param model  设备型号
     * @return deviceDesc 设备详情数据
     */
    public DeviceDesc selDeviceDesc(Device device, String model) {
        // For new six-sensor device types, a model containing "V" is cut just after its last "V",
        // e.g. "S20V3" becomes "S20V", so every suffix after that V maps to one lookup key.
        if (!TextUtils.isEmpty(model)
                && DeviceUtil.isNew6SensorDevice(device.getDeviceType())
                && model.contains("V")) {
            model = model.substring(0, model.lastIndexOf("V") + 1);
        } else if (TextUtils.isEmpty(model) && device.getDeviceType() == DeviceType.CAMERA && device.getExtAddr().startsWith("VIEW")) {
            // 没有model且extAddr以VIEW开头的设备使用固定的model
            model = "bcec7653260b4e98b0e653e0a79d83db";
        }
        // An empty model that matched neither branch reaches the string overload, which returns
        // null.
        return selDeviceDesc(model);
    }

    /**
     * 查询设备数据
     *
     * @param model 设备型号
     * @return deviceDesc 设备详情数据
     */
    public DeviceDesc selDeviceDesc(String model) {
        // A null or empty model yields null without touching the database.
        if (TextUtils.isEmpty(model)) {
            return null;
        }
        synchronized ("lock") {
            // Matching is by substring, so any model containing E10 anywhere is mapped to the same
            // fixed model value.
            if (model.contains("E10")) {
                //先特殊处理E10 和E10+共同使用安装指示
                model = "7f831d28984a456698dce9372964caf3";
            }

            // beginTransaction sits outside the try and must succeed before any cursor work;
            // endTransaction in finally pairs with it.
            beginTransaction();
            Cursor cursor = null;
            DeviceDesc deviceDesc = null;
            try {
                //先按Constant.SOURCE查询，查不到再查source为空的数据
                String sql = "select * from " + tableName + " where model = ? and source = ? and delFlag = 0";
                // Only the first matching row is used; with no ORDER BY, which row that is for
                // several matches depends on SQLite's scan order.
                cursor = getDB().rawQuery(sql, new String[]{model, Constant.SOURCE});
                if (cursor.moveToFirst()) {
                    deviceDesc = getDeviceDesc(cursor);
                } else {
                    // The first cursor is closed before the variable is reused, and finally closes
                    // whichever cursor remains.
                    closeCursor(cursor);
                    sql = "select * from " + tableName + " where model = ? and source = ? and delFlag = 0";
                    // Same SQL with an empty string as source, so rows whose source is NULL still
                    // do not match, since NULL never equals ''.
                    cursor = getDB().rawQuery(sql, new String[]{model, ""});
                    if (cursor.moveToFirst()) {
                        deviceDesc = getDeviceDesc(cursor);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                closeCursor(cursor);
                endTransaction();
            }
            return deviceDesc;
        }
    }

    /**
     * Returns -1 for an empty model, when no live row has this model, or when the query throws;
     * otherwise it returns the first row's wifiFlag. There is no E10 rewrite or source preference
     * here.
     */
    public int selWifiFlag(String model) {
        int wifiFlag = -1;
        if (TextUtils.isEmpty(model)) {
            return wifiFlag;
        }
        synchronized ("lock") {
            String sql;
            Cursor cursor = null;
            try {
                sql = "select wifiFlag from " + tableName + " where model = ? and delFlag = 0";
                cursor = getDB().rawQuery(sql, new String[]{model});
                if (cursor.moveToFirst()) {
                    wifiFlag = cursor.getInt(cursor.getColumnIndex("wifiFlag"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                closeCursor(cursor);
            }
            return wifiFlag;
        }
    }

    /**
     * 查询设备数据
     *
     * @param appDeviceId 查询条件
     * @return deviceDesc 设备详情数据
     */
    public DeviceDesc selDeviceDesc(int appDeviceId) {
        DeviceDesc deviceDesc = null;
        synchronized ("lock") {
            String sql;
            Cursor cursor = null;
            try {
                sql = "select * from " + tableName + " where model = ? and delFlag = 0";
                // The number is compared as decimal text with the model column, e.g. 42 matches a
                // row whose model is "42"; no source filter applies.
                cursor = getDB().rawQuery(sql, new String[]{appDeviceId + ""});
                if (cursor.moveToFirst()) {
                    deviceDesc = getDeviceDesc(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                closeCursor(cursor);
            }
            return deviceDesc;
        }
    }

    private ContentValues getContentValues(ContentValues cv, DeviceDesc deviceDesc) {
        // Calls in this class always pass null, so a fresh ContentValues is built; a passed-in one
        // would be cleared and reused.
        if (cv == null) {
            cv = new ContentValues();
        } else {
            cv.clear();
        }
        // Writes all three common columns, so an update replaces the stored timestamps with the
        // object's own.
        addEnd(cv, deviceDesc.getDelFlag(), deviceDesc.getCreateTime(), deviceDesc.getUpdateTime());
        cv.put("deviceDescId", deviceDesc.getDeviceDescId());
        cv.put("source", deviceDesc.getSource());
        cv.put("model", deviceDesc.getModel());
        cv.put("productModel", deviceDesc.getProductModel());
        cv.put("endpointSet", deviceDesc.getEndpointSet());
        cv.put("picUrl", deviceDesc.getPicUrl());
        cv.put("wifiFlag", deviceDesc.getWifiFlag());
        return cv;
    }

    // 查询数据库获取数据后设置并返回
    private DeviceDesc getDeviceDesc(Cursor cursor) {
        DeviceDesc deviceDesc = new DeviceDesc();
        String deviceDescId = cursor.getString(cursor.getColumnIndex("deviceDescId"));
        String source = cursor.getString(cursor.getColumnIndex("source"));
        String model = cursor.getString(cursor.getColumnIndex("model"));
        String productModel = cursor.getString(cursor.getColumnIndex("productModel"));
        String endpointSet = cursor.getString(cursor.getColumnIndex("endpointSet"));
        String picUrl = cursor.getString(cursor.getColumnIndex("picUrl"));
        int wifiFlag = cursor.getInt(cursor.getColumnIndex("wifiFlag"));
        deviceDesc.setDeviceDescId(deviceDescId);
        deviceDesc.setSource(source);
        deviceDesc.setModel(model);
        deviceDesc.setProductModel(productModel);
        deviceDesc.setEndpointSet(endpointSet);
        deviceDesc.setPicUrl(picUrl);
        deviceDesc.setWifiFlag(wifiFlag);
        // Common columns are read last; this also overwrites the DAO's own delFlag, updateTime and
        // createTime fields.
        setCommonEnd(cursor, deviceDesc);
        return deviceDesc;
    }

    /**
     * Delegates to the int overload, so the value is matched against the model column.
     */
    public DeviceDesc getDeviceDescByAppDeviceId(int appDeviceId) {
        return selDeviceDesc(appDeviceId);
    }

    /**
     * Delegates to the string overload, including its E10 rewrite and source fallback.
     */
    public DeviceDesc getDeviceDescByModel(String model) {
        return selDeviceDesc(model);
    }
}
