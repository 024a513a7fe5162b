package com.zenlavex.homemate.ble.listener;

import com.zenlavex.homemate.bo.lock.response.ScanSsidReport;

/**
 * Gets the Wi-Fi scan reports of a BLE lock.
 */
public interface OnScanSsidReportListener extends OnPropertyReportListener<ScanSsidReport> {
}
