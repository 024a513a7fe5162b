/*
 * Caches BLE lock device info as JSON keyed by the lock's address, and clears the separate ble_key
 * preferences file. Reads and writes of device info go through BaseCache and its context field,
 * and a null context or empty address is logged as an error instead of touching storage.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.lock.response.BleQueryDeviceInfoResponse;
import com.zenlavex.homemate.parser.Json;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

/**
 * 保存蓝牙门锁的一些连接需要的key信息
 *
 */
public class BleKeyCache extends BaseCache {
    private static final String SHAREDPREFERENCES_KEY = "ble_key";
    private static final String KEY = "zenlavexBleKey";

    private static final String INFO = "info";

    /**
     * Removes every entry in the ble_key file, not just one lock's, and apply writes it to disk
     * asynchronously.
     */
    public static void clear(Context context) {
        // Locks on the shared KEY constant so clears within the process are serialized.
        synchronized (KEY) {
            SharedPreferences sp = context.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            //提高效率，异步保存
            editor.apply();
        }
    }

    /**
     * Returns null on invalid arguments or when no info is stored; otherwise it parses the stored
     * JSON into the response type.
     */
    public static BleQueryDeviceInfoResponse getBleDeviceInfo(String blueExtAddr) {
        BleQueryDeviceInfoResponse bleQueryDeviceInfoResponse = null;
        if (context == null) {
            MyLogger.commLog().e("error.context = null");
        } else if (TextUtils.isEmpty(blueExtAddr)) {
            MyLogger.commLog().e("error.blueExtAddr = null");
        } else {
            String info = getString(getKey(blueExtAddr + INFO), "");
            if (!StringUtil.isEmpty(info)) {
                bleQueryDeviceInfoResponse = Json.get().toObject(info, BleQueryDeviceInfoResponse.class);
            }
        }
        return bleQueryDeviceInfoResponse;
    }

    public static void saveBleDeviceInfo(String blueExtAddr, BleQueryDeviceInfoResponse bleQueryDeviceInfoResponse) {
        if (context == null) {
            MyLogger.commLog().e("error.context = null");
        } else if (TextUtils.isEmpty(blueExtAddr)) {
            MyLogger.commLog().e("error.blueExtAddr = null");
        } else {
            // Stored under the address plus "info", the same key getBleDeviceInfo reads.
            putString(getKey(blueExtAddr + INFO), Json.get().toJson(bleQueryDeviceInfoResponse));
        }
    }

}
