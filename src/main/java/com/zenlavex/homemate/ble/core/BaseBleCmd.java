package com.zenlavex.homemate.ble.core;

/**
 * The JSON payload every command to a BLE lock starts with: its command number and serial. A
 * serial of -1 means none is set yet, so BleCmdUtil assigns a new one.
 */
public class BaseBleCmd {
    private int cmd;
    private long serial = -1L;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public long getSerial() {
        return serial;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }
}
