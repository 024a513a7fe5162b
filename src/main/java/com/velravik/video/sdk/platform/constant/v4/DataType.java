/*
 * Lists five device readings, each tied to the command code that reports it and to an argument
 * offset, which is 0 for all five.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * 可归档统计的设备数据：上报它的命令与数据在参数中的位置
 */
public enum DataType {
	TOTAL_POWER("60701", 0),
	CURRENT_POWER("60702", 0),
	INDOOR_TEMPERATURE("60703", 0),
	HUMIDITY("60704", 0),
	AIR_QUALITY("60705", 0);

	private final String cmd;
	private final int offset;

	DataType(String cmd, int offset) {
		this.cmd = cmd;
		this.offset = offset;
	}

	public String getCmd() {
		return cmd;
	}

	public int getOffset() {
		return offset;
	}
}
