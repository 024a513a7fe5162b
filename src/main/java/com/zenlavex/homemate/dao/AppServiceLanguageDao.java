/*
 * Stores and queries localized service names in the appServiceLanguage table through
 * AbstractBaseDao. getContentValues and getSingleData convert between AppServiceLanguage objects
 * and rows using the same column names. getServiceLanguage looks up the row that is not deleted
 * for one service id and one language.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.AppServiceLanguage;

public class AppServiceLanguageDao extends AbstractBaseDao<AppServiceLanguage>{

    public AppServiceLanguageDao(){
        this.tableName = "appServiceLanguage";
    }

    public void insertData(AppServiceLanguage baseBo) {
        // The selection matches on id, and the base insert receives it along with the object.
        String selectSql = String.format("%s=? ", "id");
        String[] selectArgs = new String[]{baseBo.getId()};
        super.insertData(baseBo, selectSql, selectArgs);
    }

    public AppServiceLanguage getServiceLanguage(String serviceId, String language) {
        // The placeholders bind serviceId, language and then delFlag "0", so rows marked as
        // deleted are excluded.
        String selectSql = String.format("%s=? and %s=? and %s=?", "serviceId",
                "language","delFlag");
        String[] selectArgs = new String[]{serviceId,language,"0"};
        return super.getData(selectSql, selectArgs);
    }

    @Override
    public ContentValues getContentValues(AppServiceLanguage baseBo) {
        // The shared base columns are added first, and then the four columns of this table.
        ContentValues contentValues = getAppBaseContentValues(baseBo);
        contentValues.put("id",baseBo.getId());
        contentValues.put("serviceId",baseBo.getServiceId());
        contentValues.put("language",baseBo.getLanguage());
        contentValues.put("name",baseBo.getName());
        return contentValues;
    }

    @Override
    public AppServiceLanguage getSingleData(Cursor cursor) {
        AppServiceLanguage appServiceLanguage = new AppServiceLanguage();
        // setAppCommonEnd restores the shared fields before the name fields are read.
        setAppCommonEnd(cursor,appServiceLanguage);
        appServiceLanguage.setId(cursor.getString(cursor.getColumnIndex("id")));
        appServiceLanguage.setServiceId(cursor.getString(cursor.getColumnIndex("serviceId")));
        appServiceLanguage.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
        appServiceLanguage.setName(cursor.getString(cursor.getColumnIndex("name")));
        return appServiceLanguage;
    }
}
