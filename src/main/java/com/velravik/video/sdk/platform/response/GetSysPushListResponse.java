/*
 * One system push entry. Unlike the list above, create_time is a string here.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class GetSysPushListResponse {
	public String id;

	public String device_id;

	public int msg_type;

	public String create_time;

	public int is_read;

	public String msg_body;

}
