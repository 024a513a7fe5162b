package com.zenlavex.homemate.ble.listener;

import com.zenlavex.homemate.bo.lock.response.SetSsidReport;

/**
 * Gets the Wi-Fi setting reports of a BLE lock.
 */
public interface OnSetSsidReportListener extends OnPropertyReportListener<SetSsidReport> {
}
