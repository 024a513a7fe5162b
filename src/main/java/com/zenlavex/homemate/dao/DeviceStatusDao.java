/*
 * Maps device status rows (four int values, an online flag, an alarm type and a status id per
 * device) between the deviceStatus table and DeviceStatus objects through one shared instance.
 * Lookups by device, room or device list first resolve Device records through DeviceDao and then
 * query this table. Several of them set the online flag to 1 for devices under a Vicenter300
 * account whose type does not report real online status, while selRealDeviceStatus and isOnline
 * keep the stored flag. Updates find a row by status id or device id, and getDeviceStatuses runs
 * per-device queries for many devices under DBHelper.LOCK inside one transaction.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceStatusDao extends AbstractBaseDao<DeviceStatus> {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance,
     * with its table name fixed to deviceStatus.
     */
    private static DeviceStatusDao ourInstance = new DeviceStatusDao();

    private DeviceStatusDao() {
        tableName = "deviceStatus";
    }

    public static DeviceStatusDao getInstance() {
        return ourInstance;
    }

    /**
     * 按房间加载DeviceStatus
     *
     * @param uid    拥有者的uid
     * @param roomId 房间id值
     * @return 状态列表
     */
    public List<DeviceStatus> selDeviceStatusesByRoom(String uid, String roomId) {
        List<DeviceStatus> deviceStatusList = null;
        // The devices come from DeviceDao for this uid and room, and their statuses are then
        // loaded in one batched query by selDevicesStatuses.
        List<Device> deviceList = DeviceDao.getInstance().getDevicesByRoom(uid, roomId,
                1);
        deviceStatusList = selDevicesStatuses(deviceList);
        return deviceStatusList;
    }

    /**
     * 加载familyId后按房间加载DeviceStatus
     *
     * @param familyId 家庭ID
     * @return 状态列表
     */
    public List<DeviceStatus> selDeviceStatusByFamilyId(String familyId, String roomId) {
        List<DeviceStatus> deviceStatusList;
        // familyId is passed in the position where selDeviceStatusesByRoom passes uid; the rest of
        // the path is the same.
        List<Device> deviceList = DeviceDao.getInstance().getDevicesByRoom(familyId, roomId, 1);
        deviceStatusList = selDevicesStatuses(deviceList);
        return deviceStatusList;
    }


    /**
     * 加载所有状态
     *
     * @param uid 拥有者的uid
     * @return 状态列表
     */
    public List<DeviceStatus> selDeviceStatuses(String uid) {
        String selection = String.format("%s= ? ", "uid");
        String[] selectionArgs = new String[]{uid};
        return super.getListData(selection, selectionArgs);
    }

    /**
     * 加载设备状态
     *
     * @param device 模板
     * @return 状态
     */
    public DeviceStatus selDeviceStatus(Device device) {
        DeviceStatus deviceStatus = null;
        if (device != null) {
            String selection = String.format("%s= ? ", "deviceId");
            String[] selectionArgs = new String[]{device.getDeviceId()};
            deviceStatus = super.getData(selection, selectionArgs);
            // The online override applies only when a row was found, the device type does not use
            // real online status, and the device's uid belongs to a Vicenter300.
            if (!DeviceUtil.isUseRealOnlineStatusDevice(device.getDeviceType())) {
                if (deviceStatus != null) {
                    if (ProductManager.getInstance().isVicenter300(device.getUid())) {
                        deviceStatus.setOnline(1);
                    }
                }
            }
        }
        return deviceStatus;
    }

    /**
     * Same query as selDeviceStatus but without the online override, so the stored online value is
     * returned unchanged.
     */
    public DeviceStatus selRealDeviceStatus(Device device) {
        DeviceStatus deviceStatus = null;
        if (device != null) {
            String selection = String.format("%s= ? ", "deviceId");
            String[] selectionArgs = new String[]{device.getDeviceId()};
            deviceStatus = super.getData(selection, selectionArgs);
        }
        return deviceStatus;
    }

    /**
     * 加载设备状态
     *
     * @param deviceId 设备Id
     * @return 状态
     */
    public DeviceStatus selDeviceStatus(String deviceId) {
        DeviceStatus deviceStatus = null;
        // Returns null when DeviceDao has no device for this id, without querying this table.
        Device device = DeviceDao.getInstance().getDevice(deviceId);
        if (device != null) {
            deviceStatus = selDeviceStatus(device);
        }
        return deviceStatus;
    }

    /**
     * 加载列表状态
     *
     * @param deviceList 模板列表
     * @return 状态列表
     */
    public List<DeviceStatus> selDevicesStatuses(List<Device> deviceList) {
        List<DeviceStatus> deviceStatusList = new ArrayList<DeviceStatus>();
        // An empty or null list returns an empty list and runs no query, so the IN clause below is
        // never built empty.
        if (deviceList != null && !deviceList.isEmpty()) {
            String deviceIds = "";
            Map<String, Device> deviceIdMap = new HashMap<String, Device>();
            for (Device device : deviceList) {
                // quotes inside the id are doubled so the literal stays intact
                deviceIds += "'" + String.valueOf(device.getDeviceId()).replace("'", "''") + "',";
                deviceIdMap.put(device.getDeviceId(), device);
            }
            deviceIds = deviceIds.substring(0, deviceIds.length() - 1);
            String selection = String.format("%s in (%s)", "deviceId", deviceIds);
            // The query has no bound arguments because the ids are already inlined as quoted
            // literals.
            List<DeviceStatus> statusList = super.getListData(selection, null);
            for (DeviceStatus deviceStatus : statusList) {
                // Each returned row matches a device in the map, because the query asked only for
                // these device ids.
                Device device = deviceIdMap.get(deviceStatus.getDeviceId());
                int deviceType = device.getDeviceType();
                if (ProductManager.getInstance().isVicenter300(device.getUid())) {
                    if (!DeviceUtil.isUseRealOnlineStatusDevice(deviceType)) {
                        deviceStatus.setOnline(1);
                    }
                }
            }
            deviceStatusList = statusList;
        }
        return deviceStatusList;
    }

    public boolean isOnline(String deviceId) {
        // Defaults to online when the device or its stored status is missing.
        boolean isOnline = true;
        Device device = DeviceDao.getInstance().getDevice(deviceId);
        if (device != null) {
            DeviceStatus status = null;
            // IR devices are read through the device found by the same uid and extAddr; if that
            // lookup returns null, the default of true stands.
            if (DeviceUtil.isIrDeviceByDeviceType(device.getDeviceType())) {
                device = DeviceDao.getInstance().getIRDeviceByExtAddr(device.getUid(), device.getExtAddr());
            }
            if (device != null) {
                // Uses selRealDeviceStatus so the Vicenter300 online override does not mask the
                // stored flag.
                status = selRealDeviceStatus(device);
            }

            if (status != null) {
                isOnline = status.isOnline();
            }
        }

        return isOnline;
    }

    /**
     * 根据extAddr取得红外遥控设备状态
     *
     * @param extAddr 红外遥控 扩展地址
     */
    public DeviceStatus selIrDeviceStatus(String uid, String extAddr) {
        Device device = DeviceDao.getInstance().getIRDeviceByExtAddr(uid, extAddr);
        return selDeviceStatus(device);
    }

    public DeviceStatus selAlloneStatus(String uid) {
        DeviceStatus deviceStatus = null;
        // Looks up the account's wifi device with type value 30 and returns its status, or null
        // when there is no such device.
        Device device = DeviceDao.getInstance().getWifiDeviceByUid(uid, 30);
        if (device != null) {
            deviceStatus = selDeviceStatus(device);
        }
        return deviceStatus;
    }

    /**
     * 更新设备状态
     *
     * @param deviceStatus 设备状态
     */
    public void updDeviceStatus(DeviceStatus deviceStatus) {
        // A non-empty status id takes priority; otherwise the row is matched by device id. In both
        // cases every column from getContentValues is written.
        if (!StringUtil.isEmpty(deviceStatus.getStatusId())) {//传了状态id直接用id去更新
            String selection = String.format("%s= ? ", "statusId");
            String[] selectionArgs = new String[]{deviceStatus.getStatusId()};
            super.updateColumn(getContentValues(deviceStatus), selection, selectionArgs);
        } else {
            String selection = String.format("%s= ? ", "deviceId");
            String[] selectionArgs = new String[]{deviceStatus.getDeviceId()};
            super.updateColumn(getContentValues(deviceStatus), selection, selectionArgs);
        }
    }

    /**
     * 更新设备状态
     *
     * @param uid        uid
     * @param deviceId   deviceId
     * @param value1     value1
     * @param value2     value2
     * @param value3     value3
     * @param value4     value4
     * @param alarmType  alarmType
     * @param updateTime updateTime
     * @return 最新的设备状态
     */
    public DeviceStatus updDeviceStatus(String uid, String deviceId, int value1, int value2,
                                        int value3, int value4, int alarmType, int online, long updateTime) {
        // Works from the stored row without the online override, so unchanged fields keep their
        // real values.
        DeviceStatus deviceStatus = selRealDeviceStatus(DeviceDao.getInstance().getDevice(deviceId));
        if (deviceStatus == null) {
            return deviceStatus;
        }
        deviceStatus.setUid(uid);
        deviceStatus.setDeviceId(deviceId);

        // A value of -1 means "leave unchanged" for value1 through value4 and for online;
        // alarmType and updateTime are always overwritten.
        if (value1 != -1) {
            deviceStatus.setValue1(value1);
        }

        if (value2 != -1) {
            deviceStatus.setValue2(value2);
        }

        if (value3 != -1) {
            deviceStatus.setValue3(value3);
        }

        if (value4 != -1) {
            deviceStatus.setValue4(value4);
        }

        deviceStatus.setAlarmType(alarmType);
        deviceStatus.setUpdateTime(updateTime);
        if (online != -1) {
            deviceStatus.setOnline(online);
        }
        updDeviceStatus(deviceStatus);

        return deviceStatus;
    }

    public void updDeviceOnline(String deviceId, int online) {
        // selDeviceStatus may have set online to 1, but that value is replaced with the given one
        // before the row is written.
        DeviceStatus deviceStatus = selDeviceStatus(deviceId);
        if (deviceStatus != null) {
            deviceStatus.setOnline(online);
            updDeviceStatus(deviceStatus);
        }
    }

    public void updDeviceOnlineByUid(String uid, int online) {
        // The whole account is updated in one statement; online is bound as a string such as "0"
        // or "1".
        String[] bindArgs = {online + "", uid};
        String sql = String.format("update %s set %s = ? where %s= ?",
                tableName, "online", "uid");
        executeSql(sql, bindArgs);
    }

    public void updDeviceOnlineByDeviceId(String deviceId, int online) {
        DeviceStatus deviceStatus = selDeviceStatus(deviceId);
        if (deviceStatus != null) {
            deviceStatus.setOnline(online);
            updDeviceStatus(deviceStatus);
        }
    }

    public DeviceStatus getRgbwMainStatus(Device device) {
        Cursor cursor = null;
        DeviceStatus deviceStatus = null;
        DeviceStatus deviceStatus2 = null;
        // Joins device and deviceStatus rows that are not deleted and share the given device's
        // extAddr, so every endpoint at that address comes back.
        String sql = String.format("SELECT * FROM %s,%s WHERE %s.%s = %s.%s AND %s.%s = %s AND %s.%s = %s AND %s.%s = ? ", "device", "deviceStatus", "device", "deviceId", "deviceStatus", "deviceId", "device", "delFlag", 0, "deviceStatus", "delFlag", 0, "device", "extAddr");
        String[] selectionArgs = new String[]{device.getExtAddr()};
        try {
            cursor = this.getDB().rawQuery(sql, selectionArgs);

            while (cursorMoveToNext(cursor)) {
                int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));

                // An RGB-type row becomes the main status and any other row the secondary; if
                // several rows share a role, the last one read wins.
                if (deviceType == DeviceType.RGB) {
                    deviceStatus = getSingleData(cursor);
                } else {
                    deviceStatus2 = getSingleData(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } finally {
            closeCursor(cursor);
        }
        // If the secondary endpoint's value1 is 0, the main status also reports value1 as 0. The
        // result is null when no RGB row was found or the query failed.
        if (deviceStatus != null && deviceStatus2 != null && deviceStatus2.getValue1() == 0) {
            deviceStatus.setValue1(0);
        }

        return deviceStatus;
    }

    /**
     * deviceIds is an output list that receives every device id in input order. The returned map
     * holds one entry per device, with a null value when no status row was read.
     */
    public Map<String, DeviceStatus> getDeviceStatuses(List<Device> devices, List<String> deviceIds) {
        Map<String, DeviceStatus> deviceIdMap = new HashMap<String, DeviceStatus>();
        SQLiteDatabase tmpDB = this.getDB();
        // Without a database, an empty map is returned and deviceIds is left unchanged.
        if (tmpDB != null) {
            synchronized (DBHelper.LOCK) {
                try {
                    // The matching endTransaction sits in the finally block, so an exception
                    // during the loop still ends the transaction.
                    this.beginTransaction();
                    for (Device device : devices) {
                        String uid = device.getUid();
                        String deviceId = device.getDeviceId();
                        deviceIds.add(deviceId);
                        Cursor cursor = null;
                        DeviceStatus deviceStatus = null;

                        try {
                            // Instead of its own row, this device type reads the status of the
                            // account's device with type "30", joining on deviceId and skipping
                            // deleted rows on both sides.
                            if (ProductManager.isAlloneSunDevice(device)) {
                                String sql = String.format("SELECT * FROM %s,%s WHERE %s.%s = %s.%s "
                                                + "AND %s.%s = %s AND %s.%s = %s "
                                                + "AND %s.%s = ? AND %s.%s = ? ", "device",
                                        "deviceStatus", "device", "deviceId", "deviceStatus", "deviceId",
                                        "device", "delFlag", 0,
                                        "deviceStatus", "delFlag", 0,
                                        "device", "deviceType", "device", "uid");
                                // Type and uid are bound in the same order as the deviceType and
                                // uid placeholders in the query text.
                                String[] selectionArgs = new String[]{"30", uid};
                                cursor = tmpDB.rawQuery(sql, selectionArgs);
                            } else if (ProductManager.isRFSonDevice(device)) {
                                String sql = String.format("SELECT * FROM %s,%s WHERE %s.%s = %s.%s "
                                                + "AND %s.%s = %s AND %s.%s = %s "
                                                + "AND %s.%s = ? AND %s.%s = ? ", "device",
                                        "deviceStatus", "device", "deviceId", "deviceStatus", "deviceId",
                                        "device", "delFlag", 0,
                                        "deviceStatus", "delFlag", 0,
                                        "device", "deviceType", "device", "uid");
                                // Same join as the branch above, but for the account's device of
                                // type "67".
                                String[] selectionArgs = new String[]{"67", uid};
                                cursor = tmpDB.rawQuery(sql, selectionArgs);
                            } else {
                                String sql = String.format("SELECT * FROM %s WHERE %s= ? AND %s = %s",
                                        tableName, "deviceId", "delFlag", 0);
                                String[] selectionArgs = new String[]{deviceId};
                                cursor = tmpDB.rawQuery(sql, selectionArgs);
                            }

                            // Only the first matching row is used; further rows are ignored.
                            if (cursorMoveToFirst(cursor)) {
                                deviceStatus = getSingleData(cursor);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            MyLogger.commLog().e(e);
                        } finally {
                            closeCursor(cursor);
                        }
                        if (ProductManager.isSkyRGBW(device)) {
                            // For sky RGBW lights, the merged result of getRgbwMainStatus replaces
                            // whatever the branch above read.
                            deviceStatus = getRgbwMainStatus(device);
                        }
                        deviceIdMap.put(deviceId, deviceStatus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    this.endTransaction();
                }
            }
        }
        return deviceIdMap;
    }

    @Override
    public void insertData(DeviceStatus baseBo) {
        // Inserts always go through the base replace, so saving a status whose row already exists
        // does not fail on a duplicate key.
        super.replaceData(baseBo);
    }

    @Override
    public ContentValues getContentValues(DeviceStatus deviceStatus) {
        // Adds the status columns to the base columns from getBaseContentValues; getSingleData
        // reads the same names back.
        ContentValues cv = getBaseContentValues(deviceStatus);
        cv.put("statusId", deviceStatus.getStatusId());
        cv.put("deviceId", deviceStatus.getDeviceId());
        cv.put("value1", deviceStatus.getValue1());
        cv.put("value2", deviceStatus.getValue2());
        cv.put("value3", deviceStatus.getValue3());
        cv.put("value4", deviceStatus.getValue4());
        cv.put("online", deviceStatus.getOnline());
        cv.put("alarmType", deviceStatus.getAlarmType());
        return cv;
    }

    @Override
    public DeviceStatus getSingleData(Cursor cursor) {
        DeviceStatus deviceStatus = new DeviceStatus();
        // Columns are looked up by name, so this also works on the joined cursors in
        // getRgbwMainStatus and getDeviceStatuses, which include device columns as well.
        deviceStatus.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        deviceStatus.setStatusId(cursor.getString(cursor.getColumnIndex("statusId")));
        deviceStatus.setValue1(cursor.getInt(cursor.getColumnIndex("value1")));
        deviceStatus.setValue2(cursor.getInt(cursor.getColumnIndex("value2")));
        deviceStatus.setValue3(cursor.getInt(cursor.getColumnIndex("value3")));
        deviceStatus.setValue4(cursor.getInt(cursor.getColumnIndex("value4")));
        deviceStatus.setOnline(cursor.getInt(cursor.getColumnIndex("online")));
        deviceStatus.setAlarmType(cursor.getInt(cursor.getColumnIndex("alarmType")));
        setCommonEnd(cursor, deviceStatus);
        return deviceStatus;
    }


    public DeviceStatus getStatusByGroupId(String groupId) {
        // The group id is passed to the device-id lookup, so a status comes back only when
        // DeviceDao finds a device with that id.
        return selDeviceStatus(groupId);
    }
}
