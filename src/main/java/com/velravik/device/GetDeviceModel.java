/*
 * Contract for loading devices asynchronously, emitted as one list.
 */
package com.velravik.device;

import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

import rx.Observable;

public interface GetDeviceModel {
    Observable<List<Device>> getDevices();
}
