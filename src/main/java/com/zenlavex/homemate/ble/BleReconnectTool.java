/*
 * Answers whether a command can reconnect, returning true for every command, including null.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.bo.lock.BleCommandObj;

public class BleReconnectTool {


    public static boolean canReconnect(BleCommandObj command) {
        return true;
    }
}
