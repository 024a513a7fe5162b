/*
 * Reply for the searchHome command: both constructors set the inherited command tag and request
 * id, and the second also keeps a reference to the given home info list.
 */
package com.velravik.video.sdk.platform.result.v4;

import java.util.List;
import com.velravik.video.sdk.platform.entity.v4.HomeInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SearchHome 的结果
 */
public class SearchHomeResult extends PlatformResult {

	public SearchHomeResult(int requestId) {
		this.reqCmd = PlatformCmd.searchHome;
		this.requestId = requestId;
	}

	private List<HomeInfo> homeInfoList;

	public SearchHomeResult(int requestId, List<HomeInfo> homeInfoList) {
		this.reqCmd = PlatformCmd.searchHome;
		this.requestId = requestId;
		this.homeInfoList = homeInfoList;
	}

}
