/*
 * Stores and queries the per-language text of the app configuration, such as company details, shop
 * and agreement links, and message templates, in the appSettingLanguage table. It builds on
 * AbstractBaseDao, which runs the queries using the table name set in the constructor.
 * getContentValues and getSingleData map the same seventeen columns in the same order, so a
 * written row reads back unchanged. getAppSettingLanguage returns the row that is not deleted for
 * a given factory and language, which is the counterpart of AppSettingDao.getAppSettingInfo for
 * the same factory.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.AppSettingLanguage;

public class AppSettingLanguageDao extends AbstractBaseDao<AppSettingLanguage>{

    public AppSettingLanguageDao(){
        // The base class uses this name for every query, so it is set before any other call.
        this.tableName = "appSettingLanguage";
    }

    public void insertData(AppSettingLanguage baseBo) {
        // Rows are matched by id alone, and the base insert receives that selection together with
        // the object.
        String selectSql = String.format("%s=? ", "id");
        String[] selectArgs = new String[]{baseBo.getId()};
        super.insertData(baseBo, selectSql, selectArgs);
    }

    public AppSettingLanguage getAppSettingLanguage(String factoryId, String language) {
        // The arguments bind factoryId, language and delFlag "0" in that order. A language with no
        // row yields whatever the base getData returns when nothing matches.
        String selectSql = String.format("%s=? and %s=? and %s=?", "factoryId",
                "language","delFlag");
        String[] selectArgs = new String[]{factoryId,language,"0"};
        return super.getData(selectSql, selectArgs);
    }

    @Override
    public ContentValues getContentValues(AppSettingLanguage baseBo) {
        // Shared columns come from getAppBaseContentValues, and all the text columns are added
        // after them as strings.
        ContentValues contentValues = getAppBaseContentValues(baseBo);
        contentValues.put("id",baseBo.getId());
        contentValues.put("factoryId",baseBo.getFactoryId());
        contentValues.put("language",baseBo.getLanguage());
        contentValues.put("companyName",baseBo.getCompanyName());
        contentValues.put("companyContact",baseBo.getCompanyContact());
        contentValues.put("companyTel",baseBo.getCompanyTel());
        contentValues.put("companyMail",baseBo.getCompanyMail());
        contentValues.put("startTxt",baseBo.getStartTxt());
        contentValues.put("agreementUrl",baseBo.getAgreementUrl());
        contentValues.put("shopName",baseBo.getShopName());
        contentValues.put("shopUrl",baseBo.getShopUrl());
        contentValues.put("adviceUrl",baseBo.getAdviceUrl());
        contentValues.put("appName",baseBo.getAppName());
        contentValues.put("smsCtx",baseBo.getSmsCtx());
        contentValues.put("emailCtx",baseBo.getEmailCtx());
        contentValues.put("sourceUrl",baseBo.getSourceUrl());
        contentValues.put("updateHistoryUrl",baseBo.getUpdateHistoryUrl());
        return contentValues;
    }

    @Override
    public AppSettingLanguage getSingleData(Cursor cursor) {
        AppSettingLanguage appSettingLanguage = new AppSettingLanguage();
        // The shared fields are set first, and then each text column is read by name. A column
        // missing from the table would make getColumnIndex return -1.
        setAppCommonEnd(cursor,appSettingLanguage);
        appSettingLanguage.setId(cursor.getString(cursor.getColumnIndex("id")));
        appSettingLanguage.setFactoryId(cursor.getString(cursor.getColumnIndex("factoryId")));
        appSettingLanguage.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
        appSettingLanguage.setCompanyName(cursor.getString(cursor.getColumnIndex("companyName")));
        appSettingLanguage.setCompanyContact(cursor.getString(cursor.getColumnIndex("companyContact")));
        appSettingLanguage.setCompanyTel(cursor.getString(cursor.getColumnIndex("companyTel")));
        appSettingLanguage.setCompanyMail(cursor.getString(cursor.getColumnIndex("companyMail")));
        appSettingLanguage.setStartTxt(cursor.getString(cursor.getColumnIndex("startTxt")));
        appSettingLanguage.setAgreementUrl(cursor.getString(cursor.getColumnIndex("agreementUrl")));
        appSettingLanguage.setShopName(cursor.getString(cursor.getColumnIndex("shopName")));
        appSettingLanguage.setShopUrl(cursor.getString(cursor.getColumnIndex("shopUrl")));
        appSettingLanguage.setAdviceUrl(cursor.getString(cursor.getColumnIndex("adviceUrl")));
        appSettingLanguage.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
        appSettingLanguage.setSmsCtx(cursor.getString(cursor.getColumnIndex("smsCtx")));
        appSettingLanguage.setEmailCtx(cursor.getString(cursor.getColumnIndex("emailCtx")));
        appSettingLanguage.setSourceUrl(cursor.getString(cursor.getColumnIndex("sourceUrl")));
        // updateHistoryUrl is the last column read. A column added to getContentValues must also
        // be read here, or it will be stored but never loaded.
        appSettingLanguage.setUpdateHistoryUrl(cursor.getString(cursor.getColumnIndex("updateHistoryUrl")));
        return appSettingLanguage;
    }
}
