package com.velravik.sdk.platform.result.device;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetDeviceList 的结果
 */
public class GetDeviceListResult extends PlatformResult {
}
