package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class DeviceGetUpdateCloudInfoResponse {
	public String total_fee;

	public int currency;

}
