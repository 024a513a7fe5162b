/*
 * One system-message list entry: type and read flag as ints, create time as a long, body, id and
 * status.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class GetSysMsgListV2Response {
	public int msg_type;

	public long create_time;

	public int is_read;

	public String msg_body;

	public String msg_id;

	public int status;

}
