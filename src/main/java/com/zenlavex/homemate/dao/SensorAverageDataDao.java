/*
 * Stores and reads per-period sensor values (average, max, min and a time value) in the
 * sensorAverageData table through the sDB handle and tableName field it inherits from BaseDao.
 * updSensorData replaces all rows for one family, uid, data type and device with a new list inside
 * a transaction. The two select methods read rows for a family, device and data type, one in the
 * order SQLite returns them and one with the newest time first. getContentValues and getSingleData
 * map between SensorHourData and a row, with -1 in the average column standing for a missing
 * average, and every method that touches the database synchronizes on DBHelper.LOCK.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:获取对应的区间数据（如小时，天）
 */
public class SensorAverageDataDao extends BaseDao {
    /**
     * Every query, delete and insert in this class builds its SQL from the tableName set here.
     */
    public SensorAverageDataDao() {
        tableName = "sensorAverageData";
    }

    /**
     * Replaces the stored rows for the four key values with the given list; a null or empty list
     * returns before the delete, so the existing rows are kept.
     */
    public long updSensorData(String familyId, String uid, String dataType, String deviceId, List<SensorHourData> sensorHourDataList) {
        long lastUpdateTime = 0;
        if (sensorHourDataList == null || sensorHourDataList.isEmpty()) {
            return lastUpdateTime;
        }
        // The delete and the inserts are batched in one transaction under the shared DBHelper lock,
        // so other DAO calls holding the lock cannot interleave with the batch, and a failed insert
        // loop keeps the old rows.
        synchronized (DBHelper.LOCK) {
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                // The delete also matches on uid, while the select methods filter only on
                // familyId, deviceId and dataType, so rows stored under another uid with the same
                // keys survive this replace and still appear in reads.
                sDB.execSQL("delete from " + tableName + " where familyId=? and uid=? and dataType = ? and deviceId= ? ", new String[]{familyId, uid, dataType, deviceId});
                SensorHourData sensorHourData = null;
                int count = sensorHourDataList.size();
                for (int i = 0; i < count; i++) {
                    sensorHourData = sensorHourDataList.get(i);
                    // Each row's key columns come from the SensorHourData itself, not from the
                    // method arguments, so an element carrying a different deviceId or dataType is
                    // stored under its own keys and a later call with these arguments will not
                    // delete it.
                    sDB.insert(tableName, null, getContentValues(sensorHourData));
                    DBHelper.closeCursor(cursor);
                }
                // Any insert exception skips this line, and endTransaction then rolls back the
                // delete and all inserts of this call.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                // Errors are logged and swallowed, so the caller gets the same return value
                // whether or not the batch was committed.
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                sDB.endTransaction();
            }
        }
        return lastUpdateTime;

    }

    public List<SensorHourData> selSensorDataByDeviceIdAndFamilyId(String familyId, String deviceId, int dataType) {
        synchronized (DBHelper.LOCK) {
            List<SensorHourData> sensorHourDatas = new ArrayList<>();
            Cursor cursor = null;
            try {
                // The int dataType is bound as text, for example 3 becomes "3".
                cursor = sDB.rawQuery("select * from " + tableName + " where familyId = ? and deviceId = ? and dataType = ?", new String[]{familyId, deviceId, dataType + ""});
                while (cursor.moveToNext()) {
                    SensorHourData sensorData = getSingleData(cursor);
                    sensorHourDatas.add(sensorData);
                }
            } catch (Exception e) {
                // On a query failure the list filled so far is returned instead of an exception,
                // so an empty result can mean either no rows or an error.
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return sensorHourDatas;
        }
    }

    public List<SensorHourData> selSensorDataOrderDesc(String familyId, String deviceId, int dataType) {
        synchronized (DBHelper.LOCK) {
            List<SensorHourData> sensorHourDatas = new ArrayList<>();
            Cursor cursor = null;
            try {
                // Same filter as selSensorDataByDeviceIdAndFamilyId, with rows sorted so the
                // largest time value comes first.
                cursor = sDB.rawQuery("select * from " + tableName + " where familyId = ? and deviceId = ? and dataType = ? order by time desc", new String[]{familyId, deviceId, dataType + ""});
                while (cursor.moveToNext()) {
                    SensorHourData sensorData = getSingleData(cursor);
                    sensorHourDatas.add(sensorData);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return sensorHourDatas;
        }
    }

    /**
     * 数据封装成ContentValues，便于存入数据库
     *
     * @param baseBo 数据
     * @return ContentValues
     */
    public ContentValues getContentValues(SensorHourData baseBo) {
        ContentValues cv = new ContentValues();
        cv.put("familyId", baseBo.getFamilyId());
        cv.put("uid", baseBo.getUid());
        cv.put("deviceId", baseBo.getDeviceId());
        cv.put("dataType", baseBo.getDataType());
        // A null average is stored as -1; getSingleData turns -1 back into null, so a real average
        // of exactly -1 also reads back as null.
        cv.put("average", baseBo.getAverage() == null ? -1 : baseBo.getAverage());
        cv.put("max", baseBo.getMax());
        cv.put("min", baseBo.getMin());
        cv.put("time", baseBo.getTime());
        return cv;
    }

    /**
     * 数据库查询的Cursor转换具体数据
     *
     * @param cursor Cursor
     * @return 数据
     */
    public SensorHourData getSingleData(Cursor cursor) {
        SensorHourData sensorData = new SensorHourData();
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String dataType = cursor.getString(cursor.getColumnIndex("dataType"));
        Float average = cursor.getFloat(cursor.getColumnIndex("average"));
        String time = cursor.getString(cursor.getColumnIndex("time"));
        Float max = cursor.getFloat(cursor.getColumnIndex("max"));
        Float min = cursor.getFloat(cursor.getColumnIndex("min"));

        sensorData.setFamilyId(familyId);
        sensorData.setUid(uid);
        sensorData.setDeviceId(deviceId);
        sensorData.setDataType(dataType);
        // Reverses the -1 marker written by getContentValues; max and min get no such mapping.
        average = average == -1 ? null : average;
        sensorData.setAverage(average);
        sensorData.setMax(max);
        sensorData.setMin(min);
        sensorData.setTime(time);
        return sensorData;
    }


}
