package com.zenlavex.homemate.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 打开界面的两种方式；记录和结束界面见{@link ActivityManager}。
 */
public class ActivityStack {

    /**
     * Opens cls as ActivityJumpUtil.jumpAct does, and names the caller under
     * IntentKey.ACTIVITY_FROM, which BaseActivity reads as mActivitySource.
     */
    public static void startActivity(Activity act, Class<?> cls) {
        Intent intent = new Intent(act, cls);
        intent.putExtra("toMainSource", act.getClass().getName());
        intent.putExtra(com.zenlavex.homemate.data.IntentKey.ACTIVITY_FROM, act.getClass().getName());
        act.startActivity(intent);
    }

    /**
     * 打开界面并清掉任务里之前的所有界面
     */
    public static void startActivityClearTask(Activity act, Class<?> cls) {
        Intent intent = new Intent(act, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        act.startActivity(intent);
    }
}
