/*
 * Pairs a device id with its private config string.
 */
package com.velravik.video.sdk.platform.response.v4;

/**
 * 平台应答的body
 */
public class GetPrivateDeviceConfigResponse {
	public String device_id;

	public String device_config;

}
