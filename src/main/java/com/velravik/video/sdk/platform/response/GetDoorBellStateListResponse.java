/*
 * Public fields for one doorbell message entry in a platform reply. start_time is a long but
 * time_len and create_time are strings. No conversion method exists here, so callers read the raw
 * values.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class GetDoorBellStateListResponse {
	public String device_id;

	public String push_id;

	public String alarm_rawdevice;

	public String msg_id;

	public int msg_type;

	public String msg_title;

	public String msg_body;

	public int att_flag;

	public int att_type;

	public String att_path;

	public int record_flag;

	public long start_time;

	public String time_len;

	public int save_site;

	public String save_path;

	public String create_time;

	public int alarm_level;

	public int is_read;

	public String report_id;

	public int report_state;

}
