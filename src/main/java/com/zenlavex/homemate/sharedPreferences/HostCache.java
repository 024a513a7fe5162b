/*
 * Caches server and gateway addresses in the shared "ViHome_SPF" file: a DNS host, the best server
 * host, per-user server hosts, a current IDC server host, and per-gateway ip and port. Several
 * methods swap a null context for the application context before giving up. The older accessors
 * lock on the "ViHome_SPF" literal, which, being interned, is one lock object shared across these
 * methods. The gateway ip comes from IpCache first and falls back to this file only when that is
 * empty.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.data.IpCache;

/**
 * <p>
 * 与host(服务器地址或网关ip)相关的缓存
 * </p>
 */

public class HostCache {
    private static final String TAG = HostCache.class.getSimpleName();
    private static final String IP_SERVER = "ZenlavexServerIp";
    /**
     * IP and PORT are suffixes appended to the uid by getKey; for example, uid "g1" gives
     * "g1gatewayIp".
     */
    private static final String IP = "gatewayIp";
    private static final String PORT = "gatewayPort";
    private static final String DNS_HOST = "dnsDommainHost";

    /**
     * 保存DNS服务器地址
     *
     * @param context
     * @param host
     */
    public static void saveDNSHost(Context context, String host) {
        MyLogger.commLog().d("saveDNSHost()-host=" + host);
        if (context == null) {
            context = ViHomeApplication.getAppContext();
            MyLogger.commLog().w("saveDNSHost()-context is null,reobtain from application:" + context);
        }
        // An empty host is ignored, so the previously saved value stays.
        if (context != null && !StringUtil.isEmpty(host)) {
            synchronized ("ViHome_SPF") {
                SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(getDNSHostKey(), host);
                editor.commit();
            }
        }
    }

    /**
     * 获取DNS服务器地址
     *
     * @param context
     * @return
     */
    public static String getDNSHost(Context context) {
        if (context == null) {
            context = ViHomeApplication.getAppContext();
            MyLogger.commLog().w("getDNSHost()-context is null,reobtain from application:" + context);
        }
        String host;
        // null only when both the passed and the application context are null; otherwise an
        // unsaved value reads as the fixed default host.
        if (context == null) {
            host = null;
        } else {
            synchronized ("ViHome_SPF") {
                SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
                host = sp.getString(getDNSHostKey(), "hub.example");
            }
        }
        return host;
    }

    /**
     * 获取网关ip
     *
     * @param context
     * @param uid     查询"uid"的ip
     * @return
     */
    public static String getGatewayIp(Context context, String uid) {
        String ip = null;
        MyLogger.commLog().d("uid=" + uid);
        if (context == null) {
            context = ViHomeApplication.getAppContext();
            MyLogger.commLog().w("context is null,reobtain from application:" + context);
        }
        if (context != null && !StringUtil.isEmpty(uid)) {
            // IpCache takes precedence; this file is read only when IpCache returns an empty
            // value.
            ip = IpCache.getGatewayIp(context, uid);
            if (StringUtil.isEmpty(ip)) {
                MyLogger.kLog().w("Could not get ip from IpCache");
                synchronized ("ViHome_SPF") {
                    SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
                    ip = sp.getString(getKey(uid, IP), null);
                }
            }
        }
        return ip;
    }

    /**
     * 根据uid获取网关port
     *
     * @param context
     * @param uid
     * @return
     */
    public static int getGatewayPort(Context context, String uid) {
        // There are two fallbacks: 260 when the context is null or the uid is empty, and 10001
        // when the lookup runs but no port is stored. Unlike the methods above, a null context is
        // not replaced with the application context.
        int port = 260;
        if (context != null && !StringUtil.isEmpty(uid)) {
            synchronized ("ViHome_SPF") {
                SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
                port = sp.getInt(getKey(uid, PORT), 10001);
            }
        }
        return port;
    }

    /**
     * 保存服务器ip(国内或国外)
     *
     * @param ip
     */
    public static void saveServerHost(String ip) {
        MyLogger.commLog().d("saveServerHost()-ip=" + ip);
        Context context = ViHomeApplication.getAppContext();
        if (context != null && !StringUtil.isEmpty(ip)) {
            synchronized ("ViHome_SPF") {
                SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(getServerKey(), ip);
                editor.commit();
            }
        }
    }

    /**
     * 获取服务器地址,未保存时返回默认服务器地址
     *
     * @return
     */
    public static String getServerHost() {
        String serverHost;
        Context context = ViHomeApplication.getAppContext();
        if (context == null) {
            // With no application context, returns the same default that an unsaved entry reads as
            // below.
            serverHost = "hub.example";
        } else {
            synchronized ("ViHome_SPF") {
                SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
                serverHost = sp.getString(getServerKey(), "hub.example");
            }
        }
        return serverHost;
    }

    private static String getKey(String uid, String ipString) {
        return uid + ipString;
    }

    private static String getDNSHostKey() {
        return DNS_HOST;
    }

    private static String getServerKey() {
        return "ZenlavexServerBestIP";
    }


    /**
     * One global entry, not kept per user.
     */
    private static final String CURRENT_IDC_SERVER_HOST = "CURRENT_IDC_SERVER_HOST";

    /**
     * These later accessors take no lock and do not fall back to the application context; any null
     * or empty argument makes the save do nothing.
     */
    public static void saveUserServerHost(Context context, String userName, String serverHost) {
        if (context == null || TextUtils.isEmpty(userName) || TextUtils.isEmpty(serverHost)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(getUserServerHostKey(userName), serverHost);
        editor.commit();
    }

    public static String getUserServerHost(Context context, String userName) {
        if (context == null || TextUtils.isEmpty(userName)) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        // null when nothing has been saved for this user name.
        return sp.getString(getUserServerHostKey(userName), null);
    }

    private static String getUserServerHostKey(String userName) {
        // Example: user name "user1" gives "serverHost_user1".
        return "serverHost_" + userName;
    }


    public static void saveCurrentIDCServerHost(Context context, String serverHost) {
        if (context != null && !TextUtils.isEmpty(serverHost)) {
            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(CURRENT_IDC_SERVER_HOST, serverHost);
            editor.commit();
        }
    }

    /**
     * null when the context is null or nothing has been saved.
     */
    public static String getCurrentIDCServerHost(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            return sp.getString(CURRENT_IDC_SERVER_HOST, null);
        }
        return null;
    }
}
