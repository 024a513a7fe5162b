/*
 * One home area: guid, name, default flag and the guid of the home it belongs to.
 */
package com.velravik.video.sdk.platform.response.v4;

/**
 * 平台应答的body
 */
public class ListHomeAreaResponse {
	public String area_guid;

	public String area_name;

	public int is_default;

	public String home_guid;

}
