/*
 * Keeps the latest reported value of each device property in SQLite and creates its table in the
 * constructor the first time the singleton is built. saveStatuses upserts by the (uid, deviceId,
 * property) key with the save time. getStatus returns the most recently saved row for a property
 * across all devices of a uid, and selectStatuses reads one row per requested property of one
 * device. The public methods are synchronized on the single instance, and the read methods log
 * database errors instead of throwing them.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.device.DevicePropertyStatus;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the "devicePropertyStatus" table: the last value the device reported for each of its
 * properties (music_current_song, music_play_status, volume, ...), one row per uid, deviceId and
 * property. The table is created on first use.
 */
public class DevicePropertyStatusDao {
    private static final String TABLE = "devicePropertyStatus";
    private static DevicePropertyStatusDao sInstance;

    public static synchronized DevicePropertyStatusDao getInstance() {
        if (sInstance == null) {
            sInstance = new DevicePropertyStatusDao();
        }
        return sInstance;
    }

    private DevicePropertyStatusDao() {
        // Runs before any other method can be used, because getInstance hands out the instance
        // only after construction; IF NOT EXISTS lets the statement run again on later app starts.
        getDb().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (uid text, deviceId text, property text, "
                + "value text, updateTime integer, PRIMARY KEY (uid, deviceId, property))");
    }

    private SQLiteDatabase getDb() {
        return DBHelper.getInstance(ViHomeApplication.getAppContext()).getWriteDb();
    }

    /**
     * Null and "" are stored and looked up the same way, so a status saved with a null deviceId
     * can be read back with either.
     */
    private static String nonNull(String deviceId) {
        return deviceId == null ? "" : deviceId;
    }

    /**
     * 保存设备上报的属性，同一属性只保留最新的值
     */
    public synchronized void saveStatuses(String uid, String deviceId, List<DevicePropertyStatus> statusList) {
        if (uid == null || statusList == null) {
            return;
        }
        SQLiteDatabase db = getDb();
        for (DevicePropertyStatus status : statusList) {
            // Statuses without a property are skipped because property is part of the primary key.
            if (status == null || status.getProperty() == null) {
                continue;
            }
            ContentValues cv = new ContentValues();
            cv.put("uid", uid);
            cv.put("deviceId", nonNull(deviceId));
            cv.put("property", status.getProperty());
            cv.put("value", status.getValue());
            // The time of saving, not a time from the device, is what getStatus orders by.
            cv.put("updateTime", System.currentTimeMillis());
            // CONFLICT_REPLACE removes the old row with the same key and inserts this one, so only
            // the newest value per property remains. Example: saving volume 30 and then volume 45
            // for one device leaves a single row holding 45.
            db.insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * 主机（不分子设备）某个属性的最新值，没有时为null
     */
    public synchronized DevicePropertyStatus getStatus(String uid, String property) {
        Cursor cursor = null;
        try {
            // Not filtered by deviceId: when two devices of the uid saved the same property, the
            // later save wins through updateTime desc and the limit of 1.
            cursor = getDb().query(TABLE, null, "uid=? and property=?", new String[]{uid, property}, null, null,
                    "updateTime desc", "1");
            if (cursor.moveToFirst()) {
                return read(cursor);
            }
        } catch (Exception e) {
            MyLogger.commLog().e(e);
        } finally {
            DBHelper.closeCursor(cursor);
        }
        return null;
    }

    /**
     * 设备的这些属性的最新值（没有保存的属性不在结果里）
     */
    public synchronized List<DevicePropertyStatus> selectStatuses(String uid, String deviceId, List<String> properties) {
        List<DevicePropertyStatus> statuses = new ArrayList<>();
        if (uid == null || properties == null) {
            return statuses;
        }
        for (String property : properties) {
            Cursor cursor = null;
            try {
                // One query per property. Properties never saved add nothing, so the result can be
                // shorter than the request and keeps the request's order.
                cursor = getDb().query(TABLE, null, "uid=? and deviceId=? and property=?",
                        new String[]{uid, nonNull(deviceId), property}, null, null, null);
                if (cursor.moveToFirst()) {
                    statuses.add(read(cursor));
                }
            } catch (Exception e) {
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return statuses;
    }

    /**
     * Only property and value are copied; uid, deviceId and updateTime stay unset.
     */
    private static DevicePropertyStatus read(Cursor cursor) {
        DevicePropertyStatus status = new DevicePropertyStatus();
        status.setProperty(cursor.getString(cursor.getColumnIndex("property")));
        status.setValue(cursor.getString(cursor.getColumnIndex("value")));
        return status;
    }
}
