/*
 * Stores an int connection mode for each gateway uid in the "ViHome_SPF" preferences file, with
 * keys built by the inherited getKey. isLocal treats mode 0 as the local network, and 1 is the
 * default when nothing is stored or the inputs are missing. Access locks on the interned
 * "ViHome_SPF" literal, the same monitor SmartSceneCache uses.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.data.GatewaySocketModeCache;

/**
 * 保存socket模式
 */
public class SocketModeCache extends GatewaySocketModeCache {

    /**
     * 保存uid的连接模式
     *
     * @param uid        gatewayId
     * @param socketMode 不同的模式
     */
    public static void saveSocketMode(Context context, String uid,
                                      int socketMode) {
        // A null context falls back to the application instance here, while getSocketMode has no
        // such fallback.
        if (context == null) {
            context = ViHomeApplication.getInstance();
        }
        if (context != null && !StringUtil.isEmpty(uid)) {
            MyLogger.commLog().d("Set " + uid + " socketMode to " + socketMode);
            synchronized ("ViHome_SPF") {
                SharedPreferences sp = context.getSharedPreferences(
                        "ViHome_SPF", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(getKey(uid), socketMode);
                editor.apply();
            }
        }
    }

    /**
     * 获取相应uid的连接模式
     *
     * @param uid 网关id
     * @return 当前配置的连接模式，默认为1
     */
    public static int getSocketMode(Context context, String uid) {
        // Stays 1 when the context is null or the uid is empty; that case is logged at error level
        // instead of being read.
        int mode = 1;
        if (context != null && !StringUtil.isEmpty(uid)) {
            synchronized ("ViHome_SPF") {
                SharedPreferences sp = context.getSharedPreferences(
                        "ViHome_SPF", Context.MODE_PRIVATE);
                mode = sp.getInt(getKey(uid), 1);
            }
        } else {
            MyLogger.commLog().e("context:" + context + ",uid:" + uid + ",mode:" + mode);
        }
        return mode;
    }

    /**
     * 是否是局域网
     *
     * @param uid 网关id
     * @return true->局域网
     */
    public static boolean isLocal(Context context, String uid) {
        if (context != null && !StringUtil.isEmpty(uid)) {
            // For example, a stored 0 gives true, while a stored 1, a missing entry or null inputs
            // give false.
            return getSocketMode(context, uid) == 0;
        }
        return false;
    }
}
