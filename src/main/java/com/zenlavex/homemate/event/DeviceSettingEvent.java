/*
 * Carries a device setting for query or set replies. The three-argument constructor leaves the
 * setting null for replies without a payload, and the setter can fill it in later.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.DeviceSetting;

/**
 * 门锁、猫眼查询和设置事件类
 */
public class DeviceSettingEvent extends BaseEvent {

    private DeviceSetting deviceSetting;

    public DeviceSettingEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }

    public DeviceSettingEvent(int cmd, long serial, int result, DeviceSetting deviceSetting) {
        super(cmd, serial, result);
        this.deviceSetting = deviceSetting;
    }

    public DeviceSetting getDeviceSetting() {
        return deviceSetting;
    }

    public void setDeviceSetting(DeviceSetting deviceSetting) {
        this.deviceSetting = deviceSetting;
    }
}
