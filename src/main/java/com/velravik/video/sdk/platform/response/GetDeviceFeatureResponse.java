/*
 * Pairs a device id with its feature string from a platform reply; no parsing or checks.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class GetDeviceFeatureResponse {
	public String device_id;

	public String device_feature;

}
