/*
 * Set-only area record: its own guid and name, the guid of the home it belongs to, and an
 * AreaType.
 */
package com.velravik.video.sdk.platform.entity.v4;

import com.velravik.video.sdk.platform.constant.v4.AreaType;
public class HomeArea {
	private String areaGuid;

	public void setAreaGuid(String areaGuid) {
		this.areaGuid = areaGuid;
	}

	private String areaName;

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	/**
	 * Links the area to a home by guid only.
	 */
	private String homeGuid;

	public void setHomeGuid(String homeGuid) {
		this.homeGuid = homeGuid;
	}

	private AreaType areaType;

	public void setAreaType(AreaType areaType) {
		this.areaType = areaType;
	}

}
