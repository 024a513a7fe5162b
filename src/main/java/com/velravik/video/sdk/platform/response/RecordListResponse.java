/*
 * One record entry: device, channel, save site and path, and size. start_time and time_len are
 * kept as strings.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class RecordListResponse {
	public String device_id;

	public String chan_no;

	public int save_site;

	public String save_path;

	public int record_size;

	public int record_type;

	public String start_time;

	public String time_len;

}
