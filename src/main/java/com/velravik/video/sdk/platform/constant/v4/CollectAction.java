/*
 * Codes cancel and collect as 0 and 1.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * CollectAction 的取值，getNum()为与平台约定的编号
 */
public enum CollectAction {
	CANCEL(0),
	COLLECT(1);

	private final int num;

	CollectAction(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Returns the constant's name, such as "COLLECT", not its number.
	 */
	public String getValue() {
		return name();
	}

}
