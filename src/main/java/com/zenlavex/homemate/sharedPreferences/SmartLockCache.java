/*
 * Keeps smart-lock state in the inherited key-value store, using one shared instance: a gesture
 * password with its failed-attempt counter, the time it was last entered, SMS codes stored per
 * key, and per-device phone maps saved as one JSON string. Every stored value goes through getKey,
 * either with a single constant or with a caller-supplied part plus a suffix, so writes and reads
 * build the same key. Setting or clearing the password also resets the error count to 0.
 * getSmsCode copies a code found under the older key form to the uid-prefixed form when it reads
 * it.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.text.TextUtils;

import com.zenlavex.homemate.util.MyLogger;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能门锁缓存
 */
public class SmartLockCache extends BaseCache {

    /**
     * Upper limit on the entries kept in a phone map; limitData drops one entry when a map reaches
     * it.
     */
    public static final int DATA_LENGTH = 3;//存入本地的数据条数

    private static SmartLockCache ourInstance = new SmartLockCache();

    private SmartLockCache() {
    }

    public static SmartLockCache getInstance() {
        return ourInstance;
    }

    private static final String SUFFIX = "_smart_lock_phone";

    //手势密码
    private static final String LOCK_PASSWORD = "lock_password";
    //密码时间
    private static final String LOCK_PASSWORD_TIME = "lock_password_time";
    //密码错误次数
    private static final String LOCK_PASS_ERROR_COUNT = "lock_pass_error_count";
    //短信验证码
    private static final String LOCK_SMS_CODE = "lock_sms_code";


    /**
     * 获取手势密码
     */
    public static String getPwd() {
        return getString(getKey(LOCK_PASSWORD));
    }

    /**
     * 设置手势密码
     */
    public static void setPwd(String pass) {
        putString(getKey(LOCK_PASSWORD), pass);
        // A new password starts with zero failed attempts, and clearPwd resets the count the same
        // way.
        setLockPassErrorCount(0);
    }

    /**
     * 清除手势密码
     */
    public static void clearPwd() {
        putString(getKey(LOCK_PASSWORD), null);
        setLockPassErrorCount(0);
    }

    /**
     * 是否有设置手势密码
     */
    public static boolean hasGesture() {
        // A password counts as set only when it is stored and has at least 4 characters; null or
        // shorter means no gesture.
        return getPwd() != null && getPwd().length() >= 4;
    }


    public static void setGestureTime(long time) {
        putLong(getKey(LOCK_PASSWORD_TIME), time);
    }

    /**
     * Reports whether more than 60 seconds (60 * 1000 ms) have passed since setGestureTime. A
     * stored time later than now, as after the clock is moved back, is first reset to 0, and that
     * makes the check report a timeout.
     */
    public static boolean isTimeOut() {
        if (getLong(getKey(LOCK_PASSWORD_TIME)) > System.currentTimeMillis()) {
            setGestureTime(0L);
        }
        return System.currentTimeMillis() - getLong(getKey(LOCK_PASSWORD_TIME)) > 60 * 1000;
    }

    public static String getSmsCode(String uid, String key) {
        // Looks first under uid + key. Only when that is empty does it fall back to key alone, and
        // a hit there is written again under uid + key so later reads find it directly.
        String smsCode = getString(getKey(uid + key, LOCK_SMS_CODE), null);
        if (TextUtils.isEmpty(smsCode)) {
            // 兼容旧的不带uid的存储方式，迁移到带uid的key
            smsCode = getString(getKey(key, LOCK_SMS_CODE), null);
            if (!TextUtils.isEmpty(smsCode)) {
                remove("Constant.SPF_NAME", key);
                setSmsCode(uid + key, smsCode);
            }
        }
        return smsCode;
    }

    public static void setSmsCode(String key, String code) {
        putString(getKey(key, LOCK_SMS_CODE), code);
    }

    public static int getLockPassErrorCount() {
        return getInt(getKey(LOCK_PASS_ERROR_COUNT), 0);
    }

    public static void setLockPassErrorCount(int count) {
        putInt(getKey(LOCK_PASS_ERROR_COUNT), count);
    }

    /**
     * Writes the whole map as one JSON object under deviceId plus the suffix, replacing any
     * earlier map. If a JSON error occurs, putString is never reached and nothing is written.
     */
    public void savePhoneInfo(String deviceId, Map<String, String> datas) {
        try {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, String> entry : datas.entrySet()) {
                object.put(entry.getKey(), entry.getValue());
            }
            putString(getKey(deviceId, SUFFIX), object.toString());
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }

    }

    /**
     * Rebuilds the map from the JSON string, and the LinkedHashMap keeps the order in which the
     * JSON keys are iterated. With nothing stored the map is empty, and a parse error partway
     * through leaves only the entries read so far.
     */
    public Map<String, String> getPhoneInfo(String deviceId) {
        Map<String, String> datas = new LinkedHashMap<>();
        String result = getString(getKey(deviceId, SUFFIX));
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                for (Iterator iterator = json.keys(); iterator
                        .hasNext(); ) {
                    String key = iterator.next().toString();
                    String value = json.getString(key);
                    datas.put(key, value);
                }
            } catch (JSONException e) {
                MyLogger.commLog().e(e);
            }
        }
        return datas;
    }

    /**
     * 检查数据，防止太多数据进入临时变量缓存
     */
    public Map<String, String> limitData(Map<String, String> data, String setPhone) {
        // Drops the first entry whose key matches setPhone, ignoring case. The break right after
        // remove stops the loop before the iterator of the modified map is advanced.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(setPhone)) {
                data.remove(entry.getKey());
                break;
            }
        }
        // If exactly DATA_LENGTH entries remain, the first one in iteration order is removed. For
        // a LinkedHashMap holding 3 entries that is the oldest one inserted, which leaves room for
        // setPhone. The map passed in is changed in place and returned.
        if (data.size() == DATA_LENGTH) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                data.remove(entry.getKey());
                break;
            }
        }

        return data;
    }
}
