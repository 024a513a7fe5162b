/*
 * Gives the device-description DAOs one shared SQLite handle, opened lazily from
 * DeviceDescDBHelper. It also provides helpers for the delFlag, updateTime and createTime columns
 * their rows share, and a query for the newest updateTime across the deviceDesc, deviceLanguage
 * and qrCode tables. Subclasses set tableName, build ContentValues with addEnd or addCommon before
 * writing, and call setCommonEnd after reading a row's other columns. Database work is wrapped in
 * synchronized ("lock"); equal string literals are interned, so every such block shares one
 * monitor with the other DAOs that use this literal. releaseDB closes and clears the handle, so
 * the next getDB call opens a fresh one.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.DeviceDescBaseBo;
import com.zenlavex.homemate.data.DeviceDescDBHelper;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.MyLogger;

public class DeviceDescBaseDao extends CommonBaseDao {

    /**
     * 是否删除
     */
    protected static final String DELFLAG = "delFlag";

    /**
     * 更新时间
     */
    protected static final String UPDATETIME = "updateTime";

    /**
     * 创建时间
     */
    protected static final String CREATETIME = "createTime";

    /**
     * Set by each subclass constructor and concatenated straight into SQL text.
     */
    protected String tableName;

    protected String id;

    /**
     * These three hold whatever setCommonEnd read last, so they reflect the most recent row read
     * by this instance, not any one object.
     */
    protected int delFlag;
    protected String updateTime;
    protected String createTime;

    /**
     * Static so every DAO instance shares one connection; volatile so a handle assigned or cleared
     * on one thread is seen by others.
     */
    public static volatile SQLiteDatabase sDB;

    /**
     * Opens the writable database only while no handle is held, otherwise returns the cached one.
     */
    public static SQLiteDatabase initDB(Context context) {
        if (sDB == null) {
            sDB = DeviceDescDBHelper.getInstance(context).getWriteDb();
        }
        return sDB;
    }

    @Override
    public SQLiteDatabase getDB() {
        return initDB(ViHomeApplication.getContext());
    }

    /**
     * Closes and then nulls the handle under the shared lock, so a later getDB reopens rather than
     * handing back a closed handle.
     */
    public static void releaseDB() {
        synchronized ("lock") {
            close();
            sDB = null;
        }
    }

    /**
     * Unlike releaseDB this leaves sDB set; a failure while closing is logged, not thrown.
     */
    public static void close() {
        if (sDB != null) {
            try {
                sDB.close();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }


    /**
     * 添加尾部信息 #delFlag #updateTime
     *
     * @param cv         数据
     * @param delFlag    是否删除
     * @param updateTime 数据更新时间
     * @return 返回添加完的ContentValues
     */
    protected ContentValues addEnd(ContentValues cv, int delFlag,
                                   String updateTime) {
        cv.put(DELFLAG, delFlag);
        cv.put(UPDATETIME, updateTime);
        return cv;
    }

    /**
     * Also writes createTime; the DAOs in this package build full rows with this form.
     */
    protected ContentValues addEnd(ContentValues cv, int delFlag, String createTime, String updateTime) {
        cv.put(DELFLAG, delFlag);
        cv.put(UPDATETIME, updateTime);
        cv.put(CREATETIME, createTime);
        return cv;
    }

    /**
     * 添加共同字段
     *
     * @param cv         数据
     * @param delFlag    是否删除
     * @param updateTime 数据更新时间
     * @return 返回添加完的ContentValues
     */
    protected ContentValues addCommon(ContentValues cv, int delFlag,
                                      String updateTime) {
        // Passes through to the three-argument addEnd, so createTime is not written on this path.
        return addEnd(cv, delFlag, updateTime);
    }

    /**
     * 添加共同字段
     *
     * @param cv      ContentValues
     * @param baseBo  DeviceDescBaseBo
     * @return 返回添加完的ContentValues
     */
    protected ContentValues addCommon(ContentValues cv, DeviceDescBaseBo baseBo) {
        return addCommon(cv, baseBo.getDelFlag(), baseBo.getUpdateTime());
    }

    /**
     * 从cursor读取共同字段并设置到baseBo
     */
    protected void setCommonEnd(Cursor cursor, DeviceDescBaseBo baseBo) {
        // Columns are found by name, so the cursor must already sit on a row that has all three.
        delFlag = cursor.getInt(cursor.getColumnIndex(DELFLAG));
        updateTime = cursor.getString(cursor.getColumnIndex(UPDATETIME));
        createTime = cursor.getString(cursor.getColumnIndex(CREATETIME));
        baseBo.setCreateTime(createTime);
        baseBo.setDelFlag(delFlag);
        baseBo.setUpdateTime(updateTime);
    }

    /**
     * 查询deviceDesc、deviceLanguage、qrCode三张表中最新的更新时间
     *
     * @return 最新的更新时间（秒）
     */
    public long selLatestUpdateTime() {
        // Stays 0 when no row comes back or any step throws, so callers get 0 instead of an
        // exception.
        long latest = 0;
        synchronized ("lock") {
            try {
                // Goes through getDB() first, so a handle not yet opened or already released is
                // reopened before use.
                getDB().beginTransaction();
                String sql;
                Cursor cursor = null;
                try {
                    // 查询出数据库中最新的更新时间
                    sql = "select max(updateTime) as updateTime from (" +
                            "select max(updateTime) as updateTime from deviceDesc" +
                            " UNION " +
                            "select max(updateTime) as updateTime from deviceLanguage" +
                            " UNION " +
                            "select max(updateTime) as updateTime from qrCode" +
                            ")";
                    // UNION merges the three per-table maxima and the outer max picks the largest;
                    // an aggregate without GROUP BY always yields exactly one row.
                    cursor = sDB.rawQuery(sql, new String[]{});
                    if (cursor.moveToFirst()) {
                        // DateUtil turns the stored string into milliseconds and the division
                        // gives seconds, e.g. 1500000 ms becomes 1500.
                        String dateStr = cursor.getString(0);
                        // 得到秒
                        latest = DateUtil.dateStrToMillisecond(dateStr) / 1000;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    DeviceDescDBHelper.closeCursor(cursor);
                }
                // Marked successful even when the inner query failed, because that failure is
                // already caught above and nothing is written.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                try {
                    // Runs in finally so the transaction opened at the start is ended on every
                    // path; its own failure is only logged.
                    sDB.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        }
        return latest;
    }

}
