package com.velravik.sdk.platform.entity.device;

import com.velravik.sdk.platform.constant.device.ProductType;
import java.util.List;
public class Device {
	private String deviceId;

	public String getDeviceId() {
		return deviceId;
	}

	private String alias;

	public String getAlias() {
		return alias;
	}

	private String sn;

	public String getSn() {
		return sn;
	}

	private int collectionType;

	public int getCollectionType() {
		return collectionType;
	}

	private int getType;

	public int getGetType() {
		return getType;
	}

	private String ip;

	public String getIp() {
		return ip;
	}

	private int onlineType;

	public int getOnlineType() {
		return onlineType;
	}

	private int ownerAccount;

	public int getOwnerAccount() {
		return ownerAccount;
	}

	private String ownerAlias;

	public String getOwnerAlias() {
		return ownerAlias;
	}

	private int shareType;

	public int getShareType() {
		return shareType;
	}

	private String productTypes;

	public String getProductTypes() {
		return productTypes;
	}

	private int channelNum;

	public int getChannelNum() {
		return channelNum;
	}

	private String location;

	public String getLocation() {
		return location;
	}

	private String supportNetworkConfigureMethods;

	public String getSupportNetworkConfigureMethods() {
		return supportNetworkConfigureMethods;
	}

	private String features;

	public String getFeatures() {
		return features;
	}

	private String hubDeviceId;

	public String getHubDeviceId() {
		return hubDeviceId;
	}

	public void setProductTypes(List<ProductType> productTypes) {
		this.productTypes = productTypes;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	private String constraintHashMap;

	public String getConstraintHashMap() {
		return constraintHashMap;
	}

	private int deviceType;

	public int getDeviceType() {
		return deviceType;
	}

	private String cmdDeviceInfo;

	public String getCmdDeviceInfo() {
		return cmdDeviceInfo;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public void setCollectionType(int collectionType) {
		this.collectionType = collectionType;
	}

	public void setGetType(int getType) {
		this.getType = getType;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setOnlineType(int onlineType) {
		this.onlineType = onlineType;
	}

	public void setOwnerAccount(int ownerAccount) {
		this.ownerAccount = ownerAccount;
	}

	public void setOwnerAlias(String ownerAlias) {
		this.ownerAlias = ownerAlias;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setSupportNetworkConfigureMethods(String supportNetworkConfigureMethods) {
		this.supportNetworkConfigureMethods = supportNetworkConfigureMethods;
	}

	public void setFeatures(String features) {
		this.features = features;
	}

	public void setHubDeviceId(String hubDeviceId) {
		this.hubDeviceId = hubDeviceId;
	}

}
