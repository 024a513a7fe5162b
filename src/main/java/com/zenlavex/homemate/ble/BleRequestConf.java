/*
 * Holds send settings chosen from a command's code. OTA upload and OTA start get 7000 for both
 * interval and last timeout, others get 3500, and all get a total count of 1.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.core.BleCmd;
import com.zenlavex.homemate.bo.lock.BleCommandObj;

public class BleRequestConf {

    /**
     * 总次数
     */
    public int totalCount;

    /**
     * 每次间隔时间
     */
    public int intervalTime;

    public int lastTimeoutTime;

    public BleRequestConf(BleCommandObj command) {
        // A null command leaves all three fields at 0.
        if (command != null) {
            int cmd = command.getCmd();
            if (cmd == BleCmd.CMD_OTA_UPLOAD || cmd == BleCmd.CMD_OTA_START) {
                totalCount = 1;
                intervalTime = 7000;
                lastTimeoutTime = 7000;
            } else {
                totalCount = 1;
                intervalTime = 3500;
                lastTimeoutTime = 3500;
            }
        }
    }


    @Override
    public String toString() {
        // lastTimeoutTime is left out of this string.
        return "RequestConf{" +
                "totalCount=" + totalCount +
                ", intervalTime=" + intervalTime +
                '}';
    }
}
