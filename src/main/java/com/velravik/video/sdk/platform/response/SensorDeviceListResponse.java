/*
 * One sensor entry: device id, center device id, name and state.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class SensorDeviceListResponse {
	public String device_id;

	public String center_device_id;

	public String device_name;

	public int state;

}
