/*
 * Fetches the platform device list through the SDK singleton, writes each returned device into the
 * shared device cache, and then passes the same list on to subscribers.
 */
package com.velravik.device;

import com.velravik.cache.DeviceCache;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.device.GetDeviceListResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GetDeviceModelImpl implements GetDeviceModel {
    @Override
    public Observable<List<com.velravik.sdk.platform.entity.device.Device>> getDevices() {
        // The fixed arguments 1890, 1 and Integer.MAX_VALUE are sent on every call. Errors from
        // the request reach the subscriber unchanged, since flatMap adds no handling.
        return Velravik.get().getPlatformDeviceService()
                .getDeviceList(1890, 1, Integer.MAX_VALUE)
                .flatMap(new Func1<GetDeviceListResult, Observable<List<Device>>>() {
                    @Override
                    public Observable<List<Device>> call(GetDeviceListResult getDeviceListResult) {
                        List<String> uuids = new ArrayList<String>();
                        List<com.velravik.sdk.platform.entity.device.Device> devices = getDeviceListResult.getDeviceList();
                        // A null or empty list skips caching but is still emitted as it is, so
                        // subscribers must handle null.
                        if (devices != null && !devices.isEmpty()) {
                            for (Device device : devices) {
                                uuids.add(device.getDeviceId());
                                DeviceCache.getInstance().updateDevice(device);
                            }
                        }
                        return Observable.just(devices);
                    }
                });
    }
}
