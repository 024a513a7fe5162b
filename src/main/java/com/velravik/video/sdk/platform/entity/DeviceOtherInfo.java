package com.velravik.video.sdk.platform.entity;

public class DeviceOtherInfo {
	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	private String productCode;

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	private boolean supportMedia;

	public void setSupportMedia(boolean supportMedia) {
		this.supportMedia = supportMedia;
	}

	private String photoPath;

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	private String facName;

	public void setFacName(String facName) {
		this.facName = facName;
	}

	private String facPhoneNumber;

	public void setFacPhoneNumber(String facPhoneNumber) {
		this.facPhoneNumber = facPhoneNumber;
	}

	private String facWebSite;

	public void setFacWebSite(String facWebSite) {
		this.facWebSite = facWebSite;
	}

	private String facMallSite;

	public void setFacMallSite(String facMallSite) {
		this.facMallSite = facMallSite;
	}

	private String facLogoPath;

	public void setFacLogoPath(String facLogoPath) {
		this.facLogoPath = facLogoPath;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public boolean isSupportMedia() {
		return supportMedia;
	}

	public String getProductCode() {
		return productCode;
	}

}
