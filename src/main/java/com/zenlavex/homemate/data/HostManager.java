/*
 * Keeps per-user server addresses and per-device gateway addresses in concurrent in-memory maps,
 * each with a persisted fallback. Server hosts are written to both the map and HostCache, and
 * getHost reads the map first and then HostCache. Gateway hosts are kept only in memory, and
 * getGatewayHost falls back to IpCache. A separate volatile field holds one current server host,
 * which is set, read and cleared independently of the per-user maps.
 */
package com.zenlavex.homemate.data;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.sharedPreferences.HostCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.searchgateway.data.IpCache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务器地址管理类
 *
 */
public class HostManager {
    /**
     * Keyed by user name. ConcurrentHashMap rejects null keys and values, and the emptiness checks
     * in the save methods keep those out.
     */
    private static ConcurrentHashMap<String, String> sServerHosts = new ConcurrentHashMap();
    private static ConcurrentHashMap<String, String> sGatewayHosts = new ConcurrentHashMap();
    private static volatile String sCurrentServerHost;

    /**
     * Ignores context and stores the host only in memory, so a gateway host saved here is gone
     * after the process ends unless IpCache also holds it.
     */
    public static void saveGatewayHost(Context context, String uid, String host) {
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(host)) {
            sGatewayHosts.put(uid, host);
        }
    }

    public static String getGatewayHost(Context context, String uid) {
        String host = null;
        if (!TextUtils.isEmpty(uid)) {
            if (sGatewayHosts.containsKey(uid)) {
                host = sGatewayHosts.get(uid);
            }
            if (TextUtils.isEmpty(host)) {
                host = IpCache.getGatewayIp(context, uid);
            }
        }
        return host;
    }

    public static void saveHost(Context context, String userName, String host) {
        MyLogger.commLog().d("saveHost()-userName:" + userName + ",host:" + host);
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(host)) {
            sServerHosts.put(userName, host);
            if (context != null) {
                HostCache.saveUserServerHost(context, userName, host);
            } else {
                MyLogger.commLog().e("saveHost()-userName:" + userName + ",host:" + host + ",context is null.");
            }
        }
    }

    /**
     * A host found only in HostCache is not copied back into the map, so every such call reads
     * storage again.
     */
    public static String getHost(Context context, String userName) {
        String host = null;
        if (!TextUtils.isEmpty(userName)) {
            if (sServerHosts.containsKey(userName)) {
                host = sServerHosts.get(userName);
            }

            if (TextUtils.isEmpty(host)) {
                host = HostCache.getUserServerHost(context, userName);
            }
        }
        MyLogger.commLog().d("getHost()-context:" + context + ",userName:" + userName + ",host:" + host);
        return host;
    }

    /**
     * Reads memory only, so unlike getHost it returns null for a user whose host exists only in
     * HostCache.
     */
    public static String getCurrentHost(String userName) {
        String host = null;
        if (!TextUtils.isEmpty(userName)) {
            if (sServerHosts.containsKey(userName)) {
                host = sServerHosts.get(userName);
            }
        }
        return host;
    }

    public static void saveCurrentServerHost(String localServerHost) {
        sCurrentServerHost = localServerHost;
    }


    public static String getCurrentServerHost() {
        return sCurrentServerHost;
    }

    public static void resetCurrentServerHost() {
        sCurrentServerHost = null;
    }
}
