/*
 * Holds one doorbell push message: ids of the device, push, alarm device, message and report, its
 * type, title and body, attachment and recording details, alarm level, read flag and doorbell
 * action. Fields are filled through setters and none has a getter.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.comm.constant.RecordStoreSite;
import com.velravik.video.comm.constant.DoorbellAction;
import com.velravik.video.comm.constant.AlarmLevel;
import com.velravik.video.comm.constant.PushMsgType;
public class DoolBellState {
	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	private String pushId;

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	/**
	 * Kept apart from deviceId, so the device raising the alarm can differ from the one the
	 * message is filed under.
	 */
	private String alarmDeviceId;

	public void setAlarmDeviceId(String alarmDeviceId) {
		this.alarmDeviceId = alarmDeviceId;
	}

	private String msgId;

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	private PushMsgType msgType;

	public void setMsgType(PushMsgType msgType) {
		this.msgType = msgType;
	}

	private String msgTitle;

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	private String msgBody;

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	/**
	 * Int code, 0 until set.
	 */
	private int attType;

	public void setAttType(int attType) {
		this.attType = attType;
	}

	private String attPath;

	public void setAttPath(String attPath) {
		this.attPath = attPath;
	}

	/**
	 * Length and path are strings stored as given, with no parsing.
	 */
	private String recordTimeLen;

	public void setRecordTimeLen(String recordTimeLen) {
		this.recordTimeLen = recordTimeLen;
	}

	private String recordPath;

	public void setRecordPath(String recordPath) {
		this.recordPath = recordPath;
	}

	/**
	 * A string, whereas recordStartTime below is a long; the two times need different handling.
	 */
	private String createTime;

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	private AlarmLevel alarmLevel;

	public void setAlarmLevel(AlarmLevel alarmLevel) {
		this.alarmLevel = alarmLevel;
	}

	private boolean read;

	public void setRead(boolean read) {
		this.read = read;
	}

	private String reportId;

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	private DoorbellAction doorbellAction;

	public void setDoorbellAction(DoorbellAction doorbellAction) {
		this.doorbellAction = doorbellAction;
	}

	/**
	 * Nothing ties this flag to attPath, so a path may be set while the flag is false, or the
	 * reverse; the same holds for hasRecord and recordPath.
	 */
	private boolean hasAttachment;

	public void setHasAttachment(boolean hasAttachment) {
		this.hasAttachment = hasAttachment;
	}

	private boolean hasRecord;

	public void setHasRecord(boolean hasRecord) {
		this.hasRecord = hasRecord;
	}

	private long recordStartTime;

	public void setRecordStartTime(long recordStartTime) {
		this.recordStartTime = recordStartTime;
	}

	/**
	 * Uses the same RecordStoreSite enum as CloudRecordPlayInfo.
	 */
	private RecordStoreSite recordSite;

	public void setRecordSite(RecordStoreSite recordSite) {
		this.recordSite = recordSite;
	}

}
