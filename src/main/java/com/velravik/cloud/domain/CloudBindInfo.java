/*
 * Combines a device record and a user's cloud-service record into one serializable object whose
 * public fields are read directly. The constructor copies the device fields first and then the
 * service fields. Where both sources carry a channel or device id, the service values replace the
 * device values whenever a service is present. bindCloudInfo can be called again later to attach a
 * service, and removeCloudInfo resets the service fields while keeping the device fields.
 * isHasService is the flag to check before relying on any service field.
 */
package com.velravik.cloud.domain;

import android.text.TextUtils;

import com.velravik.video.sdk.cloud.storage.constant.CloudProductType;
import com.velravik.video.sdk.cloud.storage.constant.Country;
import com.velravik.video.sdk.cloud.storage.constant.DeviceType;
import com.velravik.video.sdk.cloud.storage.constant.ServiceRecordType;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.constant.UseType;
import com.velravik.video.sdk.cloud.storage.entity.CloudDeviceInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;

import java.io.Serializable;

/**
 * 云服务绑定关系
 * 
 */
public class CloudBindInfo implements Serializable {

	/**
	 * The order is required: bindCloudInfo runs second and overwrites channel and deviceId, so the
	 * service record decides those two values when it has an order id.
	 */
	public CloudBindInfo(CloudDeviceInfo cloudDeviceInfo, UserCloudInfo userCloudInfo) {
		setDeviceInfo(cloudDeviceInfo);
		setUserCloudInfo(userCloudInfo);
	}

	private void setUserCloudInfo(UserCloudInfo userCloudInfo) {
		bindCloudInfo(userCloudInfo);
	}

	private void setDeviceInfo(CloudDeviceInfo deviceInfo) {
		// A null device leaves every device field at its Java default: null, 0 or false.
		if (deviceInfo != null) {
			this.alias = deviceInfo.getAlias();
			this.deviceId = deviceInfo.getDeviceId();
			this.channel = deviceInfo.getChannel();
			this.cloudProductType = deviceInfo.getCloudProductType();
			this.isSupport = deviceInfo.isSupport();
			this.picUrl = deviceInfo.getPicUrl();
			this.isDeviceOnline = deviceInfo.isOnline();
			this.devictType = deviceInfo.getDeviceType();
			this.isCloudOpen = deviceInfo.isOpenCloudStorage();
		}
	}

	public String alias;

	public String deviceId;

	public int channel;

	public CloudProductType cloudProductType;

	public DeviceType devictType;

	public boolean isSupport;

	public String picUrl;

	public boolean isDeviceOnline;

	public boolean isCloudOpen;

	/**
	 * True only after bindCloudInfo received an info with a non-empty order id; false after a
	 * failed bind or after removeCloudInfo.
	 */
	public boolean isHasService;

	public String cloudId;

	public Country country;

	public long createTime;

	public String desc;

	public long expireTime;

	public String id;

	public String orderId;

	public int serviceId;

	public String serviceName;

	public ServiceRecordType serviceRecordType;

	public ServiceType serviceType;

	public float spaceSize;

	public int timeLen;

	public float usedSpaceSize;

	public UseType useType;

	/**
	 * 绑定云服务信息
	 * 
	 * @param cloudInfo
	 */
	public void bindCloudInfo(UserCloudInfo cloudInfo) {
		// A non-empty order id is the test for a live service. A null info or an empty order id
		// only clears the flag and touches no other field, so values from an earlier bind stay in
		// place even though isHasService now reads false.
		if (cloudInfo == null || TextUtils.isEmpty(cloudInfo.getOrderId())) {
			isHasService = false;
			return;
		}
		isHasService = true;
		this.channel = cloudInfo.getChannel();
		this.cloudId = cloudInfo.getCloudId();
		this.country = cloudInfo.getCountry();
		this.createTime = cloudInfo.getCreateTime();
		this.desc = cloudInfo.getDesc();
		this.deviceId = cloudInfo.getDeviceId();
		this.expireTime = cloudInfo.getExpireTime();
		this.id = cloudInfo.getId();
		this.orderId = cloudInfo.getOrderId();
		this.serviceId = cloudInfo.getServiceId();
		this.serviceName = cloudInfo.getServiceName();
		this.serviceRecordType = cloudInfo.getServiceRecordType();
		this.serviceType = cloudInfo.getServiceType();
		this.spaceSize = cloudInfo.getSpaceSize();
		this.timeLen = cloudInfo.getTimeLen();
		this.usedSpaceSize = cloudInfo.getUsedSpaceSize();
		this.useType = cloudInfo.getUseType();
	}

	/**
	 * 解除云服务绑定
	 */
	public void removeCloudInfo() {
		// Numbers go to -1 and references to null, so an unset value can be told apart from a real
		// zero. deviceId and the device fields are not touched, so the object still describes the
		// same device.
		isHasService = false;
		this.channel = -1;
		this.cloudId = null;
		this.country = null;
		this.createTime = -1;
		this.desc = null;
		this.expireTime = -1;
		this.id = null;
		this.orderId = null;
		this.serviceName = null;
		this.serviceRecordType = null;
		this.spaceSize = -1;
		this.timeLen = -1;
		this.usedSpaceSize = -1;
		this.useType = null;
	}

	@Override
	public String toString() {
		// Prints only the flag and the fields that identify the binding, not the sizes or times.
		return "CloudBindInfo [isHasService=" + isHasService + ", channel=" + channel + ", cloudId=" + cloudId
				+ ", deviceId=" + deviceId + ", orderId=" + orderId + "]";
	}
}
