/*
 * Maps daily air-quality summaries between AvgConcentrationDay objects and rows of the
 * sensorDataDay table, using query and insert helpers inherited from AbstractBaseDao. Writes enter
 * through insertData, which builds a family/uid/day selection and passes it with the record to the
 * base insertData, while getContentValues turns the record into column values. Reads enter through
 * selAvgConcentrationDays, which fetches rows with delFlag 0 for one family and uid, and
 * getSingleData rebuilds one object from a cursor row. Column names on the write and read sides
 * must match for a record to round-trip.
 */
package com.zenlavex.homemate.dao.Concentration;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationDay;
import com.zenlavex.homemate.dao.AbstractBaseDao;

import java.util.List;

/**
 * 空气质量日数据dao层
 */
public class AvgConcentrationDayDao extends AbstractBaseDao {

    /**
     * Binds this instance to the sensorDataDay table through the inherited tableName field.
     */
    public AvgConcentrationDayDao(){
        tableName = "sensorDataDay";
    }

    /**
     * 查询家庭下日数据
     */
    public List<AvgConcentrationDay> selAvgConcentrationDays(String familyId, String uid) {
        // The order by clause sits at the end of the selection text, so the three ? placeholders
        // must stay in step with the three whereArgs below.
        final String where = String.format("%s=? and %s=? and %s=? order by day desc", "familyId","uid","delFlag");
        // Binding the string "0" to delFlag keeps only rows whose delFlag is 0.
        final String[] whereArgs = new String[]{familyId,uid, "0"};
        return super.getListData(where, whereArgs);
    }

    @Override
    public void insertData(BaseBo bo) {
        // Any other BaseBo type is skipped silently, so nothing is written.
        if (bo instanceof AvgConcentrationDay) {
            AvgConcentrationDay avgConcentrationDay = (AvgConcentrationDay) bo;
            String where = String.format("%s=? and %s=? and %s=?",
                    "familyId","uid", "day");
            String[] whereArgs = new String[]{
                    avgConcentrationDay.getFamilyId(),
                    avgConcentrationDay.getUid(),
                    avgConcentrationDay.getDay()
            };
            super.insertData(bo, where, whereArgs);
        }
    }

    @Override
    public ContentValues getContentValues(BaseBo bo) {
        // delFlag, updateTime and createTime, which getSingleData reads back, are not put in this
        // method; for a non-AvgConcentrationDay only the base values are returned.
        ContentValues values = getBaseContentValues(bo);
        if (bo instanceof AvgConcentrationDay) {
            AvgConcentrationDay avgConcentrationDay = (AvgConcentrationDay) bo;
            values.put("sensorDataDayId", avgConcentrationDay.getAvgConcentrationDayId());
            values.put("familyId", avgConcentrationDay.getFamilyId());
            values.put("uid", avgConcentrationDay.getUid());
            values.put("userId", avgConcentrationDay.getUserId());
            values.put("deviceId", avgConcentrationDay.getDeviceId());
            values.put("avgCO", avgConcentrationDay.getAvgCO());
            values.put("avgHCHO", avgConcentrationDay.getAvgHCHO());
            values.put("avgTemp", avgConcentrationDay.getAvgTemp());
            values.put("avgHumidity", avgConcentrationDay.getAvgHumidity());
            values.put("minCO", avgConcentrationDay.getMinCO());
            values.put("maxCO", avgConcentrationDay.getMaxCO());
            values.put("minHCHO", avgConcentrationDay.getMinHCHO());
            values.put("maxHCHO", avgConcentrationDay.getMaxHCHO());
            values.put("minTemp", avgConcentrationDay.getMinTemp());
            values.put("maxTemp", avgConcentrationDay.getMaxTemp());
            values.put("minHumidity", avgConcentrationDay.getMinHumidity());
            values.put("maxHumidity", avgConcentrationDay.getMaxHumidity());
            values.put("day", avgConcentrationDay.getDay());
        }
        return values;
    }

    @Override
    public BaseBo getSingleData(Cursor cursor) {
        // Reads the cursor's current row by column name without moving the cursor; averages come
        // back as float, min and max values as int.
        String avgConcentrationDayId = cursor.getString(cursor
                .getColumnIndex("sensorDataDayId"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        int delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
        long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
        long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        float avgCO = cursor.getFloat(cursor.getColumnIndex("avgCO"));
        float avgHCHO = cursor.getFloat(cursor.getColumnIndex("avgHCHO"));
        float avgTemp = cursor.getFloat(cursor.getColumnIndex("avgTemp"));
        float avgHumidity = cursor.getFloat(cursor.getColumnIndex("avgHumidity"));
        int minCO = cursor.getInt(cursor.getColumnIndex("minCO"));
        int maxCO = cursor.getInt(cursor.getColumnIndex("maxCO"));
        int minHCHO = cursor.getInt(cursor.getColumnIndex("minHCHO"));
        int maxHCHO = cursor.getInt(cursor.getColumnIndex("maxHCHO"));
        int minTemp = cursor.getInt(cursor.getColumnIndex("minTemp"));
        int maxTemp = cursor.getInt(cursor.getColumnIndex("maxTemp"));
        int minHumidity = cursor.getInt(cursor.getColumnIndex("minHumidity"));
        int maxHumidity = cursor.getInt(cursor.getColumnIndex("maxHumidity"));
        String day = cursor.getString(cursor.getColumnIndex("day"));

        // The constructor wants uid first and the id and day after the twelve measurement values,
        // an order unlike the reads above.
        return new AvgConcentrationDay(uid, userId, familyId, deviceId, avgCO, avgHCHO, avgTemp, avgHumidity,
                minCO, maxCO, minHCHO, maxHCHO, minTemp, maxTemp, minHumidity, maxHumidity, avgConcentrationDayId,
                day, delFlag, updateTime, createTime);
    }
}
