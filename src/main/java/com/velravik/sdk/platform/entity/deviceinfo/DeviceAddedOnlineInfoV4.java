/*
 * Holds one device's added state, owner name and online state, fixed at construction because there
 * are no setters; PlatformDeviceInfoService.getDeviceAddedOnline builds one for each checked
 * device.
 */
package com.velravik.sdk.platform.entity.deviceinfo;

import com.velravik.sdk.platform.constant.deviceinfo.AddedState;
import com.velravik.video.sdk.platform.constant.OnlineType;

/**
 * 一个设备的添加状态、主人账号与在线状态
 */
public class DeviceAddedOnlineInfoV4 {
	private String deviceId;
	private AddedState addedState;
	private String ownerName;
	private OnlineType onlineType;

	/**
	 * addedState and onlineType may be null: the service passes null when the session's status is
	 * missing.
	 */
	public DeviceAddedOnlineInfoV4(String deviceId, AddedState addedState, String ownerName, OnlineType onlineType) {
		this.deviceId = deviceId;
		this.addedState = addedState;
		this.ownerName = ownerName;
		this.onlineType = onlineType;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public AddedState getAddedState() {
		return addedState;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public OnlineType getOnlineType() {
		return onlineType;
	}
}
