package com.zenlavex.homemate.model.ble;

/**
 * Where a lock user request failed: at the lock over BLE, at the server, over HTTP, or over the
 * Wi-Fi (C1) lock.
 */
public enum FailType {
    BLE, SERVER, HTTP, WIFI_C1
}
