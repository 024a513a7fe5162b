/*
 * Looks up the video platform's device in DeviceCache by the home camera's uid and reports the
 * result to a callback in the same call.
 */
package com.zenlavex.homemate.device.velravik;

import com.velravik.cache.DeviceCache;
import com.zenlavex.homemate.bo.Device;

/**
 * 由家庭里的摄像头设备找到视频平台的设备（平台的deviceId即设备的uid）
 */
public class VelravikDeviceHelper {

    public interface VelravikDeviceCallback {
        void onSuccess(com.velravik.sdk.platform.entity.device.Device velravikDevice);

        void onFailure();
    }

    /**
     * 找到平台设备后回调onSuccess（打开设置页），账号下没有该设备时回调onFailure
     */
    public void openSetting(Device device, VelravikDeviceCallback callback) {
        // A null home device is treated as not found, and the lookup still runs before the
        // null-callback check.
        com.velravik.sdk.platform.entity.device.Device velravikDevice =
                device != null ? DeviceCache.getInstance().getDevice(device.getUid()) : null;
        if (callback == null) {
            return;
        }
        if (velravikDevice != null) {
            callback.onSuccess(velravikDevice);
        } else {
            callback.onFailure();
        }
    }
}
