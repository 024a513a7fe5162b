/*
 * Reports a file's size in megabytes, rounded to two decimal places. A missing file, or any
 * exception while reading the size, gives 0. The byte count comes from FileInputStream.available
 * on a freshly opened stream.
 */
package com.zenlavex.homemate.roomfloor.util;

import com.zenlavex.homemate.util.MyLogger;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileUtils {
    /**
     * 取得文件大小(MB)
     */
    public static double getFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            // Errors are logged and swallowed, so blockSize keeps its initial 0.
            blockSize = getFileSize(file);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            MyLogger.commLog().e("获取文件大小失败!");
        }

        // For example, 1572864 bytes / 1048576 = 1.5, formatted as "1.50" and parsed back to 1.5.
        return FormetFileSize(blockSize);
    }

    /**
     * 将字节数转换成MB,保留两位小数
     */
    private static double FormetFileSize(long fileS) {
        //部分区域默认使用 "," 作小数点, 这里改成 "."
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        // With the "#.00" pattern, sizes under 1 MB format without a leading zero, such as ".25",
        // which parseDouble still reads as 0.25.
        String s1 = df.format(fileS / (double) 1048576);
        return Double.parseDouble(s1);
    }

    /**
     * 取得文件大小(字节),文件不存在时返回0
     */
    private static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            try {
                // The stream is closed in finally, even if available throws.
                size = fis.available();
            } finally {
                fis.close();
            }
        }
        return size;
    }
}
