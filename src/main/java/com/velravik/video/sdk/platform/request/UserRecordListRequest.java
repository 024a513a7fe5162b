/*
 * Builds a paged "UserRecordList" call for one device channel from a start time. The channel field
 * here is channel_id, whereas UserDeviceGetRecordInfoRequest uses channel_no.
 */
package com.velravik.video.sdk.platform.request;

public class UserRecordListRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String device_id;
		public int channel_id;
		public long start_time;
		public int page_num;
		public int page_size;
	}

	public UserRecordListRequest(int requestId, String deviceId, int channelId, long startTime, int pageNum, int pageSize) {
		super("UserRecordList", requestId);
		body.device_id = deviceId;
		body.channel_id = channelId;
		body.start_time = startTime;
		body.page_num = pageNum;
		body.page_size = pageSize;
	}

}
