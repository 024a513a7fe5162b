/*
 * Stores and queries rows of the appService table through AbstractBaseDao, converting between
 * AppService objects and column values. getServices lists a factory's services that are not
 * deleted and whose verCode does not exceed the caller's version. It sorts them by groupIndex and
 * then by sequence. selGroupCount applies the same filter and hands groupIndex to the base
 * distinct-count helper, so its result describes the same rows that getServices returns.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.AppService;

import java.util.List;

public class AppServiceDao extends AbstractBaseDao<AppService> {

    public AppServiceDao() {
        this.tableName = "appService";
    }

    public void insertData(AppService baseBo) {
        // The selection and its argument identify the row by the object's id for the base insert.
        String selectSql = String.format("%s=? ", "id");
        String[] selectArgs = new String[]{baseBo.getId()};
        super.insertData(baseBo, selectSql, selectArgs);
    }

    public List<AppService> getServices(String factoryId, int verCode) {
        // The order by clause is part of the selection text, so it only works if the base class
        // places the selection at the end of its query. With verCode 5, rows with verCode 3 or 5
        // match and a row with verCode 6 does not.
        String selectSql = String.format("%s=? and %s <= ? and %s=? order by %s", "factoryId",
                "verCode", "delFlag", "groupIndex, sequence");
        // verCode is bound as a string because selection arguments are a String array.
        String[] selectArgs = new String[]{factoryId,verCode + "", "0"};
        return super.getListData(selectSql, selectArgs);
    }

    public int selGroupCount(String factoryId, int verCode) {
        // This filter must stay identical to the one in getServices, or the group count will no
        // longer match the listed services.
        String selectSql = String.format("%s=? and %s <= ? and %s=? order by %s", "factoryId",
                "verCode", "delFlag", "groupIndex, sequence");
        String[] selectArgs = new String[]{factoryId,verCode + "", "0"};
        return super.getDistinctDataCount("groupIndex",selectSql, selectArgs);
    }

    @Override
    public ContentValues getContentValues(AppService baseBo) {
        // Shared columns come first from getAppBaseContentValues, and then the service columns are
        // added.
        ContentValues contentValues = getAppBaseContentValues(baseBo);
        contentValues.put("id", baseBo.getId());
        contentValues.put("factoryId", baseBo.getFactoryId());
        contentValues.put("name", baseBo.getName());
        contentValues.put("groupId", baseBo.getGroupId());
        contentValues.put("groupIndex", baseBo.getGroupIndex());
        contentValues.put("sequence", baseBo.getSequence());
        contentValues.put("verCode", baseBo.getVerCode());
        contentValues.put("iconUrl", baseBo.getIconUrl());
        contentValues.put("viewId", baseBo.getViewId());
        return contentValues;
    }

    @Override
    public AppService getSingleData(Cursor cursor) {
        AppService appService = new AppService();
        // Shared fields are filled by setAppCommonEnd, and the service columns follow.
        setAppCommonEnd(cursor, appService);
        appService.setId(cursor.getString(cursor.getColumnIndex("id")));
        appService.setFactoryId(cursor.getString(cursor.getColumnIndex("factoryId")));
        appService.setName(cursor.getString(cursor.getColumnIndex("name")));
        appService.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
        // groupIndex, sequence and verCode are read as ints, which the filter and the sort in the
        // queries above rely on.
        appService.setGroupIndex(cursor.getInt(cursor.getColumnIndex("groupIndex")));
        appService.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        appService.setVerCode(cursor.getInt(cursor.getColumnIndex("verCode")));
        appService.setIconUrl(cursor.getString(cursor.getColumnIndex("iconUrl")));
        appService.setViewId(cursor.getString(cursor.getColumnIndex("viewId")));
        return appService;
    }
}
