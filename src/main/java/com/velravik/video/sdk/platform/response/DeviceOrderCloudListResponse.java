/*
 * Holds one cloud order row. The times are longs, total_fee is a Double that stays null until set,
 * and state and payment_methods are ints that default to 0.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class DeviceOrderCloudListResponse {
	public String order_id;

	public String device_id;

	public int chan_no;

	public int service_id;

	public String service_name;

	public int time_len;

	public Double total_fee;

	public String currency;

	public int payment_methods;

	public int state;

	public long start_time;

	public long expire_time;

}
