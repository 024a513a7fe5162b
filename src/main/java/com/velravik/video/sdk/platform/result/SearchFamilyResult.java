/*
 * Carries the reply to a family search: command tag, request id and, when filled, the family info
 * list with a caller-supplied count.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.sdk.platform.entity.FamilyInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SearchFamily 的结果
 */
public class SearchFamilyResult extends PlatformResult {

	/**
	 * Leaves familiesInfoList null and count at 0.
	 */
	public SearchFamilyResult(int requestId) {
		this.reqCmd = PlatformCmd.searchFamily;
		this.requestId = requestId;
	}

	private List<FamilyInfo> familiesInfoList;
	/**
	 * Stored as passed, not computed from the list.
	 */
	private int count;

	public SearchFamilyResult(int requestId, List<FamilyInfo> familiesInfoList, int count) {
		this.reqCmd = PlatformCmd.searchFamily;
		this.requestId = requestId;
		this.familiesInfoList = familiesInfoList;
		this.count = count;
	}

}
