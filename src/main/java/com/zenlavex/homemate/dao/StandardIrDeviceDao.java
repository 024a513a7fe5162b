/*
 * Maps StandardIrDevice objects, an IR device id with company and model strings, to rows of the
 * standardIrDevice table through the typed AbstractBaseDao helpers. One instance, built when the
 * class loads, is shared through getInstance because the constructor is private, and insertData
 * matches existing rows on irDeviceId and uid together.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.StandardIrDevice;

public class StandardIrDeviceDao extends AbstractBaseDao<StandardIrDevice> {

    private static StandardIrDeviceDao ourInstance = new StandardIrDeviceDao();

    public static StandardIrDeviceDao getInstance() {
        return ourInstance;
    }

    private StandardIrDeviceDao() {
        tableName = "standardIrDevice";
    }

    @Override
    public void insertData(StandardIrDevice baseBo) {
        String selectSql = String.format("%s=? and %s=?",
                "irDeviceId",
                "uid");
        // The arguments must follow the placeholder order, irDeviceId first and then uid.
        String[] selections = {baseBo.getIrDeviceId(), baseBo.getUid()};
        super.insertData(baseBo, selectSql, selections);
    }

    @Override
    public ContentValues getContentValues(StandardIrDevice baseBo) {
        ContentValues cv = getBaseContentValues(baseBo);
        cv.put("irDeviceId", baseBo.getIrDeviceId());
        cv.put("company", baseBo.getCompany());
        cv.put("model", baseBo.getModel());
        return cv;
    }

    @Override
    public StandardIrDevice getSingleData(Cursor cursor) {
        StandardIrDevice standardIrDevice = new StandardIrDevice();
        // Base columns are filled before the device-specific ones.
        setCommonEnd(cursor, standardIrDevice);
        String irDeviceId = cursor.getString(cursor.getColumnIndex("irDeviceId"));
        String company = cursor.getString(cursor.getColumnIndex("company"));
        String model = cursor.getString(cursor.getColumnIndex("model"));
        standardIrDevice.setIrDeviceId(irDeviceId);
        standardIrDevice.setCompany(company);
        standardIrDevice.setModel(model);
        return standardIrDevice;
    }
}
