/*
 * Callback for a platform command's outcome: success, a failure carrying an int error code, or a
 * failure carrying an HttpException.
 */
package com.velravik.video.sdk.platform.handler;

import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;

/**
 * 平台命令结果的回调：成功、平台返回错误码、其他（网络/客户端）失败
 */
public interface PlatformResultHandler {

	void onSuccess(PlatformResult result);

	void onCommandExecFailure(PlatformResult result, int errorCode);

	void onOtherFailure(PlatformResult result, HttpException e);
}
