/*
 * Holds the country codes returned for one request, tagged with the getCountryCodes command and
 * the caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.entity.CountryCode;
import java.util.List;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetCountryCodes 的结果
 */
public class GetCountryCodesResult extends PlatformResult {

	public GetCountryCodesResult(int requestId) {
		this.reqCmd = PlatformCmd.getCountryCodes;
		this.requestId = requestId;
	}

	/**
	 * Kept as the caller's list reference; stays null when the one-argument constructor is used.
	 */
	private List<CountryCode> countryCodeList;

	public GetCountryCodesResult(int requestId, List<CountryCode> countryCodeList) {
		this.reqCmd = PlatformCmd.getCountryCodes;
		this.requestId = requestId;
		this.countryCodeList = countryCodeList;
	}

}
