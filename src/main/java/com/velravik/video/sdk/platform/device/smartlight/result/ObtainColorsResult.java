/*
 * Holds up to four color values read back for an obtainColors request, together with its request
 * id.
 */
package com.velravik.video.sdk.platform.device.smartlight.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainColors 的结果
 */
public class ObtainColorsResult extends PlatformResult {
	private Integer arg1;
	private Integer arg2;
	private Integer arg3;
	private Integer arg4;

	public ObtainColorsResult(int requestId, Integer arg1, Integer arg2, Integer arg3, Integer arg4) {
		this.reqCmd = PlatformCmd.obtainColors;
		this.requestId = requestId;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.arg3 = arg3;
		this.arg4 = arg4;
	}


	/**
	 * Leaves all four args null, so a reply without values stays distinct from one that carries
	 * zeros.
	 */
	public ObtainColorsResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainColors;
		this.requestId = requestId;
	}

}
