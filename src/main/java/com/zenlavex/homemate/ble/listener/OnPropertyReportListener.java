package com.zenlavex.homemate.ble.listener;

import com.zenlavex.homemate.bo.lock.response.PropertyReport;

/**
 * Gets the property reports a BLE lock sends (BlePropertyReport).
 */
public interface OnPropertyReportListener<T extends PropertyReport> {

    void onPropertyReport(T propertyReport);
}
