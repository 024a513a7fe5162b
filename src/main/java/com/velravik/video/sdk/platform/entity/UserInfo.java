/*
 * Fixed user profile: values come only from the constructors, as no setters or getters are
 * declared.
 */
package com.velravik.video.sdk.platform.entity;

public class UserInfo {
	private String userName;
	private String likeName;
	private String signText;
	private String photoUrl;

	/**
	 * Leaves userGuid null; use the five-argument form when the guid is known.
	 */
	public UserInfo(String userName, String likeName, String signText, String photoUrl) {
		this.userName = userName;
		this.likeName = likeName;
		this.signText = signText;
		this.photoUrl = photoUrl;
	}

	private String userGuid;

	public UserInfo(String userName, String likeName, String signText, String photoUrl, String userGuid) {
		this.userName = userName;
		this.likeName = likeName;
		this.signText = signText;
		this.photoUrl = photoUrl;
		this.userGuid = userGuid;
	}

}
