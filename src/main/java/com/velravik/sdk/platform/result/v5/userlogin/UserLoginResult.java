package com.velravik.sdk.platform.result.v5.userlogin;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * UserLogin 的结果
 */
public class UserLoginResult extends PlatformResult {
}
