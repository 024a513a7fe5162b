/*
 * A mutable device record: plain setters and getters carry the platform's device data, while
 * getConnection and getCmdDeviceInfo derive objects from what has been set. getConnection builds
 * its Connection from deviceId on the first call and keeps it, so deviceId must be set before that
 * call, and a later setDeviceId does not reach an existing connection. getCmdDeviceInfo reads
 * deviceId, channelNum and the credentials stored by setAccessAuth on every call, so setAccessAuth
 * has to run first or the credentials passed on are null.
 */
package com.velravik.sdk.platform.entity.device;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.constraint.IotDeviceConstraint;
import com.velravik.sdk.romupgrade.RomCheckEntity;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.platform.constant.CollectionType;
import com.velravik.video.sdk.platform.constant.Feature;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.NetworkConfigureMethod;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.ProductType;
import com.velravik.video.sdk.platform.constant.ShareType;
import com.velravik.video.sdk.platform.constant.v4.DeviceSupportCmd;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 第二版SDK的设备：平台设备信息（与SDK的平台设备相同的字段），另带按产品类型与功能细分的设备类型、
 * 连接凭据、固件检查结果与物联网命令约束
 */
public class Device {
	/**
	 * Null until the first getConnection call and never cleared afterwards.
	 */
	private Connection connection;

	/** 与设备的连接，第一次取用时建立 */
	public synchronized Connection getConnection() {
		// The method is synchronized, so two threads making the first call together still share
		// one Connection instead of each creating one.
		if (connection == null) {
			// Built from deviceId as it stands at this moment; if the id is still null, null is
			// what the connection receives.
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


	/**
	 * Passed to every CmdDeviceInfo that getCmdDeviceInfo builds; 0 until setChannelNum is called.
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


	private boolean confirm;

	public void setConfirm(boolean confirm) {
		this.confirm = confirm;
	}

	private boolean isMyDevice;

	public void setIsMyDevice(boolean isMyDevice) {
		this.isMyDevice = isMyDevice;
	}

	private List<NetworkConfigureMethod> supportNetworkConfigureMethods;

	public void setSupportNetworkConfigureMethods(List<NetworkConfigureMethod> supportNetworkConfigureMethods) {
		this.supportNetworkConfigureMethods = supportNetworkConfigureMethods;
	}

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

	/**
	 * Kept apart from the single productType field; each has its own setter and nothing here keeps
	 * the two in step.
	 */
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
	 * Leaves every field at its default of null, 0 or false until the setters fill it.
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

	/**
	 * Set from outside; it is not worked out here from productType or features.
	 */
	private DeviceType deviceType;

	public DeviceType getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * Both stay null until setAccessAuth runs, and only getCmdDeviceInfo reads them; there are no
	 * getters for them.
	 */
	private String accessUser;
	private String accessPassword;

	/** 连接设备用的账号凭据（平台的用户token与密码） */
	public void setAccessAuth(String user, String password) {
		this.accessUser = user;
		this.accessPassword = password;
	}

	/** 发给此设备的命令所需的信息 */
	public CmdDeviceInfo getCmdDeviceInfo() {
		// A new CmdDeviceInfo on each call, so later changes to id, channel count or credentials
		// show up in the next call but not in objects already returned.
		return new CmdDeviceInfo(getDeviceId(), getChannelNum(), accessUser, accessPassword);
	}

	private RomCheckEntity romInfo;

	public RomCheckEntity getRomInfo() {
		return romInfo;
	}

	public void setRomInfo(RomCheckEntity romInfo) {
		this.romInfo = romInfo;
	}

	/**
	 * Keyed first by function class, then by control command; null until setConstraintHashMap, and
	 * the getter returns this same map rather than a copy, so edits made through it change this
	 * device's constraints.
	 */
	private HashMap<Class<? extends BaseFunc>, HashMap<SupportControlCmd, IotDeviceConstraint>> constraintHashMap;

	public HashMap<Class<? extends BaseFunc>, HashMap<SupportControlCmd, IotDeviceConstraint>> getConstraintHashMap() {
		return constraintHashMap;
	}

	public void setConstraintHashMap(HashMap<Class<? extends BaseFunc>, HashMap<SupportControlCmd, IotDeviceConstraint>> constraintHashMap) {
		this.constraintHashMap = constraintHashMap;
	}
}
