/*
 * Adapts the app's image-loading interface onto the Universal Image Loader singleton. Every
 * display and load call first checks that the singleton is initialised, and otherwise only logs an
 * error, so initImageConfig must run before any image is shown. Display calls take a
 * DisplayImageOptions from the nested factory: default, rounded, circle, or built from the app's
 * ImageOptions. Each request wraps the caller's optional listener in LoaderListener so that
 * library callbacks are forwarded. Cache removal and clearing need the write-storage permission,
 * while initialisation needs the read-storage permission.
 */
package com.zenlavex.homemate.image.universal;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.image.ImageLoaderInterface;
import com.zenlavex.homemate.image.ImageLoaderListener;
import com.zenlavex.homemate.image.ImageOptions;
import com.zenlavex.homemate.logcat.LogcatHelper;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PermissionUtil;

import java.io.File;
import java.io.IOException;

/**
 * universal android image loader
 */
public class UniversalImageLoader implements ImageLoaderInterface {

    /**
     * Also serves as the lock in initImageConfig; being static, it is shared by every instance of
     * this class.
     */
    private static final String TAG = UniversalImageLoader.class.getSimpleName();

    @Override
    public void display(String uri, ImageView imageView) {
        // Default options turn on memory and disk caching and honour EXIF orientation, with no
        // placeholder images.
        displayImage(uri, imageView, ImageOptionFactory.getOptions(), null);
    }

    @Override
    public void display(String uri, ImageView imageView, ImageLoaderListener imageLoaderListener) {
        displayImage(uri, imageView, ImageOptionFactory.getOptions(), imageLoaderListener);
    }

    @Override
    public void displayByOptions(String uri, ImageView imageView, ImageOptions imageOptions, ImageLoaderListener imageLoaderListener) {
        // The caller's ImageOptions are translated field by field, so its placeholders, caching
        // flags and scale type apply.
        displayImage(uri, imageView, ImageOptionFactory.getDisplayOptions(imageOptions), imageLoaderListener);

    }

    @Override
    public void displayRoundAngleImg(String uri, ImageView imageView, int defResId, int roundAngle) {
        // defResId is shown both for an empty uri and on failure; roundAngle is handed to the
        // rounded displayer as its corner radius.
        displayImage(uri, imageView, ImageOptionFactory.getRoundAngleOptions(defResId, roundAngle), null);
    }

    @Override
    public void displayCircleImg(String uri, ImageView imageView, int defResId) {
        displayImage(uri, imageView, ImageOptionFactory.getCircleOptions(defResId), null);
    }

    @Override
    public Bitmap loadImageSync(String imageUri) {
        // An empty or null uri returns null before the loader is touched; the library call below
        // decodes synchronously on the calling thread.
        if (TextUtils.isEmpty(imageUri)) {
            MyLogger.hlog().e("url must not be null");
            return null;
        }
        // Stays null when the loader is not initialised, so callers must handle a null result.
        Bitmap smallBitmap = null;
        if (isInited()) {
            smallBitmap = ImageLoader.getInstance().loadImageSync(imageUri, ImageOptionFactory.getOptions());
        } else {
            MyLogger.hlog().e("the imageloader is not inited");
        }
        return smallBitmap;

    }

    @Override
    public void loadImage(String imageUri, ImageLoaderListener imageLoaderListener) {
        if (isInited()) {
            // Asynchronous and bound to no ImageView: the bitmap reaches the caller only through
            // the wrapped listener.
            ImageLoader.getInstance().loadImage(imageUri, ImageOptionFactory.getOptions(), new LoaderListener(imageLoaderListener));
        } else {
            MyLogger.hlog().e("the imageloader is not inited");
        }
    }

    /**
     * Shared path for all display overloads; when the loader is uninitialised the request is
     * dropped with a log, and the listener gets no callback at all.
     */
    private void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoaderListener imageLoaderListener) {
        if (isInited()) {
            // A new wrapper is created per request even for a null listener, because
            // LoaderListener tolerates null.
            ImageLoader.getInstance().displayImage(uri, imageView, options, new LoaderListener(imageLoaderListener));
        } else {
            MyLogger.hlog().e("the imageloader is not inited");
        }
    }


    @Override
    public void removeMemoryCache(String uri) {

        // Needs a non-empty uri, the write-storage permission and an initialised loader; if any is
        // missing it logs a warning and returns without touching the cache.
        if (TextUtils.isEmpty(uri) || !hasWritePermission() || !isInited()) {
            MyLogger.kLog().w("Fail to remove memory cache " + uri);
            return;
        }
        try {
            MyLogger.kLog().d("Remove memory cache " + uri);
            // Removes the memory-cache entries keyed from this uri, so each cached size of the
            // image goes.
            MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    @Override
    public void removeDiskCache(String uri) {

        if (TextUtils.isEmpty(uri) || !hasWritePermission() || !isInited()) {
            MyLogger.kLog().w("Fail to remove disk cache " + uri);
            return;
        }
        try {
            MyLogger.kLog().d("Remove disk cache " + uri);
            // Deletes the disk file stored under this uri; any exception is logged, not thrown.
            ImageLoader.getInstance().getDiskCache().remove(uri);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    @Override
    public void clearMemoryCache() {
        // Returns silently, with no log, when the permission is missing or the loader is not
        // initialised.
        if (!hasWritePermission() || !isInited()) {
            return;
        }
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public void clearDiskCache() {
        if (!hasWritePermission() || !isInited()) {
            return;
        }
        ImageLoader.getInstance().clearDiskCache();
    }


    /**
     * Reads the library singleton's own state, so initialisation done anywhere in the process is
     * seen here.
     */
    private boolean isInited() {
        return ImageLoader.getInstance().isInited();
    }

    private boolean hasWritePermission() {

        return PermissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    private boolean hasReadPermission() {

        return PermissionUtil.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    @Override
    public void initImageConfig(Context context) {
        // Checking isInited inside the lock means concurrent first calls run init only once.
        synchronized (TAG) {
            if (!isInited()) {
                MyLogger.kLog().w("ImageLoader还没有初始化，开始初始化");
                try {
                    // If init skips setup for lack of read permission, the loader stays
                    // uninitialised and a later call tries again.
                    init(context);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            } else {
                MyLogger.kLog().i("ImageLoader is inited.");
            }
        }
    }

    private void init(Context context) {
        try {
            if (hasReadPermission()) {
                MyLogger.kLog().w("有存储权限，ImageLoader初始化");
                // The disk cache lives in a cache subfolder of the directory LogcatHelper returns
                // for this context.
                File cacheDir = new File(LogcatHelper.getInstance(context).getDir(context) + File.separator + "cache");
                // Bitmaps kept in memory are limited to 720x1280. Three worker threads run at
                // priority 3, which is NORM_PRIORITY 5 minus 2. The memory cache may use 13
                // percent of available memory, and tasks run first in, first out.
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(720, 1280)
                        .threadPoolSize(3)
                        .threadPriority(Thread.NORM_PRIORITY - 2)
                        .memoryCacheSizePercentage(13)
                        .tasksProcessingOrder(QueueProcessingType.FIFO)
                        .diskCache(new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 100))
                        .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                        .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)
                        .writeDebugLogs()
                        .build();
                // The configuration gives an LRU disk cache of up to 52,428,800 bytes (50 MB) and
                // 100 files with MD5-hashed names. Downloads time out after 5,000 ms to connect
                // and 30,000 ms to read.
                ImageLoader.getInstance().init(config);
            } else {
                MyLogger.kLog().w("没有存储权限");
            }
        } catch (IOException e) {
            // LruDiskCache's constructor declares IOException; if it throws, execution lands here
            // and the loader stays uninitialised.
            MyLogger.kLog().e("ImageLoader初始化失败");
            MyLogger.kLog().e(e);
        }
    }


    /**
     * 构造图片加载配置参数工厂
     */
    private static final class ImageOptionFactory {

        /**
         * 默认配置
         *
         * @return DisplayImageOptions
         */
        private static DisplayImageOptions getOptions() {
            // Every factory method builds a fresh options object on each call; none is cached.
            return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        }

        private static DisplayImageOptions getRoundAngleOptions(int defResId, int roundAngle) {

            // The same defResId serves as the empty-uri and failure image; no loading placeholder
            // is set.
            return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(defResId).showImageOnFail(defResId)
                    .displayer(new RoundedBitmapDisplayer(roundAngle)).considerExifParams(true).build();
        }

        private static DisplayImageOptions getCircleOptions(int defResId) {

            // EXACTLY scaling decodes the bitmap scaled down to the view's target size before the
            // circle displayer draws it.
            return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(defResId).showImageOnFail(defResId)
                    .displayer(new CircleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true).build();
        }

        private static DisplayImageOptions getDisplayOptions(ImageOptions imageOptions) {

            // Placeholder drawables are resolved against the application context's resources, so
            // no Activity is needed.
            Resources res = ViHomeApplication.getContext().getResources();


            // Here caching follows the caller's flags instead of being forced on, and EXIF
            // orientation is not enabled as it is in the other factory methods.
            return new DisplayImageOptions.Builder()
                    .showImageOnLoading(imageOptions.getImageOnLoading(res))
                    .showImageForEmptyUri(imageOptions.getImageForEmptyUri(res))
                    .showImageOnFail(imageOptions.getImageOnFail(res))
                    .resetViewBeforeLoading(imageOptions.isResetViewBeforeLoading())
                    .delayBeforeLoading(imageOptions.getDelayBeforeLoading())
                    .cacheInMemory(imageOptions.isCacheInMemory())
                    .cacheOnDisk(imageOptions.isCacheOnDisk())
                    .imageScaleType(getScaleType(imageOptions))
                    .decodingOptions(imageOptions.getDecodingOptions())
                    .handler(imageOptions.getHandler())
                    .build();
        }

        private static ImageScaleType getScaleType(ImageOptions imageOptions) {

            // Stays the result for any value without a matching case.
            ImageScaleType imageScaleType = ImageScaleType.NONE;
            // Maps the app's scale-type enum to the library enum by identical constant names; for
            // example, IN_SAMPLE_INT becomes ImageScaleType.IN_SAMPLE_INT.
            switch (imageOptions.getImageScaleType()) {
                case NONE:
                    imageScaleType = ImageScaleType.NONE;
                    break;
                case NONE_SAFE:
                    imageScaleType = ImageScaleType.NONE_SAFE;
                    break;
                case IN_SAMPLE_POWER_OF_2:
                    imageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;
                    break;
                case IN_SAMPLE_INT:
                    imageScaleType = ImageScaleType.IN_SAMPLE_INT;
                    break;
                case EXACTLY:
                    imageScaleType = ImageScaleType.EXACTLY;
                    break;
                case EXACTLY_STRETCHED:
                    imageScaleType = ImageScaleType.EXACTLY_STRETCHED;
                    break;
            }

            return imageScaleType;
        }
    }

    /**
     * Forwards library callbacks to the app's listener; with a null listener every callback is a
     * no-op.
     */
    private static class LoaderListener implements ImageLoadingListener {

        private ImageLoaderListener imageLoaderListener;

        public LoaderListener(ImageLoaderListener imageLoaderListener) {
            this.imageLoaderListener = imageLoaderListener;
        }

        @Override
        public void onLoadingStarted(String uri, View view) {
            if (imageLoaderListener != null) {
                imageLoaderListener.onLoadingStarted(uri, view);
            }

        }

        @Override
        public void onLoadingFailed(String uri, View view, FailReason failReason) {
            if (imageLoaderListener != null) {
                // Only the failure's cause is forwarded; the FailReason type itself is not passed
                // on.
                imageLoaderListener.onLoadingFailed(uri, view, failReason.getCause());
            }

        }

        @Override
        public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
            if (imageLoaderListener != null) {
                imageLoaderListener.onLoadingComplete(uri, view, loadedImage);
            }

        }

        @Override
        public void onLoadingCancelled(String uri, View view) {
            if (imageLoaderListener != null) {
                imageLoaderListener.onLoadingCancelled(uri, view);
            }

        }
    }
}
