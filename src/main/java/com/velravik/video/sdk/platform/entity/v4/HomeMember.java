/*
 * Set-only membership record tying a user guid to a home guid, with how they joined, their member
 * type, a remark and a confirmation state.
 */
package com.velravik.video.sdk.platform.entity.v4;

import com.velravik.video.sdk.platform.constant.v4.MemberConfirmType;
import com.velravik.video.sdk.platform.constant.v4.MemberType;
import com.velravik.video.sdk.platform.constant.v4.JoinType;
public class HomeMember {
	private String homeGuid;

	public void setHomeGuid(String homeGuid) {
		this.homeGuid = homeGuid;
	}

	private JoinType joinType;

	public void setJoinType(JoinType joinType) {
		this.joinType = joinType;
	}

	private MemberType memberType;

	public void setMemberType(MemberType memberType) {
		this.memberType = memberType;
	}

	private String remark;

	public void setRemark(String remark) {
		this.remark = remark;
	}

	private String userGuid;

	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}

	/**
	 * Separate from joinType and memberType; nothing here ties the confirmation state to either.
	 */
	private MemberConfirmType memberConfirmType;

	public void setMemberConfirmType(MemberConfirmType memberConfirmType) {
		this.memberConfirmType = memberConfirmType;
	}

}
