/*
 * Stores the per-language names of AppMyCenter entries in the "appMyCenterLanguage" table, using
 * id as the insert selection, and looks up the name row for one myCenterId and language.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.AppMyCenterLanguage;

public class AppMyCenterLanguageDao extends AbstractBaseDao<AppMyCenterLanguage> {

    public AppMyCenterLanguageDao() {
        super();
        tableName = "appMyCenterLanguage";
    }

    @Override
    public void insertData(AppMyCenterLanguage baseBo) {
        String selection = String.format("%s=? ", "id");
        String[] selectionArgs = {baseBo.getId()};
        super.insertData(baseBo, selection, selectionArgs);
    }


    public AppMyCenterLanguage getMyCenterLanguage(String myCenterId, String language) {
        // Matches myCenterId and language exactly and requires delFlag 0; no other language is
        // tried here when the requested one has no row.
        String selection = String.format("%s=? and %s=? and %s=?", "myCenterId",
                "language", "delFlag");
        String[] selectionArgs = {myCenterId, language, "0"};
        return super.getData(selection, selectionArgs);
    }

    @Override
    public ContentValues getContentValues(AppMyCenterLanguage baseBo) {
        // getAppBaseContentValues supplies the shared columns and this adds the four language-row
        // fields that getSingleData reads back.
        ContentValues cv = getAppBaseContentValues(baseBo);
        cv.put("id", baseBo.getId());
        cv.put("myCenterId", baseBo.getMyCenterId());
        cv.put("language", baseBo.getLanguage());
        cv.put("name", baseBo.getName());
        return cv;
    }

    @Override
    public AppMyCenterLanguage getSingleData(Cursor cursor) {
        AppMyCenterLanguage data = new AppMyCenterLanguage();
        setAppCommonEnd(cursor, data);
        data.setId(cursor.getString(cursor.getColumnIndex("id")));
        data.setMyCenterId(cursor.getString(cursor.getColumnIndex("myCenterId")));
        data.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
        data.setName(cursor.getString(cursor.getColumnIndex("name")));
        return data;
    }


}
