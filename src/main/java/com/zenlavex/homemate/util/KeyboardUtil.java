/*
 * Wraps fast-click detection and keyboard hiding; hiding the keyboard goes through the given
 * view's window.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;
import android.view.View;

/**
 * 软键盘和重复点击
 */
public class KeyboardUtil {

    /**
     * 重复点击；规则见{@link ClickUtil#isFastDoubleClick()}
     */
    public static boolean isFastClick() {
        return ClickUtil.isFastDoubleClick();
    }

    public static void hideKeyboard(Activity activity, View view) {
        KeyboardUtils.hideKeyboard(view);
    }
}
