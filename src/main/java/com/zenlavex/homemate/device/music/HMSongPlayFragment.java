/*
 * Shows the song a music device is playing, with its title, singer, spinning cover and progress
 * bar, plus play mode, favourite, volume and list controls. Taps in onClick, and commands that
 * popups send back through sendCmd, are turned into calls on the hosting HMMusicActivity. Most
 * device callbacks, covering play state, song, mode, volume, favourite and progress, only post a
 * message to messageHandler, and handleMessage then updates the views. SongTimerManager advances
 * progress locally between device reports and feeds it back through playProgress and playFinish. A
 * counter of pending requests keeps the loading spinner up until as many onEvent results as
 * requests have arrived.
 */
package com.zenlavex.homemate.device.music;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.device.DevicePropertyStatus;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.dao.DevicePropertyStatusDao;
import com.zenlavex.homemate.device.HopeMusic.Bean.HopeCmd;
import com.zenlavex.homemate.device.HopeMusic.PlayerStatus;
import com.zenlavex.homemate.device.HopeMusic.SongTimerManager;
import com.zenlavex.homemate.device.HopeMusic.listener.OnCmdSendListener;
import com.zenlavex.homemate.device.HopeMusic.util.CommonUtil;
import com.zenlavex.homemate.device.HopeMusic.util.StringUtil;
import com.zenlavex.homemate.device.HopeMusic.widget.BasePopupWindow;
import com.zenlavex.homemate.device.HopeMusic.widget.CircleImageView;
import com.zenlavex.homemate.device.HopeMusic.widget.MusicProgressBar;
import com.zenlavex.homemate.device.HopeMusic.widget.SelectVoicePopupWindow;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.model.device.music.Music;
import com.zenlavex.homemate.model.music.bo.QueryFavorite;
import com.zenlavex.homemate.user.mixpadmanager.music.MixPadMusicController;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.MarqueeTextView;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is both the listener for its own widgets and the player's status listener; it
 * passes itself to popups and to the timer, so all of them report back into these methods.
 */
public class HMSongPlayFragment extends BaseMusicFragment implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        SongTimerManager.OnPlayProgress, OnCmdSendListener,
        MusicProgressBar.OnDragProgressListener, MusicPlayerListener.PlayStatusListener {
    private View rootView;
    /**
     * All of these except play/pause start disabled in onCreateView and are enabled by the first
     * MSG_SHOW_SONG that carries a non-null song.
     */
    private ImageButton playPauseButton, modeButton, voiceButton,
            collectButton, listButton;
    //当前播放状态的记录类
    private CurrentSongValue currentSong;
    //滚动字幕自定义控件
    private MarqueeTextView titleView;
    private TextView subTitleView;
    //封面的旋转动画
    private RotateAnimation coverAnimation;
    private BasePopupWindow popupWindow;
    /**
     * Its background is set back to the music backdrop each time the fragment is shown again after
     * being hidden.
     */
    private FrameLayout rootLayout;
    //歌曲播放进度条
    private MusicProgressBar progressBar;
    /**
     * When its tag is a String, that tag is compared with each new song's image URL to decide
     * whether the cover must be loaded again.
     */
    private CircleImageView coverImageView;
    //歌曲进度Timer
    private SongTimerManager songTimer;
    //Handler消息类型
    private static final int MSG_START_PLAY = 1;
    /**
     * These codes only need to be distinct; each player callback maps to one of them, so the view
     * work runs in handleMessage rather than in the caller.
     */
    private static final int MSG_PAUSE_PLAY = 2;
    private static final int MSG_SHOW_SONG = 3;
    private static final int MSG_INIT_MODE = 4;
    private static final int MSG_INIT_EFFECT = 5;
    private static final int MSG_INIT_SOURCE = 6;
    private static final int MSG_INIT_VOICE = 7;
    private static final int MSG_PROGRESS = 8;
    private static final int MSG_PROGRESS_RESET = 9;
    private static final int MSG_SEEK_PROGRESS = 16;
    private static final int MSG_DEVICE_OFFLINE = 17;
    private static final int MSG_FAVORITE = 18;
    //mode类型
    public static final int MODE_RANDOM = 1;
    /**
     * A mode value is stored as modeButton's Integer tag and passed to
     * MixPadMusicController.nextPlayMode to get the following mode.
     */
    public static final int MODE_CIRCLE = 2;
    public static final int MODE_SINGLE = 3;
    //bar progress计数
    private int loadingCount;
    /**
     * The spinner stays visible while loadingCount is above zero; showProgressBar raises the count
     * and hideProgressBar lowers it.
     */
    private ProgressBar loadingBar;
    //返回按钮
    private ImageView backButton;
    //封面是否在旋转
    private boolean isAnimating = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timer is created here, before onCreateView registers this fragment as its progress
        // listener and before any message can restart it.
        songTimer = new SongTimerManager();
        // The animation is built once and reused for every start; isAnimating lets a start request
        // be skipped while a turn is already running.
        initCoverAnimation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the container's layout params are not
        // applied to its root.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_mixpad_music_play, null);
        backButton = (ImageView) rootView.findViewById(R.id.back);
        rootLayout = (FrameLayout) rootView.findViewById(R.id.root);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.title_page_loading_anim);
        coverImageView = (CircleImageView) rootView.findViewById(R.id.cover_img);
        playPauseButton = (ImageButton) rootView.findViewById(R.id.play_pause_btn);
        modeButton = (ImageButton) rootView.findViewById(R.id.mode_ibtn);
        // The tag must be an Integer, because the mode click handler only acts on Integer tags;
        // setPlayMode then shows the random icon without a toast.
        modeButton.setTag(MODE_RANDOM);
        //默认是随机播放
        setPlayMode(MODE_RANDOM, false);
        collectButton = (ImageButton) rootView.findViewById(R.id.collect_ibtn);
        listButton = (ImageButton) rootView.findViewById(R.id.list_iBtn);
        voiceButton = (ImageButton) rootView.findViewById(R.id.voice_ibtn);
        //音量的大小控制着静音按钮的显示
        voiceButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        rootView.findViewById(R.id.pre_ibtn).setOnClickListener(this);
        rootView.findViewById(R.id.next_ibtn).setOnClickListener(this);
        rootView.findViewById(R.id.voice_ibtn).setOnClickListener(this);
        rootView.findViewById(R.id.list_iBtn).setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        // Mode, favourite, volume and list remain disabled until MSG_SHOW_SONG receives a non-null
        // song.
        modeButton.setEnabled(false);
        collectButton.setEnabled(false);
        voiceButton.setEnabled(false);
        listButton.setEnabled(false);
        backButton.setOnClickListener(this);
        // The timer reports its ticks through playProgress and playFinish, and both of them post
        // to messageHandler.
        songTimer.setOnPlayProgress(this);
        //1表示正在播放，初始为非播放状态
        playPauseButton.setTag(0);
        rootView.findViewById(R.id.back).setOnClickListener(this);
        ViewGroup heardRel = (ViewGroup) rootView.findViewById(R.id.heard);
        // Setting background resource 0 removes the background drawable of the header's right
        // button.
        heardRel.findViewById(R.id.head_right_ibtn).setBackgroundResource(0);
        titleView = (MarqueeTextView) rootView.findViewById(com.velravik.sdk.R.id.title);
        subTitleView = (TextView) rootView.findViewById(R.id.sub_title);
        progressBar = (MusicProgressBar) rootView.findViewById(R.id.dragBar);
        // Drags on this bar come back through onProgressChange, which moves the timer and asks the
        // device to seek.
        progressBar.setOnDragProgressListener(this);
        //根据fragment 参数初始化数据
        initData(getArguments());
        return rootView;
    }

    @Override
    public void onEvent(BaseEvent event) {
        // Every event, including a null one, lowers the loading counter by one before any other
        // check.
        hideProgressBar();
        if (event == null) return;
        if (event.getResult() != ErrorCode.SUCCESS) {
            ToastUtil.toastError(event.getResult());
            // A result saying the device is not bound to the user shows the error toast and then
            // closes the whole music activity.
            if (event.getResult() == ErrorCode.DEVICE_NOT_BIND_USERID) {
                HMMusicActivity activity = getMusicActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 初始化歌曲封面旋转动画
     */
    public void initCoverAnimation() {
        // Rotates a full turn about the view's centre; with 18000 ms per turn and a linear
        // interpolator, the cover turns at a steady 20 degrees per second.
        coverAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        coverAnimation.setInterpolator(new LinearInterpolator());
        coverAnimation.setDuration(18000);
        // Integer.MAX_VALUE repeats keep it turning until stopCoverAnimation cancels it.
        coverAnimation.setRepeatCount(Integer.MAX_VALUE);
        coverAnimation.setRepeatMode(Animation.RESTART);
        // The listener keeps isAnimating in step with the animation, so startCoverAnimation can
        // skip a start while the cover is turning.
        coverAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the flag here lets the next startCoverAnimation call run the animation
                // again.
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                isAnimating = true;
            }
        });
    }

    /**
     * 停止旋转
     */
    public void stopCoverAnimation() {
        if (coverAnimation != null) {
            // The animation object itself is cancelled, so the view it runs on does not need to be
            // known.
            coverAnimation.cancel();
        }
    }

    /**
     * 开始 旋转动画
     */
    public void startCoverAnimation(View view) {
        if (coverAnimation != null) {
            if (isAnimating) return; //过滤重复操作
            // The animation runs on the view that is passed in; messageHandler passes the cover
            // image.
            view.startAnimation(coverAnimation);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While the fragment is hidden only the cover spin stops; the timer and the play state are
        // left as they are.
        if (hidden) {
            stopCoverAnimation();
        } else {
            // The fragment registers again as the timer's listener when shown, so ticks reach this
            // fragment again.
            songTimer.setOnPlayProgress(this);
            rootLayout.setBackgroundResource(R.drawable.bg_music);
        }
    }

    /**
     * 展示当前播放的歌曲
     *
     * @param title  歌曲名字
     * @param singer 歌手名字
     */
    public void setSongInfo(String title, String singer) {
        // Both views are null before onCreateView has run, and the text is then dropped.
        if (titleView != null) {
            titleView.setText(title);
        }
        if (subTitleView != null) {
            subTitleView.setText(singer);
        }
    }

    /**
     * 设置播放模式
     *
     * @param mode      播放模式
     * @param isTostNow 此时的情景是否告知用户当前的模式
     */
    private void setPlayMode(int mode, boolean isTostNow) {
        // Each known mode sets the tag and icon together, so the next click reads the mode now on
        // screen; for example, a report of 2 sets tag 2 and the loop icon. Any other value changes
        // nothing, and the previous mode stays displayed.
        switch (mode) {
            case MODE_RANDOM: {
                if (isTostNow) {
                    ToastUtil.showToast(R.string.music_play_mode_random);
                }
                modeButton.setTag(MODE_RANDOM);
                modeButton.setImageResource(R.drawable.play_icon_random_selector);
                break;
            }
            case MODE_CIRCLE: {
                if (isTostNow) {
                    ToastUtil.showToast(R.string.music_play_mode_circle);
                }
                modeButton.setTag(MODE_CIRCLE);
                modeButton.setImageResource(R.drawable.play_icon_loop_selector);
                break;
            }
            case MODE_SINGLE: {
                if (isTostNow) {
                    ToastUtil.showToast(R.string.single);
                }
                modeButton.setTag(MODE_SINGLE);
                modeButton.setImageResource(R.drawable.play_icon_single_selector);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getActivity().finish();
        } else if (v.getId() == R.id.play_pause_btn) {
            // Each tap that sends a request raises the loading counter, and onEvent lowers it
            // again.
            showProgressBar();
            // The tag is 1 only while playing, as written by onPlayStateChanged; any other value
            // resumes, passing the last reported song, or null before any song report.
            int isPlay = (int) v.getTag();
            if (isPlay == 1) {
                getMusicActivity().pausePlay();
            } else {
                getMusicActivity().resumePlay(currentSong != null ? currentSong.getMusic() : null);
            }
        } else if (v.getId() == R.id.ivRemove) {
            Object object = v.getTag();
            if (object != null && object instanceof Music) {
                Music music = (Music) object;
                List<String> list = new ArrayList<>();
                // A one-element list is sent, so removing one song uses the same call as removing
                // several.
                list.add(music.getMusicId());
                getMusicActivity().removeMusics(list);
            }
        } else if (v.getId() == R.id.collect_ibtn) {
            QueryFavorite favorite = null;
            Object object = v.getTag();
            // The tag holds a QueryFavorite only while MSG_FAVORITE has marked the current song as
            // liked; otherwise toggleFavorite receives null.
            if (object != null && (object instanceof QueryFavorite)) {
                favorite = (QueryFavorite) object;
            }
            getMusicActivity().toggleFavorite(favorite);
        } else if (v.getId() == R.id.mode_ibtn) {
            showProgressBar();
            Object object = v.getTag();
            // For example, a tap with tag 1 asks nextPlayMode for the next mode, changes the icon
            // and tag at once with a toast, and sends the request; a later onModelChanged report
            // then sets the mode the device confirms.
            if (object instanceof Integer) {
                int curMode = (int) object;
                int nextMode = MixPadMusicController.nextPlayMode(curMode);
                setPlayMode(nextMode, true);
                getMusicActivity().changePlayMode(nextMode);
            }
        } else if (v.getId() == R.id.voice_ibtn) {
            PlayerStatus playerStatus = new PlayerStatus();
            // The level comes from the stored device property named volume; without one, the popup
            // gets a PlayerStatus with no volume set.
            DevicePropertyStatus propertyStatus = DevicePropertyStatusDao.getInstance().getStatus(device.getUid(), "volume");
            if (propertyStatus != null) {
                playerStatus.setSetvol(Integer.parseInt(propertyStatus.getValue()));
            }
            // popupWindow keeps only the latest popup, so the MSG_INIT_* cases update whichever
            // popup was opened last.
            popupWindow = new SelectVoicePopupWindow(getActivity(), playerStatus, device
                    .getDeviceType(), this, this);
            popupWindow.showAtLocation((View) rootView.findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            WindowManager.LayoutParams lp = mActivity.getWindow()
                    .getAttributes();
            // An alpha of 0.5 combined with FLAG_DIM_BEHIND dims the activity window while the
            // volume popup is open.
            lp.alpha = 0.5f;
            mActivity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mActivity.getWindow().setAttributes(lp);
        } else if (v.getId() == R.id.list_iBtn) {
            // The list popup gets the current mode tag and song; later songs reach it through
            // onRefreshSongPlayStatus in MSG_SHOW_SONG.
            popupWindow = new MusicListPopupWindow(getActivity(), this, device, modeButton.getTag(), currentSong != null ? currentSong.getMusic() : null);
            popupWindow.showAtLocation((View) rootView.findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (v.getId() == R.id.next_ibtn) {
            showProgressBar();
            getMusicActivity().playNext();
        } else if (v.getId() == R.id.pre_ibtn) {
            showProgressBar();
            getMusicActivity().playPrevious();
        } else if (v.getId() == R.id.voice_add) {
            DevicePropertyStatus propertyStatus = DevicePropertyStatusDao.getInstance().getStatus(device.getUid(), "volume");
            if (propertyStatus != null) {
                int volume = Integer.parseInt(propertyStatus.getValue());
                // Adds 5 to the stored level, so 40 becomes 45; with no stored level it sets 5,
                // and the activity receives the plain sum.
                volume += 5;
                getMusicActivity().setVolume(volume);
            } else {
                getMusicActivity().setVolume(5);
            }
        } else if (v.getId() == R.id.music_layout) {
            Object object = v.getTag();
            if (object != null && object instanceof Music) {
                Music music = (Music) object;
                // The tapped song starts from position 0.
                getMusicActivity().playMusic(music, 0);
            }
        } else if (v.getId() == R.id.mute_ibtn) {
            getMusicActivity().mute();
        }
    }

    /**
     * Maps command names coming from popups, the drag bar and the volume seek bar onto activity
     * calls; a name that matches no case does nothing.
     */
    private void handleCmd(HopeCmd cmd) {
        if (cmd == null) return;
        String command = cmd.getCmd();
        switch (command) {
            case "volumeset": {
                Object object = cmd.getObject();
                // Only an Integer payload is used for volumeset; any other type is ignored.
                if (object instanceof Integer) {
                    int level = (int) object;
                    getMusicActivity().setVolume(level);
                }
                break;
            }
            case "setMute": {
                getMusicActivity().mute();
                break;
            }
            case "soundEffect": {
                Object object = cmd.getObject();
                if (object != null) {
                    // soundEffect and changeSource carry their value as a String that is parsed to
                    // an int, so "3" becomes 3.
                    int mode = Integer.parseInt((String) object);
                    getMusicActivity().setSoundEffect(mode);
                }
                break;
            }
            case "changeSource": {
                Object object = cmd.getObject();
                if (object != null) {
                    int type = Integer.parseInt((String) object);
                    getMusicActivity().changeSource(type);
                }
                break;
            }
            case "changeMode": {
                Object object = cmd.getObject();
                if (object != null) {
                    // changeMode and music_play_position unbox their payload directly, so the
                    // sender must pass an Integer and a Long respectively; onProgressChange
                    // autoboxes its long position to a Long.
                    int model = (int) object;
                    getMusicActivity().changePlayMode(model);
                }
                break;
            }
            case "music_play_position": {
                Object object = cmd.getObject();
                if (object != null) {
                    long timePosition = (long) object;
                    getMusicActivity().seekTo(timePosition);
                }
                break;
            }
        }
    }

    /**
     * Counts outstanding requests: if play and next are both tapped the count is 2, and the bar
     * keeps showing after the first onEvent until the second arrives.
     */
    public void showProgressBar() {
        MyLogger.viewLog().i("Show bar progress");
        if (loadingBar != null) {
            loadingCount++;
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBar() {
        MyLogger.viewLog().i("Hide bar progress");
        // The count never drops below zero, so extra hides are ignored; nothing changes before
        // onCreateView has set loadingBar.
        if (loadingBar != null && loadingCount > 0) {
            loadingCount--;
            if (loadingCount == 0) {
                loadingBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void sendCmd(HopeCmd cmd) {
        // Commands sent back by popups take the same path as the fragment's own controls.
        handleCmd(cmd);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        stopCoverAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCoverAnimation();
    }

    @Override
    public void onProgressChange(long position) {
        // The timer is moved to the dragged position first, so its ticks continue from there; then
        // the position goes to the device as a seek.
        songTimer.setcurrentProgress(position);
        HopeCmd hopeCmd = new HopeCmd("music_play_position", position);
        handleCmd(hopeCmd);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the position at release is sent as the new volume, not each step of the drag.
        HopeCmd hopeCmd = new HopeCmd("volumeset", seekBar.getProgress());
        handleCmd(hopeCmd);
    }

    @Override
    public void playProgress(long progress) {
        // The position is boxed as a Long in msg.obj, and the MSG_PROGRESS case casts it back.
        Message message = messageHandler.obtainMessage(MSG_PROGRESS);
        message.obj = progress;
        messageHandler.sendMessage(message);
    }

    @Override
    public void playFinish() {
        // When the timer finishes a track, the bar returns to zero.
        messageHandler.sendEmptyMessage(MSG_PROGRESS_RESET);
    }

    @Override
    public void onSourceChanged(int source) {
        Message message = messageHandler.obtainMessage(MSG_INIT_SOURCE);
        if (message != null) {
            message.arg1 = source;
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onEffectChanged(int effect) {
        Message message = messageHandler.obtainMessage(MSG_INIT_EFFECT);
        if (message != null) {
            message.arg1 = effect;
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onModelChanged(int model) {
        Message message = messageHandler.obtainMessage(MSG_INIT_MODE);
        if (message != null) {
            message.arg1 = model;
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onVolumeChanged(boolean mute, int volume) {
        // A muted report is sent as volume 0, which MSG_INIT_VOICE shows as the mute icon.
        Message message = messageHandler.obtainMessage(MSG_INIT_VOICE);
        //静音时volume 为0
        message.arg1 = mute ? 0 : volume;
        messageHandler.sendMessage(message);
    }

    @Override
    public void onPlayStateChanged(int isPlay) {
        // The tag is written before the message is handled, so a play/pause tap reads the new
        // state at once; only 1 counts as playing.
        playPauseButton.setTag(isPlay);
        if (isPlay == 1) {
            Message message = messageHandler.obtainMessage(MSG_START_PLAY);
            messageHandler.sendMessage(message);
        } else {
            Message message = messageHandler.obtainMessage(MSG_PAUSE_PLAY);
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onFavoriteChanged(QueryFavorite favorite, boolean isCollect) {
        Message message = messageHandler.obtainMessage(MSG_FAVORITE);
        message.obj = favorite;
        // arg1 carries isCollect as 1 or 0, because a Message has only one obj slot and that slot
        // holds the favourite.
        message.arg1 = isCollect ? 1 : 0;
        messageHandler.sendMessage(message);
    }

    @Override
    public void onMusicListRemoved(List<String> musicIds) {
        // A removal is passed on only when the list popup is the open one; other popups are left
        // alone.
        if (popupWindow != null && popupWindow instanceof MusicListPopupWindow) {
            popupWindow.removeMusicList(musicIds);
        }
    }

    @Override
    public void onMusicChanged(Music music, long progress) {
        // currentSong is replaced even for a null song, so play and the list popup then receive a
        // null Music.
        currentSong = new CurrentSongValue(progress, music);
        if (music != null) {
            Message message = messageHandler.obtainMessage(MSG_SHOW_SONG);
            message.obj = music;
            messageHandler.sendMessage(message);
        }
        // This message is posted after MSG_SHOW_SONG, and handler messages run in order, so the
        // bar gets its new maximum and the timer its reset to 0 before this moves both to the
        // reported position.
        Message message = messageHandler.obtainMessage(MSG_SEEK_PROGRESS);
        message.obj = progress;
        messageHandler.sendMessage(message);
        // Favourite state is requested again for each new song; the answer arrives through
        // onFavoriteChanged.
        getMusicActivity().queryFavoriteStatus();
    }


    /**
     * Built with the no-argument constructor, it handles messages on the looper of the thread that
     * created the fragment, and all of this class's view updates run here.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_START_PLAY: {
                    if (songTimer != null) {
                        // The timer resumes and the cover starts spinning; the button then shows
                        // the pause icon.
                        songTimer.reStart();
                    }
                    startCoverAnimation(coverImageView);
                    if (playPauseButton != null)
                        playPauseButton.setImageResource(R.drawable.pause_gray_selector);
                    break;
                }
                case MSG_PAUSE_PLAY: {
                    if (songTimer != null) {
                        songTimer.pausePlay();
                    }
                    stopCoverAnimation();
                    if (playPauseButton != null)
                        playPauseButton.setImageResource(R.drawable.play_gray_selector);
                    break;
                }
                case MSG_SHOW_SONG: {
                    Music music = (Music) msg.obj;
                    if (music != null) {
                        modeButton.setEnabled(true);
                        collectButton.setEnabled(true);
                        voiceButton.setEnabled(true);
                        listButton.setEnabled(true);
                        // Each new song clears the favourite tag and shows the not-liked icon
                        // until MSG_FAVORITE confirms otherwise for this song's id.
                        collectButton.setTag(null);
                        collectButton.setImageResource(R.drawable.play_icon_like_selector);
                        setSongInfo(music.getTitle(), music.getSinger());
                        // The duration sets both the bar's maximum and its right-hand label, and
                        // the timer counts from 0 against that duration.
                        progressBar.setMax(music.getDuration());
                        progressBar.setRight_title(CommonUtil.timeTran(music.getDuration()));
                        if (songTimer != null)
                            songTimer.setMaxAndCurrentProgress(music.getDuration(), 0L);
                        if (StringUtil.isEmpty(music.getImageUrl())) {
                            coverImageView.setImageResource(R.drawable.play_pic_cover_n);
                        } else {
                            // A cover is loaded only when the view's String tag differs from the
                            // new URL; if the tag already equals the URL, the load is skipped.
                            Object coverTag = coverImageView.getTag();
                            boolean isRequest = false;
                            if (coverTag != null && (coverTag instanceof String)) {
                                String coverUrl = (String) coverTag;
                                if (StringUtil.isNotEmpty(coverUrl) && coverUrl.equals(music.getImageUrl())) {
                                    isRequest = true;
                                }
                            }
                            if (!isRequest) {
                                ImageLoader.getInstance().display(music.getImageUrl(), coverImageView);
                            }
                        }
                    }
                    // When the list popup is open, it is told which song is now playing.
                    if (popupWindow != null && popupWindow instanceof MusicListPopupWindow) {
                        popupWindow.onRefreshSongPlayStatus(music);
                    }
                    break;
                }
                case MSG_INIT_MODE: {
                    int model = msg.arg1;
                    // A mode reported by the device overwrites the local mode without a toast,
                    // correcting the icon set when mode was tapped.
                    setPlayMode(model, false);
                    if (popupWindow != null)
                        popupWindow.initModel(model);
                    break;
                }
                case MSG_INIT_EFFECT: {
                    int effect = msg.arg1;
                    if (popupWindow != null)
                        popupWindow.initEffect(effect);
                    break;
                }
                case MSG_INIT_SOURCE: {
                    int source = msg.arg1;
                    if (popupWindow != null)
                        popupWindow.initSource(source);
                    break;
                }
                case MSG_FAVORITE: {
                    Object object = msg.obj;
                    if (object != null && (object instanceof QueryFavorite)) {
                        if (currentSong != null && currentSong.getMusic() != null) {
                            QueryFavorite favorite = (QueryFavorite) object;
                            String musicId = favorite.getMusicId();
                            // A favourite answer applies only when its music id matches the
                            // current song, so an answer for an earlier song is dropped.
                            boolean isEquals = musicId != null && musicId.equals(currentSong.getMusic().getMusicId());
                            if (isEquals) {
                                boolean isCollect = msg.arg1 == 1;
                                // When liked, the tag holds the favourite that collect_ibtn later
                                // passes to toggleFavorite; when not liked, the tag is null.
                                collectButton.setTag(isCollect ? favorite : null);
                                collectButton.setImageResource(isCollect ? R.drawable.play_icon_like_select : R.drawable.play_icon_like_selector);
                            }
                        }
                    }
                    break;
                }
                case MSG_INIT_VOICE: {
                    int voice = msg.arg1;
                    if (popupWindow != null)
                        popupWindow.initVoice(voice);
                    // Volume 0, whether from mute or from a zero level, shows the mute icon.
                    int drawable = voice == 0 ? R.drawable.bt_mute_selector
                            : R.drawable.music_voice_selector;
                    voiceButton.setBackgroundResource(drawable);
                    break;
                }
                case MSG_PROGRESS: {
                    // msg.obj is the Long boxed by playProgress.
                    long progress = (long) msg.obj;
                    progressBar.setProgress(progress);
                    break;
                }
                case MSG_PROGRESS_RESET: {
                    progressBar.setProgress(0L);
                    break;
                }
                case MSG_SEEK_PROGRESS: {
                    // The bar and the timer both take the reported position, so the on-screen and
                    // the locally counted progress start from the same value.
                    long progress = (long) msg.obj;
                    MyLogger.progressLog().d("progress=" + progress);
                    progressBar.setProgress(progress);
                    if (songTimer != null) {
                        // The timer is moved to the reported position and, while playing,
                        // restarted, so local ticking continues from the device's position.
                        songTimer.setcurrentProgress(progress);
                        // Integer.valueOf(1).equals treats a null or non-Integer tag as not
                        // playing, so the timer then stays paused.
                        if (playPauseButton != null && Integer.valueOf(1).equals(playPauseButton.getTag())) {
                            songTimer.reStart();
                        }
                    }
                    break;
                }
                case MSG_DEVICE_OFFLINE: {
                    // Shows only a toast; no control is disabled by this case.
                    ToastUtil.showToast(R.string.device_offline);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (songTimer != null) {
            // The timer is released together with the view, although it was created in onCreate
            // rather than onCreateView.
            songTimer.release();
        }
    }

    /**
     * 从参数中取出设备
     */
    private void initData(Bundle bundle) {
        if (bundle != null) {
            // Without arguments, device keeps its previous value; the voice and list taps read
            // device, so it must be set before they are used.
            device = (Device) bundle.getSerializable("device");
        }
    }
}
