/*
 * Keeps a push-message count per user id as an int in "ViHome_SPF", under the user id followed by
 * "infoPushCount". Reads return 0 for an unsaved user or a null context.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 消息推送计数缓存器
 */
public class InfoPushCountCache {
    private static final String TAG = InfoPushCountCache.class.getSimpleName();
    private static final String INFOPUSHCOUNT = "infoPushCount";

    /**
     * The stored count is replaced, not added to, so an increment needs a read, then a save. The
     * user id is not checked, and a null id gives the key "nullinfoPushCount".
     */
    public static void saveInfoPushCount(Context context, String userId, int infoPushCount) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(getKey(userId), infoPushCount);
            editor.commit();
        }
    }

    public static int getInfoPushCount(Context context, String userId) {
        int infoPushCount = 0;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            infoPushCount = sp.getInt(getKey(userId), infoPushCount);
        }
        return infoPushCount;
    }

    private static String getKey(String userId) {
        return userId + INFOPUSHCOUNT;
    }
}
