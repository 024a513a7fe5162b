/*
 * Result for checking device firmware versions. Each of the four constructors tags it with
 * checkDeviceRomVersion and the request id. They fill different subsets of the fields: device ids,
 * the check infos with a count, or an extra integer. Any field a constructor does not set stays
 * null or 0.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.entity.RomCheckInfo;
import java.util.List;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * CheckDeviceRomVersion 的结果
 */
public class CheckDeviceRomVersionResult extends PlatformResult {
	private List<String> deviceIds;

	public CheckDeviceRomVersionResult(int requestId, List<String> deviceIds) {
		this.reqCmd = PlatformCmd.checkDeviceRomVersion;
		this.requestId = requestId;
		this.deviceIds = deviceIds;
	}


	public CheckDeviceRomVersionResult(int requestId) {
		this.reqCmd = PlatformCmd.checkDeviceRomVersion;
		this.requestId = requestId;
	}

	/**
	 * Set only by the four-argument constructor together with count. The other constructors leave
	 * it null.
	 */
	private List<RomCheckInfo> romCheckInfos;
	private int count;

	public CheckDeviceRomVersionResult(int requestId, List<String> deviceIds, List<RomCheckInfo> romCheckInfos, int count) {
		this.reqCmd = PlatformCmd.checkDeviceRomVersion;
		this.requestId = requestId;
		this.deviceIds = deviceIds;
		this.romCheckInfos = romCheckInfos;
		this.count = count;
	}

	private int arg2;

	public CheckDeviceRomVersionResult(int requestId, List<String> deviceIds, int arg2) {
		this.reqCmd = PlatformCmd.checkDeviceRomVersion;
		this.requestId = requestId;
		this.deviceIds = deviceIds;
		this.arg2 = arg2;
	}

	/**
	 * Returns the stored list itself, so changes by the caller show through here. It is null
	 * unless the four-argument constructor was used.
	 */
	public List<RomCheckInfo> getRomCheckInfoList() {
		return romCheckInfos;
	}

}
