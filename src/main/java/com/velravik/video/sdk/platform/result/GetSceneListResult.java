/*
 * Holds a scene list reply tagged with the getSceneList command and the request id; separate
 * constructors carry the scenes, an HttpException, or an error code.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.http.exception.HttpException;
import java.util.List;
import com.velravik.video.sdk.platform.entity.Scene;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetSceneList 的结果
 */
public class GetSceneListResult extends PlatformResult {
	private List<Scene> list;

	public GetSceneListResult(int requestId, List<Scene> list) {
		this.reqCmd = PlatformCmd.getSceneList;
		this.requestId = requestId;
		this.list = list;
	}


	public GetSceneListResult(int requestId) {
		this.reqCmd = PlatformCmd.getSceneList;
		this.requestId = requestId;
	}

	private HttpException exception;

	/**
	 * Stores the exception both in its own field and in the inherited httpException; list stays
	 * null.
	 */
	public GetSceneListResult(int arg0, HttpException exception) {
		this.reqCmd = PlatformCmd.getSceneList;
		this.requestId = arg0;
		this.exception = exception;
		this.httpException = exception;
	}

	private int code;

	/**
	 * Copies code into both the local field and the inherited errorCode; list stays null.
	 */
	public GetSceneListResult(int arg0, int code) {
		this.reqCmd = PlatformCmd.getSceneList;
		this.requestId = arg0;
		this.code = code;
		this.errorCode = code;
	}

}
