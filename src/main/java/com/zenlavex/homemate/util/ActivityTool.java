package com.zenlavex.homemate.util;

import android.app.Activity;
import android.content.Intent;

import com.zenlavex.homemate.user.LoginActivity;

/**
 * 页面跳转工具
 */
public class ActivityTool {

    /**
     * 打开登录页面
     *
     * @param account    预填的账号
     * @param loginEntry 从哪个页面进入
     * @param type       进入登录页的原因，只记日志
     */
    public static void toLoginActivity(Activity activity, String account, String loginEntry, int type) {
        MyLogger.kLog().d("account:" + account + ",loginEntry:" + loginEntry + ",type:" + type);
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("login_entry", loginEntry);
        activity.startActivity(intent);
    }

    /**
     * 应用在前台且页面没有关闭时才打开新页面
     */
    public static boolean canShowActivity(Activity activity) {
        return activity != null && !activity.isFinishing() && ActivityManager.getInstance().isAppOnForeground();
    }
}
