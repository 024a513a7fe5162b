/*
 * Reads the camera's current time and time zone by sending a get-time command on channel 1 to the
 * device found in the shared cache. getTime looks up the device first, so a device missing from
 * the cache never reaches the SDK.
 */
package com.zenlavex.homemate.camera.velravik.setting;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.request.GetTimeRequest;
import com.velravik.sdk.device.service.response.GetTimeResponse;
import com.velravik.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;

import rx.Observable;

public class TimeSettingModelImpl implements TimeSettingModel {

    @Override
    public Device getCachedDevice(String deviceId) {
        return DeviceCache.getInstance().getDevice(deviceId);
    }

    @Override
    public Observable<GetTimeResponse> getTime(String deviceId) {
        Device device = getCachedDevice(deviceId);
        if (device == null) {
            return Observable.error(null);
        }
        GetTimeRequest request = new GetTimeRequest();
        // Channel 1 is the only channel this code ever queries.
        request.setCh_no(1);
        return Velravik.get().getDeviceSdk().command().getTime(device.getCmdDeviceInfo(), request);

    }
}
