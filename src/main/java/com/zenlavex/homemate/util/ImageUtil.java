/*
 * Reports the unscaled pixel size of a drawable resource.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class ImageUtil {

    /**
     * 图片资源的原始大小（不解码图片）
     *
     * @return {宽, 高}，读不到时为{0, 0}
     */
    public static int[] getImageSize(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inScaled false the result is the file's own pixels rather than density-scaled ones.
        options.inScaled = false;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        // BitmapFactory leaves the out fields at -1 when decoding fails, and the max calls clamp
        // them to 0.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }
}
