/*
 * Pairs a device id with its work state, both readable and writable; workState has package access,
 * so classes in this package can assign it without the setter.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.WorkState;
public class DeviceWorkState {
	private String deviceId;

	public String getDeviceId() {
		return deviceId;
	}

	com.velravik.video.sdk.platform.constant.WorkState workState;

	public com.velravik.video.sdk.platform.constant.WorkState getWorkState() {
		return workState;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setWorkState(WorkState workState) {
		this.workState = workState;
	}

}
