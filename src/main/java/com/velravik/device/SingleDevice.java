/*
 * Represents a device with one media channel. It stores a single video, audio, talk and record
 * state and ignores the channelId passed to every getter and setter, so all ids share the same
 * state. Instances come only from the nested Builder, which fills the base-class fields and starts
 * each state at IDLE.
 */
package com.velravik.device;

import com.velravik.player.listener.MediaState;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.ProductType;

import java.util.List;

/**
 * 单通道设备
 */
public class SingleDevice extends VideoDevice{


    private MediaState mVideoState;
    private MediaState mAudioState;
    private MediaState mTalkState;
    private MediaState mRecordState;

    /**
     * Private so that Builder is the only way to create an instance. Bypassing it would leave all
     * four states null instead of IDLE.
     */
    private SingleDevice(){}

    @Override
    public MediaState getVideoState(int channelId) {
        return mVideoState;
    }

    @Override
    public MediaState getAudioState(int channelId) {
        return mAudioState;
    }

    @Override
    public MediaState getTalkState(int channelId) {
        return mTalkState;
    }

    @Override
    public MediaState getRecordState(int channelId) {
        return mRecordState;
    }


    @Override
    public void setVideoState(int channelId, MediaState state) {
        // Overwrites the one shared video state whatever channelId is given. The other setters
        // behave the same way.
        mVideoState = state;
    }

    @Override
    public void setAudioState(int channelId, MediaState state) {
        mAudioState = state;
    }

    @Override
    public void setTalkState(int channelId, MediaState state) {
        mTalkState = state;
    }

    @Override
    public void setRecordState(int channelId, MediaState state) {
        mRecordState = state;
    }

    public static class Builder{
        String device_id;
        List<ProductType> deviceType;
        /**
         * build stores this value in the base class chan_num field.
         */
        int cur_chan;
        int total_chan;
        int aviliable_chan;
        OnlineType onlineType;
        /**
         * These four have no setters, so every built device starts with all states IDLE.
         */
        private MediaState mVideoState = MediaState.IDLE;
        private MediaState mAudioState = MediaState.IDLE;
        private MediaState mTalkState = MediaState.IDLE;
        private MediaState mRecordState = MediaState.IDLE;

        public Builder setDevice_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public Builder setDeviceType(List<ProductType> deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setCur_chan(int cur_chan) {
            this.cur_chan = cur_chan;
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
         * Unset fields stay null or zero, and nothing is validated. The device keeps the
         * deviceType list reference passed to the builder, without making a copy.
         */
        public SingleDevice build(){
            SingleDevice device = new SingleDevice();
            device.deviceType = deviceType;
            device.device_id = device_id;
            device.avilable_chan = aviliable_chan;
            device.chan_num = cur_chan;
            device.total_chan = total_chan;
            device.onlineType = onlineType;

            device.mRecordState = mRecordState;
            device.mVideoState = mVideoState;
            device.mAudioState = mAudioState;
            device.mTalkState = mTalkState;
            return device;
        }

    }

}
