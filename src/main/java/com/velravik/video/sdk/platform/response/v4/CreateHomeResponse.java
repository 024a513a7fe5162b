/*
 * Holds both identifiers the platform returns for a new home: guid and id.
 */
package com.velravik.video.sdk.platform.response.v4;

/**
 * 平台应答的body
 */
public class CreateHomeResponse {
	public String home_guid;

	public String home_id;

}
