/*
 * Static helpers that save camera frames and recordings to the directory LogcatHelper returns.
 * screenShot saves a snapshot named after the camera, replacing any earlier file, and asks the
 * media scanner to index it. recordVideo starts a timestamped recording or stops the current one.
 * saveCoverImage writes a per-device cover image to the same path getCoverImagePath builds. The
 * three methods that take a player return early when it is null or the SD card is not usable.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velravik.video.sdk.player.VelravikPlayer;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.logcat.LogcatHelper;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * 好蒙看摄像头操作
 */

public class VelravikScreenShotOperation {

    public static void screenShot(Context context, String cameraName, VelravikPlayer velravikPlayer) {
        if (velravikPlayer == null) {
            return;
        }
        if (!SDCardUtil.isSDCardUseable()) { // 判断sdcard是否存在
            Utils.showToast(context, R.string.remoteplayback_SDCard_disable_use);
            return;
        }
        String logDir = LogcatHelper.getInstance(context).getDir(context);
        String fileName = logDir + File.separator + cameraName + ".png";
        File file = new File(fileName);
        // An existing file with this name is replaced by the new shot.
        if (!file.exists() || file.delete()) {
            try {
                // The empty file is created first; the player then writes the image to the same
                // path.
                file.createNewFile();
                velravikPlayer.screenShot(fileName, false, false);
                ToastUtil.showToast(R.string.save_success);
                // The success toast and the scan request follow right after the player call.
                scanPhoto(context, fileName);
            } catch (IOException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }


    /**
     * 通知系统去扫描图片
     */
    private static void scanPhoto(Context ctx, String imgFileName) {
        // Broadcasts a media-scanner request for the file's URI so that gallery apps can list it.
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(imgFileName);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        ctx.sendBroadcast(mediaScanIntent);
    }

    public static void recordVideo(Context context, boolean isStartRecord, VelravikPlayer velravikPlayer) {
        if (velravikPlayer == null) {
            return;
        }
        if (!SDCardUtil.isSDCardUseable()) { // 判断sdcard是否存在
            Utils.showToast(context, R.string.remoteplayback_SDCard_disable_use);
            return;
        }
        if (isStartRecord) {
            // Names are HomeMate_, then 14 digits from year to second, then .mp4, so recordings
            // started in different seconds get different files.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            String recordVideoFileName = "HomeMate_" + format.format(System.currentTimeMillis()) + ".mp4";
            String recordVideoPath = LogcatHelper.getInstance(context).getDir(context) + File.separator + recordVideoFileName;
            velravikPlayer.startRecord(recordVideoPath);
            // The scan is requested when recording starts, for the path about to be written.
            scanPhoto(context, recordVideoPath);
        } else {
            // Stopping shows the success toast before stopRecord is called.
            MyLogger.kLog().i("保存录像成功");
            ToastUtil.showToast(R.string.save_success);
            velravikPlayer.stopRecord();
        }
    }

    public static void saveCoverImage(Context context, String deviceId, VelravikPlayer velravikPlayer) {
        if (velravikPlayer == null) {
            return;
        }
        if (!SDCardUtil.isSDCardUseable()) { // 判断sdcard是否存在
            return;
        }
        String logDir = LogcatHelper.getInstance(context).getDir(context);
        // Built by the same formula as getCoverImagePath; the two must change together.
        String fileName = logDir + File.separator + deviceId + ".png";
        File file = new File(fileName);
        // Unlike screenShot, no old file is deleted first, and failures are only logged.
        try {
            file.createNewFile();
            velravikPlayer.screenShot(fileName, false, false);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    public static String getCoverImagePath(Context context, String deviceId) {
        String logDir = LogcatHelper.getInstance(context).getDir(context);
        return logDir + File.separator + deviceId + ".png";
    }
}
