/*
 * Turns files into shareable Uris, finds or registers images in the media store, measures sizes
 * and digests, and reads whole files into memory. Each stream is closed in a finally block through
 * closeQuietly. Read or digest failures are printed and become a null result or a skipped callback
 * rather than being thrown.
 */
package com.zenlavex.homemate.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件：路径、Uri、大小、MD5和读取
 */
public class FileUtils {

    /**
     * 7.0起文件Uri通过FileProvider提供，authority为"包名.fileprovider"
     */
    private static final String PROVIDER_SUFFIX = ".fileprovider";

    /**
     * Receives the full file contents from readFile, on the caller's thread, and only after the
     * whole file has been read.
     */
    public interface OnReadListener {
        void onComplete(byte[] bytes);
    }

    /**
     * 外部存储根目录，以"/"结尾
     */
    public static String getSDPath() {
        File dir = Environment.getExternalStorageDirectory();
        return dir.getAbsolutePath() + File.separator;
    }

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FileProvider throws IllegalArgumentException when the file lies outside the paths
            // configured for that authority.
            return FileProvider.getUriForFile(context, context.getPackageName() + PROVIDER_SUFFIX, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 图片文件在媒体库里的Uri；不在媒体库时加入
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                // The cursor is still closed by the finally block before this return completes.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A path that is not in the media store and does not exist gives null; only existing files
        // get inserted.
        if (!imageFile.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 文件或目录(含子目录)的大小，单位MB
     */
    public static double getFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        // A missing path is not a directory, and File.length returns 0 for it, so the result is
        // 0.0.
        long size = file.isDirectory() ? getDirSize(file) : file.length();
        // Bytes become MB by dividing by 1024 twice: 3,145,728 bytes gives 3.0.
        return size / 1024.0 / 1024.0;
    }

    private static long getDirSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable directory, which then counts as 0 bytes.
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getDirSize(f) : f.length();
            }
        }
        return size;
    }

    /**
     * 文件内容的MD5，32位小写十六进制；读取失败返回null
     */
    public static String getFileMD5(File file) {
        // Directories, missing files and null all return null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return StringUtil.bytesToHexString(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 读出整个文件；读取成功才回调
     */
    public static void readFile(String path, OnReadListener listener) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            if (listener != null) {
                listener.onComplete(out.toByteArray());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
