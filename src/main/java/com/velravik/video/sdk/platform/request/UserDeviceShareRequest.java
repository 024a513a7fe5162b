/*
 * Builds a "UserDeviceShare" call from a device id, the target final_user_name and two ints, num
 * and type. All four are stored unchanged.
 */
package com.velravik.video.sdk.platform.request;

public class UserDeviceShareRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String device_id;
		public String final_user_name;
		public int num;
		public int type;
	}

	public UserDeviceShareRequest(int requestId, String deviceId, String finalUserName, int num, int type) {
		super("UserDeviceShare", requestId);
		body.device_id = deviceId;
		body.final_user_name = finalUserName;
		body.num = num;
		body.type = type;
	}

}
