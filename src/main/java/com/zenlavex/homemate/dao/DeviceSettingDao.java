/*
 * Reads and writes per-device parameter rows in the deviceSetting table, each row keyed by a
 * device id plus a parameter id and holding a string value and an int type. One shared instance
 * sets the table name when it is built and relies on the base DAO for queries, row mapping and
 * inserts. Each typed getter fetches one named parameter for a device, parses the stored string as
 * an int, and falls back to a fixed default when the device id is null or no row exists.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.product.ProductManager;

import java.util.List;

public class DeviceSettingDao extends AbstractBaseDao<DeviceSetting> {

    /**
     * Created eagerly when the class loads; the private constructor below keeps this the only
     * instance.
     */
    private static DeviceSettingDao ourInstance = new DeviceSettingDao();

    public static DeviceSettingDao getInstance() {
        return ourInstance;
    }

    private DeviceSettingDao() {
        tableName = "deviceSetting";
    }

    /**
     * 根据设备ID和参数ID获取设备参数
     *
     * @param deviceId 设备ID
     * @param paramId  参数ID
     */
    public DeviceSetting getDeviceSetting(String deviceId, String paramId) {
        // Both ids are bound as query arguments, not spliced into the text; callers treat a null
        // result as no stored row.
        String selection = String.format("%s=? and %s=? ", "deviceId", "paramId");
        String[] selectionArgs = new String[]{deviceId, paramId};
        return super.getData(selection, selectionArgs);
    }

    public DeviceSetting selectSetting(String deviceId, String paramId) {
        return getDeviceSetting(deviceId, paramId);
    }

    /**
     * 保存修改后的设备参数(按deviceId和paramId找到原来的记录)
     */
    public void updateSetting(DeviceSetting deviceSetting) {
        // Goes through the overridden insertData below, which gives the base insert a
        // paramId/deviceId selection, so that pair identifies the record being saved.
        insertData(deviceSetting);
    }

    @Override
    public DeviceSetting getSingleData(Cursor cursor) {
        DeviceSetting deviceSetting = new DeviceSetting();
        setCommonEnd(cursor, deviceSetting);
        deviceSetting.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        deviceSetting.setParamId(cursor.getString(cursor.getColumnIndex("paramId")));
        deviceSetting.setParamType(cursor.getInt(cursor.getColumnIndex("paramType")));
        deviceSetting.setParamValue(cursor.getString(cursor.getColumnIndex("paramValue")));
        return deviceSetting;
    }

    /**
     * 获取报警声音
     *
     * @param deviceId 设备Id
     */
    public int getAlarmMediaType(String deviceId) {

        // This default is used when there is no id or no stored row. A stored value that is not a
        // number makes parseInt throw NumberFormatException instead.
        int mediaType = 1;
        if (deviceId != null) {
            DeviceSetting deviceSetting = getDeviceSetting(deviceId, "media_type");
            if (deviceSetting != null) {
                mediaType = Integer.parseInt(deviceSetting.getParamValue());
            }
        }
        return mediaType;
    }

    /**
     * 获取报警持续时间
     *
     * @param deviceId 设备ID
     */
    public int getAlarmKeepTime(String deviceId) {
        // Default of 5 is used when there is no id or no keep_time row.
        int keepTime = 5;
        if (deviceId != null) {
            DeviceSetting deviceSetting = getDeviceSetting(deviceId, "keep_time");
            if (deviceSetting != null) {
                keepTime = Integer.parseInt(deviceSetting.getParamValue());
            }
        }
        return keepTime;
    }

    /**
     * 获取报警音量
     *
     * @param deviceId 设备ID
     */
    public int getAlarmVolume(String deviceId) {
        // Default of 80 is used when there is no id or no volume row.
        int volume = 80;
        if (deviceId != null) {
            DeviceSetting deviceSetting = getDeviceSetting(deviceId, "volume");
            if (deviceSetting != null) {
                volume = Integer.parseInt(deviceSetting.getParamValue());
            }
        }
        return volume;
    }

    /**
     * 获取延时时间
     *
     * @param deviceId 设备ID
     */
    public int getLightDelayTime(String deviceId) {
        // Stays 0 unless the device is a sky RGBW light, its level_delay_enable setting exists and
        // is enabled, and a level_delay_time row exists. The stored value is scaled by 10, so a
        // stored "3" gives 30.
        int delayTime = 0;
        if (deviceId != null) {
            boolean isSkyRGBW = ProductManager.isSkyRGBW(deviceId);
            if (isSkyRGBW) { //如果是RGBW和RGB灯带
                DeviceSetting delayEnable = getDeviceSetting(deviceId, "level_delay_enable");
                if (delayEnable != null && delayEnable.isEnable()) {
                    DeviceSetting deviceSetting = getInstance().getDeviceSetting(deviceId, "level_delay_time");
                    if (deviceSetting != null) {
                        delayTime = Integer.parseInt(deviceSetting.getParamValue()) * 10;
                    }
                }
            }
        }
        return delayTime;
    }

    /**
     * 获取遥控面板类型
     *
     * @param deviceId 设备Id
     */
    public int getPanelType(String deviceId) {
        int panelType = 0;
        // deviceId is passed to the query as it is; when no panel_type row matches, the result
        // stays 0.
        DeviceSetting setting = getDeviceSetting(deviceId, "panel_type");
        if (setting != null) {
            panelType = Integer.parseInt(setting.getParamValue());
        }
        return panelType;
    }

    /**
     * 获取所有同一ParamId的信息
     */
    public List<DeviceSetting> getDeviceSettingsByParamId(String paramId) {
        String selection = String.format("%s=? ", "paramId");
        String[] selectArgs = {paramId};
        return getListData(selection, selectArgs);
    }

    @Override
    public void insertData(DeviceSetting deviceSetting) {
        // Here paramId comes first in both the selection and selectionArgs; changing the order in
        // one without the other would bind each id to the wrong column.
        String selection = String.format("%s=? and %s=?", "paramId", "deviceId");
        String[] selectionArgs = new String[]{deviceSetting.getParamId(), deviceSetting.getDeviceId()};
        super.insertData(deviceSetting, selection, selectionArgs);
    }

    @Override
    public ContentValues getContentValues(DeviceSetting deviceSetting) {
        // Starts from the base columns filled by getBaseContentValues, then adds the four setting
        // columns that getSingleData reads back.
        ContentValues cv = getBaseContentValues(deviceSetting);
        cv.put("paramId", deviceSetting.getParamId());
        cv.put("paramType", deviceSetting.getParamType());
        cv.put("paramValue", deviceSetting.getParamValue());
        cv.put("deviceId", deviceSetting.getDeviceId());
        return cv;
    }

}
