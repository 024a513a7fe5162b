/*
 * Keeps one Window per UniqueId, each pairing a SurfaceView and a VelravikPlayer with the device
 * connection and the states of video, audio, talk and recording. setSource fills sources with
 * devices and recordSource with the single playback source. startVideo then creates or reuses a
 * window, lays it out with updateWindow and, by the UniqueId subtype, starts live, cloud, SD card
 * or local playback. selectedIndex, groups of four and the integrate flag decide which windows
 * updateWindow attaches. Every state change is stored on the window and sent to the listener on
 * the main thread.
 */
package com.velravik.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.galvotra.fisheye.render.FishEyeRender;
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
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.jni.DanaRecordPlay;
import com.velravik.video.sdk.cloudplayer.CloudRecordPlayback;
import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordPlaybackStateListener;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.velravik.video.sdk.player.ShowMode;
import com.velravik.video.sdk.player.VelravikPlayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 多窗口播放器：按屏型（一屏/四分屏）排列播放窗口，每一路播放（UniqueId）占一个窗口。
 * 数据源可以是设备列表（按四个一组分组播放）、多通道设备的通道、分屏设备、云录像、
 * SD卡录像或本地录像。视频、音频、对讲、截图与录像的状态经OnMediaStateChangedListener在主线程通知。
 */
public class SPlayer extends FrameLayout {
    /**
     * Matches the 2x2 grid that updateWindow and selectWindowAt use.
     */
    private static final int GROUP_SIZE = 4;
    /**
     * Passed as the quality argument of startLiveVideo.
     */
    private static final int VIDEO_QUALITY = 50;
    /**
     * These four values are passed unchanged to startTalkBack.
     */
    private static final int TALK_AUDIO_CODEC = 1;
    private static final int TALK_SAMPLE_RATE = 8000;
    private static final int TALK_SAMPLE_BIT = 16;
    private static final int TALK_TRACK = 1;

    /**
     * Used by runOnMain to move listener calls off SDK callback threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each SDK request takes the next number, starting at 1, so concurrent requests do not share
     * an id.
     */
    private final AtomicInteger requestId = new AtomicInteger(1);
    /**
     * Holds only Device objects; selectedIndex and the groups index into it.
     */
    private final List<Object> sources = new ArrayList<Object>();
    /**
     * The single source set by the non-list setSource overloads; null after setSource(List).
     */
    private Object recordSource;
    /**
     * Insertion order matters: updateWindow places windows without a device by this order.
     */
    private final Map<UniqueId, Window> windows = new LinkedHashMap<UniqueId, Window>();
    /**
     * Filled by cacheIfChannels with each channel id's channels as one flat array.
     */
    private final Map<UniqueId, int[]> cachedChannels = new LinkedHashMap<UniqueId, int[]>();

    private ScreenType screenType = ScreenType.One;
    /**
     * True means one window fills the view; bindScreen, integrate and split change it.
     */
    private boolean integrate = true;
    /**
     * Index into sources; getSelectedScreenChannel also reads it as a screen index.
     */
    private int selectedIndex;
    private boolean cardPlay;
    private boolean silence;
    private float xProportion = 1f;
    private float yProportion = 1f;
    private float aspectRatio = 16f / 9f;
    /**
     * Mapped onto the SDK's own storage type in startCloud.
     */
    private CloudRecordStorageType cloudRecordStorageType = CloudRecordStorageType.FILE_STORAGE;
    /**
     * Set on every window's player by bindAudioCallback.
     */
    private RecordCallback audioDataCallback;

    private OnMediaStateChangedListener onMediaStateChangedListener;
    private OnSingleClickListener onSingleClickListener;
    private OnDoubleClickListener onDoubleClickListener;
    private OnConnectListener onConnectListener;
    private final GestureDetector gestureDetector;

    /** 一路播放：窗口的画面、对应的设备连接、通道与各媒体的状态 */
    private class Window {
        final UniqueId id;
        final SurfaceView view;
        final VelravikPlayer player;
        /**
         * Set by the start methods; it stays null for a local record, and updateWindow shows such
         * windows in single mode whatever is selected.
         */
        Device device;
        /**
         * Created once by connect and kept for stopping, audio, talk and recording.
         */
        Connection connection;
        /**
         * The channel used by stop, audio and talk requests: the first requested channel for live
         * video, the record's channel for SD card playback.
         */
        int channel = 1;
        CloudRecordPlayback cloudPlayback;
        DanaRecordPlay recordPlay;
        MediaState video = MediaState.IDLE;
        MediaState audio = MediaState.IDLE;
        MediaState talk = MediaState.IDLE;
        MediaState record = MediaState.IDLE;
        /**
         * Wall-clock milliseconds when playback was reported running; 0 until then.
         */
        long startTime;

        Window(UniqueId id) {
            this.id = id;
            this.view = new SurfaceView(getContext());
            this.player = new VelravikPlayer(getContext(), view);
            // Copied at creation; setCardPlay updates windows that already exist.
            this.player.setCardPlay(cardPlay);
        }
    }

    public SPlayer(Context context) {
        this(context, null);
    }

    public SPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event lets the detector receive the rest of the
                // gesture, so taps and double taps can be recognised.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Selection changes before the listener runs, so getCurrentSelectedIndex already
                // gives the tapped window.
                selectWindowAt(e.getX(), e.getY());
                if (onSingleClickListener != null) {
                    onSingleClickListener.onSingleClick(SPlayer.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                selectWindowAt(e.getX(), e.getY());
                if (onDoubleClickListener != null) {
                    onDoubleClickListener.onDoubleClick(SPlayer.this);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures are handled first; other events fall back to the frame's default handling.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void selectWindowAt(float x, float y) {
        // In single-window mode, or before the view has a size, a tap does not change the
        // selection.
        if (integrate || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int column = x < getWidth() / 2f ? 0 : 1;
        int row = y < getHeight() / 2f ? 0 : 1;
        // Maps the tapped quarter to a device index in the current group, e.g. an 800x600 view, a
        // tap at (500, 100) and selectedIndex 4 give group 1, row 0, column 1 and index 5; a
        // quarter with no device is ignored.
        int index = calculateGroupIndex(selectedIndex) * GROUP_SIZE + row * 2 + column;
        if (index < sources.size()) {
            selectedIndex = index;
        }
    }

    /* ---------------------------------------------------------------- listeners */

    public void setOnMediaStateChangedListener(OnMediaStateChangedListener listener) {
        this.onMediaStateChangedListener = listener;
    }

    public void setOnSingleClickListener(OnSingleClickListener listener) {
        this.onSingleClickListener = listener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        this.onDoubleClickListener = listener;
    }

    public void setOnConnectListener(OnConnectListener listener) {
        this.onConnectListener = listener;
    }

    /* ---------------------------------------------------------------- sources */

    /** 设备列表：每台设备一路，按四个一组分组，选中第一台 */
    public void setSource(List<Device> devices) {
        // Only the device list and selection are reset; windows already in the map stay until they
        // are released.
        sources.clear();
        if (devices != null) {
            sources.addAll(devices);
        }
        // With no record source, cloud, SD card and local starts report START_FAIL.
        recordSource = null;
        selectedIndex = 0;
    }

    public void setSource(ChannelDevice channelDevice) {
        setSingle(channelDevice.getDevice(), channelDevice);
    }

    public void setSource(MultiChannelDevice multiChannelDevice) {
        setSingle(multiChannelDevice.getDevice(), multiChannelDevice);
    }

    public void setSource(CloudRecordDevice cloudRecordDevice) {
        setSingle(cloudRecordDevice.getDevice(), cloudRecordDevice);
    }

    public void setSource(SdRecordDevice sdRecordDevice) {
        setSingle(sdRecordDevice.getDevice(), sdRecordDevice);
    }

    public void setSource(LocalRecord localRecord) {
        setSingle(null, localRecord);
    }

    /**
     * The device, when given, becomes the only entry at index 0, which startVideo reads for
     * channel ids.
     */
    private void setSingle(Device device, Object source) {
        sources.clear();
        if (device != null) {
            sources.add(device);
        }
        recordSource = source;
        selectedIndex = 0;
    }

    /** 设备列表中的第index项；越界时为null */
    public Object get(int index) {
        // Bounds-checked, so a lookup with indexOf's -1 gives null.
        return index >= 0 && index < sources.size() ? sources.get(index) : null;
    }

    public int getCurrentSelectedIndex() {
        return selectedIndex;
    }

    /** 选中这一路所属的设备 */
    public void initSelectIndex(UniqueId id) {
        int index = indexOf(id);
        if (index >= 0) {
            selectedIndex = index;
        }
    }

    /**
     * Device ids are matched by device id string; any other id maps to the single source at 0, or
     * -1 when there is none.
     */
    private int indexOf(UniqueId id) {
        if (id instanceof UniqueId.DeviceId) {
            for (int i = 0; i < sources.size(); i++) {
                Object o = sources.get(i);
                if (o instanceof Device && id.getUniqueId() != null && id.getUniqueId().equals(((Device) o).getDeviceId())) {
                    return i;
                }
            }
            return -1;
        }
        return sources.isEmpty() ? -1 : 0;
    }

    /* ---------------------------------------------------------------- groups and screens */

    public int calculateGroupIndex(int index) {
        // Negative indexes fall into group 0, e.g. index 9 gives group 2.
        return index < 0 ? 0 : index / GROUP_SIZE;
    }

    public int calculateGroupIndex(UniqueId id) {
        // An id not found in sources gives group 0.
        return calculateGroupIndex(Math.max(indexOf(id), 0));
    }

    /** 第groupIndex组的设备（最多四台） */
    public List<Object> getGroup(int groupIndex) {
        List<Object> group = new ArrayList<Object>();
        // Stops at the end of the list, e.g. group 2 of ten devices holds indexes 8 and 9.
        for (int i = groupIndex * GROUP_SIZE; i < sources.size() && i < (groupIndex + 1) * GROUP_SIZE; i++) {
            group.add(sources.get(i));
        }
        return group;
    }

    /** 播放一组的所有设备 */
    public void startGroup(int groupIndex) {
        // force is false, so devices already running or starting keep playing; one layout pass
        // follows at the end.
        for (Object o : getGroup(groupIndex)) {
            if (o instanceof Device) {
                startVideo(new UniqueId.DeviceId(((Device) o).getDeviceId()), false);
            }
        }
        updateWindow();
    }

    /** 停止当前组的所有设备 */
    public void stopGroup(boolean isBackground) {
        // Only the group of the selected device is stopped; windows stay in the map.
        for (Object o : getGroup(calculateGroupIndex(selectedIndex))) {
            if (o instanceof Device) {
                stopVideo(new UniqueId.DeviceId(((Device) o).getDeviceId()), isBackground);
            }
        }
    }

    public ScreenType getScreenType() {
        // In single-window mode this reports One whatever screenType holds.
        return integrate ? ScreenType.One : screenType;
    }

    public void bindScreen(ScreenType screenType) {
        this.screenType = screenType == null ? ScreenType.One : screenType;
        // Any type other than One turns on the split layout.
        this.integrate = this.screenType == ScreenType.One;
        updateWindow();
    }

    public boolean isIntegrate() {
        return integrate;
    }

    /** 只显示选中的一路 */
    public void integrate() {
        integrate = true;
        updateWindow();
    }

    /** 四分屏显示选中一路所在的组 */
    public void split() {
        integrate = false;
        // Splitting always uses the four-window layout.
        screenType = ScreenType.Four;
        updateWindow();
    }

    /** 分屏设备选中的窗口对应的通道（从1开始） */
    public int getSelectedScreenChannel() {
        // A multi-channel source gives the first channel of the selected row; a channel source
        // gives the channel at the selected index, e.g. channels {3, 5} and selectedIndex 1 give
        // 5; otherwise selectedIndex + 1.
        if (recordSource instanceof MultiChannelDevice) {
            int[][] matrix = ((MultiChannelDevice) recordSource).getMatrix();
            if (matrix != null && selectedIndex < matrix.length && matrix[selectedIndex].length > 0) {
                return matrix[selectedIndex][0];
            }
        } else if (recordSource instanceof ChannelDevice) {
            int[] channels = ((ChannelDevice) recordSource).getChannels();
            if (channels != null && selectedIndex < channels.length) {
                return channels[selectedIndex];
            }
        }
        return selectedIndex + 1;
    }

    public void setProportion(float xProportion, float yProportion) {
        this.xProportion = xProportion;
        this.yProportion = yProportion;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /** 按屏型重新排列各窗口：一屏时只显示选中的一路，四分屏时显示其所在组 */
    public void updateWindow() {
        // Every view is removed and the shown ones are added again; windows left out stay in the
        // map.
        removeAllViews();
        Object selected = get(selectedIndex);
        List<Object> group = getGroup(calculateGroupIndex(selectedIndex));
        int position = 0;
        for (Window window : windows.values()) {
            boolean shown;
            int slot;
            if (integrate) {
                // In single mode a window shows if it has no device, holds the selected device
                // object itself, or is the only window; each shown one fills the view.
                shown = window.device == null || window.device == selected || windows.size() == 1;
                slot = 0;
            } else {
                // In split mode a window takes the slot of its device in the current group, e.g.
                // group [A, B, C, D] puts C's window in slot 2; windows without a device use their
                // insertion position, and windows outside the group are left out.
                slot = window.device == null ? position : group.indexOf(window.device);
                shown = slot >= 0 && slot < GROUP_SIZE;
            }
            position++;
            if (!shown) {
                continue;
            }
            LayoutParams params;
            if (integrate) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } else {
                // An explicit layout size wins over the measured one; wrap and match values are
                // not above 0, so the measured size is used then.
                int w = getLayoutParams() != null && getLayoutParams().width > 0 ? getLayoutParams().width : getWidth();
                int h = getLayoutParams() != null && getLayoutParams().height > 0 ? getLayoutParams().height : getHeight();
                params = new LayoutParams(w / 2, h / 2);
                // Slots fill left to right, top to bottom, e.g. slot 3 in an 800x600 view is
                // 400x300 at (400, 300).
                params.leftMargin = (slot % 2) * (w / 2);
                params.topMargin = (slot / 2) * (h / 2);
            }
            addView(window.view, params);
        }
    }

    public void setCardPlay(boolean cardPlay) {
        this.cardPlay = cardPlay;
        for (Window window : windows.values()) {
            window.player.setCardPlay(cardPlay);
        }
    }

    public void setCloudRecordStorageType(CloudRecordStorageType type) {
        this.cloudRecordStorageType = type;
    }

    /** 这一路是否在窗口中（正在播或已停但未释放） */
    public boolean isInScreen(UniqueId id, boolean includeStopped) {
        Window window = windows.get(id);
        if (window == null) {
            return false;
        }
        // With includeStopped any window in the map counts; otherwise only a video that is
        // starting, started or running.
        return includeStopped || window.video == MediaState.RUNNING || window.video == MediaState.STARTED
                || window.video == MediaState.STARTING;
    }

    /** 停止并释放这一路的窗口 */
    public void release(UniqueId id, boolean isBackground) {
        // Audio and talk are stopped before video, and the player is destroyed only after that,
        // then its view is taken off the screen.
        stopAudio(id, isBackground, false);
        stopTalk(id, true, false);
        stopVideo(id, isBackground);
        Window window = windows.remove(id);
        if (window != null) {
            window.player.destory();
            removeView(window.view);
        }
    }

    /** 把from那一路的窗口换给to：停掉from，在原位置播放to */
    public void exchange(UniqueId from, UniqueId to) {
        // For the same id nothing is released; the forced start below restarts that window.
        if (from != null && !from.equals(to)) {
            release(from, false);
        }
        // Selection moves to the new device first, so the layout in startVideo shows its window.
        initSelectIndex(to);
        startVideo(to, true);
    }

    /* ---------------------------------------------------------------- video */

    public void startVideo(UniqueId id) {
        startVideo(id, true);
    }

    /**
     * 开始播放；force为false且这一路已在播放时不重新开始
     */
    public void startVideo(final UniqueId id, boolean force) {
        if (id == null) {
            return;
        }
        Window existing = windows.get(id);
        // Without force, a window already running or starting is left alone.
        if (existing != null && !force && (existing.video == MediaState.RUNNING || existing.video == MediaState.STARTING)) {
            return;
        }
        if (existing != null) {
            // A reused window is stopped first, which also ends its recording and stream.
            stopVideo(id, false);
        }
        final Window window = existing != null ? existing : new Window(id);
        // The window is registered before the layout pass so its view is attached.
        windows.put(id, window);
        updateWindow();
        // STARTING is reported before any check, so every failed start is reported after a
        // STARTING.
        setVideoState(window, MediaState.STARTING);
        if (id instanceof UniqueId.DeviceId) {
            // A device id that is not in sources fails at once.
            Object o = get(indexOf(id));
            if (!(o instanceof Device)) {
                setVideoState(window, MediaState.START_FAIL);
                return;
            }
            window.device = (Device) o;
            // A device from the list plays channel 1.
            startLive(window, new int[]{1});
        } else if (id instanceof UniqueId.ChannelNumber) {
            // Channel sources use the single device at index 0; with none, startLive reports
            // START_FAIL.
            window.device = (Device) get(0);
            startLive(window, (int[]) id.getUniqueId());
        } else if (id instanceof UniqueId.MultiChannelNumber) {
            window.device = (Device) get(0);
            int[][] matrix = (int[][]) id.getUniqueId();
            // Only the matrix's first row is requested; an empty matrix gives channel 1.
            startLive(window, matrix.length > 0 ? matrix[0] : new int[]{1});
        } else if (id instanceof UniqueId.CloudId) {
            startCloud(window);
        } else if (id instanceof UniqueId.SdId) {
            startSd(window);
        } else if (id instanceof UniqueId.LocalRecordId) {
            startLocal(window);
        }
    }

    private Connection connect(Window window) {
        // The connection and its access credentials are set up once per window and reused by later
        // starts.
        if (window.connection == null) {
            window.connection = window.device.getConnection();
            CmdDeviceInfo info = window.device.getCmdDeviceInfo();
            window.connection.setOnlineAccessAuth(info.getUser(), info.getPassword());
        }
        return window.connection;
    }

    private void startLive(final Window window, final int[] channels) {
        if (window.device == null) {
            setVideoState(window, MediaState.START_FAIL);
            return;
        }
        final Connection connection = connect(window);
        // The first channel becomes the window's channel, e.g. {2, 4} gives 2; an empty array
        // gives 1.
        window.channel = channels.length > 0 ? channels[0] : 1;
        window.player.setChannels(channels);
        // Two steps: connect to the device, and only on success ask for live video.
        connection.connect(requestId.getAndIncrement(), new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult result) {
                window.player.preStart(false, com.velravik.video.sdk.platform.constant.DeviceType.IPC);
                boolean sent = connection.startLiveVideo(requestId.getAndIncrement(), window.channel, VIDEO_QUALITY,
                        window.player, new DeviceResultHandler() {
                            @Override
                            public void onSuccess(DeviceResult result) {
                                window.startTime = System.currentTimeMillis();
                                // Both states are reported one after the other, so listeners see
                                // STARTED and then RUNNING.
                                setVideoState(window, MediaState.STARTED);
                                setVideoState(window, MediaState.RUNNING);
                            }

                            @Override
                            public void onFailure(DeviceResult result, int errorCode) {
                                setVideoState(window, MediaState.START_FAIL);
                            }
                        });
                // A request that could not be sent is reported as failed without waiting for a
                // callback.
                if (!sent) {
                    setVideoState(window, MediaState.START_FAIL);
                }
            }

            @Override
            public void onFailure(DeviceResult result, int errorCode) {
                // A failed connection is reported as TIME_OUT, and the connect listener gets the
                // device's index, or 0 when it is not found.
                setVideoState(window, MediaState.TIME_OUT);
                if (onConnectListener != null) {
                    onConnectListener.onTimeout(Math.max(indexOf(window.id), 0));
                }
            }
        });
    }

    private void startCloud(final Window window) {
        if (!(recordSource instanceof CloudRecordDevice)) {
            setVideoState(window, MediaState.START_FAIL);
            return;
        }
        CloudRecordDevice source = (CloudRecordDevice) recordSource;
        window.device = source.getDevice();
        CloudRecordPlayInfo info = null;
        // The loop does not stop at a match, so the last entry with this id wins.
        for (CloudRecordPlayInfo item : source.getCloudRecordPlayInfos()) {
            if (item.getId() != null && item.getId().equals(window.id.getUniqueId())) {
                info = item;
            }
        }
        // With no match the first entry is played; an empty list fails.
        if (info == null && !source.getCloudRecordPlayInfos().isEmpty()) {
            info = source.getCloudRecordPlayInfos().get(0);
        }
        if (info == null) {
            setVideoState(window, MediaState.START_FAIL);
            return;
        }
        // Copies the platform's play info into the cloud player's own entity type.
        com.velravik.video.sdk.cloud.storage.entity.CloudRecordPlayInfo playInfo = new com.velravik.video.sdk.cloud.storage.entity.CloudRecordPlayInfo();
        playInfo.setBucket(info.getBucket());
        playInfo.setHost(info.getHost());
        playInfo.setPath(info.getPath());
        playInfo.setOffset(info.getOffset());
        window.cloudPlayback = new CloudRecordPlayback();
        window.player.preStart(false, com.velravik.video.sdk.platform.constant.DeviceType.IPC);
        // Any storage type other than file storage is played as stream storage.
        boolean started = window.cloudPlayback.playVideoRawByCloudRecordPlayInfo(
                cloudRecordStorageType == CloudRecordStorageType.FILE_STORAGE
                        ? com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType.FILE_STORAGE
                        : com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType.STREAM_STORAGE,
                playInfo, window.player, window.player, new OnCloudRecordPlaybackStateListener() {
                    @Override
                    public void onPlaybackError() {
                        setVideoState(window, MediaState.OTHER_ERROR);
                    }

                    @Override
                    public void onPlaybackEnd() {
                        setVideoState(window, MediaState.STOPPED);
                    }
                });
        window.startTime = System.currentTimeMillis();
        // The start is judged from the return value at once; end and errors arrive later through
        // the listener.
        setVideoState(window, started ? MediaState.RUNNING : MediaState.START_FAIL);
    }

    private void startSd(final Window window) {
        if (!(recordSource instanceof SdRecordDevice) || ((SdRecordDevice) recordSource).getSdRecords().isEmpty()) {
            setVideoState(window, MediaState.START_FAIL);
            return;
        }
        SdRecordDevice source = (SdRecordDevice) recordSource;
        window.device = source.getDevice();
        // The first record is the default; a record with this id replaces it, the last match
        // winning.
        SdRecordDevice.SdRecord record = source.getSdRecords().get(0);
        for (SdRecordDevice.SdRecord item : source.getSdRecords()) {
            if (item.getId() != null && item.getId().equals(window.id.getUniqueId())) {
                record = item;
            }
        }
        final SdRecordDevice.SdRecord playRecord = record;
        final Connection connection = connect(window);
        // Stored so that stopVideo's recordStop targets the same channel.
        window.channel = record.getChannel();
        connection.connect(requestId.getAndIncrement(), new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult result) {
                window.player.preStart(false, com.velravik.video.sdk.platform.constant.DeviceType.IPC);
                connection.recordPlayByVideoRaw(requestId.getAndIncrement(), window.channel, playRecord.getStartTime(),
                        window.player, window.player, new DeviceResultHandler() {
                            @Override
                            public void onSuccess(DeviceResult result) {
                                window.startTime = System.currentTimeMillis();
                                setVideoState(window, MediaState.RUNNING);
                            }

                            @Override
                            public void onFailure(DeviceResult result, int errorCode) {
                                setVideoState(window, MediaState.START_FAIL);
                            }
                        });
            }

            @Override
            public void onFailure(DeviceResult result, int errorCode) {
                // As with live video, a failed connection is reported as TIME_OUT, but no connect
                // listener is called here.
                setVideoState(window, MediaState.TIME_OUT);
            }
        });
    }

    private void startLocal(final Window window) {
        if (!(recordSource instanceof LocalRecord)) {
            setVideoState(window, MediaState.START_FAIL);
            return;
        }
        // Local files play without a connection, so audio and talk cannot start for them and
        // recording goes through the player.
        window.recordPlay = new DanaRecordPlay();
        window.recordPlay.setRecordFilePath(((LocalRecord) recordSource).getFilePath());
        window.recordPlay.setVideoReceiver(window.player);
        window.recordPlay.setAudioReceiver(window.player);
        window.recordPlay.setOnRecordPlayStateListener(new DanaRecordPlay.OnRecordPlayStateListener() {
            @Override
            public void onRecordPlaySeekPause() {
            }

            @Override
            public void onRecordPlaySeekReplay() {
            }

            @Override
            public void onRecordPlayingEnd() {
                setVideoState(window, MediaState.STOPPED);
            }

            @Override
            public void onRecordPlayingError() {
                setVideoState(window, MediaState.OTHER_ERROR);
            }
        });
        window.player.preStart(false, com.velravik.video.sdk.platform.constant.DeviceType.IPC);
        // Playback starts only if the player was set up; a failed setup skips it.
        boolean started = window.recordPlay.initRecordPlay() && window.recordPlay.recordPlay();
        window.startTime = System.currentTimeMillis();
        setVideoState(window, started ? MediaState.RUNNING : MediaState.START_FAIL);
    }

    /** 停止播放；窗口保留，可再次开始 */
    public void stopVideo(UniqueId id, boolean isBackground) {
        Window window = windows.get(id);
        // Windows never started or already stopped are skipped; a window that failed to start
        // still goes through the stop steps.
        if (window == null || window.video == MediaState.IDLE || window.video == MediaState.STOPPED) {
            return;
        }
        setVideoState(window, MediaState.STOPPING);
        // Recording ends before the stream stops.
        if (window.record == MediaState.RUNNING) {
            stopVideoRecord(id);
        }
        if (window.cloudPlayback != null) {
            window.cloudPlayback.stop();
            window.cloudPlayback = null;
        }
        if (window.recordPlay != null) {
            window.recordPlay.destoryRecordPlay();
            window.recordPlay = null;
        }
        if (window.connection != null) {
            // SD card playback is stopped with recordStop, live video with stopLiveVideo; neither
            // waits for a result.
            if (id instanceof UniqueId.SdId) {
                window.connection.recordStop(requestId.getAndIncrement(), window.channel, null);
            } else {
                window.connection.stopLiveVideo(requestId.getAndIncrement(), window.channel, window.player, null);
            }
        }
        // isBackground is passed to the player inverted.
        window.player.stop(!isBackground);
        setVideoState(window, MediaState.STOPPED);
    }

    /** 停止取流但保留最后的画面 */
    public void stopVideoPlaying(UniqueId id) {
        stopVideo(id, true);
    }

    /** 多通道设备改播另一些通道 */
    public void changeChannel(UniqueId id) {
        Window old = null;
        // The last channel window in map order is the one replaced.
        for (Window window : windows.values()) {
            if (window.id instanceof UniqueId.ChannelNumber || window.id instanceof UniqueId.MultiChannelNumber) {
                old = window;
            }
        }
        if (old != null) {
            release(old.id, false);
        }
        startVideo(id, true);
    }

    /** 记下已开始播放的通道组 */
    public void cacheIfChannels(UniqueId id) {
        // Multi-channel matrices are flattened row by row, e.g. {{1, 2}, {3}} gives {1, 2, 3}.
        if (id instanceof UniqueId.ChannelNumber) {
            cachedChannels.put(id, (int[]) id.getUniqueId());
        } else if (id instanceof UniqueId.MultiChannelNumber) {
            int[][] matrix = (int[][]) id.getUniqueId();
            List<Integer> list = new ArrayList<Integer>();
            for (int[] row : matrix) {
                for (int c : row) {
                    list.add(c);
                }
            }
            int[] channels = new int[list.size()];
            for (int i = 0; i < channels.length; i++) {
                channels[i] = list.get(i);
            }
            cachedChannels.put(id, channels);
        }
    }

    public void pause(UniqueId id) {
        Window window = windows.get(id);
        if (window != null) {
            // Cloud playback is paused at its source as well as in the player; other windows pause
            // only the player.
            if (window.cloudPlayback != null) {
                window.cloudPlayback.pause();
            }
            window.player.pause();
        }
    }

    public void resume(UniqueId id) {
        Window window = windows.get(id);
        if (window != null) {
            if (window.cloudPlayback != null) {
                window.cloudPlayback.resume();
            }
            window.player.resume();
        }
    }

    /** 已播放的毫秒数 */
    public int getCurrentPosition(UniqueId id) {
        Window window = windows.get(id);
        // Zero unless video is running; e.g. a start 5000 ms ago gives 5000.
        if (window == null || window.startTime == 0 || window.video != MediaState.RUNNING) {
            return 0;
        }
        return (int) (System.currentTimeMillis() - window.startTime);
    }

    /** 录像的时长（毫秒）；直播或未知时为0 */
    public int getDuration(UniqueId id) {
        return 0;
    }

    /** 录像回放跳到offset（毫秒）处 */
    public void seekTo(UniqueId id, int offset) {
        Window window = windows.get(id);
        if (window == null) {
            return;
        }
        // Only SD card playback with a connection can seek; for any other window nothing happens.
        if (id instanceof UniqueId.SdId && recordSource instanceof SdRecordDevice && window.connection != null) {
            // The current playback is stopped, keeping the last frame, and restarted at the new
            // time without a STARTING state.
            stopVideo(id, true);
            final Window w = window;
            SdRecordDevice.SdRecord record = ((SdRecordDevice) recordSource).getSdRecords().get(0);
            for (SdRecordDevice.SdRecord item : ((SdRecordDevice) recordSource).getSdRecords()) {
                if (item.getId() != null && item.getId().equals(id.getUniqueId())) {
                    record = item;
                }
            }
            // The millisecond offset is cut to whole seconds and added to the record's start, e.g.
            // an offset of 2500 adds 2.
            long startTime = record.getStartTime() + offset / 1000;
            window.connection.recordPlayByVideoRaw(requestId.getAndIncrement(), window.channel, startTime,
                    window.player, window.player, new DeviceResultHandler() {
                        @Override
                        public void onSuccess(DeviceResult result) {
                            setVideoState(w, MediaState.RUNNING);
                        }

                        @Override
                        public void onFailure(DeviceResult result, int errorCode) {
                            setVideoState(w, MediaState.START_FAIL);
                        }
                    });
        }
    }

    /* ---------------------------------------------------------------- audio, talk, capture, record */

    public void setSilence(boolean silence) {
        // Checked only when audio starts; audio already running keeps playing.
        this.silence = silence;
    }

    public void setAudioDataCallback(final RecordCallback callback) {
        this.audioDataCallback = callback;
        for (Window window : windows.values()) {
            bindAudioCallback(window);
        }
    }

    /**
     * The callback is read now, so a later setAudioDataCallback has to rebind the windows; null
     * clears the player's callback.
     */
    private void bindAudioCallback(Window window) {
        final RecordCallback callback = audioDataCallback;
        window.player.setAudioDataCallback(callback == null ? null : new Connection.LiveAudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] data) {
                callback.onAudioData(data);
            }
        });
    }

    public void startAudio(final UniqueId id) {
        final Window window = windows.get(id);
        // Audio needs a device connection, so cloud and local windows report START_FAIL; for an
        // unknown id nothing is reported.
        if (window == null || window.connection == null || silence) {
            if (window != null) {
                setAudioState(window, MediaState.START_FAIL);
            }
            return;
        }
        setAudioState(window, MediaState.STARTING);
        bindAudioCallback(window);
        window.connection.startLiveAudio(requestId.getAndIncrement(), window.channel, new Connection.RawLiveAudioReceiver() {
            @Override
            public void onReceive(int channel, int format, long timeStamp, byte[] data) {
                // Raw audio goes straight into the player; channel, format and time stamp are not
                // used.
                window.player.writeAudio(data);
            }
        }, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult result) {
                setAudioState(window, MediaState.RUNNING);
            }

            @Override
            public void onFailure(DeviceResult result, int errorCode) {
                setAudioState(window, MediaState.START_FAIL);
            }
        });
    }

    public void stopAudio(UniqueId id, boolean isBackground, boolean keepState) {
        final Window window = windows.get(id);
        if (window == null || window.audio == MediaState.IDLE || window.audio == MediaState.STOPPED) {
            return;
        }
        if (window.connection != null) {
            window.connection.stopLiveAudio(requestId.getAndIncrement(), window.channel, null);
        }
        // With keepState the stream stops but the stored state stays, e.g. RUNNING.
        if (!keepState) {
            setAudioState(window, MediaState.STOPPED);
        }
    }

    public void talk(UniqueId id) {
        final Window window = windows.get(id);
        if (window == null || window.connection == null) {
            return;
        }
        // The talk state is set here and reported through notifyTalk.
        window.talk = MediaState.STARTING;
        notifyTalk(window);
        window.connection.startTalkBack(requestId.getAndIncrement(), window.channel, TALK_AUDIO_CODEC, TALK_SAMPLE_RATE,
                TALK_SAMPLE_BIT, TALK_TRACK, new DanaDevSession.TalkBackInfo(), new DeviceResultHandler() {
                    @Override
                    public void onSuccess(DeviceResult result) {
                        window.talk = MediaState.RUNNING;
                        notifyTalk(window);
                    }

                    @Override
                    public void onFailure(DeviceResult result, int errorCode) {
                        window.talk = MediaState.START_FAIL;
                        notifyTalk(window);
                    }
                });
    }

    public void stopTalk(UniqueId id, boolean isClose, boolean keepState) {
        Window window = windows.get(id);
        if (window == null || window.talk == MediaState.IDLE || window.talk == MediaState.STOPPED) {
            return;
        }
        if (window.connection != null) {
            window.connection.stopTalkBack(requestId.getAndIncrement(), window.channel, null);
        }
        // As with audio, keepState stops talk without changing the stored state.
        if (!keepState) {
            window.talk = MediaState.STOPPED;
            notifyTalk(window);
        }
    }

    /** 把这一路当前的画面存为图片；drawTime与isAuto为截图的选项 */
    public void capture(UniqueId id, String path, boolean drawTime, boolean isAuto) {
        final Window window = windows.get(id);
        // Capture needs running video; failures are reported with the id even when no window
        // exists.
        if (window == null || window.video != MediaState.RUNNING) {
            notifyCapture(id, MediaState.START_FAIL);
            return;
        }
        // isAuto is passed to the player inverted.
        window.player.screenShot(path, !isAuto, false);
        // the player writes nothing for a blank frame
        notifyCapture(id, new java.io.File(path).length() > 0 ? MediaState.STOPPED : MediaState.START_FAIL);
    }

    public void videoRecord(UniqueId id, String path) {
        Window window = windows.get(id);
        if (window == null || window.video != MediaState.RUNNING) {
            if (window != null) {
                setRecordState(window, MediaState.START_FAIL);
            }
            return;
        }
        // Windows with a connection record through it; local and cloud windows record through the
        // player.
        boolean started = window.connection != null ? window.connection.startRecordForLiveVideo(path)
                : window.player.startRecord(path);
        setRecordState(window, started ? MediaState.RUNNING : MediaState.START_FAIL);
    }

    public void stopVideoRecord(UniqueId id) {
        Window window = windows.get(id);
        // Only a running recording is stopped.
        if (window == null || window.record != MediaState.RUNNING) {
            return;
        }
        if (window.connection != null) {
            window.connection.stopRecordForLiveVideo();
        } else {
            window.player.stopRecord();
        }
        setRecordState(window, MediaState.STOPPED);
    }

    /* ---------------------------------------------------------------- fish eye */

    public String getCurrConfigText(UniqueId id) {
        Window window = windows.get(id);
        // An unknown id gives an empty string.
        return window == null ? "" : window.player.getCurrConfigText();
    }

    public void setFishCameraType(UniqueId id, FishEyeRender.CameraType type) {
        Window window = windows.get(id);
        if (window != null) {
            // A null or NORMAL type gives the normal view; every other type gives fisheye.
            window.player.setShowMode(type == null || type == FishEyeRender.CameraType.NORMAL ? ShowMode.NORMAL : ShowMode.FISHEYE);
        }
    }

    public void setFishEyeOrientation(UniqueId id, FishEyeRender.DisplayScene scene) {
        Window window = windows.get(id);
        if (window != null) {
            window.player.setFishEyeOrientation(scene);
        }
    }

    /* ---------------------------------------------------------------- state */

    private void runOnMain(Runnable r) {
        // On the main thread the listener is called at once, before this method returns; elsewhere
        // the call is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    private void setVideoState(final Window window, final MediaState state) {
        // The state is stored at once on the calling thread, so later checks see it before the
        // listener is told.
        window.video = state;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (onMediaStateChangedListener != null) {
                    onMediaStateChangedListener.onVideoStateChanged(window.id, state);
                }
            }
        });
    }

    private void setAudioState(final Window window, final MediaState state) {
        window.audio = state;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (onMediaStateChangedListener != null) {
                    onMediaStateChangedListener.onAudioStateChanged(window.id, state);
                }
            }
        });
    }

    private void notifyTalk(final Window window) {
        // The state is taken now, so the posted call reports this value even if talk changes again
        // before it runs.
        final MediaState state = window.talk;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (onMediaStateChangedListener != null) {
                    onMediaStateChangedListener.onTalkStateChanged(window.id, state);
                }
            }
        });
    }

    private void setRecordState(final Window window, final MediaState state) {
        window.record = state;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (onMediaStateChangedListener != null) {
                    onMediaStateChangedListener.onVideoRecordStateChanged(window.id, state);
                }
            }
        });
    }

    /**
     * Capture keeps no state on the window; only the listener is told.
     */
    private void notifyCapture(final UniqueId id, final MediaState state) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (onMediaStateChangedListener != null) {
                    onMediaStateChangedListener.onCaptureStateChanged(id, state);
                }
            }
        });
    }
}
