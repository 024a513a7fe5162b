package com.velravik.video.sdk.device.extend;

/**
 * Receives the raw bytes that the device sends back on the extend-method channel.
 */
public interface DeviceExtendByteResultHandler {
    void onResult(byte[] datas);
}
