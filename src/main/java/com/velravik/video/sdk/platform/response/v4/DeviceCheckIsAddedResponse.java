/*
 * Tells whether a device exists and is already added, with owner names and online state.
 * class_code is a string here.
 */
package com.velravik.video.sdk.platform.response.v4;

/**
 * 平台应答的body
 */
public class DeviceCheckIsAddedResponse {
	public String owner_like_name;

	public String owner_name;

	public int online;

	public String device_id;

	public int is_added;

	public int is_exist;

	public String class_code;

}
