/*
 * Device detail in v4 form. online is an int here, and sup_netset and class_code are strings.
 */
package com.velravik.video.sdk.platform.response.v4;

/**
 * 平台应答的body
 */
public class UserDeviceDetailInfoResponse {
	public String like_name;

	public String device_id;

	public String location;

	public int online;

	public int channel_num;

	public String ipaddr;

	public String owner_name;

	public String owner_like_name;

	public String sup_netset;

	public String class_code;

	public String sn;

}
