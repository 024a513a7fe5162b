/*
 * Carries a device's detail record filled through setters, with no getters. Unlike Device, the
 * type is a raw int, the address field is named ipAddress and online status is a string, so
 * turning this into a Device needs conversion done elsewhere.
 */
package com.velravik.video.sdk.platform.entity;

import java.util.List;
import com.velravik.video.sdk.platform.constant.NetworkConfigureMethod;
import com.velravik.video.sdk.platform.constant.ProductType;
public class DeviceDetailInfo {
	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	private String alias;

	public void setAlias(String alias) {
		this.alias = alias;
	}

	private String sn;

	public void setSn(String sn) {
		this.sn = sn;
	}

	/**
	 * Raw int, 0 until set; nothing here maps it to DeviceType.
	 */
	private int deviceType;

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	private int channelNum;

	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}

	private String location;

	public void setLocation(String location) {
		this.location = location;
	}

	private String ipAddress;

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	private String ownerAccount;

	public void setOwnerAccount(String ownerAccount) {
		this.ownerAccount = ownerAccount;
	}

	private String ownerAlias;

	public void setOwnerAlias(String ownerAlias) {
		this.ownerAlias = ownerAlias;
	}

	/**
	 * Kept as the string given, with no conversion to OnlineType here.
	 */
	private String online;

	public void setOnline(String online) {
		this.online = online;
	}

	private ProductType productType;

	public void setProductType(ProductType productType) {
		this.productType = productType;
	}

	private List<NetworkConfigureMethod> supportNetworkConfigureMethods;

	public void setSupportNetworkConfigureMethods(List<NetworkConfigureMethod> supportNetworkConfigureMethods) {
		this.supportNetworkConfigureMethods = supportNetworkConfigureMethods;
	}

}
