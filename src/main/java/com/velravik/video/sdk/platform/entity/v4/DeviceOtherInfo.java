/*
 * Mutable record of product details for a device: product code, media support flag, photo path,
 * the fac-prefixed name, phone number, web site, mall site and logo path, product types and
 * network setup methods. Getters exist only for device id, media support, product code, photo
 * path, facName and product types; the remaining fields are only set.
 */
package com.velravik.video.sdk.platform.entity.v4;

import com.velravik.video.sdk.platform.constant.NetworkConfigureMethod;
import java.util.List;
import com.velravik.video.sdk.platform.constant.ProductType;
public class DeviceOtherInfo {
	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	private String productCode;

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	/**
	 * Defaults to false until setSupportMedia runs.
	 */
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

	/**
	 * Holds the v4 ProductType by full name; the import of constant.ProductType does not apply to
	 * it.
	 */
	private List<com.velravik.video.sdk.platform.constant.v4.ProductType> productType;

	public void setProductType(List<com.velravik.video.sdk.platform.constant.v4.ProductType> productType) {
		this.productType = productType;
	}

	/**
	 * Stored without copying and set-only here; null until assigned.
	 */
	private List<NetworkConfigureMethod> supportNetworkConfigureMethods;

	public void setSupportNetworkConfigureMethods(List<NetworkConfigureMethod> supportNetworkConfigureMethods) {
		this.supportNetworkConfigureMethods = supportNetworkConfigureMethods;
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

	public String getPhotoPath() {
		return photoPath;
	}

	public String getFacName() {
		return facName;
	}

	public List<com.velravik.video.sdk.platform.constant.v4.ProductType> getProductType() {
		return productType;
	}

}
