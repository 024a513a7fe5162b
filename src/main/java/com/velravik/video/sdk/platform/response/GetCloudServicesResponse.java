package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class GetCloudServicesResponse {
	public String service_id;

	public String service_name;

}
