/*
 * One v4 push-message entry, with reporter fields and state added. Unlike the older
 * GetPushListResponse, it has no restorePushMsg, so its times and flags stay raw.
 */
package com.velravik.video.sdk.platform.response.v4;

/**
 * 平台应答的body
 */
public class GetPushListResponse {
	public int alarm_level;

	public String alarm_raw_deviceid;

	public long alarm_time;

	public String att_path;

	public String att_type;

	public long create_time;

	public String device_id;

	public int att_flag;

	public int record_flag;

	public String msg_body;

	public String msg_title;

	public String msg_id;

	public int state;

	public int msg_type;

	public String push_id;

	public int is_read;

	public String reporter_name;

	public String reporter_like_name;

	public String reporter_remark;

	public String save_path;

	public int save_site;

	public long start_time;

	public long time_len;

}
