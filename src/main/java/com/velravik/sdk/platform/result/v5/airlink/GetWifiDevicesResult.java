package com.velravik.sdk.platform.result.v5.airlink;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetWifiDevices 的结果
 */
public class GetWifiDevicesResult extends PlatformResult {
}
