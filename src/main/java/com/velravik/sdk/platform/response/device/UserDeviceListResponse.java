package com.velravik.sdk.platform.response.device;

/**
 * 平台应答的body
 */
public class UserDeviceListResponse {
	public static class DeviceInfo {
		public String device_id;

	public String like_name;

	public String sn;

	public int is_like;

	public int get_type;

	public String ipaddr;

	public int online;

	public int owner_name;

	public String owner_like_name;

	public int share_type;

	public int class_code;

	public int channel_num;

	public String location;

	public int sup_netset;

	public int device_feature;

	public String hub_id;

}

}
