package com.zenlavex.homemate.ble.record;

import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;

import java.util.List;

/**
 * A BLE lock's answer to reading its records: one page of operation records.
 */
public class BleRecordResponse extends BaseBleResponse {
    private List<BleLockRecord> bleLockRecords;

    public List<BleLockRecord> getBleLockRecords() {
        return bleLockRecords;
    }

    public void setBleLockRecords(List<BleLockRecord> bleLockRecords) {
        this.bleLockRecords = bleLockRecords;
    }
}
