/*
 * Builds absolute file paths for camera recordings, screenshots, recording thumbnails and cover
 * images. Recording and snapshot directories come from the SDK's FileUtils for the given account;
 * names join the device alias or id, a two-digit channel tag and the current local time to the
 * second.
 */
package com.zenlavex.homemate.camera.velravik;

import com.velravik.cloud.utils.FileUtils;
import com.velravik.sdk.platform.entity.device.Device;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 摄像机录像、截图和封面图的保存路径（在账号的录像、截图目录下，以设备名、通道和时间命名）
 */
public class VelravikFileUtils {

    /**
     * A new SimpleDateFormat on each call, because that class is not thread-safe to share;
     * Locale.US keeps the digits ASCII.
     */
    private static String time() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /**
     * Pads the channel to two digits: 3 becomes ch03 and 12 becomes ch12.
     */
    private static String channel(int channelNum) {
        return String.format(Locale.US, "ch%1$02d", channelNum);
    }

    /** 录像文件：alias_chNN_yyyyMMdd_HHmmss + suffix */
    public static String getRecordFilePath(String account, String deviceAlias, int channelNum, String suffix) {
        return new File(FileUtils.getRecordDir(account), deviceAlias + "_" + channel(channelNum) + "_" + time() + suffix).getAbsolutePath();
    }

    /** 门铃（竖屏）录像文件 */
    public static String getRecordFilePathPortraitBell(String account, String deviceAlias, int channelNum, String suffix) {
        return new File(FileUtils.getRecordDir(account), deviceAlias + "_" + channel(channelNum) + "_portrait_" + time() + suffix).getAbsolutePath();
    }

    /** 鱼眼录像文件，带播放器当前的鱼眼配置 */
    public static String getRecordFilePathPortraitFisher(String account, String deviceId, int channelNum, String configText, String suffix) {
        // Every character outside A-Z, a-z and 0-9 is removed, so a config text of a:1, b-2
        // becomes a1b2; a null config adds nothing.
        String config = configText == null ? "" : configText.replaceAll("[^A-Za-z0-9]", "");
        return new File(FileUtils.getRecordDir(account), deviceId + "_" + channel(channelNum) + "_fisheye" + config + "_" + time() + suffix).getAbsolutePath();
    }

    /** 录像的缩略图：录像目录换成缩略图目录，去掉录像后缀 */
    public static String getRecordFileThumbPath(String account, String recordFilePath, String suffix) {
        if (recordFilePath == null) {
            return null;
        }
        // Only the file name is kept, so the recording's own folder does not matter.
        String name = new File(recordFilePath).getName();
        // The suffix is cut only when the name ends with it: cam_ch01_T.mp4 with suffix .mp4 gives
        // cam_ch01_T, and any other suffix leaves the name whole.
        if (suffix != null && name.endsWith(suffix)) {
            name = name.substring(0, name.length() - suffix.length());
        }
        return new File(FileUtils.getRecordThumbsDir(account), name).getAbsolutePath();
    }

    public static String getSnapshotDir(String account) {
        return FileUtils.getSnapshotDir(account).getAbsolutePath();
    }

    /** 截图文件：dir/alias_chNN_yyyyMMdd_HHmmss.jpg */
    public static String getSavedScreenShotPath(String dir, Device device) {
        // device must not be null; its alias and channel number name the file.
        return new File(dir, device.getAlias() + "_" + channel(device.getChannelNum()) + "_" + time() + ".jpg").getAbsolutePath();
    }

    /** 设备封面图（列表中的缩略图） */
    public static String getCoverImagePath(String deviceId) {
        return FileUtils.getDeviceThumbPath(deviceId);
    }
}
