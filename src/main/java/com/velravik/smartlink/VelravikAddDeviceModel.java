/*
 * Model contract for adding a device to the platform with its id and password, and for checking a
 * device's added and online state, both returned as RxJava Observables.
 */
package com.velravik.smartlink;

import com.velravik.base.IBaseVelravikModel;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.velravik.video.sdk.platform.result.AddDeviceResult;

import rx.Observable;

public interface VelravikAddDeviceModel extends IBaseVelravikModel {

	Observable<AddDeviceResult> addDevice(String deviceId, String pwd);

	Observable<DeviceAddedOnlineInfoV4> checkDeviceState(String deviceId);
}
