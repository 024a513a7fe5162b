/*
 * Wraps an SQLiteDatabase and its cursors behind shared helpers for DAO subclasses. Each subclass
 * supplies the database through getDB, the transaction helpers pass that database on to DBHelper,
 * and the cursor helpers read columns by name.
 */
package com.zenlavex.homemate.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlavex.homemate.data.DBHelper;

/**
 * 对SqliteDataBase或Cursor包装提供公共方法的访问。
 */
public abstract class CommonBaseDao {

    public abstract SQLiteDatabase getDB();

    protected void beginTransaction() {
        DBHelper.beginTransaction(getDB());
    }

    protected void endTransaction() {
        DBHelper.endTransaction(getDB(), true);
    }


    protected void closeCursor(Cursor cursor) {
        DBHelper.closeCursor(cursor);
    }

    protected String getString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    protected int getInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    protected int getCount(Cursor cursor) {
        // Reads column 0 of the cursor's current row, so the cursor must already be positioned on
        // a single-value row, such as the result of a count query.
        return cursor.getInt(0);
    }
}
