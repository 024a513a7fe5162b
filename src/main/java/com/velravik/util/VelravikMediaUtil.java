/*
 * Asks the Android media scanner to index one saved file so gallery apps can list it; it does
 * nothing for a null context, an empty path, or a path that is not an existing regular file.
 */
package com.velravik.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import java.io.File;

/**
 * 让系统相册看到新保存的截图、录像
 */
public class VelravikMediaUtil {

    public static void scanPhoto(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return;
        }
        // Null MIME types let the scanner infer the type from the file, and the null callback
        // means completion is never reported.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
