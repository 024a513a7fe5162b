/*
 * Holds one constant, NONE, coded 0, with a lookup that accepts either the code or the name.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * DeviceSupportCmd 的取值，getNum()为与平台约定的编号
 */
public enum DeviceSupportCmd {
	NONE(0);

	private final int num;

	DeviceSupportCmd(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public static DeviceSupportCmd getDeviceSupportCmd(String cmd) {
		for (DeviceSupportCmd v : values()) {
			// Matches either "0" through the code's text or "none" in any letter case, and a null
			// cmd matches neither, so it yields null.
			if (String.valueOf(v.num).equals(cmd) || v.name().equalsIgnoreCase(cmd)) {
				return v;
			}
		}
		return null;
	}
}
