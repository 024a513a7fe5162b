/*
 * Stores one socket timer in public fields with no accessors or checks, and its week list uses the
 * shared Week enum.
 */
package com.velravik.video.sdk.platform.device.smartsocket;

import com.velravik.video.sdk.platform.device.TimeTask.Week;

import java.io.Serializable;
import java.util.List;

/**
 * 智能插座的一条定时：time为一天中的分钟数，week为重复的星期
 */
public class TimeTask implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uuid;
	public int time;
	public boolean isOn;
	public int socketItemNo;
	public boolean isTaskOpen;
	public boolean isOnce;
	public List<Week> week;
}
