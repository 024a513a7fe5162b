/*
 * Describes a family group and who created it. Id and name are fixed by the constructor and have
 * no setters; creator details, creation time and confirm type are added through setters, and
 * nothing can be read back.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.FamilyConfirmType;
public class FamilyInfo {
	private String familyId;
	private String name;

	public FamilyInfo(String familyId, String name) {
		this.familyId = familyId;
		this.name = name;
	}

	private String createUserId;

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	private String createUserAccount;

	public void setCreateUserAccount(String createUserAccount) {
		this.createUserAccount = createUserAccount;
	}

	/**
	 * Int, whereas CountryCode keeps phone codes as strings; 0 until set.
	 */
	private int createUserPhoneCode;

	public void setCreateUserPhoneCode(int createUserPhoneCode) {
		this.createUserPhoneCode = createUserPhoneCode;
	}

	private String createUserLikeName;

	public void setCreateUserLikeName(String createUserLikeName) {
		this.createUserLikeName = createUserLikeName;
	}

	/**
	 * Long, 0 until set; no unit is applied here.
	 */
	private long createTime;

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	private FamilyConfirmType confirmType;

	public void setConfirmType(FamilyConfirmType confirmType) {
		this.confirmType = confirmType;
	}

}
