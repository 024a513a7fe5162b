package com.velravik.sdk.platform.result.deviceinfo.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * DeviceBaseInfoResultV4 的结果
 */
public class DeviceBaseInfoResultV4 extends PlatformResult {
}
