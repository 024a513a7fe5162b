/*
 * Triggers short vibrations through the system Vibrator service, either a single 50 ms pulse or a
 * fixed on/off pattern. Any exception, such as a missing service, is caught and logged rather than
 * thrown.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * @Description : 震动
 */
public class VibratorUtil {

    /**
     * 设置震动 VIBRATE_PERMISSION 权限
     */
    public static void setVirbrator(Context context) {
        try {
            Vibrator myVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            myVibrator.vibrate(50);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 设置间隔震动
     */
    public static void setVirbratorInterval(Context context) {
        try {
            Vibrator myVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = {100, 200, 100, 200}; // OFF/ON/OFF/ON...
            // Repeat index -1 plays the 600 ms pattern once: wait 100, buzz 200, wait 100, buzz
            // 200.
            myVibrator.vibrate(pattern, -1);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

}
