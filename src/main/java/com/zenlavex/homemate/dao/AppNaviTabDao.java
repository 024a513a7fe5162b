/*
 * Maps navigation tab definitions to and from the "appNaviTab" table, holding icon URLs, font
 * colors and a viewId per tab, and lists the tabs of one factoryId that suit a given app version.
 * Inserts use naviTabId as the selection; getContentValues and getSingleData convert between
 * AppNaviTab and a row, with the shared columns handled by getAppBaseContentValues and
 * setAppCommonEnd.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.AppNaviTab;

import java.util.List;

public class AppNaviTabDao extends AbstractBaseDao<AppNaviTab> {

    public AppNaviTabDao() {
        super();
        tableName = "appNaviTab";
    }

    @Override
    public void insertData(AppNaviTab baseBo) {
        String selection = String.format("%s=? ", "naviTabId");
        String[] selectionArgs = {baseBo.getNaviTabId()};
        super.insertData(baseBo, selection, selectionArgs);
    }


    public List<AppNaviTab> getNaviTabs(String factoryId ,int verCode) {
        // The ORDER BY is appended inside the selection, so tabs come back in sequence order; rows
        // with a verCode above the given one or a delFlag other than 0 are excluded, e.g. verCode
        // 12 keeps tabs at 10 or 12 but not 13.
        String selection = String.format("%s=? and %s <= ? and %s=? order by %s",
                "factoryId", "verCode", "delFlag", "sequence");
        String[] selectionArgs = {factoryId, "" + verCode, "0"};
        return super.getListData(selection, selectionArgs);
    }



    @Override
    public ContentValues getContentValues(AppNaviTab baseBo) {
        ContentValues cv = getAppBaseContentValues(baseBo);
        cv.put("naviTabId", baseBo.getNaviTabId());
        cv.put("factoryId", baseBo.getFactoryId());
        cv.put("sequence", baseBo.getSequence());
        cv.put("verCode", baseBo.getVerCode());
        cv.put("defaultIconUrl", baseBo.getDefaultIconUrl());
        cv.put("selectedIconUrl", baseBo.getSelectedIconUrl());
        cv.put("defaultFontColor", baseBo.getDefaultFontColor());
        cv.put("selectedFontColor", baseBo.getSelectedFontColor());
        cv.put("viewId", baseBo.getViewId());
        return cv;
    }

    @Override
    public AppNaviTab getSingleData(Cursor cursor) {
        AppNaviTab data = new AppNaviTab();
        setAppCommonEnd(cursor, data);
        data.setNaviTabId(cursor.getString(cursor.getColumnIndex("naviTabId")));
        data.setFactoryId(cursor.getString(cursor.getColumnIndex("factoryId")));
        data.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        data.setVerCode(cursor.getInt(cursor.getColumnIndex("verCode")));
        data.setDefaultIconUrl(cursor.getString(cursor.getColumnIndex("defaultIconUrl")));
        data.setSelectedIconUrl(cursor.getString(cursor.getColumnIndex("selectedIconUrl")));
        data.setDefaultFontColor(cursor.getString(cursor.getColumnIndex("defaultFontColor")));
        data.setSelectedFontColor(cursor.getString(cursor.getColumnIndex("selectedFontColor")));
        data.setViewId(cursor.getString(cursor.getColumnIndex("viewId")));
        return data;
    }


}
