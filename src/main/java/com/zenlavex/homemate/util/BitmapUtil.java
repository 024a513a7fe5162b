/*
 * Image helpers for scaling, circular cropping, PNG saving, file loading and background blurring.
 * The methods that take a bitmap return early when it is null. Rounding draws an anti-aliased
 * circle, then draws the centred square of the source over it with SRC_IN, so only pixels inside
 * the circle stay. Blurring scales down by BLUR_SCALE and back up with filtering instead of
 * applying a blur kernel.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：缩放、圆形裁剪、保存为png、从文件读取、模糊背景
 */
public class BitmapUtil {
    /**
     * 模糊时先缩小的倍数，再放大回原尺寸，得到模糊效果
     */
    private static final int BLUR_SCALE = 8;

    /**
     * 缩放到指定宽高
     */
    public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // The aspect ratio is not kept: a 200x100 bitmap resized to 50x50 is squashed; filtering
        // smooths the result.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 按短边裁成圆形图片
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The shorter side sets the output size, so the circle always fits inside the source.
        int size = Math.min(width, height);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF dst = new RectF(0, 0, size, size);
        canvas.drawOval(dst, paint);
        // SRC_IN keeps the source only where the oval already drew, which is why the oval has to
        // be drawn first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Centre-crop offsets: a 300x200 bitmap gives size 200, left 50 and top 0, so source
        // columns 50 to 250 fill the circle.
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        Rect src = new Rect(left, top, left + size, top + size);
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * 保存为png文件
     */
    public static boolean bmpToPng(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        // Missing parent folders are created; if that fails, opening the stream throws and the
        // method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value has no effect; the result is compress's own
            // success flag.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            MyLogger.commLog().e(e);
            return false;
        } finally {
            // A failed close is only logged and does not change the value already being returned.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    MyLogger.commLog().e(e);
                }
            }
        }
    }

    /**
     * 读取图片文件，文件不存在返回null
     */
    public static Bitmap getBitmap(String path) throws FileNotFoundException {
        // A missing file gives null without an exception; decodeFile can also return null for a
        // file that is not an image.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 把bitmap模糊后设为view的背景
     */
    public static void blur(Context context, Bitmap bitmap, View view) {
        if (bitmap == null || view == null) {
            return;
        }
        // Each side is divided by 8 but never drops below 1 pixel. A 1080x1920 bitmap shrinks to
        // 135x240 and is scaled back to 1080x1920; the detail lost in between gives the blur.
        int width = Math.max(1, bitmap.getWidth() / BLUR_SCALE);
        int height = Math.max(1, bitmap.getHeight() / BLUR_SCALE);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
        // setBackground needs API level 16 or later.
        view.setBackground(new BitmapDrawable(context.getResources(), blurred));
    }
}
