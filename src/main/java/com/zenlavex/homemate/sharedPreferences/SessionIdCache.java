/*
 * Keeps three kinds of session id. The id saved on app exit is stored through BaseCache; gateway
 * and server ids are stored in ViHome_SPF. Gateway ids use the key "sessionId_" + uid, while the
 * server id sits under the fixed key "OSessionId". Writers use the application context; readers
 * use the passed context and fall back to the application context when it is null. Readers return
 * null if no context is available or nothing is stored.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.util.MyLogger;

public class SessionIdCache {

    private static final String KEY_EXIT_SESSION_ID = "exitSessionId";
    private static final String SERVER_SESSIONID = "OSessionId";

    public static void saveExitAppSessionId(String sessionID) {
        // Empty or null ids are skipped, so the previously saved exit id remains rather than being
        // cleared.
        if(!TextUtils.isEmpty(sessionID)){
            BaseCache.putString(KEY_EXIT_SESSION_ID, sessionID);
        }
    }

    public static String getExitAppSessionId() {
        return BaseCache.getString(KEY_EXIT_SESSION_ID);
    }

    public static void saveGatewaySessionId(String uid, String sessionId) {
        MyLogger.commLog().d("saveGatewaySessionId()");
        Context context = ViHomeApplication.getAppContext();
        if (context == null) {
            MyLogger.commLog().e("saveGatewaySessionId()-context is null.");
        } else {
            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // A null sessionId makes putString act as a remove, so a later getGatewaySessionId
            // returns null.
            editor.putString(getKey(uid), sessionId);
            editor.commit();
        }
    }

    public static String getGatewaySessionId(Context context, String uid) {
        if (context == null) {
            context = ViHomeApplication.getAppContext();
        }
        String sessionId = null;
        if (context == null) {
            MyLogger.commLog().e("saveServerSessionId()-context is null.");
        } else {
            sessionId = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE)
                    .getString(getKey(uid), null);
        }
        return sessionId;
    }

    public static void saveServerSessionId(String sessionId) {
        MyLogger.commLog().d("saveServerSessionId()");
        Context context = ViHomeApplication.getAppContext();
        if (context == null) {
            MyLogger.commLog().e("saveServerSessionId()-context is null.");
        } else {
            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // The server id is not built with getKey, so its key differs from every gateway key,
            // each of which starts with "sessionId_".
            editor.putString(SERVER_SESSIONID, sessionId);
            editor.commit();
        }
    }

    public static String getServerSessionId(Context context) {
        if (context == null) {
            context = ViHomeApplication.getAppContext();
        }
        String sessionId = null;
        if (context == null) {
            MyLogger.commLog().e("context is null.");
        } else {
            sessionId = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE)
                    .getString(SERVER_SESSIONID, null);
        }
        return sessionId;
    }

    private static String getKey(String uidOrServer) {
        return "sessionId_" + uidOrServer;
    }

}
