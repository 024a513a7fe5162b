/*
 * Converts between dp, sp and pixels using the context's display metrics, and reads screen size,
 * system bar heights and alpha-adjusted colours.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.graphics.Color;

/**
 * 尺寸换算与屏幕宽高
 */
public class DisplayUtils {

    public static int dipToPx(Context context, float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28 px. For negative input the cast truncates toward zero, so -10 dp gives -27.
        return (int) (dip * scale + 0.5f);
    }

    public static int pxToDip(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so the result grows when system
        // text is enlarged.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension, and the height then falls
        // back to 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 底部导航栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 同一颜色换成给定的透明度(0-255)
     */
    public static int getColor(int color, int alpha) {
        // Only the RGB channels of color are kept: 0xFF336699 with alpha 128 becomes 0x80336699.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
