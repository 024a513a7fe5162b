/*
 * Base class for player controllers. It holds the listeners, the current device, record data and
 * player references that subclasses use. Most playback, audio, talk, record and query operations
 * are empty or zero-returning hooks for subclasses to override. The only shared behaviour is the
 * recording clock, which reports elapsed seconds through the media-state listener between
 * startTimer and stopTimer. Listeners and the current device are set through the public setters
 * before any hook that reads them runs.
 */
package com.velravik.control;

import com.velravik.device.VideoDevice;
import com.velravik.listener.OnCallbackListener;
import com.velravik.listener.OnDeviceCallback;
import com.velravik.listener.OnMediaStateListener;
import com.velravik.listener.OnPlayerClickListener;
import com.velravik.player.SPlayer;
import com.velravik.player.content.RecordCallback;
import com.velravik.player.content.UniqueId;
import com.velravik.player.entity.ChannelDevice;
import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.LocalRecord;
import com.velravik.player.entity.MultiChannelDevice;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.player.listener.MediaState;
import com.velravik.player.window.ScreenType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.comm.entity.PushMsg;
import com.galvotra.fisheye.render.FishEyeRender;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class ControlManager {
    /**
     * Assigned only through setCurrentVideoDevice; subclasses read it as the device they are
     * controlling.
     */
    protected VideoDevice currentVideoDevice;

    public void setOnDeviceCallback(OnDeviceCallback onDeviceCallback) {
        this.onDeviceCallback = onDeviceCallback;
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    public void setOnPlayerClickListener(OnPlayerClickListener onPlayerClickListener) {
        this.onPlayerClickListener = onPlayerClickListener;
    }

    protected OnDeviceCallback onDeviceCallback;
    protected OnCallbackListener onCallbackListener;
    protected OnPlayerClickListener onPlayerClickListener;
    protected OnMediaStateListener onMediaStateListener;
    protected boolean isCardPlayer;

    public void setOnMediaStateListener(OnMediaStateListener onMediaStateListener) {
        this.onMediaStateListener = onMediaStateListener;
    }

    public void setCurrentVideoDevice(VideoDevice currentVideoDevice) {
        this.currentVideoDevice = currentVideoDevice;
    }

    protected VideoDataType videoDataType;
    protected String cloud_id;
    protected String local_id;
    protected String sd_id;
    protected String id;
    protected MultiChannelDevice multiChannelDevice;
    protected SdRecordDevice sdRecordDevice;
    protected CloudRecordDevice cloudRecordDevice;
    protected LocalRecord localRecord;
    protected SPlayer sPlayer;
    /**
     * Timer, task and count together form the recording clock. They are package-private and
     * created and torn down only by startTimer and stopTimer.
     */
    Timer recordTimer;
    TimerTask recordTimerTask;
    int recordCount;
    protected IVideoPlayModel videoPlayModel;
    protected int[] channels;
    protected ChannelDevice channelDevice;

    protected UniqueId uniqueId;
    protected Device device;

    /**
     * Each object is created only if absent, so a second call while recording neither builds
     * another task nor schedules it twice. The first tick fires at once (delay 0) and then every
     * 1000 ms, so after three seconds the listener has seen counts 1, 2, 3 and 4. Ticks run on the
     * Timer's background thread, so onMediaStateListener must be set before starting and is called
     * off the caller's thread.
     */
    protected void startTimer() {
        if (recordTimerTask == null) {
            recordTimerTask = new TimerTask() {
                @Override
                public void run() {
                    recordCount++;
                    onMediaStateListener.onRecordStateChange(MediaState.RUNNING, recordCount, "");
                }
            };
        }
        if (recordTimer == null) {
            recordTimer = new Timer();
            recordTimer.schedule(recordTimerTask, 0, 1000);
        }
    }

    /**
     * The count is reset first, so the next recording starts again from 1. Both objects are nulled
     * after cancel because a cancelled TimerTask or Timer cannot be scheduled again; this lets the
     * next startTimer create fresh ones.
     */
    protected void stopTimer() {
        recordCount = 0;
        if (recordTimerTask != null) {
            recordTimerTask.cancel();
            recordTimerTask = null;
        }
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * This and the following methods do nothing by default; a controller that does not override
     * one silently ignores the call.
     */
    public void clickRecord() {
    }

    public void stopRecord() {
    }

    public void controlGarageDoor(int type) {
    }

    public void startAudio() {
    }

    public void clickAudio() {
    }

    public void stopAudio() {
    }

    public void startTalk() {
    }

    public void clickTalk() {
    }

    public void stopTalk() {
    }

    /**
     * This overload is separate from startVideo(), so overriding one leaves the other as a no-op.
     */
    public void startVideo(boolean isPlayerInit) {
    }

    public void switchScreenState() {
    }

    public void startVideo() {
    }

    public void stopVideo() {
    }

    public void initPlay(int initFlag, float scaleToAdapter, ScreenType screenState) {

    }

    public void pause() {
    }

    public void resume() {
    }

    public void release() {
    }

    public void stopVideoData() {
    }

    public void updateData(String data) {
    }

    public void capture() {

    }

    public void prepare() {

    }

    public void setIsSilence(boolean isSilence) {
    }

    public void setMultiChanDevice(MultiChannelDevice multiChanDevice) {
    }

    public void setSDRecordData(SdRecordDevice sdRecordDevice) {
    }

    public void setCloudRecordData(CloudRecordDevice cloudRecordDevice) {
    }

    public void setRecordCallback(RecordCallback recordCallback) {
    }

    public void setCameraType(FishEyeRender.CameraType cameraType) {
    }

    public void getSdState() {

    }

    public void getCloudState() {

    }

    public void getLayout() {

    }

    public void getSDRecordList(long time) {
    }

    /**
     * Channel-specific overloads like this one are independent of their single-argument forms, so
     * a subclass must override each form it supports.
     */
    public void getSDRecordList(long time, int channel) {

    }


    public void getSDRecordPlayInfo(long startTime) {
    }

    public void getSDRecordPlayInfo(long startTime, int channel) {
    }

    public void setLocalRecordData(String fileName) {

    }

    public void getCloudRecordList(long clickTime, int channel) {
    }

    public void getCloudRecordList(long clickTime) {

    }

    public void getCloudRecordPlayInfo(long time) {
    }

    public void getCloudRecordPlayInfo(long time, int channel) {
    }

    public void getCloudRecordPlayInfoByPushMsg(PushMsg pushMsg) {
    }


    public void getCloudStateByList(List<Device> deviceList) {

    }

    public void changeChannel(int[] sub) {
    }

    public void selectSubScreen(String key) {

    }

    public void setChannel(int sub) {

    }

    public void seekTo(int time) {

    }

    /**
     * Returns 0 for any controller that does not track playback position; getDuration below
     * behaves the same way.
     */
    public int getCurrentPosition() {
        return 0;
    }

    public void saveCoverImage() {
    }

    public int getDuration() {
        return 0;
    }

    public void resize(int current_orientation, float scaleFromScreen) {
    }

    /**
     * Separate from the no-argument stopVideo, so each overload must be overridden on its own.
     */
    public void stopVideo(boolean isBackground) {

    }

    public void setInstallOrientation(FishEyeRender.DisplayScene displayScene) {

    }
}
