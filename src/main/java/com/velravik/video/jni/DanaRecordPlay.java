/*
 * Wraps a native playback session for a recorded file. The caller sets the file path, the video
 * and audio receivers and an optional state listener, then initRecordPlay opens the file natively
 * and registers them with the native player. After that come play, seek, pause, resume and info
 * queries, each of which checks recordSession (which no Java code in this class assigns) and
 * returns false, null or nothing while it is 0. destoryRecordPlay releases the native side without
 * any check.
 */
package com.velravik.video.jni;

import android.text.TextUtils;

import com.velravik.video.sdk.device.entity.Connection;

public class DanaRecordPlay {

    /**
     * Registered with the native player by initRecordPlay, but only when one has been set
     * beforehand.
     */
    public interface OnRecordPlayStateListener {
        public void onRecordPlaySeekPause();

        public void onRecordPlaySeekReplay();

        public void onRecordPlayingEnd();

        public void onRecordPlayingError();
    }

    private Connection.RawLiveVideoReceiver mVideoReceiver;
    private Connection.LiveAudioReceiver mAudioReceiver;
    private OnRecordPlayStateListener mRecordPlayStateListener;
    private String mRecordFilePath;
    /**
     * Zero means no session; every playback call except destoryRecordPlay returns early while it
     * holds INVALID_VALUE.
     */
    private long recordSession = 0;
    private static final int INVALID_VALUE = 0;

    public DanaRecordPlay() {
    }
    
    public void setRecordFilePath(String path){
        mRecordFilePath = path;
    }
    
    public void setVideoReceiver(Connection.RawLiveVideoReceiver videoReceiver){
        mVideoReceiver = videoReceiver;
    }
    
    public void setAudioReceiver(Connection.LiveAudioReceiver audioReceiver){
        mAudioReceiver = audioReceiver;
    }
    
    public void setOnRecordPlayStateListener(OnRecordPlayStateListener onRecordPlayStateListener){
        mRecordPlayStateListener = onRecordPlayStateListener;
    }

    /**
     * Requires a non-empty path, a native open that returns 0, and both receivers. It returns
     * false at the first missing piece, which may come after the native open has already
     * succeeded. The state listener is optional.
     */
    public boolean initRecordPlay() {
        boolean ret = false;
        if(!TextUtils.isEmpty(mRecordFilePath)){
            int result = nativeInitRecordPlay(mRecordFilePath);
            if (result != 0) {
                return ret;
            }
            if (mVideoReceiver != null) {
                nativeSetVideoReceiver(mVideoReceiver);
            } else {
                return ret;
            }
            if (mAudioReceiver != null) {
                nativeSetAudioReceiver(mAudioReceiver);
            } else {
                return ret;
            }
            if (mRecordPlayStateListener != null) {
                nativeSetRecordPlayStateListener(mRecordPlayStateListener);
            }
            ret = true;
        }else{
            ret = false;
        }
        return ret;
    }

    /**
     * Succeeds only when a session handle is set and the native start returns 0.
     */
    public boolean recordPlay() {
        boolean ret = false;

        if (recordSession == INVALID_VALUE) {
            ret = false;
            return ret;
        }

        int result = nativeStartPlay();
        if (result == 0) {
            ret = true;
        }

        return ret;
    }

    /**
     * Returns null with no session; otherwise returns whatever the native layer builds.
     */
    public RecordFileInfo getRecordFileInfo() {

        if (recordSession == INVALID_VALUE) {
            return null;
        }

        return nativeGetRecordFileInfo();
    }

    public void destoryRecordPlay() {
        nativeDestoryRecordPlay();
    }

    /**
     * Populated by nativeGetRecordFileInfo. The fields are package-private with only public
     * getters, so code outside this package can read them but not change them.
     */
    public static class RecordFileInfo {
        int channel;
        int writing;
        int duration;
        int samplesPerSec;
        int bitsPerSample;
        int channelNum;
        int fileLength;
        int startTime;
        int endTime;
        String host;
        String deviceName;
        String channelName;

        public String getHost() {
            return host;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public int getChannel() {
            return channel;
        }

        public int getChannelNum() {
            return channelNum;
        }

        public String getChannelName() {
            return channelName;
        }

        public int getStartTime() {
            return startTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public int getFileLength() {
            return fileLength;
        }

        public int getDuration() {
            return duration;
        }

        public int getSamplesPerSec() {
            return samplesPerSec;
        }

        public int getBitsPerSample() {
            return bitsPerSample;
        }

        public int getWriting() {
            return writing;
        }
    }

    /**
     * Returns false with no session; otherwise it is true only when the native seek to timeStamp
     * returns 0.
     */
    public boolean recordSeekTo(int timeStamp) {
        boolean ret = false;
        if (recordSession == INVALID_VALUE) {
            ret = false;
            return ret;
        }
        int res = nativeRecordSeekTo(timeStamp);
        if (res == 0) {
            ret = true;
        }
        return ret;
    }

    /**
     * Does nothing without a session and reports no native result; resumeRecordPlay behaves the
     * same way.
     */
    public void pauseRecordPlay() {
        if (recordSession == INVALID_VALUE) {
            return;
        }
        nativePauseRecordPlay();
    }

    public void resumeRecordPlay() {

        if (recordSession == INVALID_VALUE) {
            return;
        }
        nativeResumeRecordPlay();
    }

    /**
     * Only delegates to Object.finalize, so collection releases nothing native; destoryRecordPlay
     * must be called explicitly.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    private native int nativeInitRecordPlay(String filePath);
    private native int nativeStartPlay();
    private native int nativeRecordSeekTo(int timestamp);
    private native void nativePauseRecordPlay();
    private native void nativeResumeRecordPlay();
    private native void nativeDestoryRecordPlay();
    private native RecordFileInfo nativeGetRecordFileInfo();
    private native void nativeSetVideoReceiver(Connection.RawLiveVideoReceiver videoReceiver);
    private native void nativeSetAudioReceiver(Connection.LiveAudioReceiver audioReceiver);
    private native void nativeSetRecordPlayStateListener(OnRecordPlayStateListener onRecordPlayStateListener);
}
