/*
 * Callback for firmware transfer progress, given the amount sent so far and the total.
 */
package com.velravik.sdk.device.upgrade;

/**
 * 手机向设备传输固件的进度
 */
public interface OnProgressListener {
    void onProgress(long transferSize, long totalSize);
}
