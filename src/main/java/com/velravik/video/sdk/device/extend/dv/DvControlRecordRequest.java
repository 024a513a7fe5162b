/*
 * Builds a ControlRecord command for one device channel. The constructor sets the inherited
 * request_id and cmd, then fills the body with the device id, the channel number and the record
 * action's integer (CLOSE 0, OPEN 1).
 */
package com.velravik.video.sdk.device.extend.dv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

public class DvControlRecordRequest extends DeviceExtendJsonRequest {
	private Body body = new Body();

	public DvControlRecordRequest(int requestId, String deviceId, int channelNo, RecordAction recordAction) {
		super();
		this.request_id = requestId;
		this.cmd = "ControlRecord";
		this.body.device_id = deviceId;
		this.body.chan_no = channelNo;
		// A null recordAction throws NullPointerException here, after the other fields are already
		// set.
		this.body.record_action = recordAction.getAction();
	}

	/**
	 * 子对象以下划线规格（遵循服务器格式）
	 */
	class Body {
		String device_id;     //终端 ID
		int chan_no;            //终端通道号，全局有效
		int record_action;      //手动录像操作，0：关，1：开
	}
}
