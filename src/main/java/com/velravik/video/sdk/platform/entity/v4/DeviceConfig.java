/*
 * Pairs a device id with a configuration string; only the configuration has a getter.
 */
package com.velravik.video.sdk.platform.entity.v4;

public class DeviceConfig {
	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	private String deviceConfig;

	public void setDeviceConfig(String deviceConfig) {
		this.deviceConfig = deviceConfig;
	}

	public String getDeviceConfig() {
		return deviceConfig;
	}

}
