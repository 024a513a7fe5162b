/*
 * Describes one member of a family group: user id, account, nickname, phone code, remark, confirm
 * flag, status, source and creation time. All are filled through setters and none has a getter.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.FamilyMemberSource;
import com.velravik.video.sdk.platform.constant.FamilyMemberStatus;
public class FamilyMemberInfo {
	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	private String remark;

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Kept apart from familyMemberStatus; nothing here keeps the two in agreement.
	 */
	private boolean isConfirmed;

	public void setIsConfirmed(boolean isConfirmed) {
		this.isConfirmed = isConfirmed;
	}

	private String userAccount;

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	private String userLikeName;

	public void setUserLikeName(String userLikeName) {
		this.userLikeName = userLikeName;
	}

	/**
	 * Int, 0 until set, matching FamilyInfo's creator phone code.
	 */
	private int userPhoneCode;

	public void setUserPhoneCode(int userPhoneCode) {
		this.userPhoneCode = userPhoneCode;
	}

	private FamilyMemberStatus familyMemberStatus;

	public void setFamilyMemberStatus(FamilyMemberStatus familyMemberStatus) {
		this.familyMemberStatus = familyMemberStatus;
	}

	private long createTime;

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	private FamilyMemberSource memberSource;

	public void setMemberSource(FamilyMemberSource memberSource) {
		this.memberSource = memberSource;
	}

}
