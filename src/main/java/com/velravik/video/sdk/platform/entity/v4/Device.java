/*
 * Mutable, serializable description of a device for the v4 interface: identity, placement, online
 * state, ownership, sharing, and the commands, network setup methods, features and product types
 * it supports. Each field has its own getter and setter, except the access account, which
 * setAccessAuth sets as a pair and nothing here reads back. Collection setters store the caller's
 * reference as is, so later changes to that list or set show through the getters.
 */
package com.velravik.video.sdk.platform.entity.v4;

import com.velravik.video.sdk.platform.constant.CollectionType;
import com.velravik.video.sdk.platform.constant.v4.DeviceSupportCmd;
import com.velravik.video.sdk.platform.constant.v4.Feature;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.NetworkConfigureMethod;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.velravik.video.sdk.platform.constant.ShareType;
import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * 平台上的一个设备（v4接口）：基本信息、在线状态、归属与支持的命令
 */
public class Device implements Serializable {
	/**
	 * Fixed at 1; changing it makes earlier serialized Device data fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Protected with no getter, so only subclasses and same-package code read the account; both
	 * parts are written together by setAccessAuth.
	 */
	protected String userId;
	protected String password;
	private String alias;
	protected String deviceId;
	private String location;
	private GetType getType;
	private OnlineType onlineType;
	/**
	 * Defaults to 0 and accepts any int; nothing here checks it against the device's channels.
	 */
	private int channelNum;
	private String ip;
	private String ownerAccount;
	private String ownerAlias;
	/**
	 * Both booleans default to false until their setters run.
	 */
	private boolean isMyDevice;
	/**
	 * All four collections default to null, not empty, so callers must null-check before
	 * iterating.
	 */
	private List<DeviceSupportCmd> supportCmds;
	private List<NetworkConfigureMethod> supportNetworkConfigureMethods;
	private Set<Feature> features;
	private List<ProductType> productTypes;
	private ShareType shareType;
	private CollectionType collectionType;
	private String sn;
	private String houseId;
	private String areaId;
	private boolean isHubDevice;
	private String hubDeviceId;

	/** 访问设备所用的账户 */
	public void setAccessAuth(String userId, String password) {
		this.userId = userId;
		this.password = password;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public GetType getGetType() {
		return getType;
	}

	public void setGetType(GetType getType) {
		this.getType = getType;
	}

	public OnlineType getOnlineType() {
		return onlineType;
	}

	public void setOnlineType(OnlineType onlineType) {
		this.onlineType = onlineType;
	}

	public int getChannelNum() {
		return channelNum;
	}

	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getOwnerAccount() {
		return ownerAccount;
	}

	public void setOwnerAccount(String ownerAccount) {
		this.ownerAccount = ownerAccount;
	}

	public String getOwnerAlias() {
		return ownerAlias;
	}

	public void setOwnerAlias(String ownerAlias) {
		this.ownerAlias = ownerAlias;
	}

	/**
	 * By JavaBeans naming this getter maps to property myDevice while setIsMyDevice maps to
	 * isMyDevice; bean-based mappers may treat them as two properties.
	 */
	public boolean isMyDevice() {
		return isMyDevice;
	}

	public void setIsMyDevice(boolean isMyDevice) {
		this.isMyDevice = isMyDevice;
	}

	public List<DeviceSupportCmd> getSupportCmds() {
		return supportCmds;
	}

	/**
	 * Stores the given list itself; no copy or null check is made.
	 */
	public void setSupportCmds(List<DeviceSupportCmd> supportCmds) {
		this.supportCmds = supportCmds;
	}

	public List<NetworkConfigureMethod> getSupportNetworkConfigureMethods() {
		return supportNetworkConfigureMethods;
	}

	public void setSupportNetworkConfigureMethods(List<NetworkConfigureMethod> supportNetworkConfigureMethods) {
		this.supportNetworkConfigureMethods = supportNetworkConfigureMethods;
	}

	public Set<Feature> getFeatures() {
		return features;
	}

	public void setFeatures(Set<Feature> features) {
		this.features = features;
	}

	public List<ProductType> getProductTypes() {
		return productTypes;
	}

	public void setProductTypes(List<ProductType> productTypes) {
		this.productTypes = productTypes;
	}

	public ShareType getShareType() {
		return shareType;
	}

	public void setShareType(ShareType shareType) {
		this.shareType = shareType;
	}

	public CollectionType getCollectionType() {
		return collectionType;
	}

	public void setCollectionType(CollectionType collectionType) {
		this.collectionType = collectionType;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public boolean isHubDevice() {
		return isHubDevice;
	}

	public void setIsHubDevice(boolean isHubDevice) {
		this.isHubDevice = isHubDevice;
	}

	/**
	 * Independent of isHubDevice; nothing here requires one to be set when the other is.
	 */
	public String getHubDeviceId() {
		return hubDeviceId;
	}

	public void setHubDeviceId(String hubDeviceId) {
		this.hubDeviceId = hubDeviceId;
	}
}
