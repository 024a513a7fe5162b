/*
 * Reply for the listHomeArea command: both constructors set the inherited command tag and request
 * id, and the second also keeps a reference to the given list of home areas.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.entity.v4.HomeArea;
import java.util.List;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ListHomeArea 的结果
 */
public class ListHomeAreaResult extends PlatformResult {

	public ListHomeAreaResult(int requestId) {
		this.reqCmd = PlatformCmd.listHomeArea;
		this.requestId = requestId;
	}

	private List<HomeArea> homeAreaList;

	public ListHomeAreaResult(int requestId, List<HomeArea> homeAreaList) {
		this.reqCmd = PlatformCmd.listHomeArea;
		this.requestId = requestId;
		this.homeAreaList = homeAreaList;
	}

}
