/*
 * Defines the launch-ad image size codes accepted by the imageSize parameter of
 * ADModel.queryADInfo and picks one for the current screen. getPhoneImageSize returns only 101 or
 * 102; the 20x codes are declared but never chosen here. It compares the screen's aspect ratio
 * with 16:9 and then uses the width as a tie-break.
 */
package com.zenlavex.homemate.common.ad;

import android.app.Activity;

import com.zenlavex.homemate.util.PhoneUtil;

public class ImageSize {

    /**
     * 640 * 960
     */
    public static final int PIXEL_201_640x960 = 201;
    /**
     * 640 * 1136
     */
    public static final int PIXEL_202_640x1136 = 202;
    /**
     * 750 * 1334
     */
    public static final int PIXEL_203_750x1334 = 203;
    /**
     * 828 * 1472
     */
    public static final int PIXEL_204_828x1472 = 204;
    /**
     * 720 * 1280
     */
    public static final int PIXEL_101_720x1280 = 101;
    /**
     * 1080 * 1920
     */
    public static final int PIXEL_102_1080x1920 = 102;


    /**
     * 获取机型对应的图片尺寸
     *
     * @param activity
     * @return
     */
    public static int getPhoneImageSize(Activity activity) {
        // A null activity keeps this default of 102.
        int imageSize = PIXEL_102_1080x1920;

        if (activity != null) {
            int[] pixels = PhoneUtil.getScreenPixels(activity);
            // This is the ratio of pixels[1] to pixels[0]; the tie-break below treats pixels[0] as
            // the width it compares with 720 and 1080.
            float phonePixel = pixels[1] * 1.0f / pixels[0];
            float pixel1Value = 1280 * 1f / 720;
            float pixel2Value = 1920 * 1f / 1080;
            float phonePixel1Value = Math.abs(pixel1Value - phonePixel);
            float phonePixel2Value = Math.abs(pixel2Value - phonePixel);

            // Both reference ratios are 16:9, so the two differences match and the width tie-break
            // decides. Width 1440 gives diffs 720 and 360, so the result is 102; width 900 ties at
            // 180 and 180, so it falls to 101.
            if (phonePixel1Value > phonePixel2Value) {
                imageSize = PIXEL_102_1080x1920;
            } else if (phonePixel1Value == phonePixel2Value) {
                // 宽高比相同时按屏幕宽度取最接近的尺寸
                float diff1 = Math.abs(720 - pixels[0]);
                float diff2 = Math.abs(1080 - pixels[0]);
                if (diff2 < diff1) {
                    imageSize = PIXEL_102_1080x1920;
                } else {
                    imageSize = PIXEL_101_720x1280;
                }
            } else {
                imageSize = PIXEL_101_720x1280;
            }

        }
        return imageSize;
    }


}
