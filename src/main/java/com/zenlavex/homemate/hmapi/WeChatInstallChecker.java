package com.zenlavex.homemate.hmapi;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether WeChat is installed, which paying through WeChat needs.
 */
public class WeChatInstallChecker {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * The user and the kind of use (1 = pay) are only logged by the callers; any installed
     * WeChat counts.
     */
    public static boolean isInstalled(Context context, String userId, int type) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
