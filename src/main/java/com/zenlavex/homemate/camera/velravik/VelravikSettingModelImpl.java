/*
 * Supplies a camera's settings data as Observables: the device comes from the local DeviceCache,
 * its base info from the platform device-info service and its firmware status from
 * FirmwaveChecker. Each method handles one device id and wraps it in a single-element list where
 * the service takes a list.
 */
package com.zenlavex.homemate.camera.velravik;

import com.velravik.cache.DeviceCache;
import com.velravik.firmupgrade.checker.FirmwaveChecker;
import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.firmupgrade.util.UpgradeTypeUtil;
import com.velravik.sdk.Velravik;
import com.velravik.cache.UserCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceBaseInfoResultV4;
import com.velravik.setting.VelravikSettingModel;
import com.zenlavex.homemate.application.ViHomeApplication;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class VelravikSettingModelImpl implements VelravikSettingModel {

    @Override
    public Observable<Device> getDevice(String deviceId) {
        // Read straight from DeviceCache with no network call; the Observable emits whatever the
        // cache returns for this id.
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        return Observable.just(device);
    }

    @Override
    public Observable<DeviceBaseInfo> getDeviceBaseInfo(String deviceId) {
        List<String> deviceIds = new ArrayList<>();
        deviceIds.add(deviceId);
        return Velravik.get()
                .getPlatformDeviceInfoService()
                .getDeviceBaseInfo(729, deviceIds)
                .flatMap(new Func1<DeviceBaseInfoResultV4, Observable<DeviceBaseInfo>>() {
                    @Override
                    public Observable<DeviceBaseInfo> call(DeviceBaseInfoResultV4 deviceBaseInfoResult) {
                        // Only the first entry of the reply is used. A null or empty list becomes
                        // an error, so subscribers see a failure rather than no emission.
                        List<DeviceBaseInfo> baseInfoList = deviceBaseInfoResult.getDeviceBaseInfoList();
                        if (baseInfoList != null && !baseInfoList.isEmpty()) {
                            return Observable.just(baseInfoList.get(0));
                        }
                        return Observable.error(new Throwable("get device base info fail"));
                    }
                });
    }


    @Override
    public Observable<List<DevFirmwaveInfo>> getDeviceFirmwaveVersion(String deviceId) {
        List<String> deviceIds = new ArrayList();
        deviceIds.add(deviceId);
        // The account name comes from the logged-in user in UserCache, and the upgrade type is
        // derived from the device id.
        String account = UserCache.getCache().getUser().getAccountName();
        return FirmwaveChecker.checkFirmwave(ViHomeApplication.getContext(),
                account,
                deviceIds,
                UpgradeTypeUtil.getUpgradeType(deviceId));
    }
}
