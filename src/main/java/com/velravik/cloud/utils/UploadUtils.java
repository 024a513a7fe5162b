package com.velravik.cloud.utils;

import android.content.Context;

import com.velravik.oss.OssHttpClient;
import com.velravik.video.sdk.cloud.storage.entity.FileObjectInfo;

import java.io.File;
import java.text.NumberFormat;

/**
 * The type Upload utils.
 */
public class UploadUtils {

    /**
     * Shared by every upload started from this instance, so concurrent uploads mix their speed
     * samples.
     */
    private long lastTime = 0, lastbyte = 0;

    /**
     * Resumable upload from velravik.
     *
     * @param fileObjectInfo    the file object info
     * @param bucket            the bucket
     * @param sitePath          the site path
     * @param fileWithPath      the file with path
     * @param fileWithPath1     the file with path 1
     * @param context           the context
     * @param cloud_buket_event the cloud buket event
     * @param id                the id
     * @param cloudExt          whether the upload is public
     * @param callback          the callback
     */
    public void resumableUploadFromVelravik(FileObjectInfo fileObjectInfo, String bucket, String sitePath,
                                                 String fileWithPath, String fileWithPath1, final Context context, final String cloud_buket_event,
                                                 final long id, boolean cloudExt, final LoadCallback callback) {

        // Only fileWithPath1 is used; when the file does not exist the failure callback is
        // called.
        File ossFile = new File(fileWithPath1);
        if (ossFile.exists()) {
            initDataUpload(fileObjectInfo, context, fileWithPath1, cloud_buket_event, id, cloudExt, callback);
        } else if (callback != null) {
            callback.onFailure(id, "File not found: " + fileWithPath1);
        }

    }

    /**
     * 调用上传接口
     *
     * @param context
     * @param fileWithPath1
     * @param cloud_buket_event
     * @param id
     * @param callback
     */
    protected void initDataUpload(final FileObjectInfo fileObjectInfo, Context context, final String fileWithPath1, final String cloud_buket_event,
                                         final long id, boolean cloudExt, final LoadCallback callback) {
        // The handler is returned to the callback after the upload call so the caller can control
        // the task.
        OssHttpClient ossHttpClient = new OssHttpClient();
        final OssHttpClient.Handler handler = ossHttpClient.upload(OssHttpClient.TokenType.CLOUD_TOKEN, fileWithPath1, fileObjectInfo, new OssHttpClient.RequestCallBack() {
            @Override
            public void onSuccess(final String fileName) {
                LogUtil.e("upload", "onsuccess: uniId = " + id);
                if (callback != null) {
                    callback.onSuccess(id);
                }
            }

            @Override
            public void onStart(final String fileName) {
            }

            @Override
            public void onProgress(String fileName, long size, long byteCount) {
                if (callback != null) {
                    // Stays -1 on the first sample and whenever less than one second has passed
                    // since the last one, meaning no speed yet.
                    int nPercent = -1;
                    if (lastTime == 0) {
                        lastTime = System.currentTimeMillis();
                        lastbyte = byteCount;

                    } else {
                        long time = System.currentTimeMillis();
                        if (time - lastTime > 1000) {
                            // This format object is never applied to the computed value.
                            NumberFormat numberFormat = NumberFormat.getInstance();
                            // 设置精确到小数点后2位
                            numberFormat.setMaximumFractionDigits(2);
                            // Speed in KB/s: 2,048,000 bytes over 2000 ms gives 1000.
                            nPercent = (int) (((byteCount - lastbyte) / 1024f) / ((time - lastTime) / 1000f));
                            lastbyte = byteCount;
                            lastTime = time;
                        }
                    }
                    LogUtil.e("upload", "onprogress: uniId = " + id + "; byteCount = " + byteCount + "; size = " + size);
                    // Byte counts are cast to int, so sizes above about 2 GB wrap.
                    callback.onProgress(id, nPercent, (int) byteCount, (int) size);
                }
            }

            @Override
            public void onFailure(final String fileName, Exception e, String err) {
                // e may be null here, which would throw on getMessage.
                LogUtil.e("upload", "onFailure: uniId = " + id + "/ msg:" + e.getMessage());
                if (callback != null) {
                    callback.onFailure(id, e.getMessage());
                }
            }
        }, cloudExt);

        if (callback != null)
            callback.onTaskHandler(handler);
    }

    /**
     * The interface Load callback.
     */
    public interface LoadCallback {
        /**
         * On task handler.
         *
         * @param handler the handler
         */
        void onTaskHandler(OssHttpClient.Handler handler);

        /**
         * On progress.
         *
         * @param uniId the uni id
         * @param speed the speed
         * @param cur   the cur
         * @param total the total
         */
        void onProgress(long uniId, int speed, int cur, int total);

        /**
         * On failure.
         *
         * @param uniId the uni id
         * @param msg   the msg
         */
        void onFailure(long uniId, String msg);

        /**
         * On success.
         *
         * @param uniId the uni id
         */
        void onSuccess(long uniId);
    }

}
