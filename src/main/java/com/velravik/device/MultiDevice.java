/*
 * Keeps per-channel media states for a device with several channels, with one map each for video,
 * audio, talk and record, keyed by channel id. The nested Builder copies the descriptive fields
 * into the base class and seeds every map with IDLE for channels 1 to chan_num. Getters therefore
 * return null for any id outside that range until a setter adds it.
 */
package com.velravik.device;

import android.support.v4.util.ArrayMap;

import com.velravik.player.listener.MediaState;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.ProductType;

import java.util.List;
import java.util.Map;

/**
 * 多通道设备
 */
public class MultiDevice extends VideoDevice {

    /**
     * Channel ids are 1-based keys. build fills the four maps together, but the setters update
     * each one on its own.
     */
    private Map<Integer,MediaState> mVideoStateMap = new ArrayMap<>();
    private Map<Integer,MediaState> mAudioStateMap = new ArrayMap<>();
    private Map<Integer,MediaState> mTalkStateMap = new ArrayMap<>();
    private Map<Integer,MediaState> mRecordStateMap = new ArrayMap<>();

    /**
     * Package-private so instances come from Builder, which also seeds the maps. A bare instance
     * starts with empty maps.
     */
    MultiDevice(){}

    @Override
    public MediaState getVideoState(int channelId) {
        return mVideoStateMap.get(channelId);
    }

    @Override
    public MediaState getAudioState(int channelId) {
        return mAudioStateMap.get(channelId);
    }

    @Override
    public MediaState getTalkState(int channelId) {
        return mTalkStateMap.get(channelId);
    }

    @Override
    public MediaState getRecordState(int channelId) {
        return mRecordStateMap.get(channelId);
    }

    @Override
    public void setVideoState(int channelId, MediaState state) {
        // Any channel id is accepted: an id that build did not seed becomes a new key rather than
        // being rejected.
        mVideoStateMap.put(channelId,state);
    }

    @Override
    public void setAudioState(int channelId, MediaState state) {
        mAudioStateMap.put(channelId,state);
    }

    @Override
    public void setTalkState(int channelId, MediaState state) {
        mTalkStateMap.put(channelId,state);
    }

    @Override
    public void setRecordState(int channelId, MediaState state) {
        mRecordStateMap.put(channelId,state);
    }


    public static class Builder {
        String device_id;
        List<ProductType> deviceType;
        int chan_num;
        int total_chan;
        int aviliable_chan;
        OnlineType onlineType;

        public Builder setDevice_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public Builder setDeviceType(List<ProductType> deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setChanNum(int chan_num) {
            this.chan_num = chan_num;
            return this;
        }

        public Builder setTotal_chan(int total_chan) {
            this.total_chan = total_chan;
            return this;
        }

        public Builder setAviliable_chan(int aviliable_chan) {
            this.aviliable_chan = aviliable_chan;
            return this;
        }

        public Builder setOnlineType(OnlineType onlineType) {
            this.onlineType = onlineType;
            return this;
        }


        /**
         * Fields never set keep Java defaults, meaning null references and zero counts. Nothing
         * checks that chan_num, total_chan and the available count agree.
         */
        public MultiDevice build() {
            MultiDevice device = new MultiDevice();
            device.deviceType = deviceType;
            device.device_id = device_id;
            device.avilable_chan = aviliable_chan;
            device.chan_num = chan_num;
            device.total_chan = total_chan;
            device.onlineType = onlineType;

            // Example: chan_num 3 puts keys 1, 2 and 3 into each map, while a chan_num of 0 or
            // less leaves every map empty.
            for(Integer i = 1; i<=chan_num; i++) {//初始化通道信息
                device.mRecordStateMap.put(i,MediaState.IDLE);
                device.mVideoStateMap.put(i,MediaState.IDLE);
                device.mAudioStateMap.put(i,MediaState.IDLE);
                device.mTalkStateMap.put(i,MediaState.IDLE);
            }
            return device;
        }
    }


}
