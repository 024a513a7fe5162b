package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class GetPushListRequest extends V4BaseRequest {
	
	public Body body = new Body();
	
	/**
	 * 可接收指定设备/区域
	 */
	public GetPushListRequest(int request_id, String deviceId, String area_guid, long startTime, long endTime, int totalNum) {
		super("GetPushList", request_id);
		// Values are assigned as given, so a null id leaves
		// the field out.
		body.device_id = deviceId;
		body.area_guid = area_guid;
		body.start_time = startTime;
		body.end_time = endTime;
		body.total_num = totalNum;
	}

	public class Body {
		String device_id;
		String area_guid;
		long start_time;
		long end_time;
		int total_num;
	}
}
