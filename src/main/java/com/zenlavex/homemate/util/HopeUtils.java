/*
 * Returns true only when the manufacturer exactly equals one of two brand strings and the model
 * contains either of them, using case-sensitive matching.
 */
package com.zenlavex.homemate.util;

import android.os.Build;

public class HopeUtils {
    /**
     * 判断是否为HOPE/AUDIO品牌及型号的设备
     */
    public static boolean judgeIsHope() {
        String manufacture = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (manufacture.equals("HOPE") || manufacture.equals("AUDIO")) {
            if (model.contains("HOPE") || model.contains("AUDIO")) {
                return true;
            }
        }
        return false;
    }
}
