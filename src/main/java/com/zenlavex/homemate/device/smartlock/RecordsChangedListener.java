/*
 * Callback from the record list when new lock records arrive.
 */
package com.zenlavex.homemate.device.smartlock;

/**
 * 门锁记录列表有新的记录
 */
public interface RecordsChangedListener {

    void onRecordsChanged();
}
