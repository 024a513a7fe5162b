/*
 * Result for renaming a family. The constructor stores editFamilyName and the request id in fields
 * inherited from PlatformResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * EditFamilyName 的结果
 */
public class EditFamilyNameResult extends PlatformResult {

	public EditFamilyNameResult(int requestId) {
		this.reqCmd = PlatformCmd.editFamilyName;
		this.requestId = requestId;
	}

}
