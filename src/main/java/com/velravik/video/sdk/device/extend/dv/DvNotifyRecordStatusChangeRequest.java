/*
 * Carries a NotifyRecordStatusChange command whose body holds a device id, a record action and a
 * channel number. The constructor sets only request_id and cmd. The body keeps its defaults (null
 * device id, zero action and zero channel) until something fills its public fields, and the
 * getters read those fields directly.
 */
package com.velravik.video.sdk.device.extend.dv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

import java.io.Serializable;

public class DvNotifyRecordStatusChangeRequest extends DeviceExtendJsonRequest implements Serializable {
	private static final long serialVersionUID = 2197113663878773567L;
	public static String EXTRA_NOTIFY_RECORD_STATUS = "notify_record_status";
	public Body body = new Body();

	public DvNotifyRecordStatusChangeRequest(int requestId) {
		super();
		this.request_id = requestId;
		this.cmd = "NotifyRecordStatusChange";
	}

	public String getDeviceId() {
		return this.body.device_id;
	}

	/**
	 * With the default body, record_action is 0, so this returns CLOSE. Any value other than 0 or
	 * 1 throws IllegalArgumentException.
	 */
	public RecordAction getRecordAction() {
		return RecordAction.getRecordAction(this.body.record_action);
	}

	public int getChannelNo() {
		return this.body.chan_no;
	}

	/**
	 * 子对象以下划线规格（遵循服务器格式）
	 */
	public class Body implements Serializable {
		/**
		 * Body must be Serializable for the outer request's body field to serialize. As a
		 * non-static inner class, it also keeps a reference to its enclosing request.
		 */
		private static final long serialVersionUID = 8070291867694814922L;
		public String device_id;
		public int record_action;           // 录像操作，0：关，1：开
		public int chan_no;            //终端通道号，全局有效
	}
}
