/*
 * Maps daily per-device energy records between EnergyUploadDay objects and the "energyUploadDay"
 * table through the shared base DAO. Callers reach the one instance through getInstance. Reads
 * filter by family and device with the newest day first. Inserts hand the base insertData a
 * family, device and day filter. getContentValues turns an object into columns, and getSingleData
 * rebuilds one from the cursor's current row, so the column names in both must stay in step.
 */
package com.zenlavex.homemate.dao.energy;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.energy.EnergyUploadDay;
import com.zenlavex.homemate.dao.AbstractBaseDao;

import java.util.List;

public class EnergyUploadDayDao extends AbstractBaseDao {

    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance.
     */
    private static EnergyUploadDayDao ourInstance = new EnergyUploadDayDao();

    public static EnergyUploadDayDao getInstance() {
        return ourInstance;
    }

    private EnergyUploadDayDao() {
        // Sets the inherited table name that the base query and insert methods work on.
        tableName = "energyUploadDay";
    }

    public List<EnergyUploadDay> selEnergyUploadDays(String familyId, String deviceId) {
        // The ORDER BY clause rides inside the selection text after the two placeholders, which
        // are bound in order from selections, so rows come back sorted on the day column
        // descending.
        String selectSql = String.format("%s=? and %s=?  order by day desc  ", "familyId",
                "deviceId");
        String[] selections = {familyId, deviceId};
        List<BaseBo> listData = super.getListData(selectSql, selections);
        // Unchecked double cast; it holds because getSingleData builds only EnergyUploadDay
        // objects.
        return (List<EnergyUploadDay>) (List<?>) listData;
    }

    @Override
    public void insertData(BaseBo baseBo) {
        // Any other BaseBo subtype is ignored without error.
        if (baseBo instanceof  EnergyUploadDay) {
            EnergyUploadDay energyUploadDay = (EnergyUploadDay) baseBo;
            // Family, device and day together pick out the single row for one device on one day.
            String selectSql = String.format("%s=? and %s=? and %s=?", "familyId" , "deviceId", "day");
            String[] selections = {energyUploadDay.getFamilyId(), energyUploadDay.getDeviceId(), energyUploadDay.getDay()};
            super.insertData(baseBo, selectSql, selections);
        }
    }

    @Override
    public ContentValues getContentValues(BaseBo baseBo) {
        // Starts from the shared base columns and adds the record-specific ones on top.
        ContentValues cv =  getBaseContentValues(baseBo);
        if (baseBo instanceof EnergyUploadDay) {
            EnergyUploadDay energyUploadDay = (EnergyUploadDay) baseBo;
            cv.put("energyUploadDayId", energyUploadDay.getEnergyUploadDayId());
            cv.put("familyId", energyUploadDay.getFamilyId());
            cv.put("userId", energyUploadDay.getUserId());
            cv.put("uid", energyUploadDay.getUid());
            cv.put("deviceId", energyUploadDay.getDeviceId());
            cv.put("energy", energyUploadDay.getEnergy());
            cv.put("workingTime", energyUploadDay.getWorkingTime());
            cv.put("day", energyUploadDay.getDay());
        }
        return cv;
    }

    @Override
    public BaseBo getSingleData(Cursor cursor) {
        // Each column read here must be in the cursor's projection, because getColumnIndex returns
        // -1 for a missing name.
        String energyUploadDayId = cursor.getString(cursor.getColumnIndex(
                "energyUploadDayId"));
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String energy = cursor.getString(cursor.getColumnIndex("energy"));
        String day = cursor.getString(cursor.getColumnIndex("day"));
        int workingTime = cursor.getInt(cursor.getColumnIndex("workingTime"));
        int delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
        Long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
        Long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        // The constructor takes its arguments in a different order from the reads above: uid,
        // deviceId, userId, familyId, id, day, energy, workingTime, then the base fields.
        return new EnergyUploadDay(uid,deviceId, userId,
                familyId,energyUploadDayId, day, energy, workingTime,delFlag,updateTime,createTime);
    }
}
