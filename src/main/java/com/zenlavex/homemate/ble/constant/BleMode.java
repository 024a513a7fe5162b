package com.zenlavex.homemate.ble.constant;

/**
 * How BLE packets are processed: normally.
 */
public enum BleMode {
    NORMAL
}
