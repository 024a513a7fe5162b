/*
 * Builds a GetBatteryStatus command. The constructor sets the inherited request_id and cmd and
 * puts the target device id and channel number into the body.
 */
package com.velravik.video.sdk.device.extend.dv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

public class DvGetBatteryStatusRequest extends DeviceExtendJsonRequest {
	private Body body = new Body();

	public DvGetBatteryStatusRequest(int requestId, String deviceId, int channelNo) {
		super();
		this.request_id = requestId;
		this.cmd = "GetBatteryStatus";
		this.body.device_id = deviceId;
		this.body.chan_no = channelNo;
	}

	/**
	 * 子对象以下划线规格（遵循服务器格式）
	 */
	class Body {
		String device_id;     //终端 ID
		int chan_no;            //终端通道号，全局有效
	}
}
