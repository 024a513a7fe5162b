/*
 * Maps rows of the appProductTypeLanguage table to AppProductTypeLanguage objects and back, using
 * AbstractBaseDao for the database work. getContentValues turns an object into column values for
 * writes, and getSingleData rebuilds an object from the current cursor row for reads, so the
 * column names in the two methods must stay identical. insertData and getProductTypeLanguage only
 * build a selection string and its arguments and pass them to the base class.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.AppProductTypeLanguage;

public class AppProductTypeLanguageDao extends AbstractBaseDao<AppProductTypeLanguage>{

    public AppProductTypeLanguageDao(){
        // The base class uses tableName for its queries, so it is set here before any other method
        // can run.
        this.tableName = "appProductTypeLanguage";
    }

    public void insertData(AppProductTypeLanguage baseBo) {
        // The selection and its single argument pick rows by the object's id, and the base insert
        // receives them together with the object.
        String selectSql = String.format("%s=? ", "id");
        String[] selectArgs = new String[]{baseBo.getId()};
        super.insertData(baseBo, selectSql, selectArgs);
    }

    public AppProductTypeLanguage getProductTypeLanguage(String productNameId,
                                                         String language) {
        // The three ? placeholders are bound in the order of selectArgs, and only rows whose
        // delFlag equals the string "0" can match.
        String selectSql = String.format("%s=? and %s=? and %s=?", "productNameId",
                "language", "delFlag");
        String[] selectArgs = new String[]{productNameId, language, "0"};
        return super.getData(selectSql, selectArgs);
    }


    @Override
    public ContentValues getContentValues(AppProductTypeLanguage baseBo) {
        // Shared columns come from getAppBaseContentValues first, and this table's own columns are
        // added on top of them.
        ContentValues contentValues = getAppBaseContentValues(baseBo);
        contentValues.put("id", baseBo.getId());
        contentValues.put("productNameId", baseBo.getProductNameId());
        contentValues.put("language", baseBo.getLanguage());
        contentValues.put("productName", baseBo.getProductName());
        contentValues.put("deviceType", baseBo.getDeviceType());
        contentValues.put("productType", baseBo.getProductType());
        contentValues.put("preProductType", baseBo.getPreProductType());
        contentValues.put("level", baseBo.getLevel());
        return contentValues;
    }

    @Override
    public AppProductTypeLanguage getSingleData(Cursor cursor) {
        AppProductTypeLanguage appProductTypeLanguage = new AppProductTypeLanguage();
        // setAppCommonEnd fills the shared fields before the table-specific ones are read.
        setAppCommonEnd(cursor, appProductTypeLanguage);
        appProductTypeLanguage.setId(cursor.getString(cursor.getColumnIndex("id")));
        appProductTypeLanguage.setProductNameId(cursor.getString(cursor.getColumnIndex("productNameId")));
        appProductTypeLanguage.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
        appProductTypeLanguage.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
        appProductTypeLanguage.setDeviceType(cursor.getString(cursor.getColumnIndex("deviceType")));
        appProductTypeLanguage.setProductType(cursor.getString(cursor.getColumnIndex("productType")));
        appProductTypeLanguage.setPreProductType(cursor.getString(cursor.getColumnIndex("preProductType")));
        // level is the only column read as an int; the others are read as strings.
        appProductTypeLanguage.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
        return appProductTypeLanguage;
    }
}
