package com.zenlavex.homemate.ble.listener;

/**
 * Gets the progress of sending a request's packets to a BLE lock.
 */
public interface OnDataSendCallBack {

    void onProgress(String address, long progress, long total);

    void onFinish();
}
