/*
 * When a device is set, reads the fan's saved DeviceStatus and pushes power, mode, wind speed and
 * temperature to the attached FanView.
 */
package com.zenlavex.homemate.device.midea.fan;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.util.DeviceValueUtil;

/**
 * 风扇快控：把设备保存的状态交给界面（value1最后一位 0 表示开着）
 */
public class FanPresenter {
    private FanView view;
    private Device device;

    public void attachView(FanView view) {
        this.view = view;
    }

    public void setDevice(Device device) {
        this.device = device;
        // attachView must be called first: with no view the device is stored but nothing is shown,
        // and nothing here pushes it later.
        if (view == null || device == null) {
            return;
        }
        DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(device.getDeviceId());
        if (deviceStatus != null) {
            // Bit 0 of value1 clear means on: a value1 of 2 is on, 3 is off.
            boolean power = (deviceStatus.getValue1() & 1) == 0;
            view.onPowerChanged(power);
            view.onModeChanged(deviceStatus.getValue2() & 0xFF, deviceStatus.getValue3() & 0x7, power,
                    DeviceValueUtil.getTemperature(deviceStatus));
        }
    }
}
