/*
 * Caches the latest electrical readings of distribution-box devices in the distributionBoxData
 * table, one row per deviceId, through one shared instance. Callers can insert a whole
 * DistributionBoxCacheData, or update one named column through updateData, which first creates the
 * row with -1 placeholders if the device has none. Deletion only sets delFlag to 1.
 * getEableDeviceId relies on isDataEable, which passes a box only when its cached mainsVoltage is
 * above zero under its current extAddr. updateVoltageData zeroes the voltage of the other devices
 * sharing an extAddr, so those devices then fail that check.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DistributionBoxCacheData;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 配电箱数据库操作类
 *
 */
public class DistributionBoxDao extends AbstractBaseDao {

    /**
     * Written into power, powerFactor and mainsCurrent of rows that updateData creates on demand,
     * so those columns hold -1 until a real value is written.
     */
    public final static int DEFAULT_VALUE = -1;
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static DistributionBoxDao ourInstance = new DistributionBoxDao();

    public static DistributionBoxDao getInstance() {
        return ourInstance;
    }

    private DistributionBoxDao() {
        tableName = "distributionBoxData";
    }

    @Override
    public void insertData(BaseBo baseBo) {
        // Any other BaseBo is ignored without error.
        if (baseBo instanceof DistributionBoxCacheData) {
            DistributionBoxCacheData distributionBoxCacheData = (DistributionBoxCacheData) baseBo;
            String selectSql = String.format("%s=? ", "deviceId");
            String[] selections = new String[]{distributionBoxCacheData.getDeviceId()};
            super.insertData(baseBo, selectSql, selections);
        }
    }

    @Override
    public ContentValues getContentValues(BaseBo baseBo) {
        // The base columns are always filled; for an object that is not cache data, only they are
        // returned.
        ContentValues cv = getBaseContentValues(baseBo);
        if (baseBo instanceof DistributionBoxCacheData) {
            DistributionBoxCacheData data = (DistributionBoxCacheData) baseBo;
            cv.put("uid", data.getUid());
            cv.put("deviceId", data.getDeviceId());
            cv.put("mainsCurrent", data.getMainsCurrent());
            cv.put("power", data.getPower());
            cv.put("powerFactor", data.getPowerFactor());
            cv.put("mainsVoltage", data.getMainsVoltage());
            cv.put("extAddr", data.getExtAddr());
            cv.put("mainsAlarmMask", data.getMainsAlarmMask());
            cv.put("AlarmMask_16bit", data.getAlarmMask_16bit());

            cv.put("currentOverload", data.getCurrentOverload());
            cv.put("voltageOverload", data.getVoltageOverload());
        }
        return cv;
    }

    /**
     * 获取配电箱缓存
     *
     * @param deviceId 设备id
     */
    public DistributionBoxCacheData getDistributionBoxCacheData(String deviceId) {
        String selectSql = String.format("%s=? ", "deviceId");
        final String[] selections = new String[]{deviceId};
        return (DistributionBoxCacheData) super.getData(selectSql, selections);
    }

    @Override
    public BaseBo getSingleData(Cursor cursor) {
        DistributionBoxCacheData data = new DistributionBoxCacheData();
        // The column names read here must match those written in getContentValues.
        setCommonEnd(cursor, data);
        data.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        data.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        data.setMainsCurrent(cursor.getInt(cursor.getColumnIndex("mainsCurrent")));
        data.setPower(cursor.getInt(cursor.getColumnIndex("power")));
        data.setPowerFactor(cursor.getInt(cursor.getColumnIndex("powerFactor")));
        data.setMainsAlarmMask(cursor.getInt(cursor.getColumnIndex("mainsAlarmMask")));
        data.setAlarmMask_16bit(cursor.getInt(cursor.getColumnIndex("AlarmMask_16bit")));
        data.setMainsVoltage(cursor.getInt(cursor.getColumnIndex("mainsVoltage")));
        data.setExtAddr(cursor.getString(cursor.getColumnIndex("extAddr")));
        data.setCurrentOverload(cursor.getInt(cursor.getColumnIndex("currentOverload")));
        data.setVoltageOverload(cursor.getInt(cursor.getColumnIndex("voltageOverload")));
        return data;
    }

    /**
     * Returns the ids of devices that have data to show. A distribution box needs an endpoint
     * above 1 and a passing isDataEable, while every other type needs an endpoint above 0. For
     * example, a box with endpoint 2 whose cached row has mainsVoltage 220 and the same extAddr is
     * kept. A box with endpoint 1 is dropped before any query runs. A null or empty list yields an
     * empty list, never null.
     */
    public List<String> getEableDeviceId(List<Device> deviceList) {
        List<String> eableDeviceIdList = new ArrayList<>();
        if (deviceList != null && deviceList.size() > 0) {
            for (Device device : deviceList) {
                if (device.getDeviceType() == DeviceType.DISTRIBUTION_BOX) { //配电箱
                    if (device.getEndpoint() > 1 && isDataEable(device.getDeviceId(), device.getExtAddr())) {
                        eableDeviceIdList.add(device.getDeviceId());
                    }
                } else {
                    if (device.getEndpoint() > 0) {
                        eableDeviceIdList.add(device.getDeviceId());
                    }
                }
            }
        }
        return eableDeviceIdList;
    }

    /**
     * Sets one column for a device and creates its cache row first if none exists. The method is
     * synchronized so that two callers on this instance cannot both see no row and both insert.
     * dataName is formatted into the SQL as the column name, so it must be an existing column;
     * only the value and deviceId are bound.
     */
    public synchronized void updateData(String deviceId, String dataName, int data) {
        DistributionBoxCacheData distributionBoxCacheData = getDistributionBoxCacheData(deviceId);
        if (distributionBoxCacheData == null) {
            // The device record supplies extAddr. If the device is unknown, the row is inserted
            // without one, and isDataEable cannot match it until an extAddr is written.
            Device device = DeviceDao.getInstance().getDevice(deviceId);
            distributionBoxCacheData = new DistributionBoxCacheData();
            distributionBoxCacheData.setDeviceId(deviceId);
            if (device != null) {
                distributionBoxCacheData.setExtAddr(device.getExtAddr());
            }
            distributionBoxCacheData.setPower(DEFAULT_VALUE);
            distributionBoxCacheData.setPowerFactor(DEFAULT_VALUE);
            distributionBoxCacheData.setMainsCurrent(DEFAULT_VALUE);
            getInstance().insertData(distributionBoxCacheData);
        }
        // The update runs after the insert above, so on a first call the column is set on the
        // newly created row.
        String sql = String.format("update %s set %s = ? where %s = ?",
                tableName, dataName, "deviceId");
        final String[] bindArgs = new String[]{String.valueOf(data), deviceId};
        super.executeSql(sql, bindArgs);
    }

    public synchronized void deleteData(String deviceId) {
        // Soft delete: the first bind value sets delFlag to 1 and the row stays in the table.
        final String[] selections = new String[]{"1", deviceId};
        String selectSql = String.format("UPDATE %s SET %s= ? where %s =? ", tableName, "delFlag", "deviceId");
        super.executeSql(selectSql, selections);
    }

    /**
     * Writes the alarm mask and updateTime in one statement; a null deviceId does nothing.
     */
    public void updateMainsAlarmMask(String deviceId, int data, long updateTime) {
        if (deviceId != null) {
            String sql = String.format("update %s set %s = ?, %s = ? where %s = ? ",
                    tableName, "mainsAlarmMask", "updateTime", "deviceId");
            final String[] bindArgs = new String[]{String.valueOf(data), String.valueOf(updateTime), deviceId};
            super.executeSql(sql, bindArgs);
        }
    }

    /**
     * Zeroes mainsVoltage on every row that shares extAddr, except the row of deviceId itself. For
     * example, with d1, d2 and d3 on one extAddr, calling with d2 sets d1 and d3 to 0, so
     * isDataEable fails for them and getEableDeviceId leaves them out. Null arguments do nothing.
     */
    public synchronized void updateVoltageData(String extAddr, String deviceId) {
        if (extAddr != null && deviceId != null) {
            String sql = String.format("update %s set %s = ? where %s = ? and %s != ?",
                    tableName, "mainsVoltage", "extAddr", "deviceId");
            final String[] bindArgs = new String[]{String.valueOf(0), extAddr, deviceId};
            super.executeSql(sql, bindArgs);
        }
    }

    /**
     * True only when a row exists for this deviceId with an equal extAddr and a mainsVoltage above
     * 0. A zeroed voltage, a missing row or a row cached under another extAddr all give false.
     */
    public boolean isDataEable(String deviceId, String extAddr) {
        final String[] selections = new String[]{deviceId, String.valueOf(0), extAddr};
        String selectSql = String.format("%s=? and %s > ? and %s = ?", "deviceId", "mainsVoltage", "extAddr");
        DistributionBoxCacheData distributionBoxCacheData = (DistributionBoxCacheData) super.getData(selectSql, selections);
        return distributionBoxCacheData != null;
    }

    /**
     * Collects the paramValue of each DeviceSetting stored under the general_gate param id and
     * skips null entries. Duplicates are kept, and the result is empty, not null, when there are
     * none.
     */
    public List<String> getGeneralGateDeviceIds() {
        List<String> generalGateList = new ArrayList<>();
        List<DeviceSetting> deviceSettingList = DeviceSettingDao.getInstance().getDeviceSettingsByParamId("general_gate");
        if (CollectionUtils.isNotEmpty(deviceSettingList)) {
            for (DeviceSetting deviceSetting : deviceSettingList) {
                if (deviceSetting != null) {
                    generalGateList.add(deviceSetting.getParamValue());
                }
            }
        }
        return generalGateList;
    }
}
