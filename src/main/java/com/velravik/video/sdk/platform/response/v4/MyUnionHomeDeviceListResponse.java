/*
 * One device from the user's joined homes. It has the same fields as the sub-device list,
 * including the home, area and hub ids.
 */
package com.velravik.video.sdk.platform.response.v4;

/**
 * 平台应答的body
 */
public class MyUnionHomeDeviceListResponse {
	public String class_code;

	public String device_id;

	public String like_name;

	public String location;

	public int online;

	public int channel_num;

	public String ipaddr;

	public String owner_name;

	public String owner_like_name;

	public String device_cmd;

	public String sup_netset;

	public String device_feature;

	public int share_type;

	public int is_like;

	public String sn;

	public String home_guid;

	public String area_guid;

	public String hub_id;

}
