/*
 * Builds an "AppVerCheck" call. The constructor hands the action name and request id to
 * BaseVideoRequest, then copies each of its nine remaining arguments unchanged into the matching
 * Body field.
 */
package com.velravik.video.sdk.platform.request;

public class AppVerCheckRequest extends BaseVideoRequest {
	/**
	 * A field initializer runs after the super call and before the constructor body, so body is
	 * never null when the assignments below run.
	 */
	public Body body = new Body();

	public class Body {
		public String client_id;
		public int type;
		public String client_os_version;
		public String client_vender;
		public String client_model;
		public int client_os_type;
		public int client_os_byte;
		public String version_name;
		public int version_code;
	}

	public AppVerCheckRequest(int requestId, String clientId, int type, String clientOsVersion, String clientVender, String clientModel, int clientOsType, int clientOsByte, String versionName, int versionCode) {
		super("AppVerCheck", requestId);
		body.client_id = clientId;
		body.type = type;
		body.client_os_version = clientOsVersion;
		body.client_vender = clientVender;
		body.client_model = clientModel;
		body.client_os_type = clientOsType;
		body.client_os_byte = clientOsByte;
		body.version_name = versionName;
		body.version_code = versionCode;
	}

}
