package com.zenlavex.homemate.ble.listener;

import com.zenlavex.homemate.bo.lock.response.AddFingerReport;

/**
 * Gets the fingerprint entry reports of a BLE lock.
 */
public interface OnAddFingerReportListener extends OnPropertyReportListener<AddFingerReport> {
}
