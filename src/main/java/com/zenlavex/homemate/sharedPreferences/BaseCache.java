/*
 * Static helpers over SharedPreferences. Most methods use the shared ViHome_SPF file, and the
 * overloads that take spfName work on any named file. Each call fetches the preferences from the
 * application context again, and writes use commit, so they are written at once and the put
 * methods return whether the write succeeded. Subclasses build keys with getKey and then call
 * these methods.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * 缓存的基类：读写应用的公共SharedPreferences文件"ViHome_SPF"。
 * 子类用getKey把设备id、uid等拼进key，再调用这里的读写方法。
 */
public class BaseCache {

    /**
     * 公共缓存文件名
     */
    protected static final String SPF_NAME = "ViHome_SPF";

    /**
     * 应用上下文，类加载时取得，应用必须已经创建
     */
    protected static Context context = ViHomeApplication.getAppContext();

    private static SharedPreferences getSharedPreferences(String spfName) {
        // The context is fetched on every call and must not be null, so the application has to
        // exist before any read or write.
        Context context = ViHomeApplication.getAppContext();
        return context.getSharedPreferences(spfName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSharedPreferences() {
        return getSharedPreferences(SPF_NAME);
    }

    /**
     * 用"_"把各部分连成一个key，如getKey(uid, "all_one_key") = uid + "_all_one_key"
     */
    protected static String getKey(String... keys) {
        StringBuilder sb = new StringBuilder();
        // Parts are joined in order with "_" between them, and a null part is appended as the text
        // null; e.g. getKey("a", null, "c") gives "a_null_c".
        for (int i = 0; i < keys.length; i++) {
            if (i > 0) {
                sb.append("_");
            }
            sb.append(keys[i]);
        }
        return sb.toString();
    }

    public static boolean putString(String key, String value) {
        // commit blocks until the value is written and returns false if writing failed. Each typed
        // getter returns defValue for a missing key and throws ClassCastException if the key holds
        // another type.
        return getSharedPreferences().edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        return getSharedPreferences().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        // Missing keys read as false here, 0 from getInt and 0L from getLong, and getString(key)
        // gives null.
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public static boolean putInt(String key, int value) {
        return getSharedPreferences().edit().putInt(key, value).commit();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    public static boolean putLong(String key, long value) {
        return getSharedPreferences().edit().putLong(key, value).commit();
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    /**
     * 删除公共缓存文件里的key
     */
    public static void clear(String key) {
        getSharedPreferences().edit().remove(key).commit();
    }

    /**
     * 删除指定缓存文件里的key
     */
    public static void remove(String spfName, String key) {
        getSharedPreferences(spfName).edit().remove(key).commit();
    }

    /**
     * 手机上所有用户共用的key
     */
    protected static String getCommonKey(String key) {
        // With a single part, getKey adds no separator, so the common key is the key itself.
        return getKey(key);
    }

    /**
     * 写指定缓存文件
     */
    public static boolean putString(String spfName, String key, String value) {
        return getSharedPreferences(spfName).edit().putString(key, value).commit();
    }

    /**
     * 读指定缓存文件
     */
    public static String getString(String spfName, String key, String defValue) {
        return getSharedPreferences(spfName).getString(key, defValue);
    }

    /**
     * 清空指定缓存文件
     */
    public static void clearAll(String spfName) {
        // Removes every key in that file, whoever wrote it.
        getSharedPreferences(spfName).edit().clear().commit();
    }
}
