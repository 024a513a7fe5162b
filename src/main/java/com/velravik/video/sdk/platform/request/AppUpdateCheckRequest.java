/*
 * Builds an update-check request: the constructor passes the name AppUpdateCheck and requestId to
 * BaseVideoRequest, then copies each argument into the public body object.
 */
package com.velravik.video.sdk.platform.request;

public class AppUpdateCheckRequest extends BaseVideoRequest {
	/**
	 * Body is a non-static inner class; this initializer runs after super() returns and before the
	 * constructor body, so body is never null when fields are copied.
	 */
	public Body body = new Body();

	public class Body {
		public String version_name;
		public int version_code;
		public String client_id;
		public int type;
		public int[] patch_versions;
		public int channel_code;
		public String current_apk_md5;
		public long apk_installed_time;
		public String terminal_id;
		public String client_vender;
		public String client_model;
		public String client_os_byte;
		public String client_os_version;
	}

	public AppUpdateCheckRequest(int requestId, String versionName, int versionCode, String clientId, int type, int[] patchVersions, int channelCode, String currentApkMD5, long apkInstalledTime, String terminalId, String clientVender, String clientModel, String clientOsByte, String clientOsVersion) {
		super("AppUpdateCheck", requestId);
		body.version_name = versionName;
		body.version_code = versionCode;
		body.client_id = clientId;
		body.type = type;
		// Stores the caller's array itself, so later changes to patchVersions show in the request.
		body.patch_versions = patchVersions;
		body.channel_code = channelCode;
		body.current_apk_md5 = currentApkMD5;
		body.apk_installed_time = apkInstalledTime;
		body.terminal_id = terminalId;
		body.client_vender = clientVender;
		body.client_model = clientModel;
		body.client_os_byte = clientOsByte;
		body.client_os_version = clientOsVersion;
	}

}
