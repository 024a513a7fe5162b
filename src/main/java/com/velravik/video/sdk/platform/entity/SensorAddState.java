/*
 * Set-only holder for a sensor add attempt: device and center-device ids, owner name, an id
 * legitimacy value and an AddType; no getters are declared.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.AddType;
import com.velravik.video.sdk.platform.constant.SensorIdLegitimacy;
public class SensorAddState {
	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	private String centerDeviceId;

	public void setCenterDeviceId(String centerDeviceId) {
		this.centerDeviceId = centerDeviceId;
	}

	private String ownerName;

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	private SensorIdLegitimacy eSensorIdLegitimacy;

	/**
	 * The setter name keeps the field's leading e, giving seteSensorIdLegitimacy.
	 */
	public void seteSensorIdLegitimacy(SensorIdLegitimacy eSensorIdLegitimacy) {
		this.eSensorIdLegitimacy = eSensorIdLegitimacy;
	}

	private AddType addType;

	public void setAddType(AddType addType) {
		this.addType = addType;
	}

}
