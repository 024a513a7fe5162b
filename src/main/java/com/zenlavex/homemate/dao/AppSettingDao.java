/*
 * Reads and writes the appSetting table, which holds one configuration row per factory and
 * platform, through AbstractBaseDao. getContentValues and getSingleData must list the same columns
 * so that a written row reads back in full. getLastUpdateTime runs its own raw query across eight
 * configuration tables and returns the newest updateTime value as epoch seconds. Other parts of
 * the program can compare that value with a stored time to decide whether the local configuration
 * is stale.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.AppSetting;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.MyLogger;

public class AppSettingDao extends AbstractBaseDao<AppSetting>{

    public AppSettingDao(){
        this.tableName = "appSetting";
    }

    public void insertData(AppSetting baseBo){
        // The row is identified by id, and the base insert receives that selection together with
        // the object.
        String selectSql = String.format("%s=? ", "id");
        String[] selectArgs = new String[]{baseBo.getId()};
        super.insertData(baseBo,selectSql,selectArgs);
    }

    public AppSetting getAppSettingInfo(String factoryId,String platform){
        // factoryId, platform and delFlag "0" are bound in order, so a deleted setting is never
        // returned.
        String selectSql = String.format("%s=? and %s=? and %s=?","factoryId",
                "platform","delFlag");
        String[] selectArgs = new String[]{factoryId,platform,"0"};
        return super.getData(selectSql,selectArgs);
    }

    /**
     * Latest update time over all app configuration tables, in seconds; 0 if none.
     */
    public long getLastUpdateTime(){
        // Stays 0 when the tables are empty, when the stored value is empty, or when the query or
        // the date parsing throws.
        long updateTime = 0;
        final String UPDATETIME = "updateTime";
        // Each inner select yields one maximum per table, and the outer max picks the largest of
        // them. An empty table contributes NULL, which the outer max ignores. If every table is
        // empty the result is NULL, and the isEmpty check below then keeps the result at 0.
        String selectSql = String.format("select max(%s) as %s from " +
                "(select max(%s) as %s from %s UNION " +
                "select max(%s) as %s from %s UNION " +
                "select max(%s) as %s from %s UNION " +
                "select max(%s) as %s from %s UNION " +
                "select max(%s) as %s from %s UNION " +
                "select max(%s) as %s from %s UNION " +
                "select max(%s) as %s from %s UNION " +
                "select max(%s) as %s from %s)",
                UPDATETIME,UPDATETIME,
                UPDATETIME,UPDATETIME,"appSetting",
                UPDATETIME,UPDATETIME,"appSettingLanguage",
                UPDATETIME,UPDATETIME,"appNaviTab",
                UPDATETIME,UPDATETIME,"appNaviTabLanguage",
                UPDATETIME,UPDATETIME,"appProductType",
                UPDATETIME,UPDATETIME,"appProductTypeLanguage",
                UPDATETIME,UPDATETIME,"appService",
                UPDATETIME,UPDATETIME,"appServiceLanguage");
        Cursor cursor = null;
        try{
            // The query has no placeholders, so null is passed as the argument array.
            cursor = getDB().rawQuery(selectSql,null);
            if(cursorMoveToFirst(cursor)){
                String updateTimeStr = cursor.getString(0);
                // getString returns null for the all-NULL case, which is why the emptiness check
                // comes before parsing.
                if(!TextUtils.isEmpty(updateTimeStr)){
                    // The stored text is parsed to milliseconds and divided by 1000 using integer
                    // division, so 1,500,000,000,123 ms becomes 1,500,000,000 s.
                    updateTime = DateUtil.dateStrToMillisecond(cursor.getString(0)) / 1000;
                }
            }
        }catch (Exception e){
            // The error is logged and not rethrown, so callers receive whatever updateTime holds
            // at that point, normally 0.
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }finally {
            // The cursor is closed in finally, so it is released even after an exception.
            closeCursor(cursor);
        }
        return updateTime;
    }

    @Override
    public ContentValues getContentValues(AppSetting baseBo) {
        // Shared columns come first, followed by the appearance, registration, sign-in and key
        // settings.
        ContentValues contentValues = getAppBaseContentValues(baseBo);
        contentValues.put("id", baseBo.getId());
        contentValues.put("factoryId", baseBo.getFactoryId());
        contentValues.put("platform", baseBo.getPlatform());
        contentValues.put("bgColor", baseBo.getBgColor());
        contentValues.put("fontColor", baseBo.getFontColor());
        contentValues.put("topicColor", baseBo.getTopicColor());
        contentValues.put("securityBgColor", baseBo.getSecurityBgColor());
        contentValues.put("startSec", baseBo.getStartSec());
        contentValues.put("scanBarEnable", baseBo.getScanBarEnable());
        contentValues.put("smsRegisterEnable", baseBo.getSmsRegisterEnable());
        contentValues.put("emailRegisterEnable", baseBo.getEmailRegisterEnable());
        contentValues.put("qqAuth", baseBo.getQqAuth());
        contentValues.put("wechatAuth", baseBo.getWechatAuth());
        contentValues.put("weiboAuth", baseBo.getWeiboAuth());
        contentValues.put("xiaoFAuthority", baseBo.getXiaoFAuthority());
        contentValues.put("aMapKey", baseBo.getaMapKey());
        contentValues.put("daLaCoreCode", baseBo.getDaLaCoreCode());
        return contentValues;
    }

    @Override
    public AppSetting getSingleData(Cursor cursor) {
        AppSetting appSetting = new AppSetting();
        // setAppCommonEnd fills the shared fields, and then each column is read back with the type
        // it was written with.
        setAppCommonEnd(cursor,appSetting);
        appSetting.setId(cursor.getString(cursor.getColumnIndex("id")));
        appSetting.setFactoryId(cursor.getString(cursor.getColumnIndex("factoryId")));
        appSetting.setPlatform(cursor.getString(cursor.getColumnIndex("platform")));
        appSetting.setBgColor(cursor.getString(cursor.getColumnIndex("bgColor")));
        appSetting.setFontColor(cursor.getString(cursor.getColumnIndex("fontColor")));
        appSetting.setTopicColor(cursor.getString(cursor.getColumnIndex("topicColor")));
        appSetting.setSecurityBgColor(cursor.getString(cursor.getColumnIndex("securityBgColor")));
        // startSec and the three enable flags are read as ints, and every other column is read as
        // a string.
        appSetting.setStartSec(cursor.getInt(cursor.getColumnIndex("startSec")));
        appSetting.setScanBarEnable(cursor.getInt(cursor.getColumnIndex("scanBarEnable")));
        appSetting.setSmsRegisterEnable(cursor.getInt(cursor.getColumnIndex("smsRegisterEnable")));
        appSetting.setEmailRegisterEnable(cursor.getInt(cursor.getColumnIndex("emailRegisterEnable")));
        appSetting.setQqAuth(cursor.getString(cursor.getColumnIndex("qqAuth")));
        appSetting.setWechatAuth(cursor.getString(cursor.getColumnIndex("wechatAuth")));
        appSetting.setWeiboAuth(cursor.getString(cursor.getColumnIndex("weiboAuth")));
        appSetting.setXiaoFAuthority(cursor.getString(cursor.getColumnIndex("xiaoFAuthority")));
        appSetting.setaMapKey(cursor.getString(cursor.getColumnIndex("aMapKey")));
        appSetting.setDaLaCoreCode(cursor.getString(cursor.getColumnIndex("daLaCoreCode")));
        return appSetting;
    }
}
