/*
 * Set-only pairing of a device id with a set of v4 Feature values.
 */
package com.velravik.video.sdk.platform.entity.v4;

import com.velravik.video.sdk.platform.constant.Feature;
import java.util.Set;
public class DeviceFeature {
	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Typed with the fully qualified v4 Feature, not the imported constant.Feature.
	 */
	private Set<com.velravik.video.sdk.platform.constant.v4.Feature> feature;

	public void setFeature(Set<com.velravik.video.sdk.platform.constant.v4.Feature> feature) {
		this.feature = feature;
	}

}
