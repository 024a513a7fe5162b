package com.velravik.sdk.platform.entity.deviceinfo;

public class DeviceBaseInfo {
	private String deviceId;

	public String getDeviceId() {
		return deviceId;
	}

	private String productMode;

	public String getProductMode() {
		return productMode;
	}

	private String factoryName;

	public String getFactoryName() {
		return factoryName;
	}

	private String productTypes;

	public String getProductTypes() {
		return productTypes;
	}

	private String photoPath;

	public String getPhotoPath() {
		return photoPath;
	}

}
