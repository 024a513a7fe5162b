/*
 * Callback contract through which a device request reports its DeviceResult, together with an
 * error code on failure.
 */
package com.velravik.video.sdk.device.handler;

import com.velravik.video.sdk.device.result.DeviceResult;

/**
 * device sdk 返回控制结果
 */
public interface DeviceResultHandler {
    void onSuccess( DeviceResult result);
    void onFailure( DeviceResult result, int errorCode);
}
