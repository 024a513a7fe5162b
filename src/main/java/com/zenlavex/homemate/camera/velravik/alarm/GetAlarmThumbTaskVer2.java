/*
 * Gets an alarm thumbnail from a stored record path and offset, with no cloud query. When the base
 * cache check misses, run() parses the path into bucket, host and object, builds the play info,
 * starts playback on its own thread, and waits on a one-shot latch. Frames of type 1 or 4 go to
 * decode(). Success, failure, an unsupported type, an obtain failure or the end of the stream stop
 * playback and release the latch.
 */
package com.zenlavex.homemate.camera.velravik.alarm;

import android.content.Context;

import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordObtainFramesListener;
import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.thumbnail.alarm.ThumbTaskProxy;
import com.velravik.video.jni.CloudPlayback;

import java.util.concurrent.CountDownLatch;

public class GetAlarmThumbTaskVer2 extends GetAlarmThumbTask{

    private final String recordPath;
    /**
     * Start offset within the record, passed to the play info.
     */
    private final long offset;
    private static final String TAG = "GetAlarmThumbTaskVer2";

    /**
     * Nulled by stopCloudRecord(), so playback is stopped at most once per task.
     */
    private CloudRecordPlayback mPlayback = new CloudRecordPlayback();
    private CloudRecordPlayback.RawLiveVideoReceiver mRawLiveVideoReceiver;
    private OnCloudRecordObtainFramesListener mOnCloudRecordObtainFramesListener;
    /**
     * Count of 1: the first callback to count down releases run(), and later ones have no effect.
     */
    private CountDownLatch mCountDownLatch = new CountDownLatch(1);

    private String bucket;
    private String host;
    private String object;

    public GetAlarmThumbTaskVer2(Context context, String id, long createTime, ThumbTaskProxy.Ver2Param ver2Param) {
        super(context, id, createTime);
        this.recordPath = ver2Param.recordPath;
        this.offset = ver2Param.offset;
    }

    @Override
    public void run() {
        super.run();
        if(bitmapObtained) return;
        // recordPath has the form "bucket.host/object"
        try {
            // For "b.h.com/a/c.mp4", i is 1 and j is 7, giving bucket "b", host "h.com" and object
            // "a/c.mp4". A missing dot or slash, or a slash before the first dot, makes substring
            // throw, and the catch turns that into a failure.
            int i = recordPath.indexOf(".");
            int j = recordPath.indexOf("/");
            bucket = recordPath.substring(0, i);
            host = recordPath.substring(i + 1, j);
            object = recordPath.substring(j + 1);
        } catch (Exception e) {
            failed("failed to parse save_path:" + e.getMessage());
            return;
        }
        // The callbacks must be built before playback starts, since they are passed to it.
        initCallback();
        CloudRecordPlayInfo playInfo = new CloudRecordPlayInfo();
        playInfo.setBucket(bucket);
        playInfo.setHost(host);
        playInfo.setPath(object);
        playInfo.setOffset(offset);
        // If playback cannot start, run() fails and stops without waiting, so no countdown is
        // needed here.
        if (!mPlayback.playVideoToCatchPicByCloudRecordPlayInfo(CloudRecordStorageType.FILE_STORAGE, playInfo, mRawLiveVideoReceiver, mOnCloudRecordObtainFramesListener)) {
            failed("play video failed");
            stopCloudRecord();
        } else {
            try {
                // Waits with no timeout, so the task relies on the decode limits, a failure
                // callback, or the end of the stream to release it.
                mCountDownLatch.await();
            } catch (InterruptedException e) {
                failed(e.getMessage());
                stopCloudRecord();
            }
        }
    }

    private void initCallback() {

        mOnCloudRecordObtainFramesListener = new OnCloudRecordObtainFramesListener() {

            @Override
            public void onObtainFailed(String s) {
                failed("OnCloudRecordObtainFramesListener#onObtainFailed()");
                stopCloudRecord();
                mCountDownLatch.countDown();
            }

            @Override
            public boolean onObtainFrameDatasCallback(String s, CloudPlayback.RecordFrameData recordFrameData) {
                return false;
            }
        };

        mRawLiveVideoReceiver = new CloudRecordPlayback.RawLiveVideoReceiver() {

            @Override
            public void onReceiveEnd(OnCloudRecordPlaybackStateListener onCloudRecordPlaybackStateListener) {
                // Reports a failure only when nothing has released the latch yet, so the end of
                // the stream after a success adds no failure.
                if (mCountDownLatch.getCount() > 0) {
                    failed("record stream ended before a frame was decoded");
                    stopCloudRecord();
                    mCountDownLatch.countDown();
                }
            }

            @Override
            public void onReceive(int channelId, int type, long timeStamp, boolean key, byte[] data) {
                // Unsupported frame types end the task before the decoder is created for them.
                if (type != 1 && type != 4) {
                    failed("not H264 or H265：" + type);
                    stopCloudRecord();
                    mCountDownLatch.countDown();
                    return;
                }
                int what = decode(type, timeStamp, key, data);
                // Both final results stop playback and release run(); GOON matches no case and
                // leaves playback delivering frames.
                switch (what){
                    case FAILED:
                        stopCloudRecord();
                        mCountDownLatch.countDown();
                        break;
                    case SUCCESS:
                        stopCloudRecord();
                        mCountDownLatch.countDown();
                        break;
                }
            }
        };
    }

    /**
     * Stops at most once; later calls from other callbacks find the field null and do nothing.
     */
    private void stopCloudRecord() {
        if (mPlayback != null) {
            mPlayback.stop();
            mPlayback = null;
        }
    }

}
