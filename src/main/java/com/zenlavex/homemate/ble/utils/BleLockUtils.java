package com.zenlavex.homemate.ble.utils;

import android.content.Context;

import com.zenlavex.homemate.ble.core.BleSecretkey;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.MathUtil;

public class BleLockUtils {

    private static String[] SIMPLE_PWDS = new String[] {

    };

    /**
     * Gets the lock state (open or closed) from deviceStatus#getValue2.
     *
     * @param lockStatus
     * @return 0:CLITCH_OFF,1:CLITCH_ON
     */
    public static int getLockStatus(int lockStatus) {
        // The value comes from MathUtil.getIntByBinaryString(30, 32, lockStatus). Arming mode and
        // the reverse lock use the neighbouring positions 28–29 and 29–30.
        return MathUtil.getIntByBinaryString(30, 32, lockStatus);
    }

    /**
     * Gets the reverse lock state from deviceStatus#getValue2
     *
     * @param lockStatus
     * @return 0:NO_REVERSE_LOCK,1:REVERSE_LOCK
     */
    public static int getReverseLockStatus(int lockStatus) {
        return MathUtil.getIntByBinaryString(29, 30, lockStatus);
    }

    /**
     * Gets the arming mode state from deviceStatus#getValue2
     *
     * @param lockStatus
     * @return 0:DISABLE_DEFENCE,1:ENABLE_DEFENCE
     */
    public static int getProtectMode(int lockStatus) {
        return MathUtil.getIntByBinaryString(28, 29, lockStatus);
    }

    /**
     * Gets the battery level
     * @param power
     * @return
     */
    public static int getPower(int power) {
        return power;
    }

    /**
     * Whether the device is in an unsafe state
     *
     * @param deviceStatus device status
     * @return
     */
    public static boolean isInDanger(DeviceStatus deviceStatus) {
        // A null status never counts as danger. Otherwise, being offline, value1 == 0 or a battery
        // flag of 0 each count.
        return deviceStatus != null &&
                (!deviceStatus.isOnline() || deviceStatus.getValue1() == 0 || getBatteryFlag(deviceStatus) == 0);
    }

    /**
     * Gets the battery flag
     *
     * @param deviceStatus
     * @return 0:SHORTAGE_0F_POWER exhausted,2:FULL_OF_POWER full,1:ALREADY_POWER partly used
     */
    public static int getBatteryFlag(DeviceStatus deviceStatus) {
        // value4 below 20 gives 0, 20 to 50 gives 1, and above 50 gives 2. A null status also
        // gives 2, for example 19 → 0, 50 → 1, 51 → 2.
        return deviceStatus != null ? deviceStatus.getValue4() <= 50 ? deviceStatus.getValue4()
                < 20 ? 0 : 1 : 2 : 2;
    }

    /**
     * Whether the BLE lock reports a lock status
     *
     * @param deviceType status type
     * @param status     values below 10 are reports
     * @param device2    authorized id, 0xffff means an alarm
     * @return
     */
    public static boolean isReportLockStatus(int deviceType, int status, int device2) {
        // Device type 107 with a status below 10 is either a lock status report or an alarm. Which
        // one depends only on device2 being 0xffff, so this method and isReportAlarm never both
        // return true.
        return deviceType == 107 && status < 10 && device2 != 0xffff;
    }

    public static boolean isReportAlarm(int deviceType, int status, int device2) {
        return deviceType == 107 && status < 10 && device2 == 0xffff;
    }

    /**
     * Whether the BLE lock reports a lock reset
     *
     * @param deviceType status type
     * @param status     10 = the lock has been reset
     * @return
     */
    public static boolean isReportLockReset(int deviceType, int status) {
        // Statuses 10, 11 and 12 are outside the below-10 range, so they never match the status or
        // alarm checks.
        return deviceType == 107 && status == 10;
    }

    /**
     * Whether the BLE lock reports an authorization arrived; the authorization state needs syncing
     *
     * @param deviceType status type
     * @param status     11 = authorization arrived
     * @return
     */
    public static boolean isReportAuthArrived(int deviceType, int status) {
        return deviceType == 107 && status == 11;
    }

    /**
     * Whether the BLE lock reports an authorization canceled; the authorization state needs syncing
     *
     * @param deviceType status type
     * @param status     12 = authorization canceled
     * @return
     */
    public static boolean isReportAuthCanceled(int deviceType, int status) {
        return deviceType == 107 && status == 12;
    }

    public static String getVerFormat(String uid) {
        Gateway gateway = GatewayDao.getInstance().selGatewayByUid(uid);
        if (gateway != null) {
            // Every "V" and "v" is removed, so "V1.2_v3_V4" becomes "1.2_3_4". An unknown uid
            // gives "".
            return (gateway.getSystemVersion() + "_" + gateway.getSoftwareVersion() + "_" + gateway.getHardwareVersion()).replaceAll("V", "").replaceAll("v", "");
        } else {
            return "";
        }
    }

    /**
     * Deletes the BLE lock and clears its data
     *
     * @param context
     * @param familyId
     * @param deviceId
     * @param extAddr
     * @param uid
     */
    public static void delBleLock(Context context, String familyId, String deviceId, String extAddr, String uid){
        // Both the extAddr and the uid entries are deleted. Then the local bind, authorization and
        // status rows for the lock are cleared, and the current BLE key is cleared last.
        GatewayTool.deleteWifiDeviceOrHub(context, familyId, extAddr);
        GatewayTool.deleteWifiDeviceOrHub(context, familyId, uid);
        DoorUserBindDao.getInstance().deleteDataByColumn("extAddr", extAddr);
        AuthUnlockDao.getInstance().delAuthUnlock(deviceId, false);
        StatusRecordDao.getInstance().delStatusRecordByDeviceId(deviceId);
        BleSecretkey.clearCurrentKey();
    }
}
