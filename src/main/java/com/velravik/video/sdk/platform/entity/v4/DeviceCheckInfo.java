/*
 * Mutable result of checking a device before adding it: owner names, device id, product types,
 * online state, add state and existence state; getters exist only for owner name, online type, add
 * state and device id.
 */
package com.velravik.video.sdk.platform.entity.v4;

import com.velravik.video.sdk.platform.constant.v4.ExistState;
import com.velravik.video.sdk.platform.constant.v4.AddState;
import com.velravik.video.sdk.platform.constant.OnlineType;
import java.util.List;
import com.velravik.video.sdk.platform.constant.ProductType;
public class DeviceCheckInfo {
	private String ownerLikeName;

	public void setOwnerLikeName(String ownerLikeName) {
		this.ownerLikeName = ownerLikeName;
	}

	private String ownerName;

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Declared with the fully qualified v4 ProductType, not the constant.ProductType imported
	 * above.
	 */
	private List<com.velravik.video.sdk.platform.constant.v4.ProductType> productTypes;

	public void setProductTypes(List<com.velravik.video.sdk.platform.constant.v4.ProductType> productTypes) {
		this.productTypes = productTypes;
	}

	private OnlineType onlineType;

	public void setOnlineType(OnlineType onlineType) {
		this.onlineType = onlineType;
	}

	private AddState addState;

	public void setAddState(AddState addState) {
		this.addState = addState;
	}

	/**
	 * Only set here; ExistState is separate from AddState and nothing ties the two.
	 */
	private ExistState existState;

	public void setExistState(ExistState existState) {
		this.existState = existState;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public OnlineType getOnlineType() {
		return onlineType;
	}

	public AddState getAddState() {
		return addState;
	}

	public String getDeviceId() {
		return deviceId;
	}

}
