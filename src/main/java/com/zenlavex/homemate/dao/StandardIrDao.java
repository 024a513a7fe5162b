/*
 * Maps StandardIr objects to rows of the standardIr table, each holding a command string and a raw
 * byte payload for an IR device, through the typed AbstractBaseDao helpers. The constructor is
 * private, so the one instance created when the class loads is handed out by getInstance. For
 * insert, existing rows are matched on the pair uid and standardIrId.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.StandardIr;

public class StandardIrDao extends AbstractBaseDao<StandardIr> {

    /**
     * Created when the class loads, so every caller of getInstance shares this object.
     */
    private static StandardIrDao ourInstance = new StandardIrDao();

    public static StandardIrDao getInstance() {
        return ourInstance;
    }

    private StandardIrDao() {
        tableName = "standardIr";
    }

    @Override
    public void insertData(StandardIr baseBo) {
        String selectSql = String.format("%s=? and %s=?",
                "uid",
                "standardIrId");
        // The values follow the placeholder order, uid first and then standardIrId.
        String[] selections = {baseBo.getUid(), baseBo.getStandardIrId()};
        super.insertData(baseBo, selectSql, selections);
    }

    @Override
    public ContentValues getContentValues(StandardIr baseBo) {
        ContentValues cv = getBaseContentValues(baseBo);
        cv.put("standardIrId", baseBo.getStandardIrId());
        cv.put("irDeviceId", baseBo.getIrDeviceId());
        // The order field is stored in the command column, and getSingleData reads it back from
        // the same column.
        cv.put("command", baseBo.getOrder());
        cv.put("ir", baseBo.getIr());
        return cv;
    }

    @Override
    public StandardIr getSingleData(Cursor cursor) {
        StandardIr standardIr = new StandardIr();
        setCommonEnd(cursor, standardIr);
        String standardIrId = cursor.getString(cursor.getColumnIndex("standardIrId"));
        String irDeviceId = cursor.getString(cursor.getColumnIndex("irDeviceId"));
        String command = cursor.getString(cursor.getColumnIndex("command"));
        // The ir column holds a blob and is read back as a byte array.
        byte[] ir = cursor.getBlob(cursor.getColumnIndex("ir"));
        standardIr.setStandardIrId(standardIrId);
        standardIr.setIrDeviceId(irDeviceId);
        standardIr.setOrder(command);
        standardIr.setIr(ir);
        return standardIr;
    }
}
