/*
 * Opens the SQLite file that holds device descriptions, their per-language texts and QR codes,
 * kept apart from the main database. One helper instance is shared across the process. getWriteDb
 * opens the database for writing, trying up to three times. Every table gets the same three
 * trailing columns from getCreateTableSql.
 */
package com.zenlavex.homemate.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlavex.homemate.util.MyLogger;

/**
 * 设备描述库：deviceDesc、deviceLanguage、qrCode三张表，与主库vicenter.db分开保存。
 * 三张表都带delFlag、createTime、updateTime，时间是服务器给的日期字符串。
 */
public class DeviceDescDBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "deviceDesc.db";

    private static final int DATABASE_VERSION = 1;

    private static DeviceDescDBHelper sHelper = null;

    private DeviceDescDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The unsynchronised null check lets later calls skip locking, and init checks again so that
     * concurrent first calls still create only one helper. The first caller's context is the one
     * the helper is built with.
     */
    public static DeviceDescDBHelper getInstance(Context context) {
        if (sHelper == null) {
            init(context);
        }
        return sHelper;
    }

    private static synchronized void init(Context context) {
        if (sHelper == null) {
            sHelper = new DeviceDescDBHelper(context);
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because of "IF NOT EXISTS", these statements do nothing for tables that already exist.
        db.execSQL(getCreateTableSql("deviceDesc", "deviceDescId text PRIMARY KEY,source text,model text,"
                + "productModel text,endpointSet text,picUrl text,wifiFlag integer"));
        db.execSQL(getCreateTableSql("deviceLanguage", "deviceLanguageId text PRIMARY KEY,dataId text,"
                + "language text,productName text,manufacturer text,defaultName text,stepInfo text"));
        db.execSQL(getCreateTableSql("qrCode", "qrCodeId text PRIMARY KEY,qrCodeNo text,type text,picUrl text"));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change is only logged; no schema is migrated.
        MyLogger.kLog().d("deviceDesc DB from " + oldVersion + " update to " + newVersion);
    }

    private String getCreateTableSql(String table, String columns) {
        return "create table IF NOT EXISTS " + table + " (" + columns
                + ",delFlag integer,createTime text,updateTime text)";
    }

    /**
     * 最多试三次，失败返回null
     */
    public synchronized SQLiteDatabase getWriteDb() {
        SQLiteDatabase db = null;
        for (int i = 0; i < 3; i++) {
            try {
                // After a failure it waits 200 ms before the next try. If the third try also
                // fails, db stays null, so callers must check the result.
                db = getWritableDatabase();
                break;
            } catch (Exception e) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                }
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        return db;
    }
}
