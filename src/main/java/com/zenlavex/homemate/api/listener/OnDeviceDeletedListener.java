package com.zenlavex.homemate.api.listener;

/**
 * Gets the report that a device was deleted (cmd 162).
 */
public interface OnDeviceDeletedListener {

    void onDeviceDeleted(String uid, String deviceId);
}
