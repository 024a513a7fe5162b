/*
 * Reads the current display metrics from the context's resources to give the screen's width and
 * height in pixels.
 */
package com.velravik.player;

import android.content.Context;

/**
 * 屏幕尺寸（像素）
 */
public class Utils {

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
