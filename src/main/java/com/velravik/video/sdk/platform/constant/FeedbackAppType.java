/*
 * A single value, ANDROID, sent to the platform as 2, not 1.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * FeedbackAppType 的取值，getNum()为与平台约定的编号
 */
public enum FeedbackAppType {
	ANDROID(2);

	private final int num;

	FeedbackAppType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
