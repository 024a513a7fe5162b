/*
 * Wraps activity launches, and most of them stamp the intent with a "toMainSource" extra naming
 * the calling activity's class. A launch can also attach a Device under "device" and can start
 * plainly, start for a result, or start and then finish the caller. jumpMainAndAct checks
 * ActivityManager's tracked stack to decide whether to route through MainActivity first.
 * jumpTimingActForResult turns a linkage condition into a Timing that prefills the timing editor.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;
import android.content.Intent;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.device.timing.BaseTimingCreateActivity;
import com.zenlavex.homemate.model.bind.scene.SceneLinkageTool;

/**
 * 将跳转封装到此
 */
public class ActivityJumpUtil {

    public static void jumpActWithAnim(Activity act, Class<?> cls, int inAnim, int outAnim) {
        Intent intent = new Intent(act, cls);
        intent.putExtra("toMainSource", act.getClass().getName());
        act.startActivity(intent);
        act.overridePendingTransition(inAnim, outAnim);
    }

    public static void jumpAct(Activity act, Class<?> cls) {
        Intent intent = new Intent(act, cls);
        intent.putExtra("toMainSource", act.getClass().getName());
        act.startActivity(intent);
    }

    public static void jumpActFinish(Activity act, Class<?> cls) {
        Intent intent = new Intent(act, cls);
        intent.putExtra("toMainSource", act.getClass().getName());
        act.startActivity(intent);
        act.finish();
    }

    /**
     * The caller's intent is reused with its target component overwritten, so any extras already
     * on it are kept.
     */
    public static void jumpAct(Activity act, Class<?> cls, Intent intent) {
        intent.setClass(act, cls);
        intent.putExtra("toMainSource", act.getClass().getName());
        act.startActivity(intent);
    }

    /**
     * Unlike the other launchers, this one adds no "toMainSource" extra; callers that rely on it
     * must put it into the intent themselves.
     */
    public static void jumpActFinish(Activity act, Class<?> cls, Intent intent) {
        intent.setClass(act, cls);
        act.startActivity(intent);
        act.finish();
    }

    public static void jumpAct(Activity act, Class<?> cls, Device device) {
        Intent intent = new Intent(act, cls);
        intent.putExtra("device", device);
        intent.putExtra("toMainSource", act.getClass().getName());
        act.startActivity(intent);
    }

    /***
     * ActivityManager中对应的Activity和调用的Activity一致，否则跳转到主页面然后跳转到对应页面。
     * 
     * @param act
     * @param cls
     * @param device
     */
    public static void jumpMainAndAct(Activity act, Class<?> cls, Device device) {
        // If no tracked activity has the target's class name, MainActivity is started with tab 3
        // and every tracked activity not of MainActivity's class is asked to finish. The caller is
        // among those unless it is a MainActivity, yet it still issues the target launch below,
        // after the MainActivity launch.
        if (!ActivityManager.getInstance().isActivityRunning(cls.getName())) {
            Intent intent1 = new Intent(act, MainActivity.class);
            intent1.putExtra("tab", 3);
            act.startActivity(intent1);
            ActivityManager.getInstance().finishActivitysWithout(MainActivity.class.getName());
        }
        Intent intent = new Intent(act, cls);
        intent.putExtra("device", device);
        intent.putExtra("toMainSource", act.getClass().getName());
        act.startActivity(intent);
    }

    public static void jumpActForResult(Activity act, Class<?> cls, int requestCode) {
        Intent intent = new Intent(act, cls);
        intent.putExtra("toMainSource", act.getClass().getName());
        act.startActivityForResult(intent, requestCode);
    }

    public static void jumpActForResult(Activity act, Class<?> cls, Device device, int requestCode) {
        Intent intent = new Intent(act, cls);
        intent.putExtra("device", device);
        intent.putExtra("toMainSource", act.getClass().getName());
        act.startActivityForResult(intent, requestCode);
    }

    public static void jumpTimingActForResult(Activity act, LinkageCondition condition, int requestCode) {
        Intent intent = new Intent(act, BaseTimingCreateActivity.class);
        intent.putExtra("timing_type", 5);
        // With a null condition only timing_type is sent, so the timing screen gets no Timing or
        // condition to prefill.
        if (condition != null) {
            int value = condition.getValue();
            int week = SceneLinkageTool.getTimingConditionWeek(value);
            int time = SceneLinkageTool.getTimingConditionTime(value);
            // The time is treated as seconds; for example, 30645 gives hour 8 and minute 30, and
            // the leftover 45 seconds are dropped.
            int hour = time / 3600;
            int minute = (time % 3600) / 60;
            Timing timing = new Timing();
            timing.setHour(hour);
            timing.setMinute(minute);
            timing.setWeek(week);
            intent.putExtra("timing", timing);
            intent.putExtra("linkage_condition", condition);
        }
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * The intent is launched exactly as given; no target is set and no extras are added here.
     */
    public static void jumpConditionActForResult(Activity act, Intent intent, int requestCode) {
        act.startActivityForResult(intent, requestCode);
    }
}
