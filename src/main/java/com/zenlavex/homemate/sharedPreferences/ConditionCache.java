/*
 * Remembers the last air-conditioner temperature per uid in ViHome_SPF, under the uid joined to a
 * fixed suffix.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.StringUtil;

/**
 * 空调的存取类
 */
public class ConditionCache {
    /**
     * 空调设置过的温度
     */
    private static final String CONDITIONER_TEMP = "conditioner_temp";
    private static final int DEFAULT_TEMPERATURE = 23;

    /**
     * 得到空调之前设置的温度
     *
     * @param context
     * @return
     */
    public static int getConditionerTemp(Context context, String uid) {
        // An unset temperature returns 23, while a null context or empty uid returns -1, so
        // callers can tell a bad call from a missing value.
        if (context != null && !StringUtil.isEmpty(uid)) {
            return context.getSharedPreferences(
                    "ViHome_SPF", Context.MODE_PRIVATE).getInt(uid + CONDITIONER_TEMP, DEFAULT_TEMPERATURE);
        }
        return -1;

    }

    /**
     * 保存空调之前设置的温度
     *
     * @param context
     * @param temp
     */
    public static void setConditionerTemp(Context context, int temp, String uid) {
        // Invalid arguments skip the save; commit writes synchronously.
        if (context != null && !StringUtil.isEmpty(uid)) {
            SharedPreferences sp = context.getSharedPreferences(
                    "ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(uid + CONDITIONER_TEMP, temp);
            editor.commit();
        }
    }
}
