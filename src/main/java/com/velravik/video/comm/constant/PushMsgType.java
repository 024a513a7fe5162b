/*
 * Maps push message categories to integer codes and back; getMsgType converts a received number
 * and falls back to OTHER for anything it does not recognise. Codes fall into groups: 1 to 4 for
 * detections, 10 to 23 for sensor and device states, 31 to 36 for video and disk faults, 41 to 43
 * for the garage door, 51 for the doorbell, 99 for system notices, 100 for door magnetic close,
 * and 0 for ALL.
 */
package com.velravik.video.comm.constant;

/**
 * CMS推送消息类型
 * 
 */
public enum PushMsgType {
	MOTION(1), // 移动侦测
	SOUND(2), // 声音检测
	INFRARED(3), // 红外侦测
	OTHER(4), // 其他告警
	
	HUMAM_INDUCTION(10),
	SMOKE_DETECTOR(11),
	DOOR_MAGNETIC_OPEN(12),
	GLASS_BROKEN(13),
	VISITOR(15),
	LOW_BATTERY(17),
	PASSWD_INCORRECT(18),
	SOS(19),
	WATERLOGGING(20),
	DEV_OFFLINE(21),
	DEV_ONLINE(22),
	BATTERY_POWERED(23),
	
	SENSOR_DETECT(31),// 传感器侦测
	VLOST(32),		 // 视频丢失 
	VMASK(33),		 // 视频遮挡
	DISKFULL(34),		 // 硬盘满
	DISKERR(35),		 // 硬盘错误
	DISK_NO_FORMAT(36),		 // 硬盘未格式化
	
	GARAGE_DOOR_TOGGLE(41),//车库门切换报警
	GARAGE_DOOR_CLOSE(42),//车库门关闭报警
	GARAGE_DOOR_OPEN(43),//车库门打开报警
	
	DOOR_BELL_PUSH(51),  //门铃按键触发告警

	SYSTEM(99), // 系统公告，无视频
	
	DOOR_MAGNETIC_CLOSE(100), //门磁关闭告警
	
	ALL(0) ;
	
	private int num;
	private PushMsgType(int num){
		this.num = num ;
	}
	
	public int getNum() {
		return num ;
	}
	
	/**
	 * 通过int值，获取消息类型，未匹配时返回OTHER
	 */
	public static PushMsgType getMsgType(int num) {
		// All codes are distinct, so at most one of the following lines matches and their order
		// does not change the result.
		PushMsgType msgType = null ;
		
		msgType = num == MOTION.num ? MOTION : msgType ;
		msgType = num == SOUND.num ? SOUND : msgType ;
		msgType = num == INFRARED.num ? INFRARED : msgType ;
		msgType = num == SYSTEM.num ? SYSTEM : msgType ;
		msgType = num == VISITOR.num? VISITOR : msgType ;
		msgType = num == LOW_BATTERY.num? LOW_BATTERY : msgType ;
		msgType = num == PASSWD_INCORRECT.num? PASSWD_INCORRECT : msgType ;
		msgType = num == SOS.num? SOS : msgType ;
		msgType = num == WATERLOGGING.num? WATERLOGGING : msgType ;
		msgType = num == DEV_OFFLINE.num? DEV_OFFLINE : msgType ;
		msgType = num == DEV_ONLINE.num? DEV_ONLINE : msgType ;
		msgType = num == BATTERY_POWERED.num? BATTERY_POWERED : msgType ;
		msgType = num == SENSOR_DETECT.num? SENSOR_DETECT : msgType ;
		msgType = num == VLOST.num? VLOST : msgType ;
		msgType = num == VMASK.num? VMASK : msgType ;
		msgType = num == DISKFULL.num? DISKFULL : msgType ;
		msgType = num == DISKERR.num? DISKERR : msgType ;
		msgType = num == DISK_NO_FORMAT.num? DISK_NO_FORMAT : msgType ;
		
		msgType = num == GARAGE_DOOR_TOGGLE.num? GARAGE_DOOR_TOGGLE : msgType ;
		msgType = num == GARAGE_DOOR_OPEN.num? GARAGE_DOOR_OPEN : msgType ;
		msgType = num == GARAGE_DOOR_CLOSE.num? GARAGE_DOOR_CLOSE : msgType ;
		
		msgType = num == DOOR_BELL_PUSH.num? DOOR_BELL_PUSH : msgType ;
		msgType = num == HUMAM_INDUCTION.num? HUMAM_INDUCTION : msgType;
		
		// Code 0 is matched explicitly, so 0 returns ALL rather than falling through to OTHER.
		msgType = num == ALL.num? ALL : msgType;
		
		msgType = num == DOOR_MAGNETIC_CLOSE.num? DOOR_MAGNETIC_CLOSE : msgType;
		msgType = num == DOOR_MAGNETIC_OPEN.num? DOOR_MAGNETIC_OPEN : msgType;
		
		msgType = num == SMOKE_DETECTOR.num? SMOKE_DETECTOR : msgType;
		msgType = num == GLASS_BROKEN.num? GLASS_BROKEN : msgType;
		
		// Unmatched codes become OTHER, for example 5 or 16; OTHER's own code 4 is not tested
		// above but lands here as well.
		return msgType != null ? msgType : OTHER ;
	}
}
