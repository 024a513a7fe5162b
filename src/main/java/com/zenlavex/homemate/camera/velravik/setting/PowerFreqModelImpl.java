/*
 * Looks up devices in the shared device cache and sends the power-frequency query to the camera
 * through the SDK command channel. getPowerFreq depends on getDevice, and a missing device ends
 * the stream with an error rather than sending a command.
 */
package com.zenlavex.homemate.camera.velravik.setting;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.request.GetPowerFreqRequest;
import com.velravik.sdk.device.service.response.GetPowerFreqResponse;
import com.velravik.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;

import rx.Observable;

public class PowerFreqModelImpl implements PowerFreqModel {

    @Override
    public Device getDevice(String deviceId) {
        return DeviceCache.getInstance().getDevice(deviceId);
    }

    @Override
    public Observable<GetPowerFreqResponse> getPowerFreq(String deviceId) {
        Device device = getDevice(deviceId);
        if (device == null) {
            // Errors with a non-null throwable so subscribers can report that the device is
            // not in the cache.
            return Observable.error(new IllegalStateException("Device not in cache: " + deviceId));
        }
        GetPowerFreqRequest request = new GetPowerFreqRequest();
        // The request always targets channel 1.
        request.setCh_no(1);
        return Velravik.get().getDeviceSdk().command().getPowerFreq(device.getCmdDeviceInfo(), request);
    }
}
