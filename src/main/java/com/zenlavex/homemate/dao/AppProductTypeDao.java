/*
 * Maps product type entries to and from the "appProductType" table and answers lookups by
 * factoryId, language, level, parent id, view URL or icon URL, each limited to rows whose verCode
 * is at most the given version and whose delFlag is 0. Each query appends ORDER BY sequence to its
 * selection text. The two Context-based lookups take factoryId from Constant.SOURCE and the
 * version from AppTool.getAppVersionCode, try the device language first and repeat with
 * PhoneUtil.getAppSettingDefaultLanguage when nothing matches.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.PhoneUtil;

import java.util.List;

public class AppProductTypeDao extends AbstractBaseDao<AppProductType> {
    public AppProductTypeDao() {
        super();
        tableName = "appProductType";
    }

    @Override
    public void insertData(AppProductType baseBo) {
        // productTypeId is the selection handed to the base insert to identify this entry's row.
        String selection = String.format("%s=? ", "productTypeId");
        String[] selectionArgs = {baseBo.getProductTypeId()};
        super.insertData(baseBo, selection, selectionArgs);
    }

    public List<AppProductType> getProductTypes(String factoryId, String language, int verCode, int level) {
        String selection = String.format("%s=? and %s=? and %s <= ? and %s=? and %s=? order by %s",
                "factoryId", "language", "verCode", "level", "delFlag", "sequence");
        // Arguments follow placeholder order: factoryId, language, verCode as text, level as text,
        // then "0" for delFlag; the ORDER BY at the end of the selection returns rows by sequence.
        String[] selectionArgs = {factoryId, language, "" + verCode, level + "", "0"};
        return super.getListData(selection, selectionArgs);
    }

    public AppProductType getProductTypes(String factoryId, String language, int verCode, int level, String smallIconUrl) {
        // Same filters as the list version plus an exact smallIconUrl match, returning one
        // AppProductType from the inherited getData instead of a list.
        String selection = String.format("%s=? and %s=? and %s <= ? and %s=? and %s=? and %s=? order by %s",
                "factoryId", "language", "verCode", "level", "smallIconUrl", "delFlag", "sequence");
        String[] selectionArgs = {factoryId, language, "" + verCode, level + "",  smallIconUrl, "0"};

        return super.getData(selection, selectionArgs);
    }
     public List<AppProductType> getProductTypesWithPre(String factoryId, String language,String preProductTypeId, int verCode, int level) {
        // Adds an exact preProductTypeId match to the list query, so only rows under that parent
        // id are returned, in sequence order.
        String selection = String.format("%s=? and %s=? and %s=? and %s <= ? and %s=? and %s=? order by %s",
                "factoryId", "language", "preProductTypeId", "verCode", "level", "delFlag", "sequence");
        String[] selectionArgs = {factoryId, language,preProductTypeId , "" + verCode, level + "", "0"};
        return super.getListData(selection, selectionArgs);
    }


    public AppProductType getProductTypesWithScheme(String factoryId, String language,String scheme, int verCode, int level) {
        String selection = String.format("%s=? and %s=? and %s like ? and %s <= ? and %s=? and %s=? order by %s",
                "factoryId", "language", "viewUrl", "verCode", "level", "delFlag", "sequence");
        String[] selectionArgs = {factoryId, language, "%" + scheme + "%", "" + verCode, level + "", "0"};
        return super.getData(selection, selectionArgs);
    }


    /**
     * 先按本机语言查询，查不到时用默认语言再查一次
     */
      public AppProductType  getProductTypesWithScheme(Context context,String scheme,int level) {
        String selection = String.format("%s=? and %s=? and %s like ? and %s <= ? and %s=? and %s=? order by %s",
                "factoryId", "language", "viewUrl", "verCode", "level", "delFlag", "sequence");
        // The first try binds the device language from PhoneUtil.getLocalLanguage; the selection
        // string is reused for the fallback and only the language argument changes.
        String[] selectionArgs = {Constant.SOURCE, PhoneUtil.getLocalLanguage(context),  "%" + scheme + "%", "" + AppTool.getAppVersionCode(context), level + "", "0"};
        AppProductType appProductType= super.getData(selection, selectionArgs);
        // A null result for the local language triggers one more query with the app's default
        // language; if that also finds nothing, null is returned.
        if(appProductType==null){
            String[] selectionArgs1 = {Constant.SOURCE,PhoneUtil.getAppSettingDefaultLanguage() ,  "%" + scheme + "%", "" + AppTool.getAppVersionCode(context), level + "", "0"};
           appProductType= super.getData(selection, selectionArgs1);
        }
        return appProductType;
    }
    public AppProductType  getProductTypesWithIconUrl(Context context,String smallIconUrl,int level){
        String selection = String.format("%s=? and %s=? and %s like ? and %s <= ? and %s=? and %s=? order by %s",
                "factoryId", "language", "smallIconUrl", "verCode", "level", "delFlag", "sequence");
        // Same two-step language lookup as the Context-based scheme search, but here smallIconUrl
        // only has to contain the given text.
        String[] selectionArgs = {Constant.SOURCE, PhoneUtil.getLocalLanguage(context),  "%" + smallIconUrl + "%", "" + AppTool.getAppVersionCode(context), level + "", "0"};
        AppProductType appProductType= super.getData(selection, selectionArgs);
        if(appProductType==null){
            String[] selectionArgs1 = {Constant.SOURCE,PhoneUtil.getAppSettingDefaultLanguage() ,  "%" + smallIconUrl + "%", "" + AppTool.getAppVersionCode(context), level + "", "0"};
            appProductType= super.getData(selection, selectionArgs1);
        }
        return appProductType;
    }


    @Override
    public ContentValues getContentValues(AppProductType baseBo) {
        // Puts all twelve product type fields without empty checks on top of the shared columns
        // from getAppBaseContentValues; getSingleData reads the same twelve back.
        ContentValues cv = getAppBaseContentValues(baseBo);
        cv.put("factoryId",baseBo.getFactoryId());
        cv.put("productTypeId", baseBo.getProductTypeId());
        cv.put("verCode", baseBo.getVerCode());
        cv.put("language", baseBo.getLanguage());
        cv.put("preProductTypeId",baseBo.getPreProductTypeId());
        cv.put("productNameId",baseBo.getProductNameId());
        cv.put("smallIconUrl",baseBo.getSmallIconUrl());
        cv.put("detailIconUrl",baseBo.getDetailIconUrl());
        cv.put("sequence",baseBo.getSequence());
        cv.put("viewUrl", baseBo.getViewUrl());
        cv.put("level",baseBo.getLevel());
        cv.put("customName",baseBo.getCustomName());
        return cv;
    }

    @Override
    public AppProductType getSingleData(Cursor cursor) {
        AppProductType data = new AppProductType();
        setAppCommonEnd(cursor, data);
        data.setFactoryId(cursor.getString(cursor.getColumnIndex("factoryId")));
        data.setProductTypeId(cursor.getString(cursor.getColumnIndex("productTypeId")));
        data.setPreProductTypeId(cursor.getString(cursor.getColumnIndex("preProductTypeId")));
        data.setVerCode(cursor.getInt(cursor.getColumnIndex("verCode")));
        data.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
        data.setProductNameId(cursor.getString(cursor.getColumnIndex("productNameId")));
        data.setSmallIconUrl(cursor.getString(cursor.getColumnIndex("smallIconUrl")));
        data.setDetailIconUrl(cursor.getString(cursor.getColumnIndex("detailIconUrl")));
        data.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        data.setViewUrl(cursor.getString(cursor.getColumnIndex("viewUrl")));
        data.setCustomName(cursor.getString(cursor.getColumnIndex("customName")));
        data.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
        return data;
    }

}
