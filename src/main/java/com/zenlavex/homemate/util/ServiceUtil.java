package com.zenlavex.homemate.util;

import android.content.Context;

/**
 * 后台服务和应用信息；规则见{@link AppTool}
 */
public class ServiceUtil {

    public static boolean isServiceRunning(Context context, String serviceName) {
        return AppTool.isServiceRunning(context, serviceName);
    }

    /**
     * 停止所有常驻后台的服务
     */
    public static void stopServices(Context context) {
        AppTool.stopService(context);
    }

    /**
     * 未登录时服务应当停止
     */
    public static boolean isStopped(Context context) {
        return AppTool.isStopService(context);
    }

    public static int getVersionCode(Context context) {
        return AppTool.getAppVersionCode(context);
    }

    public static String getAppSource(Context context) {
        return AppTool.getSource(context);
    }
}
