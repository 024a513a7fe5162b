/*
 * Answers whether an IP string is in a fixed set of server addresses. The set is filled lazily on
 * the first query, and both methods lock on the set so concurrent first calls fill it once.
 */
package com.zenlavex.homemate.util;

import java.util.HashSet;

public class SocketUtil {

    private static HashSet<String> sServerIps = new HashSet<String>();

    public static boolean isVihomeServerIp(String ip) {
        synchronized (sServerIps) {
            if (sServerIps.isEmpty()) {
                addIps();
            }
            return sServerIps.contains(ip);
        }
    }

    private static void addIps() {
        synchronized (sServerIps) {
            if (sServerIps.isEmpty()) {
                sServerIps.add("203.0.113.10");
            }
        }
    }
}
