/*
 * Set-only update outcome for a device, with separate success flags for the wifi module and the
 * main ROM; both default to false.
 */
package com.velravik.video.sdk.platform.entity.v4;

public class RomUpdate {
	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	private boolean wifiUpdateSuccess;

	public void setWifiUpdateSuccess(boolean wifiUpdateSuccess) {
		this.wifiUpdateSuccess = wifiUpdateSuccess;
	}

	private boolean romUpdateSuccess;

	public void setRomUpdateSuccess(boolean romUpdateSuccess) {
		this.romUpdateSuccess = romUpdateSuccess;
	}

}
