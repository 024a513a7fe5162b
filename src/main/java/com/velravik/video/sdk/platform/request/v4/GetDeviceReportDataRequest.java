/*
 * Builds the GetDeviceReportData request whose body is a list, not an object, holding exactly one
 * entry for one device.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class GetDeviceReportDataRequest extends V4BaseRequest {

	private List<Body> body = new ArrayList<>();
	
	public GetDeviceReportDataRequest(int requestId, String deviceId, String cmdId) {
		super("GetDeviceReportData", requestId);
		Body item = new Body();
		item.device_id = deviceId;
		// The single command id is wrapped in a new one-element list, so a null id yields a list
		// holding null rather than an empty list.
		List<String> cmdIds = new ArrayList<String>();
		cmdIds.add(cmdId);
		item.cmd_ids = cmdIds;
		body.add(item);
	}

	public class Body {
		String device_id;
		List<String> cmd_ids;
	}

}
