/*
 * Reads and writes the latest sensor reading (battery, CO and HCHO concentration, temperature,
 * humidity, alarm status) in the sensorDataLast table through the AbstractBaseDao helpers. Lookups
 * take one or more uids, build an IN clause limited to rows whose delFlag is 0, and let the base
 * getData return one SensorData from rows ordered by timestamp, newest first. insertData keys rows
 * on uid, and getContentValues and getSingleData convert between SensorData and a row on top of
 * the base columns.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.SensorData;

/**
 * Description:传感器设备数据数据处理类
 */
public class SensorDataDao extends AbstractBaseDao {

    public SensorDataDao() {
        tableName = "sensorDataLast";
    }

    /**
     * 获取最新数据
     */
    public SensorData selSensorDataByUid(String uid) {
        // Wraps the single uid in an array so both lookups share one query path.
        String[] uids = {uid};
        return selSensorDataByUids(uids);
    }

    /**
     * 获取最新数据（按时间倒序）
     */
    public SensorData selSensorDataByUids(String[] uids) {
        SensorData data = null;
        // Only a null array is rejected here; a null element is bound as the text "null" because
        // of String.valueOf.
        if (uids == null) {
            return data;
        }
        // one bound placeholder per uid, followed by the delFlag argument
        StringBuilder temp = new StringBuilder();
        int size = uids.length;
        String[] selections = new String[size + 1];
        for (int i = 0; i < size; i++) {
            temp.append("?");
            selections[i] = String.valueOf(uids[i]);
            if (i < (size - 1)) {
                temp.append(",");
            }
        }
        // The last slot carries the delFlag value, so only rows with delFlag 0 match.
        selections[size] = "0";
        // For two uids the clause becomes "uid in (?,?) and delFlag =? order by timestamp desc"
        // with the arguments {uid0, uid1, "0"}.
        String selectSql = String.format("%s in (" + temp.toString() + ") and %s =? order by %s desc",
                "uid",
                "delFlag",
                "timestamp");
        // The cast relies on getSingleData below building a SensorData for each row.
        data = (SensorData) super.getData(selectSql, selections);
        return data;
    }

    @Override
    public void insertData(BaseBo baseBo) {
        // uid is the only key the base insertData gets for finding an existing row in this table.
        String selectSql = String.format("%s=? ",
                "uid");
        String[] selections = {baseBo.getUid()};
        super.insertData(baseBo, selectSql, selections);
    }

    @Override
    public ContentValues getContentValues(BaseBo baseBo) {
        ContentValues cv = getBaseContentValues(baseBo);
        // Objects of any other BaseBo type get only the base columns.
        if (baseBo instanceof SensorData) {
            SensorData sensorData = (SensorData) baseBo;
            cv.put("sensorDataLastId", sensorData.getSensorDataLastId());
            cv.put("uid", sensorData.getUid());
            cv.put("deviceId", sensorData.getDeviceId());
            cv.put("timestamp", sensorData.getTimestamp());
            cv.put("batteryValue", sensorData.getBatteryValue());
            cv.put("coConcentration", sensorData.getCoConcentration());
            cv.put("hchoConcentration", sensorData.getHchoConcentration());
            cv.put("temperature", sensorData.getTemperature());
            cv.put("humidity", sensorData.getHumidity());
            cv.put("alarmStatus", sensorData.getAlarmStatus());
        }
        return cv;
    }

    @Override
    public BaseBo getSingleData(Cursor cursor) {
        SensorData sensorData = new SensorData();
        String sensor_uid = cursor.getString(cursor.getColumnIndex("sensorDataLastId"));
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        // The timestamp and all readings are read with getInt, so they come back as whole numbers.
        int timestamp = cursor.getInt(cursor.getColumnIndex("timestamp"));
        int batteryValue = cursor.getInt(cursor.getColumnIndex("batteryValue"));
        int coConcentration = cursor.getInt(cursor.getColumnIndex("coConcentration"));
        int hchoConcentration = cursor.getInt(cursor.getColumnIndex("hchoConcentration"));
        int temperature = cursor.getInt(cursor.getColumnIndex("temperature"));
        int humidity = cursor.getInt(cursor.getColumnIndex("humidity"));
        int alarmStatus = cursor.getInt(cursor.getColumnIndex("alarmStatus"));

        sensorData.setSensorDataLastId(sensor_uid);
        sensorData.setUid(uid);
        sensorData.setDeviceId(deviceId);
        sensorData.setTimestamp(timestamp);
        sensorData.setBatteryValue(batteryValue);
        sensorData.setCoConcentration(coConcentration);
        sensorData.setHchoConcentration(hchoConcentration);
        sensorData.setTemperature(temperature);
        sensorData.setHumidity(humidity);
        sensorData.setAlarmStatus(alarmStatus);
        return sensorData;
    }
}
