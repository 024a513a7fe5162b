/*
 * Tells whether a command code is one of the four report commands in BleCmd: finger add or delete,
 * or SSID scan or set.
 */
package com.zenlavex.homemate.ble.utils;

import com.zenlavex.homemate.ble.core.BleCmd;

public class BleCmdTool {

    /**
     * 属性上报CMD 判断
     * @param cmd
     * @return
     */
    public static boolean isPropertyReport(int cmd) {
        return (cmd == BleCmd.CMD_ADD_FINGER_REPORT || cmd == BleCmd.CMD_SCAN_SSID_REPORT
                || cmd == BleCmd.CMD_SET_SSID_REPORT || cmd == BleCmd.CMD_DELETE_FINGER_REPORT);
    }
}
