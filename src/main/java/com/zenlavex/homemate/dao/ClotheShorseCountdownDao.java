/*
 * Stores per-device countdown durations for lighting, sterilizing, heat drying and wind drying in
 * the clotheShorseCountdown table, one row per deviceId. insClotheShorseCountdown copies those
 * four durations, plus uid and deviceId, out of each full status object and writes each copy
 * through insertData. insertData hands the base class a "deviceId=? " selection along with the
 * object. getContentValues and getSingleData are mirror mappings over the same six columns.
 * selClotheShorseCountdown never returns null.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseAllStatus;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseCountdown;

import java.util.List;

public class ClotheShorseCountdownDao extends AbstractBaseDao<ClotheShorseCountdown> {

    public ClotheShorseCountdownDao(){
        // Sets the inherited tableName field; the base-class calls in this class pass no table
        // name of their own.
        tableName="clotheShorseCountdown";
    }

    /**
     * 更新
     */
    public void insClotheShorseCountdown(List<ClotheShorseAllStatus> list) {
        // The list must be non-null. An empty list writes nothing. Each element is written by its
        // own insertData call, with no transaction around the loop.
        for (ClotheShorseAllStatus clotheShorseAllStatus : list) {
            ClotheShorseCountdown clotheShorseCountdown=new ClotheShorseCountdown();
            clotheShorseCountdown.setUid(clotheShorseAllStatus.getUid());
            clotheShorseCountdown.setDeviceId(clotheShorseAllStatus.getDeviceId());
            clotheShorseCountdown.setHeatDryingTime(clotheShorseAllStatus.getHeatDryingTime());
            clotheShorseCountdown.setLightingTime(clotheShorseAllStatus.getLightingTime());
            clotheShorseCountdown.setSterilizingTime(clotheShorseAllStatus.getSterilizingTime());
            clotheShorseCountdown.setWindDryingTime(clotheShorseAllStatus.getWindDryingTime());
            insertData(clotheShorseCountdown);
        }
    }

    /**
     * 查询晾衣架倒计时
     */
    public ClotheShorseCountdown selClotheShorseCountdown(String deviceId) {
        // Builds the selection "deviceId=? ", and deviceId is bound as its only parameter.
        String sql = String.format("%s=? ", "deviceId");
        String[] params = {deviceId};
        ClotheShorseCountdown clotheShorseCountdown = super.getData(sql, params);
        // When no row matches, a default-constructed object is returned instead of null, so
        // callers can read it without a null check.
        if (clotheShorseCountdown == null) {
            clotheShorseCountdown = new ClotheShorseCountdown();
        }
        return clotheShorseCountdown;
    }

    @Override
    public void insertData(ClotheShorseCountdown clotheShorseCountdown) {
        // A null argument is skipped silently; insClotheShorseCountdown always passes a new
        // object, so it never reaches this branch.
        if (clotheShorseCountdown != null) {
            String sql = String.format("%s=? ", "deviceId");
            String[] params = {clotheShorseCountdown.getDeviceId()};
            super.insertData(clotheShorseCountdown, sql, params);
        }
    }

    @Override
    public ContentValues getContentValues(ClotheShorseCountdown clotheShorseCountdown) {
        // The column names put here must match the names getSingleData reads back.
        ContentValues contentValues = getBaseContentValues(clotheShorseCountdown);
        contentValues.put("uid", clotheShorseCountdown.getUid());
        contentValues.put("deviceId", clotheShorseCountdown.getDeviceId());
        contentValues.put("lightingTime", clotheShorseCountdown.getLightingTime());
        contentValues.put("sterilizingTime", clotheShorseCountdown.getSterilizingTime());
        contentValues.put("heatDryingTime", clotheShorseCountdown.getHeatDryingTime());
        contentValues.put("windDryingTime", clotheShorseCountdown.getWindDryingTime());
        return contentValues;
    }

    @Override
    public ClotheShorseCountdown getSingleData(Cursor cursor) {
        ClotheShorseCountdown clotheShorseCountdown = new ClotheShorseCountdown();
        // Each column must be present in the cursor; getColumnIndex returns -1 for a missing
        // column, and reading index -1 fails.
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        int lightingTime = cursor.getInt(cursor.getColumnIndex("lightingTime"));
        int sterilizingTime = cursor.getInt(cursor.getColumnIndex("sterilizingTime"));
        int heatDryingTime = cursor.getInt(cursor.getColumnIndex("heatDryingTime"));
        int windDryingTime = cursor.getInt(cursor.getColumnIndex("windDryingTime"));
        clotheShorseCountdown.setUid(uid);
        clotheShorseCountdown.setDeviceId(deviceId);
        clotheShorseCountdown.setLightingTime(lightingTime);
        clotheShorseCountdown.setSterilizingTime(sterilizingTime);
        clotheShorseCountdown.setHeatDryingTime(heatDryingTime);
        clotheShorseCountdown.setWindDryingTime(windDryingTime);
        return clotheShorseCountdown;
    }
}
