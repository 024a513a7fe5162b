/*
 * Formats a size value as a two-decimal megabyte or gigabyte string for display. It treats the
 * value as bytes, using 1024-based units, and keeps no state.
 */
package com.zenlavex.homemate.device.velravik;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * DESC 文件大小转换
 */
public class FileSizeTranslate {
    /**
     * 格式化文件大小
     *
     * @param fileSizeValue
     * @return
     */
    public static String formetFileSize(long fileSizeValue) {
        // The "#.00" pattern has no integer digit, so 524288 gives ".50MB". The check below turns
        // that into "0.50MB".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileSizeValue == 0) {
            fileSizeString = "0.00MB";
        } else if (fileSizeValue < 1024 * 1024 * 1024) { //1.0*1024*1024=1048576.0
            fileSizeString = df.format((double) fileSizeValue / 1048576) + "MB";
        } else { //1.0*1024*1024*1024=1073741824.0
            fileSizeString = df.format((double) fileSizeValue / 1073741824) + "GB";
        }
        if (!TextUtils.isEmpty(fileSizeString) && fileSizeString.startsWith(".")) {
            fileSizeString = "0" + fileSizeString;
        }
        return fileSizeString;
    }
}
