package com.velravik.sdk.platform.result.v5.userlogin;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * UserLogout 的结果
 */
public class UserLogoutResult extends PlatformResult {
}
