/*
 * One user record entry. start_time and time_len are strings and record_type is an int.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class UserRecordListResponse {
	public String device_id;

	public String chan_no;

	public String start_time;

	public String time_len;

	public int record_type;

}
