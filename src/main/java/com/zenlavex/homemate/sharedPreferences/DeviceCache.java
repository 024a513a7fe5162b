/*
 * Persists timestamps in a private preferences file reached through the application context, so
 * callers can read back when a device's status last arrived by report, by phone-side report, or
 * from a gateway query. Each save/get pair builds its key the same way: a prefix constant followed
 * by the uid and, for device entries, the deviceId. A getter therefore finds only values written
 * by its matching saver. Each method skips its work when the application context is null or a
 * required id is empty, and getters then return 0. clear() wipes all three kinds of entry at once.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

/**
 * <p>
 * 与设备相关的缓存
 */
public class DeviceCache {
    private static final String TAG = DeviceCache.class.getSimpleName();
    /**
     * The one preferences file used by every method here; clear() empties only this file.
     */
    private static final String SPF_NAME = "HOMEMATE_DEVICE_SPF_NAME";
    /**
     * key=DEVICESTATUS_REPORT+uid+deviceId
     */
    private static final String DEVICE_STATUS_REPORT = "DEVICESTATUS_REPORT";
    /**
     * key=DEVICESTATUS_REPORT_PHONE+uid+deviceId
     */
    private static final String DEVICE_STATUS_REPORT_PHONE = "DEVICESTATUS_REPORT_PHONE";
    /**
     * key=DEVICESTATUS_GATEWAY+uid
     */
    private static final String DEVICE_STATUS_GATEWAY = "DEVICESTATUS_GATEWAY";

    /**
     * 清除缓存
     */
    public static void clear() {
        // The context comes from the application, not from a parameter, so nothing happens until
        // the application has provided it.
        Context context = ViHomeApplication.getAppContext();
        if (context != null) {
            try {
                SharedPreferences sp = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                // apply empties the in-memory preferences at once and writes to disk later, unlike
                // the savers below, whose commit blocks until the write finishes.
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 保存设备状态通过上报返回的时间
     *
     * @param uid
     * @param deviceId
     * @param updateTime 状态更新的时间戳
     */
    @SuppressWarnings("WeakerAccess")
    public static void saveDeviceStatusReportTime(String uid, String deviceId, long updateTime) {
        Context context = ViHomeApplication.getAppContext();
        if (context != null
                && !StringUtil.isEmpty(uid) && !StringUtil.isEmpty(deviceId)) {
            try {
                SharedPreferences sp = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // Example: uid "u1" and deviceId "d9" store under "DEVICESTATUS_REPORTu1d9".
                editor.putLong(getDeviceStatusReportKey(uid, deviceId), updateTime);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 获取设备状态,通过上报返回时的时间
     *
     * @param uid
     * @param deviceId
     * @return
     */
    public static long getDeviceStatusReportTime(String uid, String deviceId) {
        // 0 means both "never saved" and "lookup skipped", so callers cannot tell these cases
        // apart.
        long time = 0L;
        Context context = ViHomeApplication.getAppContext();
        if (context != null
                && !StringUtil.isEmpty(uid) && !StringUtil.isEmpty(deviceId)) {
            SharedPreferences sp = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
            time = sp.getLong(getDeviceStatusReportKey(uid, deviceId), 0L);
        }
        return time;
    }

    /**
     * Same as saveDeviceStatusReportTime but under the phone prefix, and it logs the context and
     * ids when it skips.
     */
    public static void saveDeviceStatusReportPhoneTime(String uid, String deviceId, long updateTime) {
        Context context = ViHomeApplication.getAppContext();
        if (context != null
                && !StringUtil.isEmpty(uid) && !StringUtil.isEmpty(deviceId)) {
            try {
                SharedPreferences sp = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong(getDeviceStatusReportPhoneKey(uid, deviceId), updateTime);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        } else {
            MyLogger.kLog().e(context + ",uid:" + uid + ",deviceId:" + deviceId);
        }
    }

    /**
     * Reads the value written by saveDeviceStatusReportPhoneTime, returning 0 when it is unsaved
     * or the lookup is skipped, which is then logged.
     */
    public static long getDeviceStatusReportPhoneTime(String uid, String deviceId) {
        long time = 0L;
        Context context = ViHomeApplication.getAppContext();
        if (context != null
                && !StringUtil.isEmpty(uid) && !StringUtil.isEmpty(deviceId)) {
            SharedPreferences sp = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
            time = sp.getLong(getDeviceStatusReportPhoneKey(uid, deviceId), 0L);
        } else {
            MyLogger.kLog().e(context + ",uid:" + uid + ",deviceId:" + deviceId);
        }
        return time;
    }

    /**
     * 保存设备状态网关查询返回的时间
     *
     * @param uid
     */
    @SuppressWarnings("WeakerAccess")
    public static void saveDeviceStatusGatewayTime(String uid) {
        Context context = ViHomeApplication.getAppContext();
        if (context != null
                && !StringUtil.isEmpty(uid)) {
            try {
                SharedPreferences sp = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // Stores the current clock in milliseconds plus 10, so the saved value is 10 ms
                // ahead of the moment of saving.
                editor.putLong(getDeviceStatusGatewaytKey(uid), System.currentTimeMillis() + 10L);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        } else {
            MyLogger.kLog().e(context + ",uid:" + uid);
        }
    }

    /**
     * 获取设备状态,网关查询返回时的时间
     *
     * @param uid
     * @return
     */
    public static long getDeviceStatusGatewayTime(String uid) {
        long time = 0L;
        Context context = ViHomeApplication.getAppContext();
        if (context != null
                && !StringUtil.isEmpty(uid)) {
            SharedPreferences sp = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
            // Returns 0 when no gateway query time has been saved for this uid.
            time = sp.getLong(getDeviceStatusGatewaytKey(uid), 0L);
        } else {
            MyLogger.kLog().e(context + ",uid:" + uid);
        }
        return time;
    }

    private static String getDeviceStatusReportKey(String uid, String deviceId) {
        // Plain concatenation with no separator between uid and deviceId.
        return DEVICE_STATUS_REPORT + uid + deviceId;
    }

    private static String getDeviceStatusReportPhoneKey(String uid, String deviceId) {
        return DEVICE_STATUS_REPORT_PHONE + uid + deviceId;
    }

    private static String getDeviceStatusGatewaytKey(String uid) {
        return DEVICE_STATUS_GATEWAY + uid;
    }
}
