/*
 * Pairs a device id with the set of features it supports; the set is stored by reference and no
 * getters exist.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.Feature;
import java.util.Set;
public class DeviceFeature {
	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	private Set<Feature> feature;

	public void setFeature(Set<Feature> feature) {
		this.feature = feature;
	}

}
