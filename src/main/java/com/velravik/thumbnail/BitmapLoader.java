/*
 * Caches thumbnail bitmaps on disk under the app cache directory, one JPEG per id, named by the
 * MD5 hex of the id. Writes go to a temporary file that is renamed to the final name only after
 * compression succeeds. Reads first decode only the bounds, then pick a power-of-two sample size.
 * Both cache methods synchronize on the instance, and the singleton is built lazily with
 * double-checked locking on a volatile field.
 */
package com.velravik.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 缩略图的磁盘缓存：每张图按id存为缓存目录下thumbnail/里的一个JPEG文件，
 * 读出时按所需尺寸缩小采样
 */
public class BitmapLoader {
    private static final String DIR = "thumbnail";
    private static volatile BitmapLoader instance;

    private final File dir;

    private BitmapLoader(Context context) {
        dir = new File(context.getCacheDir(), DIR);
    }

    public static BitmapLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (BitmapLoader.class) {
                if (instance == null) {
                    instance = new BitmapLoader(context);
                }
            }
        }
        return instance;
    }

    private File file(String id) {
        return new File(dir, key(id) + ".jpg");
    }

    private static String key(String id) {
        try {
            // String.valueOf turns a null id into the text null, so key never throws; if MD5 or
            // UTF-8 is unavailable it falls back to the decimal hashCode.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(id).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives the unsigned byte value, so each byte becomes exactly two hex
                // digits; e.g. -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return String.valueOf(String.valueOf(id).hashCode());
        }
    }

    /** 存入缓存（覆盖同id的旧图）；写失败时缓存中没有这张图 */
    public synchronized void putBitmapToDiskCache(String id, Bitmap bitmap) {
        if (bitmap == null || id == null) {
            return;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File target = file(id);
        File tmp = new File(dir, target.getName() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.close();
                out = null;
                // A failed rename leaves no new image under the final name; the temp file is
                // deleted here or in the finally block.
                if (!tmp.renameTo(target)) {
                    tmp.delete();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // Also runs after success, when tmp has already been renamed and no longer exists; it
            // cleans up after failed compression and after exceptions.
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }

    /** 读出缓存中的图，宽高不小于所需尺寸地缩小采样；没有时为null */
    public synchronized Bitmap getBitmapFromDiskCache(String id, int reqWidth, int reqHeight) {
        if (id == null) {
            return null;
        }
        File f = file(id);
        if (!f.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(f.getAbsolutePath(), options);
    }

    static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        // Doubles while both halved dimensions still meet the request. E.g. 1920x1080 for 400x300:
        // the first check, 960x540, passes, so the size becomes 2; the next, 480x270, fails on
        // height, so the result is 2.
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /** 不再使用；之后getInstance会重新建立 */
    public void close() {
        synchronized (BitmapLoader.class) {
            instance = null;
        }
    }
}
