/*
 * Aggregates what the platform reports about one device: identity, type and channel count,
 * location and IP, owner, how it was obtained, online, collection and share states, product types,
 * network configuration methods, features, commands, and house, area and hub links. Fields are
 * filled through setters or copied from another Device, and getConnection lazily builds a
 * Connection keyed by deviceId. Several values, such as confirm, isMyDevice, supportCmds, houseId
 * and isHubDevice, are set but have no getter.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.v4.DeviceSupportCmd;
import java.util.Set;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.platform.constant.Feature;
import java.util.List;
import com.velravik.video.sdk.platform.constant.NetworkConfigureMethod;
import com.velravik.video.sdk.platform.constant.ProductType;
import com.velravik.video.sdk.platform.constant.ShareType;
import com.velravik.video.sdk.platform.constant.CollectionType;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.DeviceType;
public class Device {
	/**
	 * Null until the first getConnection call, after which the same instance is returned for this
	 * Device's lifetime.
	 */
	private Connection connection;

	/** 与设备的连接，第一次取用时建立 */
	public synchronized Connection getConnection() {
		if (connection == null) {
			connection = new Connection(deviceId);
		}
		return connection;
	}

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

	private DeviceType deviceType;

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public DeviceType getDeviceType() {
		return deviceType;
	}

	/**
	 * Stays 0 when the platform supplies no channel count.
	 */
	private int channelNum;

	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}

	private String location;

	public void setLocation(String location) {
		this.location = location;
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

	private GetType getType;

	public void setGetType(GetType getType) {
		this.getType = getType;
	}

	private OnlineType onlineType;

	public void setOnlineType(OnlineType onlineType) {
		this.onlineType = onlineType;
	}

	private CollectionType collectionType;

	public void setCollectionType(CollectionType collectionType) {
		this.collectionType = collectionType;
	}

	private ShareType shareType;

	public void setShareType(ShareType shareType) {
		this.shareType = shareType;
	}

	private ProductType productType;

	public void setProductType(ProductType productType) {
		this.productType = productType;
	}

	public ProductType getProductType() {
		return productType;
	}

	public void setAccessAuth(String arg0, String arg1) {
	}

	private boolean confirm;

	public void setConfirm(boolean confirm) {
		this.confirm = confirm;
	}

	private boolean isMyDevice;

	public void setIsMyDevice(boolean isMyDevice) {
		this.isMyDevice = isMyDevice;
	}

	/**
	 * Stored by reference with no copy; the getter returns the same list, so changes through
	 * either side are shared.
	 */
	private List<NetworkConfigureMethod> supportNetworkConfigureMethods;

	public void setSupportNetworkConfigureMethods(List<NetworkConfigureMethod> supportNetworkConfigureMethods) {
		this.supportNetworkConfigureMethods = supportNetworkConfigureMethods;
	}

	/**
	 * Stored and returned by reference, like the network configuration list.
	 */
	private Set<Feature> features;

	public void setFeatures(Set<Feature> features) {
		this.features = features;
	}

	public GetType getGetType() {
		return getType;
	}

	public OnlineType getOnlineType() {
		return onlineType;
	}

	public String getDeviceId() {
		return deviceId;
	}

	private List<DeviceSupportCmd> supportCmds;

	public void setSupportCmds(List<DeviceSupportCmd> supportCmds) {
		this.supportCmds = supportCmds;
	}

	private List<ProductType> productTypes;

	public void setProductTypes(List<ProductType> productTypes) {
		this.productTypes = productTypes;
	}

	private String houseId;

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	private String areaId;

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	private boolean isHubDevice;

	public void setIsHubDevice(boolean isHubDevice) {
		this.isHubDevice = isHubDevice;
	}

	public List<ProductType> getProductTypes() {
		return productTypes;
	}

	private String hubDeviceId;

	public void setHubDeviceId(String hubDeviceId) {
		this.hubDeviceId = hubDeviceId;
	}

	/**
	 * The Device this one was copied from; null when built with the no-argument constructor.
	 */
	private Device dev;

	/**
	 * Shallow copy: lists and sets are shared with dev, so editing features or supportCmds on one
	 * affects the other. The connection is not copied, so this copy builds its own on first use. A
	 * null dev throws NullPointerException on the first field read.
	 */
	public Device(Device dev) {
		this.dev = dev;
		this.deviceId = dev.deviceId;
		this.alias = dev.alias;
		this.sn = dev.sn;
		this.deviceType = dev.deviceType;
		this.channelNum = dev.channelNum;
		this.location = dev.location;
		this.ip = dev.ip;
		this.ownerAccount = dev.ownerAccount;
		this.ownerAlias = dev.ownerAlias;
		this.getType = dev.getType;
		this.onlineType = dev.onlineType;
		this.collectionType = dev.collectionType;
		this.shareType = dev.shareType;
		this.productType = dev.productType;
		this.confirm = dev.confirm;
		this.isMyDevice = dev.isMyDevice;
		this.supportNetworkConfigureMethods = dev.supportNetworkConfigureMethods;
		this.features = dev.features;
		this.supportCmds = dev.supportCmds;
		this.productTypes = dev.productTypes;
		this.houseId = dev.houseId;
		this.areaId = dev.areaId;
		this.isHubDevice = dev.isHubDevice;
		this.hubDeviceId = dev.hubDeviceId;
	}


	/**
	 * Leaves every reference null, numbers 0 and flags false until setters run.
	 */
	public Device() {
	}

	public String getAlias() {
		return alias;
	}

	public String getSn() {
		return sn;
	}

	public int getChannelNum() {
		return channelNum;
	}

	public String getLocation() {
		return location;
	}

	public String getIp() {
		return ip;
	}

	public String getOwnerAccount() {
		return ownerAccount;
	}

	public String getOwnerAlias() {
		return ownerAlias;
	}

	public CollectionType getCollectionType() {
		return collectionType;
	}

	public ShareType getShareType() {
		return shareType;
	}

	public List<NetworkConfigureMethod> getSupportNetworkConfigureMethods() {
		return supportNetworkConfigureMethods;
	}

	public Set<Feature> getFeatures() {
		return features;
	}

	public String getHubDeviceId() {
		return hubDeviceId;
	}

}
