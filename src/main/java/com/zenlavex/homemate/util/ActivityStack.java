package com.zenlavex.homemate.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 打开的界面；记录和结束界面都交给{@link ActivityManager}。
 */
public class ActivityStack {

    private static ActivityStack ourInstance = new ActivityStack();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return ourInstance;
    }

    /**
     * 结束除了指定界面外的所有界面
     */
    public void finishAllExcept(String... activityNames) {
        ActivityManager.getInstance().finishActivitysWithout(activityNames);
    }

    /**
     * 结束除了指定界面外的所有界面
     */
    public void finishActivities(String... activityNames) {
        ActivityManager.getInstance().finishActivitysWithout(activityNames);
    }

    public void finishActivity(String activityName) {
        ActivityManager.getInstance().finishActivity(activityName);
    }

    /**
     * 关闭指定的界面
     */
    public void removeActivity(String activityName) {
        ActivityManager.getInstance().finishActivity(activityName);
    }

    public boolean isActivityExist(String activityName) {
        return ActivityManager.getInstance().isActivityRunning(activityName);
    }

    public boolean isActivityAlive(String activityName) {
        return ActivityManager.getInstance().isActivityRunning(activityName);
    }

    public boolean hasActivity(String activityName) {
        return ActivityManager.getInstance().isActivityRunning(activityName);
    }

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
