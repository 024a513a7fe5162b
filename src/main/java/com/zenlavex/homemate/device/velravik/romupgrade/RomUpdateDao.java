/*
 * Persists RomUpdateInfo records in the SQLite table built by RomUpdateHelper, keyed by an
 * autoincrement id and looked up by owner and device. saveOrUpdate wraps one insert or update in
 * the begin, success and end sequence. With mAllTransaction false, as it starts, that sequence
 * only holds a reentrant lock, so writes through this object run one at a time. After an insert
 * the generated id is read back into the object, so a later save of the same object becomes an
 * update. findAll rebuilds full objects for one owner, and the database stays open from
 * construction until close.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * updateInfoDao
 */
public class RomUpdateDao {

    private static final String TAG = "RomUpdateDao";

    /**
     * Chooses between SQLite transactions and the in-process write lock, and it is only read
     * within this class.
     */
    private boolean mAllTransaction = false;
    private Lock mWriteLock = new ReentrantLock();
    /**
     * Records whether the lock is held so that endTransaction unlocks only after a matching lock,
     * since ReentrantLock.unlock throws IllegalMonitorStateException for a thread that does not
     * hold it.
     */
    private volatile boolean mWriteLocked = false;

    private SQLiteDatabase mDatabase;
    private RomUpdateHelper mHelper;

    public RomUpdateDao(Context context) {
        mHelper = new RomUpdateHelper(context);
        // On first use, getWritableDatabase creates the database file and the table through
        // RomUpdateHelper.onCreate.
        mDatabase = mHelper.getWritableDatabase();
    }

    /**
     * 添加方法
     * @param updateInfo
     */
    public void saveOrUpdate(RomUpdateInfo updateInfo) {
        try {
            beginTransaction();


            // An id_ below zero, the -1 default of a new RomUpdateInfo, marks an object that has
            // not yet been stored.
            if (updateInfo.id_ < 0) {
                saveWithoutTransaction(updateInfo);
                // The row id returned by insert is not used; the key is queried back by owner and
                // device instead.
                findNewAddPrimaryKey(updateInfo);
            } else {
                updateWithoutTransaction(updateInfo);
            }

            setTransactionSuccessful();
        } finally {
            // Runs even when the insert or update throws, so the lock is always released.
            endTransaction();
        }
    }

    /**
     * 根据ownerId和deviceId查询数据库，获取刚刚添加的数据的主键id
     * @param updateInfo
     */
    private void findNewAddPrimaryKey(RomUpdateInfo updateInfo) {
        Log.i(TAG, "findNewAddPrimaryKey_0 : " + updateInfo.toString());

        String columns[] = {RomUpdateInfo.ID_};

        String selection = RomUpdateInfo.OWNERID + " = ?" + " and " + RomUpdateInfo.DEVICEID + " = ?";
        String[] selectionArgs = {updateInfo.ownerId, updateInfo.deviceId};

        Cursor c = mDatabase.query(RomUpdateInfo.TABLE_NAME, columns, selection, selectionArgs, null, null, null);

        // The cursor is closed once every row has been read.
        while (c.moveToNext()) {
            // If several rows share the owner and device, id_ ends up as the id of the last row
            // returned; with no match, id_ keeps its old value.
            int id_ = c.getInt(c.getColumnIndex(RomUpdateInfo.ID_));
            updateInfo.id_ = id_;
        }
        c.close();
        Log.i(TAG, "findNewAddPrimaryKey_1 : " + updateInfo.toString());
    }

    private void saveWithoutTransaction(RomUpdateInfo romUpdateInfo) {

        ContentValues values = new ContentValues();
        values.put(RomUpdateInfo.OWNERID, romUpdateInfo.ownerId);
        values.put(RomUpdateInfo.DEVICEID, romUpdateInfo.deviceId);
        values.put(RomUpdateInfo.HASUPDATE, romUpdateInfo.hasUpdate);
        values.put(RomUpdateInfo.NEWESTROMVERSION, romUpdateInfo.newestRomVersion);
        values.put(RomUpdateInfo.CURRENTROMVERSION, romUpdateInfo.currentRomVersion);
        values.put(RomUpdateInfo.CREATETIME, romUpdateInfo.createTime);
        values.put(RomUpdateInfo.CHANGELOG, romUpdateInfo.changeLog);
        values.put(RomUpdateInfo.DOWNURL, romUpdateInfo.downUrl);
        values.put(RomUpdateInfo.FILEMD5, romUpdateInfo.fileMd5);
        // The state is stored as its integer code, and findAll turns it back through
        // RomUpdateState.getType.
        values.put(RomUpdateInfo.ROMUPDATESTATE, romUpdateInfo.romUpdateState.getValue());

        long num = mDatabase.insert(RomUpdateInfo.TABLE_NAME, null, values);
        Log.i(TAG, "insert:" + num + "saveWithoutTransaction : " + romUpdateInfo.toString());
    }

    private void updateWithoutTransaction(RomUpdateInfo romUpdateInfo) {

        Log.i(TAG, "updateWithoutTransaction_0 : " + romUpdateInfo.toString());

        ContentValues values = new ContentValues();
        // Only these three columns change on update; the state, URL, MD5, change log and create
        // time keep the values written at insert.
        values.put(RomUpdateInfo.HASUPDATE, romUpdateInfo.hasUpdate);
        values.put(RomUpdateInfo.NEWESTROMVERSION, romUpdateInfo.newestRomVersion);
        values.put(RomUpdateInfo.CURRENTROMVERSION, romUpdateInfo.currentRomVersion);

        String whereClause = RomUpdateInfo.ID_ + "= ?";
        String[] whereArgs = {String.valueOf(romUpdateInfo.id_)};

        int updateNum = mDatabase.update(RomUpdateInfo.TABLE_NAME, values, whereClause, whereArgs);
        Log.i(TAG, "update : " + updateNum + " updateWithoutTransaction_1 : " + romUpdateInfo.toString());
    }


    /**
     * 查询数据库，获取相应userId的所有数据
     * @param userId
     * @return
     */
    public List<RomUpdateInfo> findAll(String userId) {

        Log.i(TAG, "findAll : start =" + userId);
        List<RomUpdateInfo> infos = new ArrayList<>();

        String selection = RomUpdateInfo.OWNERID + " = ?";
        String[] selectionArgs = {userId};

        Cursor c = mDatabase.query(RomUpdateInfo.TABLE_NAME, null, selection, selectionArgs, null, null, null);
        while (c.moveToNext()) {
            RomUpdateInfo info = new RomUpdateInfo();
            info.id_ = c.getInt(c.getColumnIndex(RomUpdateInfo.ID_));
            info.ownerId = c.getString(c.getColumnIndex(RomUpdateInfo.OWNERID));
            info.deviceId = c.getString(c.getColumnIndex(RomUpdateInfo.DEVICEID));
            // ContentValues stores the boolean as 1 or 0, so only 1 maps back to true.
            info.hasUpdate = c.getInt(c.getColumnIndex(RomUpdateInfo.HASUPDATE)) == 1;
            info.newestRomVersion = c.getString(c.getColumnIndex(RomUpdateInfo.NEWESTROMVERSION));
            info.currentRomVersion = c.getString(c.getColumnIndex(RomUpdateInfo.CURRENTROMVERSION));
            info.createTime = c.getLong(c.getColumnIndex(RomUpdateInfo.CREATETIME));
            info.changeLog = c.getString(c.getColumnIndex(RomUpdateInfo.CHANGELOG));
            info.downUrl = c.getString(c.getColumnIndex(RomUpdateInfo.DOWNURL));
            info.fileMd5 = c.getString(c.getColumnIndex(RomUpdateInfo.FILEMD5));
            info.romUpdateState = RomUpdateInfo.RomUpdateState.getType(c.getInt(c.getColumnIndex(RomUpdateInfo.ROMUPDATESTATE)));
            infos.add(info);

            Log.i(TAG, "findAll : " + info.toString());
        }
        c.close();

        Log.i(TAG, "findAll : end");
        return infos;
    }

    public void close() {
        if (mDatabase != null) {
            mDatabase.close();
        }
    }

    public void beginTransaction() {
        if (mAllTransaction) {
            mDatabase.beginTransaction();
        } else {
            mWriteLock.lock();
            mWriteLocked = true;
        }
    }


    public void setTransactionSuccessful() {
        if (mAllTransaction) {
            mDatabase.setTransactionSuccessful();
        }
    }

    public void endTransaction() {
        if (mAllTransaction) {
            mDatabase.setTransactionSuccessful();
        } else {
            // Without this guard, an end with no matching begin would call unlock on a lock this
            // thread does not hold.
            if (mWriteLocked) {
                mWriteLocked = false;
                mWriteLock.unlock();
            }
        }
    }
}
