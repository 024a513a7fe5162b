package com.zenlavex.homemate.ble.record;

import com.zenlavex.homemate.ble.core.BaseBleCmd;

/**
 * Asks a BLE lock for its operation records newer than a time (seconds).
 */
public class ReadRecordCommand extends BaseBleCmd {
    private int time;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
