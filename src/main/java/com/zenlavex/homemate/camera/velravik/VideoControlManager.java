/*
 * Drives an SPlayer view for live cameras, NVR channels, cloud and SD-card playback and local
 * recordings, turning the inherited ControlManager actions into player calls keyed by a UniqueId.
 * The constructor loads, filters and sorts devices for the requested video data type, hands them
 * to the player and registers itself as the player's state, click and connect listener. Before
 * prepare() builds the UniqueId and player source, the matching setter must supply the source:
 * setId, setCloudRecordData, setSDRecordData, setLocalRecordData or setMultiChanDevice. Most
 * actions first call prepareData, which re-syncs the shared device and currentVideoDevice fields
 * with the player's selected cell. Player callbacks write media states back onto
 * currentVideoDevice for its current channel and forward them to onMediaStateListener.
 */
package com.zenlavex.homemate.camera.velravik;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.velravik.cache.DeviceCache;
import com.velravik.control.ControlManager;
import com.velravik.control.VideoDataType;
import com.velravik.control.VideoPlayerModel;
import com.velravik.device.VideoDevice;
import com.velravik.player.SPlayer;
import com.velravik.player.Utils;
import com.velravik.player.content.RecordCallback;
import com.velravik.player.content.UniqueId;
import com.velravik.player.entity.ChannelDevice;
import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.LocalRecord;
import com.velravik.player.entity.MultiChannelDevice;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.player.listener.MediaState;
import com.velravik.player.listener.OnConnectListener;
import com.velravik.player.listener.OnDoubleClickListener;
import com.velravik.player.listener.OnMediaStateChangedListener;
import com.velravik.player.listener.OnSingleClickListener;
import com.velravik.player.window.ScreenType;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.cache.UserCache;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.util.VelravikMediaUtil;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.sinowave.ddp.AudioRouteManager;
import com.galvotra.fisheye.render.FishEyeRender;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 播放器 高层操作类
 */
public class VideoControlManager extends ControlManager implements OnConnectListener, OnDoubleClickListener, OnMediaStateChangedListener, OnSingleClickListener {

    /**
     * Path of the most recent capture request; onCaptureStateChanged reports this value, so a
     * record thumbnail capture replaces any earlier snapshot path.
     */
    private String capturePath;

    /**
     * Built once in the constructor; startAudio registers its headset receiver and only the
     * no-argument stopAudio unregisters it.
     */
    private AudioRouteManager mAudioRouteManager;
    /**
     * Set by startRecord, then used to derive the thumbnail path and reported when recording stops
     * or fails.
     */
    private String recordFilePath;

    /**
     * Chooses the device list from the requested type and stores the type used for later dispatch.
     * The garage, doorbell and hub cases are all stored as ONLINE_IPC.
     */
    public VideoControlManager(VideoDataType videoDataType, SPlayer sPlayer, boolean isCardPlayer) {
        this.sPlayer = sPlayer;
        this.isCardPlayer = isCardPlayer;
        List<Device> devices;
        switch (videoDataType) {
            case ONLINE_IPC:
                // Live IPC view merges the filtered IPC list with the filtered DV list, and the
                // two are sorted together below.
                devices = filterDevice(DeviceCache.getInstance().getDeviceByProductType(ProductType.IPC, false));
                devices.addAll(filterDevice(DeviceCache.getInstance().getDeviceByProductType(ProductType.DV, false)));
                this.videoDataType = VideoDataType.ONLINE_IPC;
                break;
            case GARAGE:
                devices = filterDevice(DeviceCache.getInstance().getDeviceByProductType(ProductType.VISUAL_GARAGE_DOOR, false));
                this.videoDataType= VideoDataType.ONLINE_IPC;
                break;
            case DOORBELL:
                devices = filterDevice(DeviceCache.getInstance().getDeviceByProductType(ProductType.DOORBELL, false));
                this.videoDataType= VideoDataType.ONLINE_IPC;
                break;
            case IPC_HUB:
                // Hub devices come straight from the cache by device type and are not passed
                // through filterDevice.
                devices = DeviceCache.getInstance().getDeviceByDeviceType(DeviceType.IPC_HUB, false, true);
                this.videoDataType= VideoDataType.ONLINE_IPC;
                break;
            default:
                devices = filterDevice(DeviceCache.getInstance().getDeviceByProductType(ProductType.IPC, false));
                this.videoDataType = videoDataType;
                break;
        }

        // Built from the constructor argument, not the field. For GARAGE, the model gets GARAGE
        // while the field holds ONLINE_IPC.
        videoPlayModel = new VideoPlayerModel(videoDataType);

        // With no devices, the model and the player get nothing here, and prepareData can only
        // succeed once a later setter fills the model.
        if (devices != null && devices.size() > 0) {
            DeviceHelper.sortVideoDevice(devices, new DeviceHelper.DeviceComparator());
            videoPlayModel.setDevices(devices);
            // The NVR player source is not set here; prepare() later supplies channelDevice or
            // multiChannelDevice instead.
            if (this.videoDataType == VideoDataType.ONLINE_NVR) {
                videoPlayModel.setCurSelectScreen(0);
            } else {
                // The player gets the sorted list first, so the model's selected screen can mirror
                // whichever cell the player selected.
                sPlayer.setSource(devices);
                videoPlayModel.setCurSelectScreen(sPlayer.getCurrentSelectedIndex());
            }
        }

        // Must run before any playback, because the state callbacks below are the only path by
        // which media states reach currentVideoDevice.
        setListener();
        mAudioRouteManager = new AudioRouteManager(ViHomeApplication.getAppContext());
    }

    public void setListener() {
        sPlayer.setOnMediaStateChangedListener(this);
        sPlayer.setOnSingleClickListener(this);
        sPlayer.setOnDoubleClickListener(this);
        sPlayer.setOnConnectListener(this);
    }

    @Override
    public void release() {
        // A null uniqueId means prepare() never built a play key, so there is nothing to stop.
        if (uniqueId != null) {
            // For suspended devices, the overloads are called with true; otherwise the no-argument
            // forms pass false.
            if (DeviceFeatureHelper.isSuspend(device)) {
                stopVideo(true);
                stopAudio(true);
                stopTalk(true);
            } else {
                stopVideo();
                stopAudio();
                stopTalk();
            }
            stopRecord();
        }
    }

    /**
     * Resolves device and currentVideoDevice, and returns true only when both are non-null. In
     * live IPC mode, both follow the player's selected cell on every call.
     */
    private boolean prepareData() {
        LinkedList<VideoDevice> devices = videoPlayModel.getDevices();
        if (devices != null && devices.size() > 0 ) {
            switch (videoDataType) {
                case ONLINE_IPC:
                    // An index past the end of the model's list leaves the previous device and
                    // currentVideoDevice as they were.
                    if (sPlayer.getCurrentSelectedIndex() < devices.size()) {
                        int selectedIndex =  sPlayer.getCurrentSelectedIndex();

                        device = (Device) sPlayer.get(selectedIndex);
                        // Maps the player's Device to its VideoDevice through the model's id map;
                        // an unknown id yields null and makes the method return false.
                        setCurrentVideoDevice(videoPlayModel.getDeviceMap().get(device.getDeviceId()));
                    }
                    break;
                default:
                    // For the non-live types, the model holds a single device, so the first entry
                    // is taken. An empty Device placeholder keeps the return check from failing.
                    if (device == null) {
                        device = new Device();
                    }
                    setCurrentVideoDevice(devices.get(0));
                    break;
            }
        }
        return currentVideoDevice != null && device != null;
    }

    @Override
    public void prepare() {
        // Does nothing unless prepareData succeeds.
        if (prepareData()) {

            if (videoDataType != VideoDataType.RECORD) {
                sPlayer.setCardPlay(true);
            }

            switch (videoDataType) {
                case ONLINE_IPC:
                case GARAGE:
                case DOORBELL:
                    sPlayer.setCardPlay(true);
                    // The key is built from the id field set through setId. It is assigned before
                    // the online check, so offline devices still get a key but skip the rest.
                    uniqueId = new UniqueId.DeviceId(id);
                    if (currentVideoDevice.getOnlineType() != OnlineType.ONLINE) {
                        return;
                    }
                    break;
                case ONLINE_NVR:
                    DeviceType deviceType = device.getDeviceType();
                    switch (deviceType) {
                        case NVR_SPLIT:
                        case DVR_SPLIT:
                            // Split NVR/DVR devices are keyed by the channel matrix, so
                            // setMultiChanDevice must have been called first.
                            uniqueId = new UniqueId.MultiChannelNumber(multiChannelDevice.getMatrix());
                            sPlayer.setSource(multiChannelDevice);
                            break;
                        default:
                            // Uses the channels array and channelDevice that setId builds for NVR
                            // mode.
                            uniqueId = new UniqueId.ChannelNumber(channels);
                            sPlayer.setSource(channelDevice);
                            break;
                    }
                    break;
                case CLOUD:
                case CLOUD_SINGLE:
                    // Depends on setCloudRecordData having stored cloud_id and cloudRecordDevice.
                    uniqueId = new UniqueId.CloudId(cloud_id);
                    sPlayer.setSource(cloudRecordDevice);
                    sPlayer.setCloudRecordStorageType(CloudRecordStorageType.FILE_STORAGE);
                    break;
                case DISK:
                    // Depends on setSDRecordData having stored sd_id and sdRecordDevice.
                    uniqueId = new UniqueId.SdId(sd_id);
                    sPlayer.setSource(sdRecordDevice);
                    break;
                case RECORD:
                    // Depends on setLocalRecordData having stored local_id and localRecord.
                    uniqueId = new UniqueId.LocalRecordId(local_id);
                    sPlayer.setSource(localRecord);
                    break;
            }
        }
    }

    @Override
    public void startVideo(boolean force) {
        // The super call runs before prepareData, so it runs even when the player call is skipped.
        super.startVideo(force);
        if (prepareData()) {
            switch (videoDataType) {
                case ONLINE_NVR:
                    // NVR playback only starts while the recorder is online. Afterwards, a
                    // matching channel key is rebuilt and handed to cacheIfChannels.
                    if (currentVideoDevice.getOnlineType() == OnlineType.ONLINE) {
                        sPlayer.startVideo(uniqueId, force);
                        DeviceType deviceType = device.getDeviceType();
                        // This local id shadows the String id field within this case only.
                        UniqueId id;
                        switch (deviceType) {
                            case NVR_SPLIT:
                            case DVR_SPLIT:
                                id = new UniqueId.MultiChannelNumber(multiChannelDevice.getMatrix());
                                break;
                            default:
                                id = new UniqueId.ChannelNumber(channels);
                                break;
                        }
                        sPlayer.cacheIfChannels(id);
                    }
                    break;
                case RECORD:
                    // Local recordings start unconditionally with the key from prepare().
                    sPlayer.startVideo(uniqueId, force);
                    break;
                default:
                    MediaState state = currentVideoDevice.getVideoState(currentVideoDevice.getChan_num());
                    // The video is restarted only for a different device or an idle, stopped,
                    // stopping, timed-out or failed state. With the same device in RUNNING,
                    // STARTED or STARTING, nothing is sent, so repeated calls do not reconnect.
                    if (!id.equals(currentVideoDevice.getDevice_id())
                                    || state == MediaState.STOPPING || state == MediaState.STOPPED || state == MediaState.IDLE
                                    || state == MediaState.TIME_OUT || state == MediaState.START_FAIL) {
                        sPlayer.startVideo(uniqueId, force);
                    }
                    break;
            }

            // Runs after every branch whenever prepareData succeeded, even if no start call was
            // sent.
            sPlayer.initSelectIndex(uniqueId);
        }
    }

    @Override
    public void startVideo() {
        // The no-argument form always forces the start.
        startVideo(true);
    }

    @Override
    public void clickAudio() {
        // Reads currentVideoDevice without calling prepareData, so prepare must already have set
        // it. States such as STARTING or STOPPING fall through with no action.
        switch (currentVideoDevice.getAudioState(currentVideoDevice.getChan_num())) {
            case RUNNING:
            case STARTED:
                stopAudio();
                break;
            case IDLE:
            case STOPPED:
            case START_FAIL:
            case OTHER_ERROR:
                startAudio();
                break;
        }
    }

    @Override
    public void clickTalk() {
        if (prepareData()) {
            // Only IDLE and STOPPED start talk, so a START_FAIL talk state is left as is, unlike
            // audio.
            switch (currentVideoDevice.getTalkState(currentVideoDevice.getChan_num())) {
                case RUNNING:
                case STARTED:
                    stopTalk();
                    break;
                case IDLE:
                case STOPPED:
                    startTalk();
                    break;
            }
        }
    }

    @Override
    public void startTalk() {
        if (prepareData()) {
            sPlayer.talk(uniqueId);
        }
    }

    @Override
    public void stopTalk() {
        if (prepareData()) {
            // Passes isClose as false and a trailing false.
            sPlayer.stopTalk(uniqueId, false, false);
        }
    }

    /**
     * Same as stopTalk() but lets the caller choose isClose; release passes true for suspended
     * devices.
     */
    public void stopTalk(boolean isClose) {
        if (prepareData()) {
            sPlayer.stopTalk(uniqueId, isClose, false);
        }
    }

    @Override
    public void clickRecord() {
        // The timer starts before prepareData and the state check, whatever branch follows.
        startTimer();
        if (prepareData()) {
            switch (currentVideoDevice.getRecordState(currentVideoDevice.getChan_num())) {
                case RUNNING:
                case STARTED:
                    stopRecord();
                    break;
                case IDLE:
                case STOPPED:
                    startRecord();
                    break;
            }
        }
    }

    /**
     * Names the .mp4 file by device kind: doorbells by alias and channel, fisheye cameras by
     * device id, channel and the player's current config text, and all others by alias and
     * channel.
     */
    private void startRecord() {
        String accountName = UserCache.getCache().getUser().getAccountName();
        if (device.getDeviceType() == DeviceType.RING) {
            recordFilePath = VelravikFileUtils.getRecordFilePathPortraitBell(accountName, device.getAlias(), device.getChannelNum(), ".mp4");
        } else if (DeviceHelper.isFishDevice(device)) {
            recordFilePath = VelravikFileUtils.getRecordFilePathPortraitFisher(accountName, device.getDeviceId(), device.getChannelNum(), sPlayer.getCurrConfigText(uniqueId), ".mp4");
        } else {
            recordFilePath = VelravikFileUtils.getRecordFilePath(accountName, device.getAlias(), device.getChannelNum(), ".mp4");
        }
        sPlayer.videoRecord(uniqueId, recordFilePath);
        // Captures a thumbnail next to the new recording. This overwrites capturePath, so the next
        // capture callback reports the thumbnail path.
        capture(getRecordThumbPath(), false, false);
    }

    /**
     * Derives the thumbnail location from recordFilePath, so it is only meaningful after
     * startRecord has set that path.
     */
    private String getRecordThumbPath() {
        String accountName = UserCache.getCache().getUser().getAccountName();
        return VelravikFileUtils.getRecordFileThumbPath(accountName, recordFilePath, ".mp4");
    }

    @Override
    public void stopVideo() {
        stopVideo(false);
    }

    @Override
    public void stopVideo(boolean flag) {
        // The super call always runs; the rest is skipped until a current video device exists.
        super.stopVideo(flag);
        if (currentVideoDevice == null) {
            return;
        }
        if (uniqueId != null) {
            LogUtil.d("VideoPlayer", "stop  id :" + uniqueId.getUniqueId());
        }
        // NVR channels are only stopped while the recorder is online.
        if (videoDataType == VideoDataType.ONLINE_NVR) {
            if (currentVideoDevice.getOnlineType() == OnlineType.ONLINE) {
                sPlayer.stopVideo(uniqueId, flag);
            }
        } else {
            MediaState state = currentVideoDevice.getVideoState(currentVideoDevice.getChan_num());
            if (id.equals(currentVideoDevice.getDevice_id())
                    && (state == MediaState.RUNNING || state == MediaState.STARTED)
                    || state == MediaState.STARTING) {
            }

            //如果是全屏分组播放，就执行stopGroup，如果不是就执行stopVideo.
            if (sPlayer.getScreenType() == ScreenType.Four) {
                sPlayer.stopGroup(flag);
            } else {
                sPlayer.stopVideo(uniqueId, flag);
            }
        }
    }

    @Override
    public void stopVideoData() {
        super.stopVideoData();
        // Calls the player's stopVideoPlaying with the current key, after the superclass handling.
        sPlayer.stopVideoPlaying(uniqueId);
    }

    @Override
    public void startAudio() {
        if (prepareData()) {
            // 监听返听开关打开,根据设备设置播放
            mAudioRouteManager.changeFollowPriority();
            // The receiver is registered before audio starts, and the no-argument stopAudio is the
            // counterpart that unregisters it.
            mAudioRouteManager.registerHeadsetBroadcastReceiver();
            sPlayer.startAudio(uniqueId);
        }
    }

    @Override
    public void stopAudio() {
        // 注销耳机接入广播
        mAudioRouteManager.unregisterHeadsetBroadcastReceiver();
        // The receiver is unregistered before prepareData, so this happens even when no audio stop
        // is sent.
        stopAudio(false);
    }

    /**
     * This overload sends the stop with a trailing false but never touches the headset receiver;
     * release uses it with true for suspended devices.
     */
    public void stopAudio(boolean flag) {
        if (prepareData()) {
            sPlayer.stopAudio(uniqueId, flag, false);
        }
    }

    @Override
    public void setIsSilence(boolean isSilence) {
        // Passed straight to the player without prepareData.
        sPlayer.setSilence(isSilence);
    }

    @Override
    public void setRecordCallback(RecordCallback recordCallback) {
        super.setRecordCallback(recordCallback);
        // The same callback is given to the player as its audio data callback.
        sPlayer.setAudioDataCallback(recordCallback);
    }

    @Override
    public void stopRecord() {
        // Uses uniqueId as it stands, without prepareData, and stops the timer started by
        // clickRecord.
        stopTimer();
        sPlayer.stopVideoRecord(uniqueId);
    }

    @Override
    public void changeChannel(int[] select) {
        // Split devices get a 1×1 matrix of the first selected channel, while others get the whole
        // array. For select {3,5}, NVR_SPLIT yields {{3}} and NVR yields channels {3,5}.
        super.changeChannel(select);
        DeviceType deviceType = device.getDeviceType();
        switch (deviceType) {
            case NVR_SPLIT:
            case DVR_SPLIT:
                uniqueId = new UniqueId.MultiChannelNumber(new int[][] { {select[0]} });
                break;
            default:
                uniqueId = new UniqueId.ChannelNumber(select);
                break;
        }
        sPlayer.changeChannel(uniqueId);
    }

    @Override
    public void setChannel(int channel) {
        // Only rebuilds the play key; nothing is sent to the player until a later call uses
        // uniqueId.
        DeviceType deviceType = device.getDeviceType();
        switch (deviceType) {
            case NVR_SPLIT:
            case DVR_SPLIT:
                uniqueId = new UniqueId.MultiChannelNumber(new int[][] { {channel} });
                break;
            default:
                uniqueId = new UniqueId.ChannelNumber(new int[] { channel });
                break;
        }
    }

    @Override
    public void pause() {
        super.pause();
        sPlayer.pause(uniqueId);
    }

    @Override
    public void resume() {
        super.resume();
        sPlayer.resume(uniqueId);
    }

    @Override
    public void capture() {
        // Manual snapshot into the account's snapshot folder. It is sent with drawTime false and
        // isAuto true.
        String path = VelravikFileUtils.getSnapshotDir(UserCache.getCache().getUser().getAccountName());
        String savedScreenShotPath = VelravikFileUtils.getSavedScreenShotPath(path, device);
        capture(savedScreenShotPath, false, true);
    }

    @Override
    public void saveCoverImage() {
        super.saveCoverImage();
        try {
            // Any exception while building the path or capturing is printed and swallowed. An
            // empty cover path ends the method early.
            String coverImagePath = VelravikFileUtils.getCoverImagePath(device.getDeviceId());
            if (TextUtils.isEmpty(coverImagePath)) {
                return;
            }
            if (prepareData() && !TextUtils.isEmpty(coverImagePath)) {
                sPlayer.capture(uniqueId, coverImagePath, false, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void capture(String path, boolean drawTime, boolean isAuto) {
        // Stores the path before the capture, so onCaptureStateChanged can report it.
        capturePath = path;
        if (prepareData() && !TextUtils.isEmpty(path)) {
            sPlayer.capture(uniqueId, path, drawTime, isAuto);
        }
        // The media scan runs even when the capture itself was skipped.
        VelravikMediaUtil.scanPhoto(ViHomeApplication.getAppContext(), path);
    }

    @Override
    public int getCurrentPosition() {
        return sPlayer.getCurrentPosition(uniqueId);
    }

    @Override
    public int getDuration() {
        return sPlayer.getDuration(uniqueId);
    }

    @Override
    public void seekTo(int offset) {
        super.seekTo(offset);
        sPlayer.seekTo(uniqueId, offset);
    }

    @Override
    public void selectSubScreen(String deviceId) {
        // Remembers the device currently in the selected cell as the old key, then points id,
        // device and uniqueId at the new device.
        Device temp = (Device) sPlayer.get(sPlayer.getCurrentSelectedIndex());
        UniqueId id = null;
        if (temp != null) {
            id = new UniqueId.DeviceId(temp.getDeviceId());
        }
        this.id = deviceId;
        this.device = DeviceCache.getInstance().getDevice(deviceId);
        uniqueId = new UniqueId.DeviceId(this.id);
        // If the new device already occupies a cell, that cell is released first so the exchange
        // does not show it twice.
        if (sPlayer.isInScreen(uniqueId, true)) {
            sPlayer.release(uniqueId, false);
        }
        // The old key is null when the selected cell held no device.
        sPlayer.exchange(id, uniqueId);
    }

    @Override
    public void switchScreenState() {
        // Toggles between integrated and split layouts, then replays the double-click handling so
        // the play keys and group playback match the new layout.
        if (sPlayer.isIntegrate()) {
            sPlayer.split();
        } else {
            sPlayer.integrate();
        }
        onDoubleClick(null);
    }

    @Override
    public void initPlay(int screenWidth, float screenScale, ScreenType screenType) {
        super.initPlay(screenWidth, screenScale, screenType);
        // Sizes the view before binding the screen type.
        setSize(screenWidth, screenScale);
        sPlayer.bindScreen(screenType);
    }

    @Override
    public void resize(int screenWidth, float screenScale) {
        super.resize(screenWidth, screenScale);
        setSize(screenWidth, screenScale);
        // Re-applies the size and refreshes the existing window instead of rebinding.
        sPlayer.updateWindow();
    }

    /**
     * Height is width divided by the aspect scale. For 1080 and a scale of 16/9, the height is
     * 607.5. If Utils.screenWidth returns 1080, xProportion is 1.0 and yProportion is 607.5
     * divided by Utils.screenHeight.
     */
    private void setSize(int screenWidth, float screenScale) {
        int intScreenWidth = screenWidth;
        float xProportion = (float) intScreenWidth / Utils.screenWidth(ViHomeApplication.getContext());
        float intScreenHeight = intScreenWidth / screenScale;
        float yProportion = intScreenHeight / Utils.screenHeight(ViHomeApplication.getContext());
        sPlayer.setProportion(xProportion, yProportion);
        sPlayer.setAspectRatio(screenScale);
        ViewGroup.LayoutParams params = sPlayer.getLayoutParams();
        params.width = intScreenWidth;
        // The float height is truncated, so 607.5 becomes 607.
        params.height = (int) intScreenHeight;
        sPlayer.setLayoutParams(params);
    }

    @Override
    public void setId(String id) {
        super.setId(id);
        this.device = DeviceCache.getInstance().getDevice(id);
        // In NVR mode, the model is rebuilt around this single recorder, and a four-channel
        // ChannelDevice is prepared for prepare() and startVideo().
        if (videoDataType == VideoDataType.ONLINE_NVR) {
            List<Device> devices = new ArrayList<>();
            devices.add(device);
            videoPlayModel = new VideoPlayerModel(videoDataType);
            videoPlayModel.setDevices(devices);

            // channel numbers start at 1
            channels = new int[4];
            for (int i = 0; i < channels.length; i++) {
                if (i < 4) {
                    channels[i] = i + 1;
                }
            }
            channelDevice = new ChannelDevice(device, channels);
        }
    }

    @Override
    public void updateData(String id) {
        super.updateData(id);
        // Re-keys playback by device id and looks up the matching VideoDevice, which is null if
        // the id is not in the model.
        this.device = DeviceCache.getInstance().getDevice(id);
        this.uniqueId = new UniqueId.DeviceId(id);
        setCurrentVideoDevice(videoPlayModel.getDeviceMap().get(id));
    }

    @Override
    public void setCloudRecordData(CloudRecordDevice cloudRecordDevice) {
        this.cloudRecordDevice = cloudRecordDevice;
        // Plays the first cloud record, so the play info list must not be empty.
        this.cloud_id = cloudRecordDevice.getCloudRecordPlayInfos().get(0).getId();
        Device device = cloudRecordDevice.getDevice();
        List<Device> devices = new ArrayList<>();
        devices.add(device);
        videoPlayModel.setDevices(devices);
        // Sets currentVideoDevice directly, because prepareData's default branch also takes the
        // first device in the model.
        currentVideoDevice = videoPlayModel.getDevices().get(0);
    }

    @Override
    public void setSDRecordData(SdRecordDevice sdRecordDevice) {
        super.setSDRecordData(sdRecordDevice);
        this.sdRecordDevice = sdRecordDevice;
        Device device = sdRecordDevice.getDevice();
        List<Device> devices = new ArrayList<>();
        devices.add(device);
        videoPlayModel.setDevices(devices);
        // Plays the first SD-card record, so the record list must not be empty.
        sd_id = sdRecordDevice.getSdRecords().get(0).getId();
        currentVideoDevice = videoPlayModel.getDevices().get(0);
    }

    @Override
    public void setLocalRecordData(String path) {
        super.setLocalRecordData(path);
        // When the cache holds no IPC device, a placeholder Device tagged as IPC stands in so that
        // prepareData can succeed.
        List<Device> devices = DeviceCache.getInstance().getDeviceByProductType(ProductType.IPC, false);
        if (devices == null || devices.size() == 0) {
            device = new Device();
            List<ProductType> deviceTypes = new ArrayList<>();
            deviceTypes.add(ProductType.IPC);
            device.setProductTypes(deviceTypes);
            devices = new ArrayList<>();
            devices.add(device);
        } else {
            device = devices.get(0);
        }
        videoPlayModel.setDevices(devices);
        // Appending the current time in milliseconds gives each call a distinct key, even for the
        // same file path.
        local_id = path + System.currentTimeMillis();
        id = local_id;
        localRecord = new LocalRecord();
        localRecord.setContext(ViHomeApplication.getContext());
        localRecord.setFilePath(path);
        localRecord.setId(local_id);
    }

    @Override
    public void setMultiChanDevice(MultiChannelDevice multiChannelDevice) {
        super.setMultiChanDevice(multiChannelDevice);
        // Split NVR/DVR handling in prepare, startVideo and onDoubleClick reads this matrix.
        this.multiChannelDevice = multiChannelDevice;
    }

    /**
     * ****************************************************************
     * Listener ****************************************************************
     */

    @Override
    public void onVideoStateChanged(UniqueId id, MediaState mediaState) {
        // The state is stored on the current device's current channel, whichever key the player
        // reported.
        if (currentVideoDevice != null) {
            currentVideoDevice.setVideoState(currentVideoDevice.getChan_num(), mediaState);
        }
        if (mediaState == MediaState.RUNNING && !isCardPlayer) {
            saveDevThumbnail(id);
        }
        if (onMediaStateListener != null) {
            // Listeners receive the reporting key as a string, not the current device id.
            onMediaStateListener.onVideoStateChange(String.valueOf(id.getUniqueId()), mediaState);
        }
    }

    private void saveDevThumbnail(UniqueId id) {
    }

    @Override
    public void onAudioStateChanged(UniqueId id, MediaState mediaState) {
        if (currentVideoDevice != null) {
            currentVideoDevice.setAudioState(currentVideoDevice.getChan_num(), mediaState);
        }
        if (onMediaStateListener != null) {
            onMediaStateListener.onAudioStateChange(mediaState);
        }
    }

    @Override
    public void onCaptureStateChanged(UniqueId id, MediaState mediaState) {
        if (onMediaStateListener != null) {
            // Reports the path last stored by capture, which may be a record thumbnail.
            onMediaStateListener.onCaptureStateChange(mediaState, capturePath);
        }
    }

    @Override
    public void onTalkStateChanged(UniqueId id, MediaState mediaState) {
        if (currentVideoDevice != null) {
            currentVideoDevice.setTalkState(currentVideoDevice.getChan_num(), mediaState);
        }
        if (onMediaStateListener != null) {
            onMediaStateListener.onTalkStateChange(mediaState);
        }
    }

    @Override
    public void onVideoRecordStateChanged(UniqueId id, MediaState mediaState) {
        if (currentVideoDevice != null) {
            currentVideoDevice.setRecordState(currentVideoDevice.getChan_num(), mediaState);
        }
        // RUNNING is stored but not forwarded. Stopped, idle and failed states notify the listener
        // with a 0 argument and recordFilePath, then stop the timer.
        switch (mediaState) {
            case RUNNING:
                break;
            case STOPPED:
            case IDLE:
            case START_FAIL:
                if (onMediaStateListener != null) {
                    onMediaStateListener.onRecordStateChange(mediaState, 0, recordFilePath);
                }
                stopTimer();
                break;
        }
    }

    @Override
    public void onTimeout(int channel) {
    }

    @Override
    protected void startTimer() {
        super.startTimer();
    }

    @Override
    public void onDoubleClick(View view) {
        if (onPlayerClickListener != null) {
            onPlayerClickListener.onDoubleClick();
        }
        // The device field must be set, because its type chooses the handling.
        DeviceType deviceType = this.device.getDeviceType();
        if (!sPlayer.isIntegrate()) { // split screen: play the whole group
            switch (deviceType) {
                case NVR_SPLIT:
                case DVR_SPLIT:
                    uniqueId = new UniqueId.MultiChannelNumber(multiChannelDevice.getMatrix());
                    break;
                case GARAGE_DOOR_OPENER_WITH_CAMERA:
                case RING:
                case NVR:
                case FISH_EYE_IPC:
                case IPC_HUB:
                case IPC:
                    // Record, talk and audio for the single device are stopped before the whole
                    // group containing the current key is started.
                    stopRecord();
                    stopTalk();
                    stopAudio();
                    int index = sPlayer.calculateGroupIndex(uniqueId);
                    sPlayer.startGroup(index);
                    break;
                default:
                    uniqueId = new UniqueId.ChannelNumber(channels);
                    break;
            }
        } else {
            switch (deviceType) {
                case NVR_SPLIT:
                case DVR_SPLIT:
                    // Split recorders switch to the single channel shown in the selected cell, and
                    // currentVideoDevice follows it.
                    int chan_num = sPlayer.getSelectedScreenChannel();
                    uniqueId = new UniqueId.MultiChannelNumber(new int[][] {{chan_num}});
                    currentVideoDevice.setChan_num(chan_num);
                    break;
                case GARAGE_DOOR_OPENER_WITH_CAMERA:
                case RING:
                case NVR:
                case FISH_EYE_IPC:
                case IPC_HUB:
                case IPC:
                    // Camera devices re-sync the device, key and VideoDevice to the selected cell
                    // through updateData.
                    int selectedIndex = sPlayer.getCurrentSelectedIndex();
                    this.device = (Device) sPlayer.get(selectedIndex);
                    updateData(this.device.getDeviceId());

                    // keep only the selected device of the group playing
                    int groupIndex = sPlayer.calculateGroupIndex(selectedIndex);
                    List<Object> group = sPlayer.getGroup(groupIndex);
                    Device selectedDevice = (Device) sPlayer.get(selectedIndex);
                    for (Object item : group) {
                        Device groupDevice = (Device) item;
                        if (!groupDevice.getDeviceId().equals(selectedDevice.getDeviceId())) {
                            // The other members are stopped with the flag set to true.
                            sPlayer.stopVideo(new UniqueId.DeviceId(groupDevice.getDeviceId()), true);
                        }
                    }
                    break;
                default:
                    // Other recorders play only the selected cell's channel.
                    chan_num = sPlayer.getSelectedScreenChannel();
                    uniqueId = new UniqueId.ChannelNumber(new int[] { chan_num });
                    currentVideoDevice.setChan_num(chan_num);
                    break;
            }
        }
    }

    @Override
    public void onSingleClick(View view) {
        if (onPlayerClickListener != null) {
            // Forwards the current id field, not the clicked view.
            onPlayerClickListener.onSingleClick(id);
        }
    }

    /**
     * The callback adds a device to the result when it is not OFFLINE and its type is a garage
     * camera, doorbell, fisheye, IPC or DV. Hubs are added only when this is a card player.
     */
    List<Device> filterDevice(List<Device> devices) {
        final List<Device> filters = new ArrayList<>();
        Observable.from(devices)
                .flatMap(new Func1<Device, Observable<?>>() {
                    @Override
                    public Observable<?> call(Device device) {
                        DeviceType deviceType = device.getDeviceType();
                        if (device.getOnlineType() != OnlineType.OFFLINE) {
                            switch (deviceType) {
                                case GARAGE_DOOR_OPENER_WITH_CAMERA:
                                case RING:
                                case FISH_EYE_IPC:
                                case IPC:
                                case DV:
                                    filters.add(device);
                                    break;
                                case IPC_HUB:
                                    if (isCardPlayer) {
                                        filters.add(device);
                                    }
                                    break;
                            }
                        }
                        return null;
                    }
                })
                .subscribe();
        return filters;
    }

    @Override
    public void onRetry(int channel) {
        // In live IPC mode, the argument is used as a cell index, and only the device in that cell
        // is restarted. Other types rerun the full forced startVideo.
        switch (videoDataType) {
            case ONLINE_IPC:
                Device d = (Device) sPlayer.get(channel);
                sPlayer.startVideo(new UniqueId.DeviceId(d.getDeviceId()));
                break;
            default:
                startVideo();
                break;
        }
    }

    @Override
    public void setCameraType(FishEyeRender.CameraType type) {
        super.setCameraType(type);
        // The fisheye mode is applied to the current key after the superclass records it.
        sPlayer.setFishCameraType(uniqueId, type);
    }

    @Override
    public void setInstallOrientation(FishEyeRender.DisplayScene scene) {
        super.setInstallOrientation(scene);
        // The fisheye install orientation is applied to the current key after the superclass
        // records it.
        sPlayer.setFishEyeOrientation(uniqueId, scene);
    }

}
