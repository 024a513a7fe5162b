package com.velravik.video.sdk.platform.response.v4;

/**
 * 平台应答的body
 */
public class GetSysPushListResponse {
	public String create_time;

	public String device_id;

	public String id;

	public String msg_body;

	public int is_read;

	public int msg_type;

}
