/*
 * Holds one device's result. Ids and names are Strings, is_added and online are ints, and
 * sup_netset is an int array that stays null until set.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class DeviceCheckIsAddedResponse {
	public String device_id;

	public int is_added;

	public String owner_like_name;

	public String owner_name;

	public int online;

	public int[] sup_netset;

}
