/*
 * Maps monthly air-quality summaries between AvgConcentrationMonth objects and rows of the
 * sensorDataMonth table on top of AbstractBaseDao. insertData selects the row by family, uid and
 * month and hands that selection with the record to the base insertData, and getContentValues
 * supplies the column values. selAvgConcentrationMonths reads one family's rows for a uid, newest
 * month first, and getSingleData turns a cursor row back into an object, so the column names on
 * both sides have to agree.
 */
package com.zenlavex.homemate.dao.Concentration;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationMonth;
import com.zenlavex.homemate.dao.AbstractBaseDao;

import java.util.List;

/**
 * 空气质量月数据dao层
 */
public class AvgConcentrationMonthDao extends AbstractBaseDao {

    /**
     * Sets the inherited tableName field to sensorDataMonth.
     */
    public AvgConcentrationMonthDao() {tableName = "sensorDataMonth";}

    /**
     * 查询家庭下月数据
     */
    public List<AvgConcentrationMonth> selAvgConcentrationMonths(String familyId, String uid) {
        // Unlike the day and week queries, this selection has no delFlag condition, so rows are
        // returned whatever their delFlag value; the extra spaces before order by do not change
        // the SQL.
        final String where = String.format("%s=? and %s=?   order by month desc", "familyId","uid");
        // The two arguments fill the two ? placeholders in order: familyId first, then uid.
        final String[] whereArgs = new String[]{familyId, uid};
        return super.getListData(where, whereArgs);
    }

    @Override
    public void insertData(BaseBo bo) {
        // Records of any other type are ignored and no insert happens.
        if (bo instanceof AvgConcentrationMonth) {
            AvgConcentrationMonth avgConcentrationMonth = (AvgConcentrationMonth) bo;
            // Family, uid and month together form the selection, so two records with the same
            // three values get the same selection.
            String where = String.format("%s=? and %s=? and %s=?",
                    "familyId","uid", "month");
            String[] whereArgs = new String[]{
                    avgConcentrationMonth.getFamilyId(),
                    avgConcentrationMonth.getUid(),
                    avgConcentrationMonth.getMonth()
            };
            super.insertData(bo, where, whereArgs);
        }
    }

    @Override
    public ContentValues getContentValues(BaseBo bo) {
        // Begins with the inherited base values and adds the month columns; delFlag, updateTime
        // and createTime are not set here even though getSingleData reads them.
        ContentValues values = getBaseContentValues(bo);
        if (bo instanceof AvgConcentrationMonth) {
            AvgConcentrationMonth avgConcentrationMonth = (AvgConcentrationMonth) bo;
            // The id goes under sensorDataMonthId, the column name getSingleData reads it from.
            values.put("sensorDataMonthId", avgConcentrationMonth.getAvgConcentrationMonthId());
            values.put("uid",avgConcentrationMonth.getUid());
            values.put("familyId", avgConcentrationMonth.getFamilyId());
            values.put("userId", avgConcentrationMonth.getUserId());
            values.put("deviceId", avgConcentrationMonth.getDeviceId());
            values.put("avgCO", avgConcentrationMonth.getAvgCO());
            values.put("avgHCHO", avgConcentrationMonth.getAvgHCHO());
            values.put("avgTemp", avgConcentrationMonth.getAvgTemp());
            values.put("avgHumidity", avgConcentrationMonth.getAvgHumidity());
            values.put("minCO", avgConcentrationMonth.getMinCO());
            values.put("maxCO", avgConcentrationMonth.getMaxCO());
            values.put("minHCHO", avgConcentrationMonth.getMinHCHO());
            values.put("maxHCHO", avgConcentrationMonth.getMaxHCHO());
            values.put("minTemp", avgConcentrationMonth.getMinTemp());
            values.put("maxTemp", avgConcentrationMonth.getMaxTemp());
            values.put("minHumidity", avgConcentrationMonth.getMinHumidity());
            values.put("maxHumidity", avgConcentrationMonth.getMaxHumidity());
            values.put("month", avgConcentrationMonth.getMonth());
        }
        return values;
    }

    @Override
    public BaseBo getSingleData(Cursor cursor) {
        // Each getColumnIndex lookup uses the same names as getContentValues; the cursor must
        // already sit on the row to read.
        String avgConcentrationMonthId = cursor.getString(cursor
                .getColumnIndex("sensorDataMonthId"));
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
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
        String month = cursor.getString(cursor.getColumnIndex("month"));

        // Argument order follows the AvgConcentrationMonth constructor: uid, userId, familyId,
        // deviceId, four averages, eight min/max values, then id, month, delFlag and the two
        // times.
        return new AvgConcentrationMonth(uid, userId, familyId, deviceId, avgCO, avgHCHO, avgTemp, avgHumidity,
                minCO, maxCO, minHCHO, maxHCHO, minTemp, maxTemp, minHumidity, maxHumidity, avgConcentrationMonthId,
                month, delFlag, updateTime, createTime);
    }
}
