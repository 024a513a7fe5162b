/*
 * Presenter contract for fetching battery status from the platform, once from a device or
 * repeatedly on an interval, plus lifecycle hooks.
 */
package com.velravik.lowpower;

import com.velravik.base.IBaseVelravikPresenter;

import java.util.List;

public interface IVelravikBatteryPresenter extends IBaseVelravikPresenter{
    void getBatteryStatusFromPlatform(List<String> devIdList);

    void getBatteryStatusFromDevice(String devId);

    void getBatteryStatusFromDeviceRegular(String devId,long time);

    void onPause();
    void onResume();
    void release();
}
