/*
 * Builds and manages on-disk locations for the app: a main folder, per-account cache and
 * temporary-cache folders for thumbnails, and a per-nickname portrait folder, creating folders as
 * they are asked for. Device thumbnails are stored as files named
 * deviceId$$channel$$timestamp.png, and the save, lookup and delete methods find them by that
 * deviceId$$channel$$ prefix, with lookups preferring the normal cache over the temporary one.
 * Record-message thumbnails are saved under the record file name after shrinking. It also decodes
 * images downsampled to a target size and turns bitmaps into Base64 text.
 */
package com.velravik.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    private static final String MAIN_PATH = "com.velravik.unify";

    private static final String MainDir = "com.velravik.unify";

    private static final String CacheDir = "cache";

    private static final String TemCacheDir = "cacheTem";

    private static final String PersonPortrait = "portrait";

    /**
     * 返回存储位置
     */
    public static String getMainDir(Context context) {

        // 优先使用外部存储
        File mainDir;
        // Internal app storage is used only when external storage is not mounted and is removable;
        // a non-removable external store is used even when its state is not mounted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {
            // 内部文件夹
            mainDir = new File(context.getFilesDir() + File.separator + MainDir);
        } else {
            // 外部文件
            mainDir = new File(Environment.getExternalStorageDirectory() + File.separator + MainDir);
        }
        // The result of mkdirs is not checked, so the returned path may name a folder that does
        // not exist.
        if (!mainDir.exists()) {
            mainDir.mkdirs();
        }
        return mainDir.getAbsolutePath();
    }

    /**
     * 获取设备缩略图的保存路径
     */
    public static File getCacheDir(Context context, String userAccount) {
        String cacheDirPath;
        // The folder is <external root or app cache dir>/com.velravik.unify/<userAccount>/cache,
        // picked by whether external storage is mounted; the temporary variant below differs only
        // in its final cacheTem segment.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDirPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + MAIN_PATH + File.separator + userAccount + File.separator
                    + CacheDir;
        } else {
            cacheDirPath = context.getCacheDir()
                    .getAbsolutePath() + File.separator + MAIN_PATH + File.separator + userAccount + File.separator
                    + CacheDir;
        }
        File cacheDir = new File(cacheDirPath);
        if (!cacheDir.exists() || !cacheDir.isDirectory()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * 获取设备缩略图的临时缓存路径
     */
    public static File getTemCacheDir(Context context, String userAccount) {
        String cacheDirPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDirPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + MAIN_PATH + File.separator + userAccount + File.separator
                    + TemCacheDir;
        } else {
            cacheDirPath = context.getCacheDir()
                    .getAbsolutePath() + File.separator + MAIN_PATH + File.separator + userAccount + File.separator
                    + TemCacheDir;
        }
        File cacheDir = new File(cacheDirPath);
        if (!cacheDir.exists() || !cacheDir.isDirectory()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * 获取当前登录者的头像保存路径
     *
     * @param nickName 当前登录者的昵称
     * @return 头像的保存路径
     */
    public static String getUserPortrait(String nickName) {
        // A null or empty nickname becomes an empty string, giving a portrait file named .jpg
        // directly under com.velravik.unify/portrait, since File drops the empty path segment.
        if (TextUtils.isEmpty(nickName)) {
            nickName = "";
        }
        File portraitDir = getUserPortraitDir(nickName);
        String imageName = nickName + ".jpg";
        StringBuffer sb = new StringBuffer();
        sb.append(portraitDir.getAbsolutePath());
        sb.append('/');
        sb.append(imageName);

        return sb.toString();
    }

    /**
     * 保存当前登录者头像的文件夹
     *
     * @param nickName 当前登录者的昵称
     */
    public static File getUserPortraitDir(String nickName) {
        // 根据昵称,获得对应的头像保存路径
        String portraitDirPath = Environment.getExternalStorageDirectory()
                .getPath() + File.separator + MAIN_PATH + File.separator + nickName + File.separator
                + PersonPortrait;
        // Unlike the cache folders, this always uses external storage, with no check of its
        // mounted state.
        File portraitDir = new File(portraitDirPath);
        if (!portraitDir.exists() || !portraitDir.isDirectory()) {
            portraitDir.mkdirs();
        }
        return portraitDir;
    }

    /**
     * 将图片文件转换成base64编码的字符串.
     *
     * @param bm 待转换的图片bitmap对象.
     * @return 转换之后的字符串.
     */
    public static String bitmapToBase64(Bitmap bm) {
        if (bm == null) {
            throw new IllegalArgumentException("argument bitmap is null!!! ");
        }

        ByteArrayOutputStream baos = null;
        String base64 = "";
        try {
            baos = new ByteArrayOutputStream();
            // Compresses as JPEG at quality 100; Base64.DEFAULT below inserts line breaks into the
            // output, so receivers that need one unbroken string must handle them.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            baos.flush();
            // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray still
            // returns the compressed bytes.
            baos.close();

            byte[] bitmapBytes = baos.toByteArray();
            base64 = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
        } catch (Exception e) {
            // 转换失败时返回空字符串
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return base64;
    }

    /**
     * 获取缩略图
     *
     * @param path       文件路径
     * @param viewWidth  需要的宽度
     * @param viewHeight 需要的高度
     * @return 若为空,则获取缩略图失败
     */
    public static Bitmap getSnapshot(String path, int viewWidth, int viewHeight) {
        // Returns null when the path is not an existing regular file or when decoding fails,
        // including on OutOfMemoryError.
        File rawFile = new File(path);
        if (rawFile.exists() && rawFile.isFile()) {
            Bitmap bm = null;

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only reads the image size into outWidth and outHeight without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(rawFile.getAbsolutePath(), options);

            // Example: a 1920x1080 file for a 640x360 view gives maxNumOfPixels 230400, ratio
            // 2073600/230400 = 9, lower bound sqrt 9 = 3, rounded up to sample size 4, so about
            // 480x270 is decoded.
            if (options.outWidth > viewWidth || options.outHeight > viewHeight) {
                final int maxNumOfPixels = viewWidth * viewHeight;
                options.inSampleSize = computeSampleSize(options, -1, maxNumOfPixels);
            }

            options.inJustDecodeBounds = false;
            try {
                bm = BitmapFactory.decodeFile(rawFile.getAbsolutePath(), options);
            } catch (OutOfMemoryError e) {
                bm = null;
                System.gc();
            } catch (Exception e) {
                bm = null;
                System.gc();
            }

            return bm;
        }

        return null;
    }

    /**
     * Rounds the initial sample size up to a power of two when it is at most 8 (3 becomes 4, 5
     * becomes 8) and otherwise up to a multiple of 8 (13 becomes 16).
     */
    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int roundedSize = 8;
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        if (initialSize <= roundedSize) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize = roundedSize << 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * The lower bound is the smallest whole factor that brings width*height within maxNumOfPixels;
     * the upper bound comes from minSideLength, or 128 when it is -1. With getSnapshot passing -1
     * for minSideLength, the result is always the lower bound.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength,
                                                int maxNumOfPixels) {
        double width = options.outWidth;
        double height = options.outHeight;
        int lowerBound;
        if (maxNumOfPixels == -1) {
            lowerBound = 1;
        } else {
            lowerBound = ((int) (Math.ceil(Math.sqrt(width * height / (((double) maxNumOfPixels))))));
        }
        int upperBound;
        if (minSideLength == -1) {
            upperBound = 128;
        } else {
            upperBound = ((int) (Math.min(Math.floor(width / (((double) minSideLength))),
                    Math.floor(height / (((double) minSideLength))))));
        }
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        }
        if (minSideLength == -1) {
            return lowerBound;
        }
        return upperBound;
    }

    /**
     * Looks in the temporary or normal cache and returns the first file whose absolute path
     * contains deviceId$$channel$$, or null; listFiles gives no fixed order, so with several
     * matches which one is returned is not fixed.
     */
    public static String getDeviceThumbAbsolutePath(Context context, String userAccount, String deviceId, int channel,
                                                    boolean tempCache) {
        File cachDir;
        if (tempCache) {
            cachDir = getTemCacheDir(context, userAccount);
        } else {
            cachDir = getCacheDir(context, userAccount);
        }
        if (cachDir == null || !cachDir.exists()) {
            return null;
        }
        File[] cacheFiles = cachDir.listFiles();
        if (cacheFiles == null) {
            return null;
        }
        for (File f : cacheFiles) {
            String thumbPath = f.getAbsolutePath();
            if (thumbPath.contains(deviceId + "$$" + channel + "$$")) {
                return thumbPath;
            }
        }
        return null;
    }

    public static String getNeedDisPlayDeviceThumb(Context context, String mCurrentUserName, String deviceId, int
            channel) {
        // Both folders are searched on every call; the normal cache result wins, and the temporary
        // one is used only when the normal one has no match.
        String pathOnCache = getDeviceThumbAbsolutePath(context, mCurrentUserName, deviceId, channel);// 此为正常缓存的缩略图
        String pathOnTempCache = getDeviceThumbAbsolutePath(context, mCurrentUserName, deviceId, channel, true);
        if (pathOnCache == null) {
            return pathOnTempCache;
        } else {
            return pathOnCache;
        }
    }

    public static String getDeviceThumbAbsolutePath(Context context, String userAccount, String deviceId,
                                                    int channel) {
        return getDeviceThumbAbsolutePath(context, userAccount, deviceId, channel, false);
    }

    public static boolean deleteDeviceThumb(Context context, String userAccount, String deviceId, int channel,
                                            boolean tempCache) {
        File cachDir;
        if (tempCache) {
            cachDir = getTemCacheDir(context, userAccount);
        } else {
            cachDir = getCacheDir(context, userAccount);
        }
        if (cachDir == null || !cachDir.exists()) {
            return false;
        }
        File[] cacheFiles = cachDir.listFiles();
        if (cacheFiles == null) {
            return false;
        }
        // Deletes at most the first matching file and does not check whether delete succeeded.
        for (File deleteFile : cacheFiles) {
            if (deleteFile.getName().contains(deviceId + "$$" + channel + "$$")) {
                deleteFile.delete();
                break;
            }
        }
        return false;

    }

    public static boolean saveDeviceThumb(Context context, String userAccount, String deviceId, int channel, Bitmap
            bitmap, boolean tempCache) {
        if (bitmap == null) {
            return false;
        }
        File cachDir;
        if (tempCache) {
            cachDir = getTemCacheDir(context, userAccount);
        } else {
            cachDir = getCacheDir(context, userAccount);
        }
        if (cachDir == null || !cachDir.exists()) {
            return false;
        }

        // Removing the earlier file for this device and channel first keeps one thumbnail per pair
        // in this folder, since each new name carries a fresh timestamp and would not overwrite
        // it.
        File[] cacheFiles = cachDir.listFiles();
        if (cacheFiles != null) {
            for (File deleteFile : cacheFiles) {
                if (deleteFile.getName().contains(deviceId + "$$" + channel + "$$")) {
                    deleteFile.delete();
                    break;
                }
            }
        }
        // 开始保存 设备对应的缓存图片
        File saveImageFile = new File(cachDir, deviceId + "$$" + channel + "$$" + System.currentTimeMillis()
                + ConstantValue.Suffix.PNG);
        try {
            FileOutputStream fos = new FileOutputStream(saveImageFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Defaults to the normal cache, not the temporary one.
     */
    public static boolean saveDeviceThumb(Context context, String userAccount, String deviceId, int channel, Bitmap
            bitmap) {
        return saveDeviceThumb(context, userAccount, deviceId, channel, bitmap, false);
    }

    /**
     * 根据录像文件名,决定获取的缩略图名称
     */
    public static String getRecordMsgThumbPath(Context context, String mCurrentUserName, String recordFileName) {

        // Finds the thumbnail saved by saveRecordMsgThumb under recordFileName plus .png in the
        // account's normal cache.
        File cachDir = getCacheDir(context, mCurrentUserName);

        if (cachDir == null || !cachDir.exists()) {
            return null;
        }
        File getImageFile = new File(cachDir, recordFileName + ConstantValue.Suffix.PNG);
        if (getImageFile.exists() && getImageFile.isFile()) {
            return getImageFile.getAbsolutePath();
        } else {
            return null;
        }
    }

    public static boolean saveRecordMsgThumb(Context context, String mCurrentUserName, String recordFileName, Bitmap
            bitmap) {
        if (bitmap == null) {
            return false;
        }

        File cachDir = getCacheDir(context, mCurrentUserName);

        if (cachDir == null || !cachDir.exists()) {
            return false;
        }

        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        // Halves both sides at most twice while either is 480 or more: 1920x1080 becomes 960x540
        // then 480x270, 640x360 becomes 320x180, and 400x300 is kept as is.
        if (imgWidth >= 480 || imgHeight >= 480) {
            imgWidth = imgWidth >> 1;
            imgHeight = imgHeight >> 1;
            if (imgWidth >= 480 || imgHeight >= 480) {
                imgWidth = imgWidth >> 1;
                imgHeight = imgHeight >> 1;
            }
        }
        //开始保存 录像消息对应的缓存图片
        File saveImageFile = new File(cachDir, recordFileName + ConstantValue.Suffix.PNG);
        try {
            FileOutputStream fos = new FileOutputStream(saveImageFile);
            Bitmap cmpBitmap = Bitmap.createScaledBitmap(bitmap, imgWidth, imgHeight, true);
            cmpBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }


    /**
     * 检测Sdcard是否存在
     */
    private static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Prefers the app's external cache dir when storage is mounted and that dir is available, else
     * the internal cache dir; the returned folder is not created here.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        if (isSdCardAvailable()) {
            File externalCacheDir;
            externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                return new File(externalCacheDir, uniqueName);
            }
        }

        return new File(context.getCacheDir(), uniqueName);
    }
}
