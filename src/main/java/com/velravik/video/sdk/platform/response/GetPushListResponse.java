/*
 * One push-message entry from a platform reply, with restorePushMsg turning it into a PushMsg.
 * Integer codes go through the lookup helpers of PushMsgType, RecordStoreSite and AlarmLevel. Flag
 * ints become booleans.
 */
package com.velravik.video.sdk.platform.response;

import com.velravik.video.comm.constant.AlarmLevel;
import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.comm.constant.RecordStoreSite;
import com.velravik.video.comm.entity.PushMsg;

/**
 * 平台应答的body
 */
public class GetPushListResponse {
	public String device_id;

	public String msg_id;

	public int msg_type;

	public String msg_title;

	public String msg_body;

	public int att_flag;

	public String att_type;

	public String att_path;

	public int record_flag;

	public long start_time;

	public long time_len;

	public int save_site;

	public String save_path;

	public long create_time;

	public long alarm_time;

	public int alarm_level;

	public String alarm_raw_deviceid;

	public int is_read;

	public String push_id;


	/** 本条消息转为PushMsg，与消息列表中的转换相同 */
	public PushMsg restorePushMsg() {
		PushMsg pushMsg = new PushMsg();
		pushMsg.setDeviceId(device_id);
		// String.valueOf on a null msg_id gives the text "null", not null.
		pushMsg.setMsgId(String.valueOf(msg_id));
		pushMsg.setMsgType(PushMsgType.getMsgType(msg_type));
		pushMsg.setMsgTitle(msg_title);
		pushMsg.setMsgBody(msg_body);
		// Only the value 1 counts as true; 0, 2 or -1 all give false. The same holds for
		// record_flag and is_read below.
		pushMsg.setHasAttachment(att_flag == 1);
		pushMsg.setAttType(att_type);
		pushMsg.setAttPath(att_path);
		pushMsg.setHasRecord(record_flag == 1);
		// Scaled by 1000: 1,700,000,000 becomes 1,700,000,000,000. alarm_time is scaled the same
		// way, but create_time and time_len are passed through unscaled.
		pushMsg.setRecordStartTime(start_time * 1000L);
		pushMsg.setRecordTimeLen(time_len);
		pushMsg.setRecordSite(RecordStoreSite.getRecordStoreSite(save_site));
		pushMsg.setRecordPath(save_path);
		pushMsg.setCreateTime(create_time);
		pushMsg.setAlarmTime(alarm_time * 1000L);
		pushMsg.setAlarmLevel(AlarmLevel.getAlarmLevel(alarm_level));
		pushMsg.setAlarmDeviceId(alarm_raw_deviceid);
		pushMsg.setRead(is_read == 1);
		pushMsg.setPushId(push_id);
		return pushMsg;
	}
}
