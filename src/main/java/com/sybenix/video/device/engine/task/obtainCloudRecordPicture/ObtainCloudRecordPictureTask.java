/*
 * Reads the preview picture attached to one alarm push message, saves it as that message's record
 * thumbnail and broadcasts the outcome. The tag is the message id, so the manager treats two tasks
 * for the same message as one. run fetches the attachment through read, writes it with
 * FileUtils.saveRecordThumb, sends the broadcast with result code 0 on success or -1 otherwise,
 * and then calls release so the manager can start the next waiting task.
 */
package com.sybenix.video.device.engine.task.obtainCloudRecordPicture;

import android.content.Context;
import android.content.Intent;

import com.sybenix.video.device.engine.task.AbstractObtainFrameTask;
import com.sybenix.video.util.FileUtils;
import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一条告警消息的预览图（消息附件attPath：http(s)地址或本地文件），存为该消息的录像缩略图，然后发送
 * com.velravik.video.ACTION_UPDATE_RECORD_THUMB广播（EXTRA_RESULT_CODE 0为成功，EXTRA_RESULT_ID为消息id）。
 * 同一条消息（msgId）的任务只有一个。
 */
public class ObtainCloudRecordPictureTask extends AbstractObtainFrameTask<ObtainCloudRecordPictureTask> {

    public static final String ACTION_UPDATE_RECORD_THUMB = "com.velravik.video.ACTION_UPDATE_RECORD_THUMB";

    private final Context mContext;
    private final CloudRecordStorageType mStorageType;
    private final String mAccount;
    private final String mDeviceId;
    private final int mChannel;
    private final PushMsg mPushMsg;
    private volatile boolean mRunning;

    public ObtainCloudRecordPictureTask(Context context, CloudRecordStorageType storageType, String account,
                                        String deviceId, int channel, PushMsg pushMsg) {
        // The application context is kept when there is one, so the task, which runs on its own
        // thread, does not hold on to an activity.
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.mStorageType = storageType;
        this.mAccount = account;
        this.mDeviceId = deviceId;
        this.mChannel = channel;
        this.mPushMsg = pushMsg;
        // A null message gives a null tag, and equals then treats every null-tag task of this
        // class as the same task.
        setTag(pushMsg == null ? null : pushMsg.getMsgId());
    }

    @Override
    public void run() {
        mRunning = true;
        String msgId = mPushMsg == null ? null : mPushMsg.getMsgId();
        // Stays -1 unless the picture was saved; an exception also leaves it -1 and puts the
        // exception's text in desc.
        int resultCode = -1;
        String desc;
        try {
            byte[] data = mPushMsg == null ? null : read(mPushMsg.getAttPath());
            if (data == null || data.length == 0) {
                desc = "no picture for device " + mDeviceId + " channel " + mChannel;
            } else if (FileUtils.saveRecordThumb(mContext, mAccount, msgId, data)) {
                resultCode = 0;
                desc = "";
            } else {
                desc = "save failed";
            }
        } catch (Exception e) {
            desc = String.valueOf(e);
        }
        Intent intent = new Intent(ACTION_UPDATE_RECORD_THUMB);
        intent.putExtra("EXTRA_RESULT_CODE", resultCode);
        intent.putExtra("EXTRA_RESULT_ID", msgId);
        intent.putExtra("EXTRA_RESULT_DATA", desc);
        mContext.sendBroadcast(intent);
        // Runs after the broadcast so the manager drops this task from its running list and may
        // start a waiting one.
        release();
    }

    /**
     * Returns the whole content of an http(s) URL or a local file, or null when the path is empty,
     * the server answers other than 200, or the file does not exist.
     */
    private static byte[] read(String path) throws Exception {
        if (path == null || path.length() == 0) {
            return null;
        }
        InputStream in;
        HttpURLConnection connection = null;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(path).openConnection();
            // Connect and read each time out after 10 seconds; a timeout is thrown as an exception
            // and caught in run.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return null;
            }
            in = connection.getInputStream();
        } else {
            File file = new File(path);
            if (!file.isFile()) {
                return null;
            }
            in = new FileInputStream(file);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed, and the connection dropped, even when reading throws.
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public boolean handlerData(int pos, int format, long timeStamp, boolean isKeyFrame, byte[] data) {
        // Frames are not used, because this task takes its picture from the message attachment.
        return false;
    }

    @Override
    public void release() {
        // Clears the running flag and hands the task back to the manager; without a manager
        // nothing else happens.
        mRunning = false;
        if (getTaskManager() != null) {
            getTaskManager().taskExecuteOver(this);
        }
    }

    @Override
    public void notifyToUpdate(String deviceId) {
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }
}
