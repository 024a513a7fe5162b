/*
 * Stores a server key and per-session or per-uid secrets in their own private preferences file,
 * separate from the shared "ViHome_SPF". Every access locks on the KEY string constant, so saves,
 * reads and clear() in this class exclude one another. The server key sits under a fixed name and
 * the secrets under "key_" plus the id, so clear() removes both kinds.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

/**
 * <p>
 * 与secret相关的缓存
 * </p>
 */

public class KeyCache {
    private static final String TAG = KeyCache.class.getSimpleName();
    private static final String KEY = "zenlavexServerKey";
    private static final String SHAREDPREFERENCES_KEY = "sharedpreferences_key";

    public static void clear(Context context) {
        // apply returns before the disk write, but the in-memory values are emptied at once, so a
        // later getSecretKey returns null.
        synchronized (KEY) {
            // Unlike the other methods, this one does not check the context for null.
            SharedPreferences sp = context.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.apply();
        }
    }

    /**
     * 保存服务器的key
     *
     * @param context
     * @param key     server的key
     */
    public static void saveServerKey(Context context, String key) {
        MyLogger.kLog().i("Save server secret");
        if (context == null) {
            MyLogger.kLog().e("context is null");
        } else {
            synchronized (KEY) {
                SharedPreferences sp = context.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // The value is stored without an empty check; a null value makes Android remove
                // the entry instead of storing one.
                editor.putString(KEY, key);
                editor.commit();
            }
        }
    }

    /**
     * 获取服务器Key
     *
     * @param context
     * @return
     */
    public static String getServerKey(Context context) {
        String key = null;
        if (context != null) {
            synchronized (KEY) {
                SharedPreferences sp = context.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE);
                key = sp.getString(KEY, null);
            }
        }
        return key;
    }

    /**
     * 根据sessionId或uid保存对应的secret
     *
     * @param context
     * @param id
     * @param key
     */
    public static void saveSecretKey(Context context, String id, String key) {
        MyLogger.kLog().i("uidOrSessionId=" + id);
        // An empty id or key skips the save without logging, unlike getSecretKey, which logs each
        // rejected case.
        if (context != null && !StringUtil.isEmpty(id) && !StringUtil.isEmpty(key)) {
            synchronized (KEY) {
                SharedPreferences sp = context.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(getKey(id), key);
                editor.commit();
            }
        }
    }

    /**
     * 根据sessionId或uid获取对应的Key
     *
     * @param context
     * @param id
     * @return
     */
    public static String getSecretKey(Context context, String id) {
        String key = null;
        // A null context and an empty id log different messages but both return null, the same
        // result as an unknown id.
        if (context == null) {
            MyLogger.commLog().e("error.context = null");
        } else if (TextUtils.isEmpty(id)) {
            MyLogger.commLog().e("error.uidOrSessionId = null");
        } else {
            synchronized (KEY) {
                SharedPreferences sp = context.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE);
                key = sp.getString(getKey(id), null);
            }
        }
        return key;
    }

    private static String getKey(String uidOrSessionId) {
        // Example: "sess42" gives "key_sess42"; a uid and a session id with the same text share
        // one entry.
        return "key_" + uidOrSessionId;
    }
}
