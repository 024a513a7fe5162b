/*
 * Callback pair that reports whether a scan succeeded or failed.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

public interface VelravikScanCallBack {
    void velravikScanSuccess();

    void velravikScanFail();
}
