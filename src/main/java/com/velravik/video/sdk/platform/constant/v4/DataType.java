package com.velravik.video.sdk.platform.constant.v4;

/**
 * DataType 的取值，getNum()为与平台约定的编号
 */
public enum DataType {
	UNKNOWN(-1);

	private final int num;

	DataType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
	private String cmd;

	public String getCmd() {
		return cmd;
	}

	private String offset;

	public String getOffset() {
		return offset;
	}

}
