/*
 * Maps AppMyCenter entries to and from the "appMyCenter" table and lists the entries for one
 * factoryId that suit a given app version. Rows are written through the inherited insert with
 * myCenterId as the selection, using getContentValues, and read back through getSingleData.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.AppMyCenter;

import java.util.List;

public class AppMyCenterDao extends AbstractBaseDao<AppMyCenter> {

    public AppMyCenterDao() {
        super();
        tableName = "appMyCenter";
    }

    @Override
    public void insertData(AppMyCenter baseBo) {
        String selection = String.format("%s=? ", "myCenterId");
        String[] selectionArgs = {baseBo.getMyCenterId()};
        super.insertData(baseBo, selection, selectionArgs);
    }


    public List<AppMyCenter> getMyCenters(String factoryId ,int verCode) {
        // The ORDER BY is appended to the selection text, so results come sorted by groupIndex
        // then sequence; verCode <= ? keeps rows whose verCode is at most the given one, e.g. with
        // verCode 30 a row at 30 is kept and one at 31 is not, and only rows with delFlag 0 are
        // returned.
        String selection = String.format("%s=? and %s <= ? and %s=? order by %s",
                "factoryId", "verCode", "delFlag", "groupIndex, sequence");
        String[] selectionArgs = {factoryId, "" + verCode, "0"};
        return super.getListData(selection, selectionArgs);
    }



    @Override
    public ContentValues getContentValues(AppMyCenter baseBo) {
        ContentValues cv = getAppBaseContentValues(baseBo);
        cv.put("myCenterId", baseBo.getMyCenterId());
        cv.put("factoryId", baseBo.getFactoryId());
        cv.put("groupIndex", baseBo.getGroupIndex());
        cv.put("sequence", baseBo.getSequence());
        cv.put("verCode", baseBo.getVerCode());
        cv.put("iconUrl", baseBo.getIconUrl());
        cv.put("viewId", baseBo.getViewId());
        return cv;
    }

    @Override
    public AppMyCenter getSingleData(Cursor cursor) {
        AppMyCenter data = new AppMyCenter();
        setAppCommonEnd(cursor, data);
        data.setMyCenterId(cursor.getString(cursor.getColumnIndex("myCenterId")));
        data.setFactoryId(cursor.getString(cursor.getColumnIndex("factoryId")));
        data.setGroupIndex(cursor.getInt(cursor.getColumnIndex("groupIndex")));
        data.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        data.setVerCode(cursor.getInt(cursor.getColumnIndex("verCode")));
        data.setIconUrl(cursor.getString(cursor.getColumnIndex("iconUrl")));
        data.setViewId(cursor.getString(cursor.getColumnIndex("viewId")));
        return data;
    }


}
