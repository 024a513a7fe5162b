package com.velravik.video.sdk.device.extend;

/**
 * Receives the device's answer to one extend request.
 */
public interface DeviceExtendJsonResultHandler {
    void onSuccess(DeviceExtendJsonResult result);

    void onFailure(DeviceExtendJsonRequest request, int errorCode);
}
