/*
 * Maps a light mode icon index to its drawable resource.
 */
package com.zenlavex.homemate.device.light;

import com.zenlavex.homemate.R;

/**
 * 灯的常用模式图标：图标序号0~8对应的图片。
 */
public class LightModeResources {

    private static final int[] PIC_RES_IDS = {
            R.drawable.icon_light_mode_0, R.drawable.icon_light_mode_1, R.drawable.icon_light_mode_2,
            R.drawable.icon_light_mode_3, R.drawable.icon_light_mode_4, R.drawable.icon_light_mode_5,
            R.drawable.icon_light_mode_6, R.drawable.icon_light_mode_7, R.drawable.icon_light_mode_8};

    /**
     * 序号超出范围时用第一个图标
     */
    public static int getPicResId(int pic) {
        // There are nine entries, so valid indexes are 0 to 8; e.g. 9 or -1 both give the icon at
        // index 0.
        return pic >= 0 && pic < PIC_RES_IDS.length ? PIC_RES_IDS[pic] : PIC_RES_IDS[0];
    }
}
