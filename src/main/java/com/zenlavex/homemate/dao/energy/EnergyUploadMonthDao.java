/*
 * Maps monthly per-device energy records between EnergyUploadMonth objects and the
 * "energyUploadMonth" table through the shared base DAO. Callers can read every month for a family
 * and device, newest first, or fetch a single month. Inserts hand the base insertData a family,
 * device and month filter. getContentValues and getSingleData convert between objects and rows, so
 * the column names in both must match.
 */
package com.zenlavex.homemate.dao.energy;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.energy.EnergyUploadMonth;
import com.zenlavex.homemate.dao.AbstractBaseDao;

import java.util.List;

public class EnergyUploadMonthDao extends AbstractBaseDao {

    /**
     * Created eagerly at class load; the private constructor keeps it the only instance.
     */
    private static EnergyUploadMonthDao ourInstance = new EnergyUploadMonthDao();

    public static EnergyUploadMonthDao getInstance() {
        return ourInstance;
    }

    private EnergyUploadMonthDao() {
        // Sets the inherited table name used by every base query and insert.
        tableName = "energyUploadMonth";
    }

    public List<EnergyUploadMonth> selEnergyUploadMonths(String familyId, String deviceId) {
        // ORDER BY month desc is appended to the selection text, so rows come back sorted on the
        // month column, newest first.
        String selectSql = String.format("%s=? and %s=?  order by month desc ", "familyId",
                "deviceId");
        String[] selections = {familyId, deviceId};
        List<BaseBo> listData = super.getListData(selectSql, selections);
        // Unchecked double cast; it holds because getSingleData builds only EnergyUploadMonth
        // objects.
        return (List<EnergyUploadMonth>) (List<?>) listData;
    }

    /**
     * Overload that adds month to the filter and returns the one matching record through the base
     * getData.
     */
    public EnergyUploadMonth selEnergyUploadMonths(String familyId, String deviceId,String month) {
        // Uses the same three key columns as insertData, so it finds the row an insert for that
        // family, device and month would address.
        String selectSql = String.format("%s=? and %s=? and %s=? ", "familyId", "deviceId", "month");
        String[] selections = {familyId, deviceId,month};
        return (EnergyUploadMonth) super.getData(selectSql, selections);
    }

    @Override
    public void insertData(BaseBo baseBo) {
        // Any other BaseBo subtype is ignored without error.
        if (baseBo instanceof  EnergyUploadMonth) {
            EnergyUploadMonth energyUploadMonth = (EnergyUploadMonth) baseBo;
            String selectSql = String.format("%s=? and %s=? and %s=?", "familyId" , "deviceId", "month");
            String[] selections = {energyUploadMonth.getFamilyId(), energyUploadMonth.getDeviceId(), energyUploadMonth.getMonth()};
            super.insertData(baseBo, selectSql, selections);
        }
    }

    @Override
    public ContentValues getContentValues(BaseBo baseBo) {
        // Starts from the shared base columns before adding the monthly ones.
        ContentValues cv =  getBaseContentValues(baseBo);
        if (baseBo instanceof EnergyUploadMonth) {
            EnergyUploadMonth energyUploadMonth = (EnergyUploadMonth) baseBo;
            cv.put("familyId", energyUploadMonth.getFamilyId());
            cv.put("energyUploadMonthId", energyUploadMonth.getEnergyUploadMonthId());
            cv.put("userId", energyUploadMonth.getUserId());
            cv.put("uid", energyUploadMonth.getUid());
            cv.put("deviceId", energyUploadMonth.getDeviceId());
            cv.put("energy", energyUploadMonth.getEnergy());
            cv.put("workingTime", energyUploadMonth.getWorkingTime());
            cv.put("month", energyUploadMonth.getMonth());
        }
        return cv;
    }

    @Override
    public BaseBo getSingleData(Cursor cursor) {
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        // A column missing from the cursor gives index -1 from getColumnIndex, so the projection
        // must include every name read here.
        String energyUploadMonthId = cursor.getString(cursor.getColumnIndex("energyUploadMonthId"));
        String energy = cursor.getString(cursor.getColumnIndex("energy"));
        String month = cursor.getString(cursor.getColumnIndex("month"));
        int workingTime = cursor.getInt(cursor.getColumnIndex("workingTime"));
        int delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
        Long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
        Long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        // Argument order differs from the read order: uid, deviceId, userId, familyId, id, month,
        // energy, workingTime, then the base fields.
        return new EnergyUploadMonth(uid, deviceId, userId, familyId, energyUploadMonthId,
                month, energy, workingTime, delFlag, updateTime, createTime);
    }
}
