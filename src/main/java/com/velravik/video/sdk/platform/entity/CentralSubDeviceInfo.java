/*
 * Holds one sub-device attached to a central device: its id, the central device's id, display name
 * and work state, filled through setters; the class exposes no getters.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.WorkState;
public class CentralSubDeviceInfo {
	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	private String centerDeviceId;

	public void setCenterDeviceId(String centerDeviceId) {
		this.centerDeviceId = centerDeviceId;
	}

	private String deviceName;

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	private WorkState workState;

	public void setWorkState(WorkState workState) {
		this.workState = workState;
	}

}
