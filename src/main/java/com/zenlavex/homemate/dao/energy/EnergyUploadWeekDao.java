/*
 * Maps weekly per-device energy records between EnergyUploadWeek objects and the
 * "energyUploadWeek" table through the shared base DAO. Reads fetch a family's rows for one
 * device, then sort them again in memory by a numeric key built from the week text. Inserts hand
 * the base insertData a family, device and week filter. getContentValues and getSingleData convert
 * between objects and rows and must use the same column names.
 */
package com.zenlavex.homemate.dao.energy;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.energy.EnergyUploadWeek;
import com.zenlavex.homemate.dao.AbstractBaseDao;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EnergyUploadWeekDao extends AbstractBaseDao {

    /**
     * Created eagerly at class load; the private constructor keeps it the only instance.
     */
    private static EnergyUploadWeekDao ourInstance = new EnergyUploadWeekDao();

    public static EnergyUploadWeekDao getInstance() {
        return ourInstance;
    }

    private EnergyUploadWeekDao() {
        // Sets the inherited table name used by every base query and insert.
        tableName = "energyUploadWeek";
    }

    public List<EnergyUploadWeek> selEnergyUploadWeeks(String familyId, String deviceId) {
        // The SQL sort compares the week values as strings, so "2016_9" ranks above "2016_12";
        // sortHostList below puts them back in numeric order.
        String selectSql = String.format("%s=? and %s=? order by week desc ", "familyId",
                "deviceId");
        String[] selections = {familyId, deviceId};
        List<BaseBo> listData = super.getListData(selectSql, selections);
        // Unchecked double cast; it holds because getSingleData builds only EnergyUploadWeek
        // objects.
        List<EnergyUploadWeek> energyUploadWeeks = (List<EnergyUploadWeek>) (List<?>) listData;
        // The in-memory re-sort is what fixes the final order that callers see.
        sortHostList(energyUploadWeeks);
        return energyUploadWeeks;
    }

    private void sortHostList(List<EnergyUploadWeek> listData) {
        // A null list is returned untouched.
        if (listData != null) {
            Collections.sort(listData, new Comparator<EnergyUploadWeek>() {
                @Override
                public int compare(EnergyUploadWeek lhs, EnergyUploadWeek rhs) {
                    // Returns -1 when the left key is larger, so larger keys come first. For keys
                    // 201612 and 201609 the "2016_12" week sorts ahead. Collections.sort is
                    // stable, so equal keys, such as several weeks without "_", keep their order
                    // from the query.
                    return getInt(lhs) > getInt(rhs) ?
                            -1 : getInt(lhs) < getInt(rhs) ? 1 : 0;
                }

            });
        }
    }

    /**
     * Sort key combines the two numeric parts of a week value such as "2016_12" as year * 100 + week,
     * which gives 201612. Weeks without "_" and null records get key 0.
     */
    private int getInt(EnergyUploadWeek energyUploadWeek) {
        int i = 0;
        if (energyUploadWeek != null) {
            String month = energyUploadWeek.getWeek();
            if (month.contains("_")) {
                String [] value = month.split("_");
                // Only the first two parts are used, so "2016_12_x" still gives 201612.
                i = Integer.parseInt(value[0]) * 100 + Integer.parseInt(value[1]);
            }
        }

        return i;
    }

    @Override
    public void insertData(BaseBo baseBo) {
        // Any other BaseBo subtype is ignored without error.
        if (baseBo instanceof  EnergyUploadWeek) {
            EnergyUploadWeek energyUploadWeek = (EnergyUploadWeek) baseBo;
            // Family, device and week together pick out one row per device per week.
            String selectSql = String.format("%s=? and %s=? and %s=?", "familyId" , "deviceId", "week");
            String[] selections = {energyUploadWeek.getFamilyId(), energyUploadWeek.getDeviceId(), energyUploadWeek.getWeek()};
            super.insertData(baseBo, selectSql, selections);
        }
    }

    @Override
    public ContentValues getContentValues(BaseBo baseBo) {
        // Starts from the shared base columns before adding the weekly ones.
        ContentValues cv =  getBaseContentValues(baseBo);
        if (baseBo instanceof EnergyUploadWeek) {
            EnergyUploadWeek energyUploadWeek = (EnergyUploadWeek) baseBo;
            cv.put("familyId", energyUploadWeek.getFamilyId());
            cv.put("energyUploadWeekId", energyUploadWeek.getEnergyUploadWeekId());
            cv.put("userId", energyUploadWeek.getUserId());
            cv.put("uid", energyUploadWeek.getUid());
            cv.put("deviceId", energyUploadWeek.getDeviceId());
            cv.put("energy", energyUploadWeek.getEnergy());
            cv.put("workingTime", energyUploadWeek.getWorkingTime());
            cv.put("week", energyUploadWeek.getWeek());
        }
        return cv;
    }

    @Override
    public BaseBo getSingleData(Cursor cursor) {
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        // Each column read here must be in the cursor's projection, because getColumnIndex returns
        // -1 for a missing name.
        String energyUploadWeekId = cursor.getString(cursor.getColumnIndex("energyUploadWeekId"));
        String energy = cursor.getString(cursor.getColumnIndex("energy"));
        String week = cursor.getString(cursor.getColumnIndex("week"));
        int workingTime = cursor.getInt(cursor.getColumnIndex("workingTime"));
        int delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
        Long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
        Long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        // Argument order differs from the read order: uid, deviceId, userId, familyId, id, week,
        // energy, workingTime, then the base fields.
        return new EnergyUploadWeek(uid,deviceId, userId,
                familyId,energyUploadWeekId, week, energy, workingTime,delFlag,updateTime,createTime);
    }
}
