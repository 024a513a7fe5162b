package com.zenlavex.homemate.ble.utils;

public class BleCmdTool {

    /**
     * 属性上报CMD 判断
     * @param cmd
     * @return
     */
    public static boolean isPropertyReport(int cmd) {
        // Command codes 161 to 164 are treated as property reports.
        return (cmd == 161 || cmd == 162
                || cmd == 163 || cmd == 164);
    }
}
