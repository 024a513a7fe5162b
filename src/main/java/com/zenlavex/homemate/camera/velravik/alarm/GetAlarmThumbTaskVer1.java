/*
 * Gets an alarm thumbnail from a cloud record found by device id, channel and timestamp. When the
 * base cache check misses, run() queries the cloud service for play info, starts playback of the
 * first entry, and blocks on a one-shot latch. The raw video receiver passes frames of type 1 or 4
 * to decode(). Success, failure, an unsupported type, an obtain failure, an interrupt or the end
 * of the stream stop playback. Every outcome except the interrupt also releases the latch.
 */
package com.zenlavex.homemate.camera.velravik.alarm;

import android.content.Context;

import com.velravik.sdk.Velravik;
import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordObtainFramesListener;
import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordPlayInfoResult;
import com.velravik.thumbnail.alarm.ThumbTaskProxy;
import com.velravik.video.jni.CloudPlayback;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import rx.functions.Action1;

public class GetAlarmThumbTaskVer1 extends GetAlarmThumbTask{

    /**
     * Together with deviceId and chanNo, identifies the record to query.
     */
    private final long timestamp;
    private final String deviceId;
    private final int chanNo;
    private static final String TAG = "GetAlarmThumbTaskVer1";
    /**
     * stopCloudRecord() nulls this field, so playback is stopped at most once and cannot be
     * restarted by the same task.
     */
    private CloudRecordPlayback mPlayback = new CloudRecordPlayback();
    private CloudRecordPlayback.RawLiveVideoReceiver mRawLiveVideoReceiver;
    private OnCloudRecordObtainFramesListener mOnCloudRecordObtainFramesListener;
    /**
     * Count of 1: the first countDown() releases run(), and any later ones have no effect.
     */
    private CountDownLatch mCountDownLatch = new CountDownLatch(1);

    public GetAlarmThumbTaskVer1(Context context, String id, long createTime, ThumbTaskProxy.Ver1Param ver1Param) {
        super(context, id, createTime);
        this.timestamp = ver1Param.timestamp;
        this.deviceId = ver1Param.deviceId;
        this.chanNo = ver1Param.chanNo;
    }

    @Override
    public void run() {
        super.run();
        // A cache hit has already been broadcast as success, so no query is made.
        if(bitmapObtained) return;
        // The callbacks must exist before playback starts, because their fields are passed to it
        // below.
        initCallback();
        Velravik.get().getCloudService().getCloudRecordPlayInfo(1,deviceId,chanNo,timestamp)
                .subscribe(new Action1<GetCloudRecordPlayInfoResult>() {
                    @Override
                    public void call(GetCloudRecordPlayInfoResult getCloudRecordPlayInfoResult) {
                        List<CloudRecordPlayInfo> list = getCloudRecordPlayInfoResult.getCloudRecordPlayInfoList();
                        // A null or empty list fails the task without starting playback.
                        if (list == null || list.isEmpty()) {
                            failed("play video failed");
                        } else {
                            // Only the first play info is used; any others are ignored.
                            CloudRecordPlayInfo playInfo = list.get(0);
                            // The id joins the device id and the start time, e.g. device "abc"
                            // with start 1000 gives "abc_1000".
                            playInfo.setId(deviceId + "_" + playInfo.getStartTime());
                            playInfo.setType(1);
                            // If playback cannot start, the task fails, stops, and releases the
                            // latch before returning.
                            if (!mPlayback.playVideoToCatchPicByCloudRecordPlayInfo(CloudRecordStorageType.FILE_STORAGE, playInfo, mRawLiveVideoReceiver, mOnCloudRecordObtainFramesListener)) {
                                failed("play video failed");
                                stopCloudRecord();
                                mCountDownLatch.countDown();
                            } else {
                                try {
                                    // Blocks until a receiver or failure callback counts down; no
                                    // timeout, so it relies on decode() failing after the frame or
                                    // time limit, or on the end of the record.
                                    mCountDownLatch.await();
                                } catch (InterruptedException e) {
                                    // An interrupted wait fails the task and stops playback.
                                    failed(e.getMessage());
                                    stopCloudRecord();
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A query error fails the task; playback was never started, so there is
                        // nothing to stop.
                        failed("play video failed:" + throwable.getMessage());
                    }
                });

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
                // Frame data is not consumed here; frames are taken from the raw receiver's
                // onReceive.
                return false;
            }
        };

        mRawLiveVideoReceiver = new CloudRecordPlayback.RawLiveVideoReceiver() {

            @Override
            public void onReceiveEnd(OnCloudRecordPlaybackStateListener onCloudRecordPlaybackStateListener) {
                // A count above zero means no outcome has been reported, so the end of the stream
                // does not add a failure after a success.
                if (mCountDownLatch.getCount() > 0) {
                    failed("cloud record ended before a frame was decoded");
                    stopCloudRecord();
                    mCountDownLatch.countDown();
                }
            }

            @Override
            public void onReceive(int channelId, int type, long timeStamp, boolean key, byte[] data) {
                // Frames of any other type end the task at once instead of reaching the decoder.
                if (type != 1 && type != 4) {
                    failed("Not H264 or H265：" + type);
                    stopCloudRecord();
                    mCountDownLatch.countDown();
                    return;
                }
                int what = decode(type, timeStamp, key, data);
                // GOON matches no case, so playback keeps running and delivers more frames.
                switch (what){
                    case FAILED:
                    case SUCCESS:
                        stopCloudRecord();
                        mCountDownLatch.countDown();
                        break;
                }
            }
        };
    }

    /**
     * Stops playback and nulls the field, so later calls from other callbacks do nothing.
     */
    private void stopCloudRecord() {
        if (mPlayback != null) {
            mPlayback.stop();
            mPlayback = null;
        }
    }

}
