/*
 * One home found by search: guid, id, name, creator guid and create time.
 */
package com.velravik.video.sdk.platform.response.v4;

/**
 * 平台应答的body
 */
public class SearchHomeResponse {
	public String home_guid;

	public String home_id;

	public String home_name;

	public String creater_guid;

	public long create_time;

}
