package com.zenlavex.homemate.util;

import android.app.Activity;
import android.view.View;

/**
 * 软键盘和重复点击
 */
public class KeyboardUtil {

    /**
     * 两次点击的最小间隔(毫秒)
     */
    private static final long MIN_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    /**
     * 距上次点击不到500毫秒时为true
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    public static void hideKeyboard(Activity activity, View view) {
        KeyboardUtils.hideKeyboard(view);
    }
}
