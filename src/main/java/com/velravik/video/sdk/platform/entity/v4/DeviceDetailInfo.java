/*
 * Set-only detail record of a device: alias, id, location, online state, channel count, IP, owner
 * account and alias, supported network setup methods, product types and serial number.
 */
package com.velravik.video.sdk.platform.entity.v4;

import com.velravik.video.sdk.platform.constant.ProductType;
import java.util.List;
import com.velravik.video.sdk.platform.constant.NetworkConfigureMethod;
import com.velravik.video.sdk.platform.constant.OnlineType;
public class DeviceDetailInfo {
	private String alias;

	public void setAlias(String alias) {
		this.alias = alias;
	}

	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	private String location;

	public void setLocation(String location) {
		this.location = location;
	}

	private OnlineType onlineType;

	public void setOnlineType(OnlineType onlineType) {
		this.onlineType = onlineType;
	}

	/**
	 * Defaults to 0 and takes any int; no range is enforced here.
	 */
	private int channelNum;

	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}

	private String ip;

	public void setIp(String ip) {
		this.ip = ip;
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
	 * Both lists are stored by reference and default to null.
	 */
	private List<NetworkConfigureMethod> supportNetworkConfigureMethods;

	public void setSupportNetworkConfigureMethods(List<NetworkConfigureMethod> supportNetworkConfigureMethods) {
		this.supportNetworkConfigureMethods = supportNetworkConfigureMethods;
	}

	/**
	 * Uses the fully qualified v4 ProductType; the non-v4 ProductType import is not what this
	 * field holds.
	 */
	private List<com.velravik.video.sdk.platform.constant.v4.ProductType> productType;

	public void setProductType(List<com.velravik.video.sdk.platform.constant.v4.ProductType> productType) {
		this.productType = productType;
	}

	private String sn;

	public void setSn(String sn) {
		this.sn = sn;
	}

}
