/*
 * Holds family info records for one request, tagged with the getFamilyInfo command and the
 * caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.entity.FamilyInfo;
import java.util.ArrayList;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetFamilyInfo 的结果
 */
public class GetFamilyInfoResult extends PlatformResult {

	public GetFamilyInfoResult(int requestId) {
		this.reqCmd = PlatformCmd.getFamilyInfo;
		this.requestId = requestId;
	}

	/**
	 * Typed as ArrayList, so callers must pass that class, not any List; null when only a request
	 * id is given.
	 */
	private ArrayList<FamilyInfo> familyInfoList;

	public GetFamilyInfoResult(int requestId, ArrayList<FamilyInfo> familyInfoList) {
		this.reqCmd = PlatformCmd.getFamilyInfo;
		this.requestId = requestId;
		this.familyInfoList = familyInfoList;
	}

}
