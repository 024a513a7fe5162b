package com.velravik.video.sdk.platform.entity.v4;

import com.velravik.video.sdk.platform.constant.v4.CollectionType;
import com.velravik.video.sdk.platform.constant.v4.ShareType;
import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.velravik.video.sdk.platform.constant.v4.Feature;
import java.util.Set;
import com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod;
import com.velravik.video.sdk.platform.constant.v4.DeviceSupportCmd;
import java.util.List;
import com.velravik.video.sdk.platform.constant.v4.OnlineType;
import com.velravik.video.sdk.platform.constant.v4.GetType;
public class Device {
	public void setAccessAuth(String arg0, String arg1) {
	}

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

	private GetType getType;

	public void setGetType(GetType getType) {
		this.getType = getType;
	}

	private OnlineType onlineType;

	public void setOnlineType(OnlineType onlineType) {
		this.onlineType = onlineType;
	}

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

	private boolean isMyDevice;

	public void setIsMyDevice(boolean isMyDevice) {
		this.isMyDevice = isMyDevice;
	}

	private List<DeviceSupportCmd> supportCmds;

	public void setSupportCmds(List<DeviceSupportCmd> supportCmds) {
		this.supportCmds = supportCmds;
	}

	private List<NetworkConfigureMethod> supportNetworkConfigureMethods;

	public void setSupportNetworkConfigureMethods(List<NetworkConfigureMethod> supportNetworkConfigureMethods) {
		this.supportNetworkConfigureMethods = supportNetworkConfigureMethods;
	}

	private Set<Feature> features;

	public void setFeatures(Set<Feature> features) {
		this.features = features;
	}

	private List<ProductType> productTypes;

	public void setProductTypes(List<ProductType> productTypes) {
		this.productTypes = productTypes;
	}

	private ShareType shareType;

	public void setShareType(ShareType shareType) {
		this.shareType = shareType;
	}

	private CollectionType collectionType;

	public void setCollectionType(CollectionType collectionType) {
		this.collectionType = collectionType;
	}

	private String sn;

	public void setSn(String sn) {
		this.sn = sn;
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

	public String getDeviceId() {
		return deviceId;
	}

}
