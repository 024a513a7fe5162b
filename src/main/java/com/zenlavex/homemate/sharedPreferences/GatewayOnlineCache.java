/*
 * Records as a boolean in "ViHome_SPF", under uid plus "_online", whether each gateway uid is
 * online. Both public setters pass through one private method that logs every call before writing.
 * The read returns false for an unknown uid, a null context or an empty uid, so offline is also
 * the default.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

public class GatewayOnlineCache {
    public static void setOnline(Context context, String uid) {
        setOnline(context, uid, true);
    }

    public static void setOffline(Context context, String uid) {
        setOnline(context, uid, false);
    }

    private static void setOnline(Context context, String uid, boolean isOnline) {
        // The log runs even when the write below is skipped.
        MyLogger.commLog().d("setOnline()-" + uid + " isOnline:" + isOnline);
        if (context != null && !StringUtil.isEmpty(uid)) {
            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(getKey(uid), isOnline);
            editor.commit();
        }
    }

    public static boolean isOnline(Context context, String uid) {
        boolean isOnline = false;
        if (context != null && !StringUtil.isEmpty(uid)) {
            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            isOnline = sp.getBoolean(getKey(uid), false);
        }
        return isOnline;
    }

    private static String getKey(String uid) {
        // Example: uid "abc" gives the key "abc_online".
        return uid + "_online";
    }
}
