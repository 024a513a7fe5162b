/*
 * Says whether a sensor is added, with its center device, owner name and state.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class SensorCheckIsAddedRespones {
	public String device_id;

	public int is_added;

	public String center_device_id;

	public String owner_name;

	public int state;

}
