/*
 * Interface for reading a camera's power-line frequency setting and for looking up the cached
 * device it applies to.
 */
package com.zenlavex.homemate.camera.velravik.setting;

import com.velravik.sdk.device.service.response.GetPowerFreqResponse;
import com.velravik.sdk.platform.entity.device.Device;

import rx.Observable;

/**
 * 供电频率设置
 * <p>
 */
public interface PowerFreqModel {
    Device getDevice(String deviceId);

    Observable<GetPowerFreqResponse> getPowerFreq(String deviceId);
}
