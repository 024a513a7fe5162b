/*
 * Asks the platform for the firmware state of a list of devices and turns the answer into
 * DevFirmwaveInfo items. checkFirmwave returns a cold Observable: nothing is sent until it is
 * subscribed, and each subscription sends a new request through the current Session. The
 * ResultSubscriber maps the platform result through toInfos, which first updates the upgrade
 * status stored by FirmUpgradeDao for each device and then builds the item. The upgradeType given
 * is copied onto every item.
 */
package com.velravik.firmupgrade.checker;

import android.content.Context;

import com.velravik.firmupgrade.dao.FirmUpgradeDao;
import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.sdk.device.constant.UpgradeType;
import com.velravik.sdk.platform.service.v5.ResultSubscriber;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.v4.RomStatus;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.entity.v4.DeviceRomInfo;
import com.velravik.video.sdk.platform.result.v4.DeviceRomCheckResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 向平台检查设备的固件版本（v4 DeviceRomCheck）。平台说设备正在升级时记下升级中（2），
 * 说已是最新而本地还记着升级中时记下成功（3）
 */
public class FirmwaveChecker {
    /**
     * Same codes as the status table that FirmUpgradeDao describes.
     */
    private static final int STATUS_UPGRADING = 2;
    private static final int STATUS_SUCCESS = 3;

    public static Observable<List<DevFirmwaveInfo>> checkFirmwave(final Context context, final String account,
                                                                  final List<String> deviceIds, final UpgradeType upgradeType) {
        return Observable.create(new Observable.OnSubscribe<List<DevFirmwaveInfo>>() {
            @Override
            public void call(Subscriber<? super List<DevFirmwaveInfo>> subscriber) {
                Session session = Session.getSession();
                // Without a session or an account no request is sent and the subscriber gets a
                // login status error.
                if (session == null || account == null) {
                    subscriber.onError(new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                    return;
                }
                session.deviceRomCheckV4(1, deviceIds, new ResultSubscriber<List<DevFirmwaveInfo>>(subscriber) {
                    @Override
                    protected List<DevFirmwaveInfo> map(PlatformResult result) {
                        // The result is cast to DeviceRomCheckResult, so the mapping relies on
                        // deviceRomCheckV4 producing that type.
                        return toInfos(context, ((DeviceRomCheckResult) result).getRomInfoList(), upgradeType);
                    }
                });
            }
        });
    }

    static List<DevFirmwaveInfo> toInfos(Context context, List<DeviceRomInfo> romInfos, UpgradeType upgradeType) {
        List<DevFirmwaveInfo> infos = new ArrayList<DevFirmwaveInfo>();
        // A null list from the platform gives an empty list, not an error.
        if (romInfos == null) {
            return infos;
        }
        for (DeviceRomInfo rom : romInfos) {
            RomStatus status = rom.getRomStatus();
            if (status == RomStatus.UPDATING) {
                // A device the platform reports as updating is recorded as upgrading with the
                // current time, whatever was stored before.
                FirmUpgradeDao.updateDevUpgradeStatus(context, rom.getDeviceId(), STATUS_UPGRADING, System.currentTimeMillis());
            } else if (status == RomStatus.LATEST
                    && FirmUpgradeDao.getDevUpgradeStatus(context, rom.getDeviceId()) == STATUS_UPGRADING) {
                // Success is recorded only for a device both reported as latest and stored as
                // upgrading; e.g. a stored 0 stays 0 and a stored 3 is not rewritten.
                FirmUpgradeDao.updateDevUpgradeStatus(context, rom.getDeviceId(), STATUS_SUCCESS, System.currentTimeMillis());
            }
            // needUpgrade is true only for NEED_UPDATE; UPDATING and LATEST both give false.
            infos.add(new DevFirmwaveInfo(rom.getDeviceId(), rom.getRomCurVersion(), rom.getRomVersion(),
                    status == RomStatus.NEED_UPDATE, rom.getChangeLog(), upgradeType));
        }
        return infos;
    }
}
