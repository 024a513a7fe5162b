/*
 * Pairs an int service_id with its service_name.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class GetCloudServicesResponse {
	public int service_id;

	public String service_name;

}
