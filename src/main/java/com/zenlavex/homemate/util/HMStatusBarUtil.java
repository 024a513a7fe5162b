/*
 * Thin wrappers over StatusBarUtil that fix common colour and font combinations for an activity's
 * status bar.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;
import android.graphics.Color;

/**
 * 状态栏设置；规则见{@link StatusBarUtil}
 */
public class HMStatusBarUtil {

    /**
     * 系统是否支持状态栏着色
     */
    public static boolean isSupportSetStatsBarBg() {
        return StatusBarUtil.isTransparentStatusBarSupported();
    }

    public static void setTransparent(Activity activity) {
        StatusBarUtil.setTransparent(activity);
    }

    public static void setStatusBar(Activity activity, int color, boolean darkFont) {
        StatusBarUtil.setStatusBarColor(activity, color, darkFont);
    }

    public static void setColor(Activity activity, int color) {
        // With no font choice given, the status bar text stays light, which suits dark colours.
        StatusBarUtil.setStatusBarColor(activity, color, false);
    }

    public static void setStatusBarWhiteBgColor(Activity activity) {
        // The white background is paired with dark text so the icons and time remain visible.
        StatusBarUtil.setStatusBarColor(activity, Color.WHITE, true);
    }

    /**
     * @param darkFont 深色字体
     */
    public static void setStatusBaseBlackFontColor(Activity activity, boolean darkFont) {
        StatusBarUtil.setDarkFont(activity, darkFont);
    }
}
