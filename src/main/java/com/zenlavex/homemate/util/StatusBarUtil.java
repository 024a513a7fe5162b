/*
 * Controls the status bar of an Activity's window: solid color, transparent overlay, and dark or
 * light status text. Each of these is guarded by an API-level check so older devices are left
 * unchanged. setStatusBar and applyStatusBar combine them into two presets.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：颜色、透明和字体颜色。
 * 状态栏着色需要5.0(21)，深色字体需要6.0(23)。
 */
public class StatusBarUtil {

    public static boolean isTranslucentStatusSupported() {
        // Requires API 19 (KitKat).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isTransparentStatusBarSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isImmersiveSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static int getStatusBarHeight(Context context) {
        // Same lookup as PhoneUtil.getStatusHeight: the result is 0 when the framework dimension
        // is absent.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 状态栏着色
     *
     * @param darkFont 状态栏用深色字体(浅色背景时)
     */
    public static void setStatusBarColor(Activity activity, int color, boolean darkFont) {
        if (activity == null || !isTransparentStatusBarSupported()) {
            return;
        }
        Window window = activity.getWindow();
        // Window.setStatusBarColor takes effect only when FLAG_TRANSLUCENT_STATUS is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both flags change before the color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // On API 21 and 22 the color applies, but this call does nothing.
        setDarkFont(activity, darkFont);
    }

    /**
     * 深色或浅色的状态栏字体
     */
    public static void setDarkFont(Activity activity, boolean darkFont) {
        if (activity == null || !isImmersiveSupported()) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Reads the current flags and changes only the light-status bit, keeping any layout flags
        // set earlier, such as those from setTransparent.
        int flags = decorView.getSystemUiVisibility();
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * 内容延伸到透明的状态栏下
     */
    public static void setTransparent(Activity activity) {
        if (activity == null || !isTransparentStatusBarSupported()) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content draw under the status bar; LAYOUT_STABLE keeps the
        // reported insets the same when the bars show or hide.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 透明状态栏、深色字体
     */
    public static void setStatusBar(Activity activity) {
        setTransparent(activity);
        // This runs after setTransparent because setDarkFont reads the flags that setTransparent
        // just wrote and adds to them.
        setDarkFont(activity, true);
    }

    /**
     * 白底深色字体的状态栏
     */
    public static void applyStatusBar(Activity activity) {
        setStatusBarColor(activity, Color.WHITE, true);
    }
}
