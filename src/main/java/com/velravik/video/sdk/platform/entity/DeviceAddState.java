/*
 * Reports whether and how a device can be added: its id, add type, online state, the owner's name
 * and nickname, and the network configuration methods it supports. Id, owner name, online type and
 * add type can be read back; the nickname and methods are set only.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.AddType;
import java.util.List;
import com.velravik.video.sdk.platform.constant.NetworkConfigureMethod;
public class DeviceAddState {
	/**
	 * Null until setAddType runs, so getAddType must be read after the state is filled.
	 */
	private AddType addType;

	public AddType getAddType() {
		return addType;
	}

	private String ownerName;

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	/**
	 * Same NetworkConfigureMethod type as the import, written with its full name.
	 */
	private List<com.velravik.video.sdk.platform.constant.NetworkConfigureMethod> supportNetworkConfigureMethods;

	public void setSupportNetworkConfigureMethods(List<com.velravik.video.sdk.platform.constant.NetworkConfigureMethod> supportNetworkConfigureMethods) {
		this.supportNetworkConfigureMethods = supportNetworkConfigureMethods;
	}

	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	private String ownerLikeName;

	public void setOwnerLikeName(String ownerLikeName) {
		this.ownerLikeName = ownerLikeName;
	}

	public void setAddType(AddType addType) {
		this.addType = addType;
	}

	private OnlineType onlineType;

	public void setOnlineType(OnlineType onlineType) {
		this.onlineType = onlineType;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public OnlineType getOnlineType() {
		return onlineType;
	}

}
