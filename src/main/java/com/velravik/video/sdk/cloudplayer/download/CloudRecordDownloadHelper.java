/*
 * Each startDownload call, when no worker is running, starts one worker thread. The worker opens
 * an HTTP connection to getUrl, streams the body in reads of up to 64 KiB to the data listener,
 * and then sends one empty closing piece. stopDownload and a later startDownload share the stopped
 * flag and the thread field under the object lock. The worker checks both through isStopped before
 * every read and every callback, so a worker that is no longer the stored thread goes quiet. The
 * worker reads the listeners, so set them before calling startDownload.
 */
package com.velravik.video.sdk.cloudplayer.download;

import android.content.Context;

import com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType;
import com.velravik.video.sdk.utils.DanaLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one cloud record file from the object storage (path style:
 * http://host/bucket/fileName) on a background thread and hands its bytes, in pieces, to the
 * player. The last piece carries endOfFile; since the helper knows no following file, it also
 * carries endOfWrite. A failed download is reported to the error callback, unless it was stopped.
 */
public class CloudRecordDownloadHelper {

    private static final String TAG = "CloudRecordDownload";
    /**
     * A piece holds at most 64 * 1024 = 65536 bytes. A read may return fewer, so the number of
     * pieces for a file is not fixed.
     */
    private static final int PIECE_SIZE = 64 * 1024;

    private final Context context;
    private final String uuid;
    private final boolean isCatchPic;
    private final CloudRecordStorageType storageType;
    private final int offset;
    private final String host;
    private final String bucket;
    private final String fileName;
    private final boolean autoDownloadNext;
    private volatile boolean stopped;
    /**
     * The worker currently allowed to deliver data. It is null before the first start and after
     * stopDownload.
     */
    private Thread thread;
    private OnDownloadDatasListener datasListener;
    private OnDownloadErrorCallback errorCallback;

    public CloudRecordDownloadHelper(Context context, String uuid, boolean isCatchPic, CloudRecordStorageType storageType,
                                     int offset, String host, String bucket, String fileName, boolean autoDownloadNext) {
        this.context = context;
        this.uuid = uuid;
        this.isCatchPic = isCatchPic;
        this.storageType = storageType;
        this.offset = offset;
        this.host = host;
        this.bucket = bucket;
        this.fileName = fileName;
        this.autoDownloadNext = autoDownloadNext;
    }

    public void setOnDownloadDatasListener(OnDownloadDatasListener listener) {
        this.datasListener = listener;
    }

    public void setOnDownloadErrorCallback(OnDownloadErrorCallback callback) {
        this.errorCallback = callback;
    }

    /**
     * The URL is rebuilt on each call by concatenation, so a null host, bucket or fileName appears
     * in it as the text null.
     */
    public String getUrl() {
        return "http://" + host + "/" + bucket + "/" + fileName;
    }

    /**
     * Does nothing while a worker is stored, so repeated calls start only one download. After
     * stopDownload has cleared the field, a new call opens a fresh connection and receives the
     * file from its first byte again.
     */
    public synchronized void startDownload() {
        if (thread != null) {
            return;
        }
        stopped = false;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, TAG);
        thread.start();
    }

    /**
     * The worker notices the stop at its next isStopped check. A read already in progress may
     * still return, but its bytes are not delivered because the check before the callback fails.
     */
    public synchronized void stopDownload() {
        stopped = true;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    private void download() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(getUrl()).openConnection();
            // The connection attempt may take up to 10 s and each read up to 20 s. A timeout
            // throws and takes the error path below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            int code = conn.getResponseCode();
            // Any status other than 200 becomes an IOException, so it reaches the error callback
            // the same way a network failure does.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + getUrl());
            }
            InputStream in = conn.getInputStream();
            byte[] piece = new byte[PIECE_SIZE];
            int n;
            // The loop ends at end of stream (-1) or when stopped. isStopped is evaluated first,
            // so no new read starts after a stop.
            while (!isStopped() && (n = in.read(piece)) != -1) {
                if (datasListener != null && n > 0 && !isStopped()) {
                    // A fresh copy is needed because piece is overwritten by the next read, while
                    // the listener may keep the array it was given.
                    byte[] bytes = new byte[n];
                    System.arraycopy(piece, 0, bytes, 0, n);
                    // Every data piece passes 0 for both codecs and false for both end flags.
                    datasListener.onDownloadDatasCallback(uuid, fileName, 0, 0, bytes, n, false, false);
                }
            }
            in.close();
            // The closing piece has an empty array, size 0 and both flags true. It is skipped
            // after a stop, so a stopped download never signals its end.
            if (!isStopped() && datasListener != null) {
                datasListener.onDownloadDatasCallback(uuid, fileName, 0, 0, new byte[0], 0, true, true);
            }
        } catch (Exception e) {
            DanaLog.d(TAG, "download failed: " + e);
            // A failure after a stop is only logged, so stopping never produces an error callback.
            if (!isStopped() && errorCallback != null) {
                errorCallback.onDownloadError(e);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private synchronized boolean isStopped() {
        // Returns true after stopDownload, and also for any worker that is not the stored thread.
        // For example, after a stop followed by a new start, the flag is false again but the old
        // worker sees a different thread and stops.
        return stopped || thread != Thread.currentThread();
    }

    public interface OnDownloadDatasListener {
        void onDownloadDatasCallback(String uuid, String fileName, int videoCodec, int audioCodec, byte[] datas, int size,
                                     boolean endOfFile, boolean endOfWrite);
    }

    public interface OnDownloadErrorCallback {
        void onDownloadError(Exception e);
    }
}
