/*
 * Maps alarm severities to the integer codes 1 to 3 and back.
 */
package com.velravik.video.comm.constant;

/**
 * 告警等级，对应CMS告警等级
 * 
 */
public enum AlarmLevel {
	LOW(1), MIDDLE(2), HEIGHT(3) ;
	
	private int num;
	private AlarmLevel(int num) {
		this.num = num ;
	}
	
	public int getNum() {
		return num ;
	}
	
	/**
	 * 通过int值，获取告警等级
	 */
	public static AlarmLevel getAlarmLevel(int num) {
		AlarmLevel alarmLevel = null ;
		
		// Each line overwrites only on a match, so 2 yields MIDDLE and an unknown code such as 0
		// yields null.
		alarmLevel = num == LOW.num ? LOW : alarmLevel ;
		alarmLevel = num == MIDDLE.num ? MIDDLE : alarmLevel ;
		alarmLevel = num == HEIGHT.num ? HEIGHT : alarmLevel ;
		
		return alarmLevel;
	}
}
