/*
 * Maps weekly air-quality summaries between AvgConcentrationWeek objects and rows of the
 * sensorDataWeek table on top of AbstractBaseDao. Writes pass through insertData, which selects
 * the row by family, uid and week, with getContentValues supplying the column values.
 * selAvgConcentrationWeeks fetches rows with delFlag 0 for one family and uid and then re-sorts
 * them in memory by a number built from the week text, so the final order does not depend on how
 * the database compares those strings. getSingleData rebuilds one object from a cursor row using
 * the same column names.
 */
package com.zenlavex.homemate.dao.Concentration;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationWeek;
import com.zenlavex.homemate.dao.AbstractBaseDao;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 空气质量周数据dao层
 */
public class AvgConcentrationWeekDao extends AbstractBaseDao {

    /**
     * Points the inherited tableName field at sensorDataWeek.
     */
    public AvgConcentrationWeekDao(){
        tableName ="sensorDataWeek";
    }

    /**
     * 查询家庭下周数据
     */
    public List<AvgConcentrationWeek> selAvgConcentrationWeeks(String familyId, String uid) {
        // The SQL order by week desc is only a first pass; sortHostList re-sorts the result
        // afterwards.
        final String where = String.format("%s=? and %s=? and %s=? order by week desc", "familyId","uid","delFlag");
        // "0" fills the delFlag placeholder, so only rows with delFlag 0 come back.
        final String[] whereArgs = new String[]{familyId, uid, "0"};
        final List<AvgConcentrationWeek> avgConcentrationWeeks = super.getListData(where, whereArgs);
        // Re-sorts in place by year * 100 + week, newest first. For example, descending text order
        // puts "2016_9" ahead of "2016_12", but their keys 201609 and 201612 put "2016_12" first.
        sortHostList(avgConcentrationWeeks);
        return avgConcentrationWeeks;
    }

    /**
     * Sorts the given list in place and does nothing for a null list.
     */
    private void sortHostList(List<AvgConcentrationWeek> avgConcentrationWeeks) {
        if (avgConcentrationWeeks != null) {
            // Collections.sort is stable, so weeks with equal values keep the relative order they
            // had from the SQL sort.
            Collections.sort(avgConcentrationWeeks, new Comparator<AvgConcentrationWeek>() {
                // Each comparison calls getInt up to four times, so every week string is split and
                // parsed again on each call.
                @Override
                public int compare(AvgConcentrationWeek lhs, AvgConcentrationWeek rhs) {
                    // The comparison is written out instead of using subtraction, which avoids int
                    // overflow for large values. A higher value gives -1, so it sorts earlier.
                    return getInt(lhs) > getInt(rhs) ? -1 : getInt(lhs) < getInt(rhs) ? 1 : 0;
                }
            });
        }
    }

    /**
     * 以"_"分隔的两段数字（年_周）按 年 * 100 + 周 作为排序值
     */
    private int getInt(AvgConcentrationWeek avgConcentrationWeek) {
        // A week without "_" keeps the value 0, and a null object also gives 0. Both end up after
        // every week with a positive value.
        int integer = 0;
        if (avgConcentrationWeek != null) {
            String showOrder = avgConcentrationWeek.getWeek();
            // Only the first two parts are used. For example, "2016_12" gives 2016 * 100 + 12 =
            // 201612, and "2016_12_9" also gives 201612.
            if (showOrder.contains("_")) {
                // split takes a regular expression, and "_" has no special meaning in one, so it
                // splits on each underscore.
                String[] split = showOrder.split("_");
                // Integer.parseInt throws NumberFormatException when either part is not a plain
                // integer, and nothing here catches it, so the exception leaves sortHostList and
                // the query method.
                integer = Integer.parseInt(split[0]) * 100 + Integer.parseInt(split[1]);
            }
        }
        return integer;
    }

    @Override
    public void insertData(BaseBo bo) {
        // Any BaseBo that is not an AvgConcentrationWeek is skipped with no write.
        if (bo instanceof AvgConcentrationWeek) {
            AvgConcentrationWeek avgConcentrationWeek = (AvgConcentrationWeek) bo;
            // The selection pins the row by family, uid and week, the same keys the query filters
            // and sorts on.
            String where = String.format("%s=? and %s=? and %s=?",
                    "familyId","uid", "week");
            String[] whereArgs = new String[]{
                    avgConcentrationWeek.getFamilyId(),
                    avgConcentrationWeek.getUid(),
                    avgConcentrationWeek.getWeek()
            };
            super.insertData(bo, where, whereArgs);
        }
    }

    @Override
    public ContentValues getContentValues(BaseBo bo) {
        // Adds the week columns to the inherited base values; delFlag, updateTime and createTime
        // are not put here.
        ContentValues values = getBaseContentValues(bo);
        if (bo instanceof AvgConcentrationWeek) {
            AvgConcentrationWeek avgConcentrationWeek = (AvgConcentrationWeek) bo;
            values.put("sensorDataWeekId", avgConcentrationWeek.getAvgConcentrationWeekId());
            values.put("familyId", avgConcentrationWeek.getFamilyId());
            values.put("uid", avgConcentrationWeek.getUid());
            values.put("userId", avgConcentrationWeek.getUserId());
            values.put("deviceId", avgConcentrationWeek.getDeviceId());
            values.put("avgCO", avgConcentrationWeek.getAvgCO());
            values.put("avgHCHO", avgConcentrationWeek.getAvgHCHO());
            values.put("avgTemp", avgConcentrationWeek.getAvgTemp());
            values.put("avgHumidity", avgConcentrationWeek.getAvgHumidity());
            values.put("minCO", avgConcentrationWeek.getMinCO());
            values.put("maxCO", avgConcentrationWeek.getMaxCO());
            values.put("minHCHO", avgConcentrationWeek.getMinHCHO());
            values.put("maxHCHO", avgConcentrationWeek.getMaxHCHO());
            values.put("minTemp", avgConcentrationWeek.getMinTemp());
            values.put("maxTemp", avgConcentrationWeek.getMaxTemp());
            values.put("minHumidity", avgConcentrationWeek.getMinHumidity());
            values.put("maxHumidity", avgConcentrationWeek.getMaxHumidity());
            // The week text is stored as given; getInt later parses it in its year_week form.
            values.put("week", avgConcentrationWeek.getWeek());
        }
        return values;
    }

    @Override
    public BaseBo getSingleData(Cursor cursor) {
        // Reads the current row only, without moving the cursor; avg columns are read as float and
        // min/max columns as int.
        String avgConcentrationWeekId = cursor.getString(cursor
                .getColumnIndex("sensorDataWeekId"));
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
        String week = cursor.getString(cursor.getColumnIndex("week"));

        // The id and week go after the twelve measurement values, followed by delFlag and the two
        // times, matching the AvgConcentrationWeek constructor.
        return new AvgConcentrationWeek(uid, userId, familyId, deviceId, avgCO, avgHCHO, avgTemp, avgHumidity,
                minCO, maxCO, minHCHO, maxHCHO, minTemp, maxTemp, minHumidity, maxHumidity, avgConcentrationWeekId,
                week, delFlag, updateTime, createTime);
    }
}
