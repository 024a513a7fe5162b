/*
 * Stores per-language tab labels in the "appNaviTabLanguage" table, using id as the insert
 * selection, and fetches the label row for one naviTabId and language.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.AppNaviTabLanguage;

public class AppNaviTabLanguageDao extends AbstractBaseDao<AppNaviTabLanguage> {

    public AppNaviTabLanguageDao() {
        super();
        tableName = "appNaviTabLanguage";
    }

    @Override
    public void insertData(AppNaviTabLanguage baseBo) {
        String selection = String.format("%s=? ", "id");
        String[] selectionArgs = {baseBo.getId()};
        super.insertData(baseBo, selection, selectionArgs);
    }


    public AppNaviTabLanguage getNaviTabLanguage(String naviTabId, String language) {
        // Requires an exact match on naviTabId and language plus delFlag 0; unlike the product
        // type lookups, no fallback language is tried.
        String selection = String.format("%s=? and %s=? and %s=?", "naviTabId",
                "language", "delFlag");
        String[] selectionArgs = {naviTabId, language, "0"};
        return super.getData(selection, selectionArgs);
    }

    @Override
    public ContentValues getContentValues(AppNaviTabLanguage baseBo) {
        // Only id, language, naviTabId and naviName are added on top of the shared columns from
        // getAppBaseContentValues, matching what getSingleData reads back.
        ContentValues cv = getAppBaseContentValues(baseBo);
        cv.put("id", baseBo.getId());
        cv.put("language", baseBo.getLanguage());
        cv.put("naviTabId", baseBo.getNaviTabId());
        cv.put("naviName", baseBo.getNaviName());
        return cv;
    }

    @Override
    public AppNaviTabLanguage getSingleData(Cursor cursor) {
        AppNaviTabLanguage data = new AppNaviTabLanguage();
        setAppCommonEnd(cursor, data);
        data.setId(cursor.getString(cursor.getColumnIndex("id")));
        data.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
        data.setNaviTabId(cursor.getString(cursor.getColumnIndex("naviTabId")));
        data.setNaviName(cursor.getString(cursor.getColumnIndex("naviName")));
        return data;
    }


}
