/*
 * Decides from a command code whether a dropped connection may be re-established, with one rule
 * for key-request connections and another for all other commands. The lists overlap: CEC, GEC,
 * RST, CSC and GSC allow reconnection for key requests yet are excluded by canReconnect.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.data.Cmd;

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
        // Exactly these seven codes return true, and every other code is refused for key-request
        // reconnection.
        if (cmd == Cmd.VIHOME_CMD_CEC
                || cmd == Cmd.VIHOME_CMD_GEC
                || cmd == Cmd.VIHOME_CMD_RST
                || cmd == Cmd.VIHOME_CMD_THIRD_VERIFY
                || cmd == Cmd.VIHOME_CMD_CSC
                || cmd == Cmd.VIHOME_CMD_GSC
                || cmd == Cmd.VIHOME_CMD_QUERY_ACCOUNT_REGISTER_TYPE) {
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
        // The rule is inverted here: the thirteen listed codes return false, and any other code,
        // including unknown ones, may reconnect.
        if (cmd == Cmd.VIHOME_CMD_RK
                || cmd == Cmd.VIHOME_CMD_CL
                || cmd == Cmd.VIHOME_CMD_LO
                || cmd == Cmd.VIHOME_CMD_PR
                || cmd == Cmd.VIHOME_CMD_GEC
                || cmd == Cmd.VIHOME_CMD_OO
                || cmd == Cmd.VIHOME_CMD_CEC
                || cmd == Cmd.VIHOME_CMD_INP
                || cmd == Cmd.VIHOME_CMD_AB
                || cmd == Cmd.VIHOME_CMD_TR
                || cmd == Cmd.VIHOME_CMD_GSC
                || cmd == Cmd.VIHOME_CMD_CSC
                || cmd == Cmd.VIHOME_CMD_RST
                ) {
            return false;
        } else {
            return true;
        }
    }
}
