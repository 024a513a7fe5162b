/*
 * Stores status records for sensor devices (power, device, mute and voice status, brightness,
 * alarm level) in the sensorEvent table through the typed AbstractBaseDao helpers. Lookups and
 * inserts are keyed on uid, reads return only rows whose delFlag is 0, and updates go through the
 * base updateListData. getContentValues and getSingleData map fields onto columns, with the alarm
 * level kept in a column named aramlevel.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.zenlavex.homemate.bo.SensorEvent;

import java.util.ArrayList;
import java.util.List;

public class SensorEventDao extends AbstractBaseDao<SensorEvent> {
    private static final String TAG = SensorEventDao.class.getSimpleName();


    public SensorEventDao() {
        tableName = "sensorEvent";
    }


    public SensorEvent selSensorEventByUid(String uid) {
        // Both uid and delFlag are bound, so a row flagged as deleted is not returned.
        String selectSql = String.format("%s=?  and %s=? ",
                "uid",
                "delFlag");
        String[] selections = {uid, "0"};
        return super.getData(selectSql, selections);
    }


    public long updateSensorEventByUid(SensorEvent sensorEvent) {
        // A null event gives an empty list, which is still passed on to updateListData.
        List<SensorEvent> list = new ArrayList<>();
        if (sensorEvent != null) {
            list.add(sensorEvent);
        }
        return updateListData(list);
    }


    public void deleteSensorEvent(String uid) {
        // quote and escape the uid so it is compared as a string literal
        String uidValue = uid == null ? "null" : DatabaseUtils.sqlEscapeString(uid);
        // Unlike the lookup, this delete ignores delFlag and removes matching rows outright.
        String sql = String.format("delete from %s where %s=%s", tableName, "uid", uidValue);
        super.executeSql(sql);
    }


    @Override
    public void insertData(SensorEvent baseBo) {
        String selectSql = String.format("%s=? ",
                "uid");
        String[] selections = {baseBo.getUid()};
        super.insertData(baseBo, selectSql, selections);
    }


    @Override
    public ContentValues getContentValues(SensorEvent sensorEvent) {
        ContentValues cv = getBaseContentValues(sensorEvent);
        cv.put("uid", sensorEvent.getUid());
        cv.put("deviceId", sensorEvent.getDeviceId());
        cv.put("powerStatus", sensorEvent.getPowerStatus());
        cv.put("deviceStatus", sensorEvent.getDeviceStatus());
        cv.put("muteStatus", sensorEvent.getMuteStatus());
        cv.put("voiceStatus", sensorEvent.getVoiceStatus());
        cv.put("brightness", sensorEvent.getBrightness());
        // This column name must stay the same as the one read in getSingleData.
        cv.put("aramlevel", sensorEvent.getAlarmLevel());
        return cv;
    }


    @Override
    public SensorEvent getSingleData(Cursor cursor) {
        SensorEvent sensorEvent = new SensorEvent();
        // Base columns are filled first, then the event-specific ones.
        setCommonEnd(cursor, sensorEvent);
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        int powerStatus = cursor.getInt(cursor.getColumnIndex("powerStatus"));
        int deviceStatus = cursor.getInt(cursor.getColumnIndex("deviceStatus"));
        int muteStatus = cursor.getInt(cursor.getColumnIndex("muteStatus"));
        int voiceStatus = cursor.getInt(cursor.getColumnIndex("voiceStatus"));
        int brightness = cursor.getInt(cursor.getColumnIndex("brightness"));
        int alarmLevel = cursor.getInt(cursor.getColumnIndex("aramlevel"));
        sensorEvent.setUid(uid);
        sensorEvent.setDeviceId(deviceId);
        sensorEvent.setPowerStatus(powerStatus);
        sensorEvent.setDeviceStatus(deviceStatus);
        sensorEvent.setMuteStatus(muteStatus);
        sensorEvent.setVoiceStatus(voiceStatus);
        sensorEvent.setBrightness(brightness);
        sensorEvent.setAlarmLevel(alarmLevel);
        return sensorEvent;
    }
}
