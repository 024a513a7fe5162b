package com.velravik.sdk.platform.entity.device;

import com.velravik.sdk.device.constant.DeviceType;

/**
 * 第二版SDK的设备：平台设备信息，另带按产品类型与功能细分的设备类型
 */
public class Device extends com.velravik.video.sdk.platform.entity.Device {
	private DeviceType deviceType;

	public DeviceType getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}
}
