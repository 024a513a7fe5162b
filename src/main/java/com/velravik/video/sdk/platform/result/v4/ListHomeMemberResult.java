/*
 * Reply for the listHomeMember command: both constructors set the inherited command tag and
 * request id, and the second also keeps a reference to the given list of home members.
 */
package com.velravik.video.sdk.platform.result.v4;

import java.util.List;
import com.velravik.video.sdk.platform.entity.v4.HomeMember;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ListHomeMember 的结果
 */
public class ListHomeMemberResult extends PlatformResult {

	public ListHomeMemberResult(int requestId) {
		this.reqCmd = PlatformCmd.listHomeMember;
		this.requestId = requestId;
	}

	private List<HomeMember> homeMemberList;

	public ListHomeMemberResult(int requestId, List<HomeMember> homeMemberList) {
		this.reqCmd = PlatformCmd.listHomeMember;
		this.requestId = requestId;
		this.homeMemberList = homeMemberList;
	}

}
