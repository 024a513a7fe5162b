package com.zenlavex.homemate.util;

/**
 * 判断是否能够进行断线重连
 */

public class ReconnectTool {
    /**
     * 判断是否能够进行断线重连
     *
     * @param cmd
     * @return
     */
    public static boolean canReconnectRequestKey(int cmd) {
        // Codes allowed to reconnect while a key is being requested. 49, 50, 51, 68 and 69 are
        // also in canReconnect's no-reconnect list, so the two lists are meant for different
        // situations.
        if (cmd == 69
                || cmd == 68
                || cmd == 51
                || cmd == 123
                || cmd == 50
                || cmd == 49
                || cmd == 252) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据cmd来判断是否要重连
     * 1、appversion,ping不重连
     * 2、重置（42）不重连
     * 3、请求key的指令建立短连接的情况下也不需要重连
     *
     * @param cmd
     * @return
     */
    public static boolean canReconnect(int cmd) {
        // Every code not listed, including unknown ones, is allowed to reconnect; adding a new
        // command code makes it reconnectable unless it is added here.
        if (cmd == 0
                || cmd == 2
                || cmd == 56
                || cmd == 42
                || cmd == 68
                || cmd == 53
                || cmd == 69
                || cmd == 82
                || cmd == 22
                || cmd == 83
                || cmd == 49
                || cmd == 50
                || cmd == 51
                ) {
            return false;
        } else {
            return true;
        }
    }
}
