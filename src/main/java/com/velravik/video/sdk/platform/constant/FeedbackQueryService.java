/*
 * App and device values numbered 1 and 2, with no reverse lookup.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * FeedbackQueryService 的取值，getNum()为与平台约定的编号
 */
public enum FeedbackQueryService {
	APP(1),
	DEVICE(2);

	private final int num;

	FeedbackQueryService(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
