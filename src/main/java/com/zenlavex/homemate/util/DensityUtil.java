/*
 * Pass-throughs: screen height comes from DisplayUtils and dip-to-pixel conversion from PhoneUtil,
 * so any rule changes belong there.
 */
package com.zenlavex.homemate.util;

import android.content.Context;

/**
 * 屏幕尺寸；规则见{@link DisplayUtils}
 */
public class DensityUtil {

    public static int getScreenHeight(Context context) {
        return DisplayUtils.getScreenHeight(context);
    }

    public static int dip2px(Context context, int dip) {
        return PhoneUtil.dip2px(context, dip);
    }
}
