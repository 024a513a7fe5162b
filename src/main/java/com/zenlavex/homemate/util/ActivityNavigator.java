package com.zenlavex.homemate.util;

import android.app.Activity;
import android.content.Intent;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.LinkageCondition;

/**
 * 打开界面；与{@link ActivityJumpUtil}相同的跳转规则。
 */
public class ActivityNavigator {

    public static void start(Activity act, Class<?> cls, Intent intent) {
        ActivityJumpUtil.jumpAct(act, cls, intent);
    }

    public static void start(Activity act, Class<?> cls, Device device) {
        ActivityJumpUtil.jumpAct(act, cls, device);
    }

    public static void startWithIntent(Activity act, Class<?> cls, Intent intent) {
        ActivityJumpUtil.jumpAct(act, cls, intent);
    }

    public static void startWithDevice(Activity act, Class<?> cls, Device device) {
        ActivityJumpUtil.jumpAct(act, cls, device);
    }

    public static void startForResult(Activity act, Intent intent, int requestCode) {
        ActivityJumpUtil.jumpConditionActForResult(act, intent, requestCode);
    }

    public static void startForResult(Activity act, Class<?> cls, Device device, int requestCode) {
        ActivityJumpUtil.jumpActForResult(act, cls, device, requestCode);
    }

    public static void startTimingForResult(Activity act, LinkageCondition condition, int requestCode) {
        ActivityJumpUtil.jumpTimingActForResult(act, condition, requestCode);
    }
}
