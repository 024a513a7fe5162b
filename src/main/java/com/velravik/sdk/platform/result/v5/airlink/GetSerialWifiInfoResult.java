package com.velravik.sdk.platform.result.v5.airlink;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetSerialWifiInfo 的结果
 */
public class GetSerialWifiInfoResult extends PlatformResult {
}
