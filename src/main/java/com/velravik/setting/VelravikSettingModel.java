/*
 * Model contract for device settings data, each call taking a device id and returning an RxJava
 * Observable of its base info, its firmware version list or the device itself.
 */
package com.velravik.setting;

import com.velravik.base.IBaseVelravikModel;
import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;

import java.util.List;

import rx.Observable;

public interface VelravikSettingModel extends IBaseVelravikModel {

	Observable<DeviceBaseInfo> getDeviceBaseInfo(String deviceId);

	Observable<List<DevFirmwaveInfo>> getDeviceFirmwaveVersion(String deviceId);

	Observable<Device> getDevice(String deviceId);

}
