/*
 * Makes video thumbnails on a background single-thread pool and writes each one as a PNG named
 * after the video path plus ".png". A loaded image is posted to the ImageView on the main thread.
 * It is shown only if the view's tag still equals the requested path, so a view that has been
 * rebound to another path keeps its new image. mMapRuunable holds the pending task for each path,
 * so a new request for the same path cancels the one still queued. When the PNG already exists,
 * load starts no task.
 */
package com.velravik.cloud.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.velravik.cloud.VelravikCloudModule;
import com.velravik.oss.manager.ThreadManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能：本地图片加载
 */
public class ImageLoader {

    public final static String THREAD_POOL_NAME = "IMAGE_THREAD_POOL";
    /**
     * Built from a single pool, so thumbnails are made one at a time, in request order.
     */
    private static ThreadManager.ThreadPoolProxy mThreadPool = ThreadManager.getSinglePool(THREAD_POOL_NAME);
    /**
     * Holds at most one pending task per path. Entries leave the map when their task starts or is
     * cancelled.
     */
    private static ConcurrentHashMap<String, Runnable> mMapRuunable = new ConcurrentHashMap<>();
    /**
     * 内存中最多drawable 数量
     */
    public static final int MAX_DRAWABLE_COUNT = 100;

    public static void load(final ImageView view, final String url) {
        if (view != null && !StringUtils.isEmpty(url)) {
            String thumUrl = url + ".png";
            File file = new File(thumUrl);
            if (file.exists()) {// 有缩略图
            } else {
                // The tag records which path the view currently wants, and setImageSafe checks it
                // before showing a result.
                view.setTag(url);
                asyncLoad(view, url);
            }
        }
    }

    private static void asyncLoad(final ImageView view, final String url) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The task removes itself on start, so a later cancel for the same path no longer
                // reaches it.
                mMapRuunable.remove(url);
                final Drawable drawable = loadFromLocal(url);
                if (drawable != null) {
                    setImageSafe(view, url, drawable);
                }
            }
        };
        // Any earlier task for this path is dropped before the new one is stored. This is keyed by
        // path, not by view.
        cancel(url);
        mMapRuunable.put(url, runnable);
        mThreadPool.execute(runnable);
    }

    public static void cancel(String url) {
        Runnable task = mMapRuunable.remove(url);
        if (task != null) {
            mThreadPool.cancel(task);
        }
    }

    private static Drawable loadFromLocal(String url) {
        Drawable drawable = null;
        File videoFile = new File(url);
        if (videoFile.isFile() && videoFile.exists()) {
            // Decodes a small video thumbnail; the result is null when the file cannot be decoded,
            // and then nothing is written or shown.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                drawable = new BitmapDrawable(bitmap);
                File file = new File(url + ".png");
                try {
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return drawable;
    }

    /**
     * 安全更新图片信息
     */
    private static void setImageSafe(final ImageView view, final String url, final Drawable drawable) {
        // Callers pass only non-null drawables, so this check always passes here.
        if (drawable != null || view.getTag() != null) {
            VelravikCloudModule.getInstance().getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The tag is read when the posted task runs, not when it was posted, so a
                    // rebind in between is still caught.
                    Object tag = view.getTag();
                    if (tag != null) {
                        String str = (String) tag;
                        if (StringUtils.isEquals(str, url)) {
                            view.setImageDrawable(drawable);
                        }
                    }
                }
            });
        }
    }
}
