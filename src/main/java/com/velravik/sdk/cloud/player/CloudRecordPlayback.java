/*
 * Adapts this SDK's cloud recording types to the video SDK's cloud player. The public method
 * checks its inputs, converts the storage type and the play info, and then calls the inherited
 * overload that takes the video SDK's types. The receiver and the frame callback pass through
 * unchanged, since the receiver interface extends the connection's raw video receiver.
 */
package com.velravik.sdk.cloud.player;

import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordObtainFramesListener;
import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.video.sdk.device.entity.Connection;

/**
 * 第二版SDK的云录像播放器：取第二版的存储方式与播放信息，交给SDK的云录像播放器播放
 */
public class CloudRecordPlayback extends com.velravik.video.sdk.cloudplayer.CloudRecordPlayback {

    /** 视频裸数据；播放结束时回调onReceiveEnd */
    public interface RawLiveVideoReceiver extends Connection.RawLiveVideoReceiver {
        void onReceiveEnd(OnCloudRecordPlaybackStateListener listener);
    }

    /**
     * 播放一段云录像以取帧（不出声音、不录像）
     *
     * @return 启动成功返回true，参数有null或启动失败返回false
     */
    public synchronized boolean playVideoToCatchPicByCloudRecordPlayInfo(CloudRecordStorageType cloudType, CloudRecordPlayInfo info,
            RawLiveVideoReceiver videoReceiver, OnCloudRecordObtainFramesListener callback) {
        // Only the storage type and the play info are checked; a null receiver or callback is
        // passed on to the inherited overload as it is.
        if (cloudType == null || info == null) {
            return false;
        }
        return playVideoToCatchPicByCloudRecordPlayInfo(toStorageType(cloudType), toPlayInfo(info), videoReceiver, callback);
    }

    private static com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType toStorageType(CloudRecordStorageType type) {
        // Only FILE_STORAGE maps to file storage; every other value becomes stream storage.
        return type == CloudRecordStorageType.FILE_STORAGE
                ? com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType.FILE_STORAGE
                : com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType.STREAM_STORAGE;
    }

    private static com.velravik.video.sdk.cloud.storage.entity.CloudRecordPlayInfo toPlayInfo(CloudRecordPlayInfo info) {
        // Copies bucket, host, path and offset into a fresh object of the video SDK's play info
        // type.
        com.velravik.video.sdk.cloud.storage.entity.CloudRecordPlayInfo playInfo = new com.velravik.video.sdk.cloud.storage.entity.CloudRecordPlayInfo();
        playInfo.setBucket(info.getBucket());
        playInfo.setHost(info.getHost());
        playInfo.setPath(info.getPath());
        playInfo.setOffset(info.getOffset());
        return playInfo;
    }
}
