package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class DeviceOrderCloudListResponse {
	public String order_id;

	public String device_id;

	public String chan_no;

	public String service_id;

	public String service_name;

	public String time_len;

	public String total_fee;

	public int currency;

	public int payment_methods;

	public int state;

	public String start_time;

	public String expire_time;

}
