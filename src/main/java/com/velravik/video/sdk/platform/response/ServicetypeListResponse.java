/*
 * One service type: an integer id and its description.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class ServicetypeListResponse {
	public int type_id;

	public String type_desc;

}
