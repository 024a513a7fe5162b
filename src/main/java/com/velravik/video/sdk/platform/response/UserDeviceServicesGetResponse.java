/*
 * One device service entry: expiry as a string, an argument string, and a value and type as ints.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class UserDeviceServicesGetResponse {
	public String device_id;

	public String expire_time;

	public String service_arg;

	public int service_value;

	public int service_type;

}
