/*
 * Base for database services. The first constructor call opens one static DbUtils under a class
 * lock, using the application context when there is one. Later instances ignore their context and
 * share that DbUtils through getDb.
 */
package com.velravik.sdk.database;

import android.content.Context;

import com.velravik.sdk.database.xutils.DbUtils;

/**
 * SDK本地数据库的基类：所有子类共用一个数据库文件
 */
public class DbService {
    private static final String DB_NAME = "velravik_sdk.db";
    private static DbUtils db;

    public DbService(Context context) {
        synchronized (DbService.class) {
            if (db == null) {
                db = new DbUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context, DB_NAME);
            }
        }
    }

    protected DbUtils getDb() {
        return db;
    }
}
