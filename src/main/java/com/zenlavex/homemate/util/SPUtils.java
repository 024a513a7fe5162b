/*
 * Reads one value from a single private preferences file and picks the typed getter from the
 * runtime type of the default value.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写应用的公共缓存文件"ViHome_SPF"，值的类型由默认值决定
 */
public class SPUtils {

    private static final String SPF_NAME = "ViHome_SPF";

    /**
     * @param defaultObject 默认值，决定读出的类型(String、Integer、Boolean、Float、Long)
     */
    public static Object get(Context context, String key, Object defaultObject) {
        // MODE_PRIVATE makes the file readable only by this app.
        SharedPreferences sp = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default, a String or any other type such as Double is read as a String; e.g. a
        // Double default of 1.5 is passed as "1.5". If the stored value has another type than the
        // getter expects, SharedPreferences throws ClassCastException.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
