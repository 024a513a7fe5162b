package com.sybenix.video.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where the video module keeps its pictures: device thumbnails and alarm-record thumbnails, per
 * account, in the app's files.
 */
public class FileUtils {

    private static File dir(Context context, String account, String kind) {
        File dir = new File(new File(context.getFilesDir(), "video"), (account == null ? "" : account) + File.separator + kind);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getDeviceThumbAbsolutePath(Context context, String account, String deviceId) {
        if (context == null || deviceId == null) {
            return null;
        }
        return new File(dir(context, account, "thumb"), deviceId + ".jpg").getAbsolutePath();
    }

    /** Saves the device's thumbnail as a JPEG; false when it could not be written. */
    public static boolean saveDeviceThumb(Context context, String account, String deviceId, Bitmap bitmap) {
        String path = getDeviceThumbAbsolutePath(context, account, deviceId);
        if (path == null || bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The path of the saved thumbnail of an alarm record, or "" while there is none yet.
     */
    public static String getRecordThumbPath(Context context, String account, String msgId) {
        if (context == null || msgId == null) {
            return "";
        }
        File file = new File(dir(context, account, "record_thumb"), msgId + ".jpg");
        return file.isFile() ? file.getAbsolutePath() : "";
    }

    /**
     * Saves the picture of an alarm record as its thumbnail; false when it could not be written.
     */
    public static boolean saveRecordThumb(Context context, String account, String msgId, byte[] data) {
        if (context == null || msgId == null || data == null) {
            return false;
        }
        File file = new File(dir(context, account, "record_thumb"), msgId + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            file.delete();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
