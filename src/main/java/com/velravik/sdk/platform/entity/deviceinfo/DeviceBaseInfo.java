/*
 * Holds one device's base information, fixed at construction;
 * PlatformDeviceInfoService.getDeviceBaseInfo builds one for each device in the session's reply.
 */
package com.velravik.sdk.platform.entity.deviceinfo;

import com.velravik.video.sdk.platform.constant.ProductType;

import java.util.List;

/**
 * 一个设备的基本信息：型号、厂商、产品类型与图片
 */
public class DeviceBaseInfo {
	private String deviceId;
	/**
	 * Filled from the session's product code.
	 */
	private String productMode;
	private String factoryName;
	/**
	 * Only the v4 types whose names match a constant here; empty, not null, when none match or the
	 * source list is null.
	 */
	private List<ProductType> productTypes;
	private String photoPath;

	public DeviceBaseInfo(String deviceId, String productMode, String factoryName, List<ProductType> productTypes,
			String photoPath) {
		this.deviceId = deviceId;
		this.productMode = productMode;
		this.factoryName = factoryName;
		this.productTypes = productTypes;
		this.photoPath = photoPath;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getProductMode() {
		return productMode;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public List<ProductType> getProductTypes() {
		return productTypes;
	}

	public String getPhotoPath() {
		return photoPath;
	}
}
