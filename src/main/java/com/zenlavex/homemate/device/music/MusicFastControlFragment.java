/*
 * Builds a quick-control dialog for a music device and keeps it in step with the device.
 * onCreateDialog picks a layout by screen height, wires the transport, volume and play-mode
 * buttons to a MusicController, and passes the fragment itself as both of the controller's
 * listeners, so controller callbacks repaint the song info, play button, mode icon and volume bar.
 * A SongTimerManager advances the position locally. Its ticks go through progressHandler to the
 * DragProgressBar, and dragging the bar seeks both the timer and the device. The play state lives
 * in btnPlay's tag: 1 means playing, anything else means stopped. The controller and timer are
 * created in onCreateDialog, progress is saved in onPause, and both are released in onDestroyView.
 */
package com.zenlavex.homemate.device.music;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.ControlManager2;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.HopeMusic.SongTimerManager;
import com.zenlavex.homemate.device.HopeMusic.util.CommonUtil;
import com.zenlavex.homemate.device.HopeMusic.util.StringUtil;
import com.zenlavex.homemate.device.HopeMusic.widget.DragProgressBar;
import com.zenlavex.homemate.device.home.fastcontrol.BaseFastControlFragment;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.OOReportEvent;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.model.EventBusHelper;
import com.zenlavex.homemate.model.device.music.Music;
import com.zenlavex.homemate.model.family.FamilyManager2;
import com.zenlavex.homemate.model.music.MusicServiceStatusQueryRequest;
import com.zenlavex.homemate.model.music.MusicStatusManager;
import com.zenlavex.homemate.model.music.bo.MusicServiceStatus;
import com.zenlavex.homemate.model.music.bo.MusicStatus;
import com.zenlavex.homemate.model.music.bo.QueryFavorite;
import com.zenlavex.homemate.user.mixpadmanager.music.MixPadMusicController;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.ArrayUtil;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.MarqueeTextView;
import com.smarthome.mumbiplug.R;

import java.util.List;

/**
 * Receives four kinds of callbacks: local timer ticks, user drags on the progress bar, music
 * events from the controller and play-status changes.
 */
public class MusicFastControlFragment extends BaseFastControlFragment implements SongTimerManager.OnPlayProgress, DragProgressBar.OnDragProgressListener, MusicPlayerListener.MusicEventListener, MusicPlayerListener.PlayStatusListener {
    /**
     * 刷新进度条
     */
    private static final int MSG_PROGRESS = 1;
    /**
     * 进度条完成
     */
    private static final int MSG_FINISH = 2;
    /**
     * 刷新音量
     */
    private static final int MSG_VOLUME_REFRESH = 3;

    /**
     * Delay after a volume drag ends before the real volume is queried back. While that message is
     * pending, canRefreshVolume returns false, so incoming volume updates are ignored.
     */
    private static final int DELAY_MS = 2000;

    /**
     * Pixel heights that choose the layout: at or above 2960 the big layout is used, at or below
     * 800 the small one, and anything between uses the default. For example, a height of 1920 gets
     * the default layout.
     */
    private static final int BIG_SCREEN_HEIGHT = 2960;
    private static final int SMALL_SCREEN_HEIGHT = 800;

    private MusicController musicController;
    /**
     * The device that DeviceManager returns for mDevice's uid and type 114. It is the one handed
     * to the controller and to the music page, and it stays null when mDevice is null.
     */
    private Device controlDevice;

    private ImageButton btnPre;
    private ImageButton btnPlay;
    private ImageButton btnNext;
    private ImageButton mute_ibtn;
    private ImageButton voice_add;
    private ImageButton btn_play_style;
    private ImageView ivSongImg;
    private MarqueeTextView tv_songname;
    private MarqueeTextView tv_album;
    private SeekBar voice_seekBar;
    private DragProgressBar dragBar;
    private TextView tvPlayStatus;
    private SongTimerManager manager;
    /**
     * Current play mode. 1 is random, 2 is list cycle, 3 is single repeat, and anything else is
     * shown as cycle. It is changed by the mode button and by onPlayModeChanged.
     */
    private int playMode = 1;
    /**
     * Position reported by the last onMusicChanged, written back by onPause; the per-tick
     * playProgress argument never updates it.
     */
    private long currentProgress = 0;
    /**
     * Keeps a run of successful events from writing the online status and posting the online event
     * more than once. It is cleared when the device is reported offline.
     */
    private boolean hasReportedPlaying = false;
    /**
     * True while the user's finger is on the volume bar. It blocks both incoming volume updates
     * and the delayed volume query.
     */
    private boolean isTrackingVolume = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        @SuppressLint("InflateParams")
        View view;
        // Index 1 of the returned array is used as the screen height in pixels.
        int[] phoneScreenSize = DisplayUtil.getScreenSize(getActivity());
        int phoneScreenHeightPx = phoneScreenSize[1];
        AppLogger.common().debug("Phone screen height is " + phoneScreenHeightPx + " px");
        if (phoneScreenHeightPx >= BIG_SCREEN_HEIGHT) {
            view = View.inflate(getActivity(), R.layout.activity_hope_music_fast_control_for_big_phone, null);
        } else if (phoneScreenHeightPx <= SMALL_SCREEN_HEIGHT) {
            view = View.inflate(getActivity(), R.layout.activity_hope_music_fast_control_for_small_phone, null);
        } else {
            view = View.inflate(getActivity(), R.layout.activity_hope_music_fast_control, null);
        }
        mDeviceName = view.findViewById(R.id.tv_device_name);
        mDeviceIcon = view.findViewById(R.id.iv_device_icon);
        btnPre = view.findViewById(R.id.btn_pre_song);
        btnPlay = view.findViewById(R.id.btn_play_or_pause);
        tvPlayStatus = view.findViewById(R.id.tv_play_status);
        btnNext = view.findViewById(R.id.btn_next_song);
        mute_ibtn = view.findViewById(R.id.mute_ibtn);
        voice_add = view.findViewById(R.id.voice_add);
        btn_play_style = view.findViewById(R.id.btn_play_style);
        voice_seekBar = view.findViewById(R.id.voice_seekbar);
        dragBar = (DragProgressBar) view.findViewById(R.id.dragBar);
        dragBar.setBarLineColor(getResources().getColor(R.color.gray_deep), getResources().getColor(R.color.yellow_line_color));
        dragBar.setThumbBitmap(R.drawable.icon_anniu);
        dragBar.setRightTextColor(getResources().getColor(R.color.gray_deep));
        dragBar.setOnDragProgressListener(this);
        ivSongImg = view.findViewById(R.id.ivSongImg);
        tv_songname = view.findViewById(R.id.tv_songname);
        tv_album = view.findViewById(R.id.tv_album);
        mBottomTimer = view.findViewById(R.id.iv_bottom_timer);
        mBottomTimer.setOnClickListener(this);
        mBottomTimer.setVisibility(View.GONE);
        // Start in the stopped state. onClick casts this tag straight to Integer, so it must be
        // set before any click can arrive.
        btnPlay.setTag(0);
        btnPre.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        mute_ibtn.setOnClickListener(this);
        voice_add.setOnClickListener(this);
        btn_play_style.setOnClickListener(this);

        View setupView = view.findViewById(R.id.iv_bottom_setup);
        // Only admins see and can use the settings entry; others get an invisible view that keeps
        // its layout space.
        if (FamilyManager2.isAdmin()) {
            setupView.setVisibility(View.VISIBLE);
            setupView.setOnClickListener(this);
        } else {
            setupView.setVisibility(View.INVISIBLE);
        }

        view.findViewById(R.id.ivMore).setOnClickListener(this);
        view.findViewById(R.id.view_top).setOnClickListener(this);
        view.findViewById(R.id.view_bottom).setOnClickListener(this);
        ivSongImg.setImageResource(R.drawable.pic_music);
        // The timer must exist before queryStatus runs, because onMusicChanged and
        // onPlayStatusChanged both call into manager.
        manager = new SongTimerManager();
        manager.initPlay();
        manager.setOnPlayProgress(this);
        setupVolumeSeekBar();

        musicController = new MusicController(getActivity().getApplicationContext(), mDevice, this, this);
        // Without a device, the controller gets no target and no status query is made, so the
        // dialog shows the default artwork only.
        if (mDevice != null) {
            controlDevice = DeviceManager.getInstance().getDeviceByType(mDevice.getUid(), 114);
            musicController.setDevice(controlDevice);
            musicController.queryStatus();
        }
        return getFastControlDialog(view);
    }

    /**
     * Tints layer 1 of the seek bar's progress LayerDrawable with the app topic color and sets the
     * thumb. It caps the range at 100. Color.parseColor throws IllegalArgumentException if the
     * topic color string is malformed.
     */
    private void setupVolumeSeekBar() {
        String colorString = AppSettingUtil.getTopicColor();
        @SuppressLint("ResourceType")
        int color = Color.parseColor(colorString);
        ((LayerDrawable) voice_seekBar.getProgressDrawable()).getDrawable(1).
                setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        @SuppressWarnings("deprecation")
        Drawable drawable = getResources().getDrawable(R.drawable.icon_voice_circle);
        voice_seekBar.setThumb(drawable);
        voice_seekBar.setThumbOffset(0);
        voice_seekBar.invalidate();
        voice_seekBar.setMax(100);
        voice_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTrackingVolume = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Volume is sent only when the drag ends, not on every step. Removing any pending
                // refresh first means a series of quick drags leads to a single query, two seconds
                // after the last release.
                isTrackingVolume = false;
                musicController.setVolume(seekBar.getProgress());
                progressHandler.removeMessages(MSG_VOLUME_REFRESH);
                progressHandler.sendEmptyMessageDelayed(MSG_VOLUME_REFRESH, DELAY_MS);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mDeviceName.setText(mDevice != null ? mDevice.getDeviceName() : "");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The six playback and volume buttons share extra checks. The mode button is throttled to
        // one press per second, every one of them needs a network connection (otherwise error
        // 10319 is shown), and the control is recorded. The setup, more and outside views skip
        // these checks.
        if (v == btnPre || v == btnPlay || v == btnNext
                || v == mute_ibtn || v == voice_add || v == btn_play_style) {
            if (v == btn_play_style) {
                if (ClickUtil.isFastClick(1000)) {
                    AppLogger.common().debug("Click too fast");
                    return;
                }
            }
            boolean connectedWAN = NetworkUtil.isNetworkAvailable(getActivity());
            if (!connectedWAN) {
                ToastUtil.showError(10319);
                return;
            }
            ControlManager2.getInstance().recordControl(4);
        }
        if (v == btnPre) {
            musicController.playPrevious();
        } else if (v == btnPlay) {
            // Tag 1 means playing, so a press pauses; otherwise play is called with no specific
            // song.
            int status = (Integer) v.getTag();
            if (status == 1) {
                musicController.pause();
            } else {
                musicController.play((Music) null);
            }
        } else if (v == btnNext) {
            musicController.playNext();
        } else if (v == mute_ibtn) {
            musicController.toggleMute();
        } else if (v == voice_add) {
            // Steps volume up by 5 and clamps at 100, so 97 becomes 102 and is capped to 100.
            // setProgress from code does not fire onStopTrackingTouch, so the value is sent here
            // directly.
            int progress = voice_seekBar.getProgress();
            progress += 5;
            progress = progress >= 100 ? 100 : progress;
            voice_seekBar.setProgress(progress);
            musicController.setVolume(progress);
        } else if (v == btn_play_style) {
            // The mode is advanced and drawn locally with a toast before the device is told. A
            // later onPlayModeChanged overwrites it with whatever the device reports.
            playMode = MixPadMusicController.nextPlayMode(playMode);
            setPlayModeIcon(playMode, true);
            musicController.setPlayMode(playMode);
        } else if (v.getId() == R.id.iv_bottom_setup) {
            Intent intent = new Intent();
            intent.putExtra("device", mDevice);
            intent.setClass(getActivity(), BaseDeviceSettingActivity.class);
            startActivity(intent);
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.ivMore) {
            // If the cached status already says the music service is enabled, the music page opens
            // at once. Otherwise a service-status request is made. In both cases this dialog is
            // dismissed right away.
            MusicStatus musicStatus = MusicStatusManager.getMusicStatus(mDevice.getUid());
            boolean open = MusicStatusManager.isServiceEnabled(musicStatus);
            if (open) {
                AppLogger.common().info("Music service is enable." + musicStatus);
                MixPadMusicController.showMusicPage(getActivity(), controlDevice, musicStatus);
            } else {
                requestMusicServiceStatus();
            }
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.view_bottom || v.getId() == R.id.view_top) {
            dismissAllowingStateLoss();
        }
    }

    private void requestMusicServiceStatus() {
        MusicServiceStatusQueryRequest request = new MusicServiceStatusQueryRequest(mDevice.getUid());
        request.setHttpCallBack(new HttpCallBack<List<MusicStatus>>() {
            @Override
            public void onSuccess(HttpResult<List<MusicStatus>> httpResult) {
                // The response may arrive after the dialog is gone; with no attached activity
                // there is nothing to show a page or toast on.
                if (isDetached() || isRemoving() || getActivity() == null) {
                    return;
                }
                boolean hasStatus = false;
                if (httpResult != null) {
                    // Wraps the returned list in a MusicServiceStatus to read its error code. Only
                    // the first entry of a non-empty list is used to open the page.
                    MusicServiceStatus serviceStatus = new MusicServiceStatus();
                    serviceStatus.setData(httpResult.getData());
                    if (serviceStatus.getErrorCode() == 0) {
                        List<MusicStatus> data = serviceStatus.getData();
                        if (CollectionUtils.isNotEmpty(data)) {
                            MusicStatus musicStatus = data.get(0);
                            MixPadMusicController.showMusicPage(getActivity(), controlDevice, musicStatus);
                            hasStatus = true;
                        }
                    } else {
                        AppLogger.http().e("errorMessage:" + serviceStatus.getErrorMessage());
                    }
                } else {
                    AppLogger.http().d("httpResult is null");
                }
                // A null result, a nonzero error code or an empty list all end in error toast 1.
                if (!hasStatus) {
                    ToastUtil.showError(1);
                }
                dismissAllowingStateLoss();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                // On failure the error code is shown as a toast and the dialog is not dismissed
                // here.
                AppLogger.http().d("查询MixPad音乐服务状态失败，errorCode = " + errorCode + ";msg = " + msg);
                ToastUtil.showError(errorCode);
            }
        });
        request.request();
    }

    /**
     * Shows a toast only when the change came from the user (toast true). Mode 4 and any unknown
     * value use the same cycle icon and text as mode 2.
     */
    private void setPlayModeIcon(int playMode, boolean toast) {
        switch (playMode) {
            case 1://1.随机播放
                if (toast) {
                    ToastUtil.showToast(R.string.music_play_mode_random);
                }
                btn_play_style.setImageResource(R.drawable.btn_random_selector);
                break;
            case 2://2.列表循环
                if (toast) {
                    ToastUtil.showToast(R.string.music_play_mode_circle);
                }
                btn_play_style.setImageResource(R.drawable.btn_cycle_selector);
                break;
            case 3://3.单曲循环
                if (toast) {
                    ToastUtil.showToast(R.string.single);
                }
                btn_play_style.setImageResource(R.drawable.btn_repeat_selector);
                break;
            case 4:
            default:
                if (toast) {
                    ToastUtil.showToast(R.string.music_play_mode_circle);
                }
                btn_play_style.setImageResource(R.drawable.btn_cycle_selector);
                break;
        }
    }

    @Override
    public void onMusicEvent(BaseEvent event) {
        // Failure path. For DEVICE_OFFLINE, the UI drops to stopped, the reported flag is reset,
        // the type-114 device is stored as offline (0) and an offline event is posted. After that,
        // the event goes to MixPadMusicController. If it returns true the dialog closes; otherwise
        // the error is toasted and the dialog closes only for fatal codes.
        if (event.getResult() != ErrorCode.SUCCESS) {
            if (event.getResult() == ErrorCode.DEVICE_OFFLINE) {//设备离线
                hasReportedPlaying = false;
                onPlayStatusChanged(0);
                //设备离线则上报离线给回调
                Device musicDevice = DeviceManager.getInstance().getDeviceByType(mDevice.getUid(), 114);
                if (musicDevice != null) {
                    DeviceStatusDao.getInstance().updDeviceOnlineByDeviceId(musicDevice.getDeviceId(), 0);
                    if (getActivity() != null) {
                        EventBusHelper.getInstance(getActivity().getApplicationContext())
                                .post(OOReportEvent.getOOReportEvent(mDevice.getUid(), mDevice.getDeviceId(), 0, false));
                    }
                }
            }
            boolean hopeMixpadMusic = MixPadMusicController.handleEvent(getActivity(), mDevice, event);
            if (hopeMixpadMusic) {
                dismissAllowingStateLoss();
            } else {
                ToastUtil.showError(event.getResult());
                if (ArrayUtil.isFatalError(event.getResult())) {
                    dismissAllowingStateLoss();
                }
            }
        } else {
            // Success path. If MixPadMusicController handles the event the dialog closes.
            // Otherwise the type-114 device is stored as online (1) and an online event is posted,
            // but only on the first success since the last offline.
            boolean hopeMixpadMusic = MixPadMusicController.handleEvent(getActivity(), mDevice, event);
            if (hopeMixpadMusic) {
                dismissAllowingStateLoss();
            } else {
                if (!hasReportedPlaying) {//未上报过
                    Device musicDevice = DeviceManager.getInstance().getDeviceByType(mDevice.getUid(), 114);
                    if (musicDevice != null) {
                        DeviceStatusDao.getInstance().updDeviceOnlineByDeviceId(musicDevice.getDeviceId(), 1);//设备在线上报给回调
                        if (getActivity() != null) {
                            EventBusHelper.getInstance(getActivity().getApplicationContext())
                                    .post(OOReportEvent.getOOReportEvent(mDevice.getUid(), mDevice.getDeviceId(), 1, false));
                        }
                    }
                }
                hasReportedPlaying = true;
            }
        }
    }

    @Override
    public void onPlayModeChanged(int playMode) {
        this.playMode = playMode;
        setPlayModeIcon(playMode, false);
    }

    @Override
    public void onMusicChanged(Music music, long progress) {
        // A null song leaves the display untouched apart from this stored progress.
        this.currentProgress = progress;
        if (music != null) {
            dragBar.setMax(music.getDuration());
            dragBar.setRight_title(CommonUtil.timeTran(music.getDuration()));
            tv_songname.setText(music.getTitle());
            String albums = music.getAlbums();
            if (TextUtils.isEmpty(albums)) {
                tv_album.setText(music.getSinger());
            } else {
                // With no album, only the singer is shown; otherwise "singer-album".
                tv_album.setText(music.getSinger() + "-" + albums);
            }

            // The timer takes the new duration and position but resumes only if the button tag
            // says playing, so a stopped player's bar does not advance.
            manager.setMaxAndCurrentProgress(music.getDuration(), progress);
            if (getPlayState() == 1) {
                manager.reStart();
            }
            if (!StringUtil.isEmpty(music.getImageUrl())) {
                ImageLoader.getInstance().display(music.getImageUrl(), ivSongImg);
            } else {
                ivSongImg.setImageResource(R.drawable.pic_music);
            }
        } else {
            AppLogger.common().e("没有歌曲");
        }
    }

    /**
     * Returns 0 when the tag is null or cannot be cast to int, which callers treat as stopped.
     */
    private int getPlayState() {
        Object playTag = btnPlay.getTag();
        int playState = 0;
        if (playTag != null) {
            try {
                playState = (int) playTag;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return playState;
    }

    @Override
    public void onVolumeChanged(boolean isMute, int volume) {
        // Skipped while the user is dragging or a post-drag refresh is pending, so device echoes
        // do not move the thumb under the user. Mute is shown as 0 rather than the stored volume.
        if (canRefreshVolume()) {
            if (isMute) {
                voice_seekBar.setProgress(0);
            } else {
                voice_seekBar.setProgress(volume);
            }
        } else {
            AppLogger.common().debug("当前不符合刷新音量条件");
        }
    }

    @Override
    public void onAudioSourceChanged(int source) {
        AppLogger.common().debug("audioSource:" + source);
    }

    @Override
    public void onAudioEffectChanged(int effect) {
        AppLogger.common().debug("audioEffect:" + effect);
    }

    @Override
    public void onPlayStatusChanged(int playStatus) {
        // Only status 1 counts as playing; every other value, including the 0 passed for an
        // offline device, stops the timer and shows the play button.
        if (playStatus == 1) {
            manager.reStart();
            btnPlay.setTag(1);
            btnPlay.setImageResource(R.drawable.btn_pause);
            tvPlayStatus.setText(getResources().getString(R.string.pause));
        } else {
            manager.pausePlay();
            btnPlay.setTag(0);
            btnPlay.setImageResource(R.drawable.btn_play);
            tvPlayStatus.setText(getResources().getString(R.string.play));
        }
    }

    @Override
    public void onFavoriteListChanged(List<String> list) {

    }

    @Override
    public void onFavoriteChanged(QueryFavorite favorite, boolean isAdd) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hands the last song position to the controller whenever the dialog leaves the
        // foreground.
        musicController.saveProgress(currentProgress);
    }

    @Override
    public void onDestroyView() {
        // Both objects are created in onCreateDialog; the null checks cover a view torn down
        // before that ran.
        super.onDestroyView();
        if (musicController != null) {
            musicController.release();
        }
        if (manager != null) {
            manager.release();
        }
    }

    /**
     * Timer ticks are posted to progressHandler so the drag bar is updated on the Looper of the
     * thread that built the fragment.
     */
    @Override
    public void playProgress(long currentProgress) {
        Message msg = progressHandler.obtainMessage(MSG_PROGRESS);
        msg.obj = currentProgress;
        progressHandler.sendMessage(msg);

    }

    @Override
    public void playFinish() {
        Message msg = progressHandler.obtainMessage(MSG_FINISH);
        progressHandler.sendMessage(msg);
    }

    /**
     * A user drag moves the local timer first, so the next tick starts from the new spot, then
     * asks the device to seek.
     */
    @Override
    public void onProgressChange(long progress) {
        manager.setcurrentProgress(progress);
        if (musicController != null) {
            musicController.seekTo(progress);
        }
    }

    /**
     * A no-argument Handler bound to the Looper of the thread that initializes this field. It
     * serializes progress updates and the delayed volume query.
     */
    @SuppressWarnings("HandlerLeak")
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS://1.刷新进度条
                    long progress = (long) msg.obj;
                    dragBar.setProgress(progress);
                    break;
                case MSG_FINISH://2.完成进度条
                    dragBar.setProgress(0L);
                    break;
                case MSG_VOLUME_REFRESH://3.刷新音量条
                    // If the user started dragging again during the delay, the query is skipped;
                    // the next release schedules a new one.
                    if (!isTrackingVolume && musicController != null) {
                        musicController.queryVolume();
                    }
                    break;
            }
        }
    };

    /**
     * Incoming volume may repaint the bar only when no drag is in progress and no delayed query is
     * queued.
     */
    private boolean canRefreshVolume() {
        return !isTrackingVolume && !progressHandler.hasMessages(MSG_VOLUME_REFRESH);
    }
}
