/*
 * Holds family member records for one request, tagged with the getFamilyMemberList command and the
 * caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import java.util.ArrayList;
import com.velravik.video.sdk.platform.entity.FamilyMemberInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetFamilyMemberList 的结果
 */
public class GetFamilyMemberListResult extends PlatformResult {

	public GetFamilyMemberListResult(int requestId) {
		this.reqCmd = PlatformCmd.getFamilyMemberList;
		this.requestId = requestId;
	}

	/**
	 * Declared as ArrayList rather than List, so the constructor accepts only that class; stays
	 * null with the one-argument constructor.
	 */
	private ArrayList<FamilyMemberInfo> familyMemberInfoList;

	public GetFamilyMemberListResult(int requestId, ArrayList<FamilyMemberInfo> familyMemberInfoList) {
		this.reqCmd = PlatformCmd.getFamilyMemberList;
		this.requestId = requestId;
		this.familyMemberInfoList = familyMemberInfoList;
	}

}
