/*
 * Keeps firmware upgrade records in two stores: per-device status codes and their times in a
 * private SharedPreferences file, and downloaded firmware files in a database. The status key is
 * the device id and the time key the id followed by "_time". The database helper is created on
 * first use and then shared by all callers.
 */
package com.velravik.firmupgrade.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.velravik.firmupgrade.db.FirmwaveFileEntity;
import com.velravik.sdk.database.xutils.DbUtils;
import com.velravik.sdk.database.xutils.exception.DbException;
import com.velravik.sdk.database.xutils.sqlite.Selector;

import java.io.File;

/**
 * 固件升级的本地记录：各设备的升级状态（0 无，1 下载中，2 升级中，3 成功，4 失败）及其时间，
 * 与已下载的固件文件
 */
public class FirmUpgradeDao {
    private static final String PREFS = "firm_upgrade_status";
    private static final String DB_NAME = "firm_upgrade.db";
    private static DbUtils db;

    /**
     * synchronized so that concurrent first calls create only one DbUtils; the application context
     * is taken when there is one, so the static does not hold on to an Activity.
     */
    private static synchronized DbUtils db(Context context) {
        if (db == null) {
            db = new DbUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context, DB_NAME);
        }
        return db;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getDevUpgradeStatus(Context context, String deviceId) {
        // A device with no record reads as 0.
        return prefs(context).getInt(deviceId, 0);
    }

    public static void updateDevUpgradeStatus(Context context, String deviceId, int status, long time) {
        // Status and time are written in one edit; apply stores them in the background, while
        // reads through SharedPreferences see them at once.
        prefs(context).edit().putInt(deviceId, status).putLong(deviceId + "_time", time).apply();
    }

    /** 地址与MD5都相符且文件还在的固件；没有时为null */
    public static FirmwaveFileEntity queryFirmwaveFile(Context context, String url, String md5) {
        try {
            // Only the first row with this address is checked.
            FirmwaveFileEntity entity = db(context).findFirst(Selector.from(FirmwaveFileEntity.class).where("url", "=", url));
            // The stored MD5 is compared ignoring case; a null md5 argument, a missing path or a
            // deleted file all give null.
            if (entity == null || entity.md5 == null || !entity.md5.equalsIgnoreCase(md5)
                    || entity.filePath == null || !new File(entity.filePath).isFile()) {
                return null;
            }
            return entity;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}
