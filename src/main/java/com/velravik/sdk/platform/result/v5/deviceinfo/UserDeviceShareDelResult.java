package com.velravik.sdk.platform.result.v5.deviceinfo;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * UserDeviceShareDel 的结果
 */
public class UserDeviceShareDelResult extends PlatformResult {
}
