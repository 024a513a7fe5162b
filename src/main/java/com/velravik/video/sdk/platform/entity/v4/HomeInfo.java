/*
 * Set-only description of a home: default flag, location Point, guid and id, name, creator guid,
 * creation time and the member status.
 */
package com.velravik.video.sdk.platform.entity.v4;

import com.velravik.video.sdk.platform.constant.v4.MemberStatus;
public class HomeInfo {
	private boolean isDefault;

	/**
	 * Named setDefault, not setIsDefault, for the isDefault field.
	 */
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	private Point homeLocation;

	public void setHomeLocation(Point homeLocation) {
		this.homeLocation = homeLocation;
	}

	private String homeGuid;

	public void setHomeGuid(String homeGuid) {
		this.homeGuid = homeGuid;
	}

	private String homeId;

	public void setHomeId(String homeId) {
		this.homeId = homeId;
	}

	private String homeName;

	public void setHomeName(String homeName) {
		this.homeName = homeName;
	}

	private String createrGuid;

	public void setCreaterGuid(String createrGuid) {
		this.createrGuid = createrGuid;
	}

	/**
	 * A long number, unlike the String creation times in several other records.
	 */
	private long createTime;

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	private MemberStatus memberStatus;

	public void setMemberStatus(MemberStatus memberStatus) {
		this.memberStatus = memberStatus;
	}

}
