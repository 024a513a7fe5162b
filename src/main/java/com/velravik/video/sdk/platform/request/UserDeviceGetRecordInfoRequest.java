/*
 * Builds a "UserDeviceGetRecordInfo" call for one device channel from a long start time, all
 * copied unchanged.
 */
package com.velravik.video.sdk.platform.request;

public class UserDeviceGetRecordInfoRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String device_id;
		public int channel_no;
		public long start_time;
	}

	public UserDeviceGetRecordInfoRequest(int requestId, String deviceId, int channelNo, long startTime) {
		super("UserDeviceGetRecordInfo", requestId);
		body.device_id = deviceId;
		body.channel_no = channelNo;
		body.start_time = startTime;
	}

}
