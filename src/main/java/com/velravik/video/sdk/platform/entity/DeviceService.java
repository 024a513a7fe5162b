/*
 * Describes one service bound to a device: its type and state as enums, plus an expiry time and an
 * argument kept as strings. Filled through setters only; nothing here checks that expireTime is a
 * valid time.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.DeviceServiceState;
import com.velravik.video.sdk.platform.constant.DeviceServiceType;
public class DeviceService {
	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	private String expireTime;

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	private String serviceArg;

	public void setServiceArg(String serviceArg) {
		this.serviceArg = serviceArg;
	}

	private DeviceServiceType serviceType;

	public void setServiceType(DeviceServiceType serviceType) {
		this.serviceType = serviceType;
	}

	private DeviceServiceState serviceState;

	public void setServiceState(DeviceServiceState serviceState) {
		this.serviceState = serviceState;
	}

}
