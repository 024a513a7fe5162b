/*
 * Holds the single country code returned for a current-country query, tagged with the
 * getCurrentCountryCodes command and the caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.entity.CountryCode;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetCurrentCountryCodes 的结果
 */
public class GetCurrentCountryCodesResult extends PlatformResult {
	private CountryCode code;

	public GetCurrentCountryCodesResult(int requestId, CountryCode code) {
		this.reqCmd = PlatformCmd.getCurrentCountryCodes;
		this.requestId = requestId;
		this.code = code;
	}


	/**
	 * Leaves code null; both constructors set the same command tag.
	 */
	public GetCurrentCountryCodesResult(int requestId) {
		this.reqCmd = PlatformCmd.getCurrentCountryCodes;
		this.requestId = requestId;
	}

}
