/*
 * Builds paths for the cloud module under one main folder on external storage, creating folders on
 * demand, and sorts file names by their suffix. Every folder getter goes through dir, which joins
 * external storage, MainDir and the given names and creates the folder if it is missing. The file
 * getters only add a name to such a folder and do not create the file. MainDir is one static
 * shared by all callers, so setMainDir must run before paths are built, or paths taken before and
 * after it point into different trees.
 */
package com.velravik.cloud.utils;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 云服务模块的本地文件位置: everything lives under <external storage>/MainDir, per account.
 */
public class FileUtils {

    /**
     * Read by dir on every call, so a change moves every path built after it.
     */
    public static String MainDir = "VelravikCloud";

    public static void setMainDir(String dir) {
        MainDir = dir;
    }

    /**
     * Joins the names in order, e.g. ("acc", "record", "thumbs") gives
     * <external>/MainDir/acc/record/thumbs; a null name is passed on as an empty string instead of
     * failing.
     */
    private static File dir(String... names) {
        File f = new File(Environment.getExternalStorageDirectory(), MainDir);
        for (String n : names) {
            f = new File(f, n == null ? "" : n);
        }
        // mkdirs also creates any missing parents, so later calls for the same folder find it
        // present and skip this step.
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public static File getDownLoadDir(String account) {
        return dir(account, "download");
    }

    public static String getDownloadFilePath(String account, String fileName) {
        return new File(getDownLoadDir(account), fileName).getAbsolutePath();
    }

    public static File getRecordDir(String account) {
        return dir(account, "record");
    }

    public static File getRecordThumbsDir(String account) {
        return dir(account, "record", "thumbs");
    }

    public static File getSnapshotDir(String account) {
        return dir(account, "snapshot");
    }

    public static File getPersonPortrait(String account) {
        // Only the account folder is created here; the picture file itself is left to the caller.
        return new File(dir(account), "portrait.jpg");
    }

    /**
     * Device thumbnails sit in one folder shared by all accounts and are named by device id alone.
     */
    public static String getDeviceThumbPath(String deviceId) {
        return new File(dir("thumb"), deviceId + ".jpg").getAbsolutePath();
    }

    public static File getLocalDirSnapshot() {
        return dir("local", "snapshot");
    }

    public static File getLocalDirVideo() {
        return dir("local", "video");
    }

    /** The part after the last dot, lower case; "" when there is none. */
    public static String getFileSuffix(String name) {
        if (name == null) {
            return "";
        }
        // Only the last dot counts, so "a.tar.GZ" gives "gz", "video." gives "" and ".nomedia"
        // gives "nomedia".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static boolean judgeFileType(String name, String[] suffixes) {
        // The suffix is already lower case, and the comparison also ignores the case of the list
        // entries; a name without a dot can only match an empty entry.
        String suffix = getFileSuffix(name);
        for (String s : suffixes) {
            if (s.equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean fileIsImageByName(String name) {
        return StringUtils.isPhotoRes(name);
    }

    public static boolean fileIsVideoByName(String name) {
        return StringUtils.isVideoRes(name);
    }

    /** The file's size in bytes; 0 for no file. */
    public static long getFileSize(File file) {
        return file != null && file.isFile() ? file.length() : 0;
    }

    public static String getMIMEType(File file) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileSuffix(file.getName()));
        return type == null ? "*/*" : type;
    }

    /**
     * The power of two to sample a picture down by so that it has at most maxNumOfPixels pixels
     * (and a side of at most minSideLength, when that is not -1).
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // lower is the smallest factor that meets the pixel limit, e.g. a 4000x3000 picture with
        // maxNumOfPixels 1000000 gives ceil(sqrt(12)) = ceil(3.46) = 4.
        int lower = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upper = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        // When the side limit asks for less than the pixel limit needs (upper < lower), the pixel
        // limit wins; with no side limit lower is used, e.g. 4 from above.
        int initial = upper < lower ? lower : (maxNumOfPixels == -1 && minSideLength == -1 ? 1 : (minSideLength == -1 ? lower : upper));
        int size = 1;
        // Rounds up to the next power of two, e.g. an initial 3 gives 4 and 4 stays 4.
        while (size < initial) {
            size <<= 1;
        }
        return size;
    }
}
