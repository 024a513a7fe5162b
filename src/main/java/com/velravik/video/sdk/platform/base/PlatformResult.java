package com.velravik.video.sdk.platform.base;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 一个平台命令的结果：命令与请求号，具体结果由子类携带
 */
public class PlatformResult {
	protected PlatformCmd reqCmd;
	protected int requestId;

	public PlatformCmd getRequestCommand() {
		return reqCmd;
	}

	public int getRequestId() {
		return requestId;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + reqCmd + "," + requestId + "]";
	}
}
