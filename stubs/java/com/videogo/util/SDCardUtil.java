// Stand-in for the EZVIZ open SDK (com.videogo, not served by Maven Central): its check of the external storage.
package com.videogo.util;

import android.os.Environment;

public class SDCardUtil {
    public static boolean isSDCardUseable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
