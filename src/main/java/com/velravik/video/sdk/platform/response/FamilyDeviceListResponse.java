/*
 * Holds one device row in a family listing. Most fields are Strings or ints, sup_netset is an int
 * array, and device_feature is a String. Int fields read 0 and reference fields read null until
 * assigned.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class FamilyDeviceListResponse {
	public String device_id;

	public String like_name;

	public String sn;

	public int device_type;

	public int channel_num;

	public String location;

	public String ipaddr;

	public String owner_name;

	public String owner_like_name;

	public int get_type;

	public int online;

	public int is_like;

	public int share_type;

	public int class_code;

	public int[] sup_netset;

	public String device_feature;

}
