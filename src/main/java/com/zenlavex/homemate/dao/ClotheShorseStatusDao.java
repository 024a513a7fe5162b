/*
 * Keeps the latest status snapshot of each clothes-rack device in the clotheShorseStatus table,
 * matched by deviceId for writes, lookups and online updates. Each state (motor, lighting,
 * sterilizing, heat drying, wind drying, main switch, exception info) is paired with its own time
 * string, and the motor position is stored as an int. getContentValues and getSingleData map the
 * same set of columns in both directions. The online column is written only by
 * updClotheShorseOnline; getContentValues does not put it and getSingleData does not read it.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseAllStatus;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;

public class ClotheShorseStatusDao extends AbstractBaseDao<ClotheShorseAllStatus> {

    public ClotheShorseStatusDao(){
        // Sets the inherited tableName field that the base-class calls below rely on, since none
        // of them passes a table name.
        tableName="clotheShorseStatus";
    }


    /**
     * 更新在离线
     *
     * @param deviceId
     * @param online
     */
    public void updClotheShorseOnline(String deviceId, int online) {
        // Writes only the online column of rows whose deviceId matches; every other status column
        // is left as it was.
        String sql = String.format("%s=? ", "deviceId");
        String[] params = {deviceId};
        ContentValues contentValues = new ContentValues();
        contentValues.put("online", online);
        super.updateColumn(contentValues, sql, params);
    }

    /**
     * 查询晾衣架状态
     */
    public ClotheShorseStatus selClotheShorseStatus(String deviceId) {
        String sql = String.format("%s=? ", "deviceId");
        String[] params = {deviceId};
        // getData returns this DAO's element type, ClotheShorseAllStatus. Assigning it to
        // ClotheShorseStatus compiles only because ClotheShorseAllStatus is a ClotheShorseStatus,
        // so callers get the full object typed as the narrower one.
        ClotheShorseStatus clotheShorseStatus = super.getData(sql, params);
        // With no matching row, a default-constructed ClotheShorseStatus is returned, so this
        // method never yields null.
        if (clotheShorseStatus == null) {
            clotheShorseStatus = new ClotheShorseStatus();
        }
        return clotheShorseStatus;
    }


    @Override
    public void insertData(ClotheShorseAllStatus clotheShorseStatus) {
        // The argument must be non-null, since getDeviceId is called on it before the base insert.
        // The write is keyed on deviceId, in the same way as the countdown table.
        String sql = String.format("%s=? ", "deviceId");
        String[] params = {clotheShorseStatus.getDeviceId()};
        super.insertData(clotheShorseStatus, sql, params);
    }

    @Override
    public ContentValues getContentValues(ClotheShorseAllStatus clotheShorseStatus) {
        // Apart from the base values, every column here is taken straight from the object's
        // getters. motorPosition is the only int; the states and their times are strings.
        ContentValues contentValues = getBaseContentValues(clotheShorseStatus);
        contentValues.put("uid", clotheShorseStatus.getUid());
        contentValues.put("deviceId", clotheShorseStatus.getDeviceId());
        contentValues.put("motorState", clotheShorseStatus.getMotorState());
        contentValues.put("motorStateTime", clotheShorseStatus.getMotorStateTime());
        contentValues.put("motorPosition", clotheShorseStatus.getMotorPosition());
        contentValues.put("motorPositionTime", clotheShorseStatus.getMotorPositionTime());
        contentValues.put("lightingState", clotheShorseStatus.getLightingState());
        contentValues.put("lightingStateTime", clotheShorseStatus.getLightingStateTime());
        contentValues.put("sterilizingState", clotheShorseStatus.getSterilizingState());
        contentValues.put("sterilizingStateTime", clotheShorseStatus.getSterilizingStateTime());
        contentValues.put("heatDryingState", clotheShorseStatus.getHeatDryingState());
        contentValues.put("heatDryingStateTime", clotheShorseStatus.getHeatDryingStateTime());
        contentValues.put("windDryingState", clotheShorseStatus.getWindDryingState());
        contentValues.put("windDryingStateTime", clotheShorseStatus.getWindDryingStateTime());
        contentValues.put("mainSwitchState", clotheShorseStatus.getMainSwitchState());
        contentValues.put("mainSwitchStateTime", clotheShorseStatus.getMainSwitchStateTime());
        contentValues.put("exceptionInfo", clotheShorseStatus.getExceptionInfo());
        contentValues.put("exceptionInfoTime", clotheShorseStatus.getExceptionInfoTime());
        return contentValues;
    }

    @Override
    public ClotheShorseAllStatus getSingleData(Cursor cursor) {
        // Reads the same columns that getContentValues writes, with the same types: motorPosition
        // through getInt and the rest through getString. Each column must be in the cursor's
        // projection.
        ClotheShorseAllStatus clotheShorseStatus = new ClotheShorseAllStatus();
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String motorState = cursor.getString(cursor.getColumnIndex("motorState"));
        String motorStateTime = cursor.getString(cursor.getColumnIndex("motorStateTime"));
        int motorPosition = cursor.getInt(cursor.getColumnIndex("motorPosition"));
        String motorPositionTime = cursor.getString(cursor.getColumnIndex("motorPositionTime"));
        String lightingState = cursor.getString(cursor.getColumnIndex("lightingState"));
        String lightingStateTime = cursor.getString(cursor.getColumnIndex("lightingStateTime"));
        String sterilizingState = cursor.getString(cursor.getColumnIndex("sterilizingState"));
        String sterilizingStateTime = cursor.getString(cursor.getColumnIndex("sterilizingStateTime"));
        String heatDryingState = cursor.getString(cursor.getColumnIndex("heatDryingState"));
        String heatDryingStateTime = cursor.getString(cursor.getColumnIndex("heatDryingStateTime"));
        String windDryingState = cursor.getString(cursor.getColumnIndex("windDryingState"));
        String windDryingStateTime = cursor.getString(cursor.getColumnIndex("windDryingStateTime"));
        String mainSwitchState = cursor.getString(cursor.getColumnIndex("mainSwitchState"));
        String mainSwitchStateTime = cursor.getString(cursor.getColumnIndex("mainSwitchStateTime"));
        String exceptionInfo = cursor.getString(cursor.getColumnIndex("exceptionInfo"));
        String exceptionInfoTime = cursor.getString(cursor.getColumnIndex("exceptionInfoTime"));
        clotheShorseStatus.setUid(uid);
        clotheShorseStatus.setDeviceId(deviceId);
        clotheShorseStatus.setMotorState(motorState);
        clotheShorseStatus.setMotorStateTime(motorStateTime);
        clotheShorseStatus.setMotorPosition(motorPosition);
        clotheShorseStatus.setMotorPositionTime(motorPositionTime);
        clotheShorseStatus.setLightingState(lightingState);
        clotheShorseStatus.setLightingStateTime(lightingStateTime);
        clotheShorseStatus.setSterilizingState(sterilizingState);
        clotheShorseStatus.setSterilizingStateTime(sterilizingStateTime);
        clotheShorseStatus.setHeatDryingState(heatDryingState);
        clotheShorseStatus.setHeatDryingStateTime(heatDryingStateTime);
        clotheShorseStatus.setWindDryingState(windDryingState);
        clotheShorseStatus.setWindDryingStateTime(windDryingStateTime);
        clotheShorseStatus.setMainSwitchState(mainSwitchState);
        clotheShorseStatus.setMainSwitchStateTime(mainSwitchStateTime);
        clotheShorseStatus.setExceptionInfo(exceptionInfo);
        clotheShorseStatus.setExceptionInfoTime(exceptionInfoTime);
        return clotheShorseStatus;
    }
}
