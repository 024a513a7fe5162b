/*
 * Model contract for a camera's time settings: cached device lookup and a device time query.
 */
package com.zenlavex.homemate.camera.velravik.setting;

import com.velravik.sdk.device.service.response.GetTimeResponse;
import com.velravik.sdk.platform.entity.device.Device;

import rx.Observable;

/**
 * 时间设置
 */
public interface TimeSettingModel {
    Device getCachedDevice(String deviceId);

    Observable<GetTimeResponse> getTime(String deviceId);
}
