/*
 * Keeps the area's TV channel list in the "channel" table through a lazily created singleton.
 * Every access goes through db(), which runs the table's create statement once per instance before
 * handing out the database. save appends channels inside one transaction, clear empties the table,
 * and queryChannels reads one type back in ascending sequence, optionally narrowed by part of the
 * channel name.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Channel;
import com.zenlavex.homemate.data.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the "channel" table: the TV channel list of the area, by type (1, 2, 3).
 */
public class ChannelDao extends BaseDao {
    private static volatile ChannelDao sInstance;
    /**
     * Becomes true after db() first runs the create statement, so later calls skip it; volatile so
     * other threads see the change.
     */
    private volatile boolean tableChecked;

    public ChannelDao() {
        tableName = "channel";
    }

    public static ChannelDao getInstance() {
        if (sInstance == null) {
            synchronized (ChannelDao.class) {
                if (sInstance == null) {
                    sInstance = new ChannelDao();
                }
            }
        }
        return sInstance;
    }

    private android.database.sqlite.SQLiteDatabase db() {
        android.database.sqlite.SQLiteDatabase db = getDB();
        if (!tableChecked) {
            // databases created before this table existed get it here
            db.execSQL(DBHelper.channelSQL());
            tableChecked = true;
        }
        return db;
    }

    public void clear() {
        db().delete(tableName, null, null);
    }

    /**
     * Inserts one row per channel without deleting anything, so saving the same list twice stores
     * it twice unless clear runs first. A null list does nothing. Because endTransaction rolls
     * back unless setTransactionSuccessful was reached, a failed insert leaves none of the list
     * stored.
     */
    public void save(List<Channel> channels, String[] fields) {
        if (channels == null) {
            return;
        }
        android.database.sqlite.SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (Channel channel : channels) {
                ContentValues cv = new ContentValues();
                cv.put("type", channel.getType());
                cv.put("channelName", channel.getChannelName());
                cv.put("sequence", channel.getSequence());
                db.insert(tableName, null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 某类型的频道，keyword不为空时按频道名模糊查找
     */
    public List<Channel> queryChannels(int type, String keyword) {
        List<Channel> list = new ArrayList<Channel>();
        String selection;
        String[] args;
        // Example: type 2 with keyword "news" gives "type=? and channelName like ?" with args "2"
        // and "%news%"; a null or empty keyword keeps only the type filter.
        if (TextUtils.isEmpty(keyword)) {
            selection = "type=?";
            args = new String[]{String.valueOf(type)};
        } else {
            selection = "type=? and channelName like ?";
            args = new String[]{String.valueOf(type), "%" + keyword + "%"};
        }
        Cursor cursor = null;
        try {
            cursor = db().query(tableName, null, selection, args, null, null, "sequence asc");
            while (cursor.moveToNext()) {
                Channel channel = new Channel();
                channel.setType(cursor.getString(cursor.getColumnIndex("type")));
                channel.setChannelName(cursor.getString(cursor.getColumnIndex("channelName")));
                channel.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
                list.add(channel);
            }
        } finally {
            // The cursor is closed even when the query or a read throws, and the exception still
            // reaches the caller.
            DBHelper.closeCursor(cursor);
        }
        return list;
    }
}
