/*
 * Stores each device's channels in the "customChannel" table and keeps user and public channels
 * apart with an isPublic flag. getContentValues derives that flag from whether customChannelId is
 * empty. Every access goes through db(), which runs the table's create statement on first use.
 * Reads go through query, ordered by sequence. Writes go through saveChannel, which replaces a row
 * with the same customChannelId, while public rows are removed only in bulk. A null deviceId is
 * matched as the empty string throughout.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.CustomChannel;
import com.zenlavex.homemate.data.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the "customChannel" table: the channels of a magic cube (TV box) device, both the
 * user's own channels (with a customChannelId) and the public channels of the area (without one).
 */
public class CustomChannelDao extends BaseDao {
    private static volatile CustomChannelDao sInstance;
    private volatile boolean tableChecked;

    public CustomChannelDao() {
        tableName = "customChannel";
    }

    public static CustomChannelDao getInstance() {
        if (sInstance == null) {
            synchronized (CustomChannelDao.class) {
                if (sInstance == null) {
                    sInstance = new CustomChannelDao();
                }
            }
        }
        return sInstance;
    }

    private android.database.sqlite.SQLiteDatabase db() {
        android.database.sqlite.SQLiteDatabase db = getDB();
        if (!tableChecked) {
            // databases created before this table existed get it here
            db.execSQL(DBHelper.customChannelSQL());
            tableChecked = true;
        }
        return db;
    }

    /**
     * 设备的全部频道，按sequence排序
     */
    public List<CustomChannel> getChannels(String deviceId) {
        // A null deviceId becomes "" because Android's SQLite binding rejects null string
        // arguments; it then matches only rows whose deviceId is the empty string.
        return query("deviceId=?", new String[]{deviceId == null ? "" : deviceId});
    }

    /**
     * 用户自定义的频道
     */
    public List<CustomChannel> queryDeviceChannels(String deviceId) {
        // isPublic=0 selects the rows saved with a non-empty customChannelId, as set in
        // getContentValues.
        return query("deviceId=? and isPublic=0", new String[]{deviceId == null ? "" : deviceId});
    }

    /**
     * 公共频道
     */
    public List<CustomChannel> queryCommonChannels(String deviceId) {
        return query("deviceId=? and isPublic=1", new String[]{deviceId == null ? "" : deviceId});
    }

    /**
     * Returns the highest stored sequence for the device, or -1 when it has none, since max() over
     * no rows still yields one row holding NULL. Example: sequences 0, 3 and 5 give 5, so a
     * channel given 6 sorts last in query's order.
     */
    public int getMaxSequence(String deviceId) {
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("select max(sequence) from customChannel where deviceId=?",
                    new String[]{deviceId == null ? "" : deviceId});
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getInt(0);
            }
            return -1;
        } finally {
            DBHelper.closeCursor(cursor);
        }
    }

    public void deletePublicChannels(String deviceId) {
        db().delete(tableName, "deviceId=? and isPublic=1", new String[]{deviceId == null ? "" : deviceId});
    }

    public void deleteCustomChannels(String deviceId) {
        db().delete(tableName, "deviceId=? and isPublic=0", new String[]{deviceId == null ? "" : deviceId});
    }

    /**
     * field goes into the SQL text as given, so it must be a column name of this table; only the
     * value is bound, with null sent as "".
     */
    public void delete(String field, String value) {
        db().delete(tableName, field + "=?", new String[]{value == null ? "" : value});
    }

    /**
     * 去掉该字段值的旧记录，随后由saveChannel存入新的
     */
    public void updateByField(String field, String value) {
        delete(field, value);
    }

    public void save(CustomChannel customChannel) {
        saveChannel(customChannel);
    }

    /**
     * A channel with a customChannelId replaces any earlier row holding that id (delete, then
     * insert). One without an id is always inserted, so saving the same public channel twice
     * stores it twice. A null channel does nothing.
     */
    public void saveChannel(CustomChannel customChannel) {
        if (customChannel == null) {
            return;
        }
        ContentValues cv = getContentValues(customChannel);
        if (!TextUtils.isEmpty(customChannel.getCustomChannelId())) {
            db().delete(tableName, "customChannelId=?", new String[]{customChannel.getCustomChannelId()});
        }
        db().insert(tableName, null, cv);
    }

    /**
     * Runs every saveChannel inside one transaction on the database db() returns and commits only
     * after the whole list; a null list does nothing.
     */
    public void saveChannels(List<CustomChannel> customChannels, String[] fields) {
        if (customChannels == null) {
            return;
        }
        android.database.sqlite.SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (CustomChannel customChannel : customChannels) {
                saveChannel(customChannel);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private List<CustomChannel> query(String selection, String[] args) {
        List<CustomChannel> list = new ArrayList<CustomChannel>();
        Cursor cursor = null;
        try {
            cursor = db().query(tableName, null, selection, args, null, null, "sequence asc");
            while (cursor.moveToNext()) {
                list.add(getSingleData(cursor));
            }
        } finally {
            DBHelper.closeCursor(cursor);
        }
        return list;
    }

    private ContentValues getContentValues(CustomChannel customChannel) {
        ContentValues cv = new ContentValues();
        cv.put("customChannelId", customChannel.getCustomChannelId());
        cv.put("deviceId", customChannel.getDeviceId());
        cv.put("channelName", customChannel.getChannelName());
        cv.put("channel", customChannel.getChannel());
        cv.put("sequence", customChannel.getSequence());
        // An empty or null customChannelId marks the row public: id "" gives isPublic 1, id "c7"
        // gives 0.
        cv.put("isPublic", TextUtils.isEmpty(customChannel.getCustomChannelId()) ? 1 : 0);
        return cv;
    }

    private CustomChannel getSingleData(Cursor cursor) {
        CustomChannel data = new CustomChannel();
        // isPublic is not copied into the object; it can be told again from whether
        // customChannelId is empty.
        data.setCustomChannelId(cursor.getString(cursor.getColumnIndex("customChannelId")));
        data.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        data.setChannelName(cursor.getString(cursor.getColumnIndex("channelName")));
        data.setChannel(cursor.getInt(cursor.getColumnIndex("channel")));
        data.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        return data;
    }
}
