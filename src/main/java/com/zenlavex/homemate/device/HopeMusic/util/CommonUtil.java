/*
 * Small static helpers for the music screens: converting dp and sp to pixels by screen density,
 * formatting millisecond durations as minutes and seconds, reading the app's version name, and
 * turning any Drawable into a Bitmap. None keep state; each takes what it needs as arguments.
 */
package com.zenlavex.homemate.device.HopeMusic.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 通用工具：尺寸换算、时长格式化、版本号
 */
public class CommonUtil {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 gives 27.5 + 0.5, so 28 px instead of 27.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 毫秒转为"mm:ss"，例如245000为"04:05"；不大于0为"00:00"
     */
    public static String timeTran(long timeMs) {
        if (timeMs <= 0) {
            return "00:00";
        }
        // Minutes are not capped at 59: 3725000 ms is 62 minutes 5 seconds and prints as "62:05".
        long min = timeMs / (60 * 1000);
        long seconds = timeMs % (60 * 1000) / 1000;
        return (min < 10 ? "0" + min : "" + min) + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
    }

    /**
     * 毫秒字符串转为"mm:ss"；不是数字时为"00:00"
     */
    public static String timeTran(String timeMs) {
        try {
            // trim allows surrounding spaces; a null string throws inside the try and also gives
            // "00:00", and a negative number falls into the first overload's "00:00".
            return timeTran(Long.parseLong(timeMs.trim()));
        } catch (Exception e) {
            return "00:00";
        }
    }

    /**
     * 应用版本名，如"3.1.0"；withPrefix为true时为"V3.1.0"。取不到时为""。
     */
    public static String getVersion(Context context, boolean withPrefix) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String version = info.versionName == null ? "" : info.versionName;
            return withPrefix ? "V" + version : version;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable that already has a bitmap returns it directly, without drawing.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1; taking the max with 1 keeps createBitmap
        // from getting a zero or negative size, which yields a 1x1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
