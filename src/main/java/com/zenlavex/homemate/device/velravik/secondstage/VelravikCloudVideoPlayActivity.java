/*
 * Plays a cloud-stored alarm recording and switches between a portrait window and a landscape
 * full-screen view. Startup reads the alarm message from the intent and builds a VelravikPlayer
 * that draws to the surface views and hands PCM audio to an AudioTrack. It then asks
 * ICloudRecordInfoBiz for play info, which CloudRecordPlayback streams into that player. Player
 * and playback callbacks set the shared flags isVideoPlaying, isVideoPause, isAudioPlaying and
 * isRecord, which gate the buttons. A one-second Timer counts played seconds so that a stop
 * followed by a resume continues from the same offset, and onDestroy releases audio and drops the
 * player references.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType;
import com.velravik.video.sdk.cloud.storage.entity.CloudRecordPlayInfo;
import com.velravik.video.sdk.cloudplayer.CloudRecordPlayback;
import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordPlaybackStateListener;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.sdk.player.VelravikPlayer;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;
import com.sybenix.video.util.FileUtils;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.device.velravik.VelravikNeedLoginBaseActivity;
import com.zenlavex.homemate.device.velravik.VelravikScreenShotOperation;
import com.zenlavex.homemate.device.velravik.VelravikVideoLoadState;
import com.zenlavex.homemate.device.velravik.FormatPushMsg;
import com.zenlavex.homemate.device.ys.ScreenOrientationHelper;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.MyLogger;
import com.videogo.widget.CheckTextButton;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description:云存放视频播放页（全屏、大小眼）
 */

public class VelravikCloudVideoPlayActivity extends VelravikNeedLoginBaseActivity implements VelravikPlayer.OnPlayerStateChangeListener {

    //-- 竖屏视图布局
    private RelativeLayout rl_title_layout;
    private ImageView iv_back;
    private TextView tv_titlebar_text;
    /**
     * Turns the alarm creation time, given in milliseconds, into year-month-day hour:minute:second
     * text for the title bar.
     */
    private SimpleDateFormat mSimpleDateFormat;
    /**
     * Top bar that is used only in landscape; showAndHideOperateView tests whether it is GONE
     * before sliding the controls back in.
     */
    private LinearLayout ll_fullScreenIVLS_layout;
    private View v_bg_top;
    private CheckTextButton fullScreenIV;

    //-- 横屏视图组件
    private CheckTextButton fullScreenIVLS;
    private Chronometer chronometer;

    //-- 视频部分
    private RelativeLayout surfaceView_layout;
    private VelravikGlSurfaceView velravikGlSurfaceView;
    private SurfaceView surfaceView;
    private ImageView iv_video_pic;//首帧图片
    /**
     * Portrait height of the video surface in pixels, captured once after the first layout pass.
     * It is reused when rotating back to portrait, because the landscape branch replaces the
     * surfaces' params with MATCH_PARENT.
     */
    private int videoViewHeight;

    //-- 视频操作部分
    private LinearLayout ll_cloud_video_operate;
    private TextView tv_video_play;
    private TextView tv_video_sound;
    private TextView tv_video_record;
    private TextView tv_video_photo;

    //-- 故事版
    private ScreenOrientationHelper mScreenOrientationHelper;
    /**
     * Last orientation stored by onConfigurationChanged, starting as portrait. The auto-hide
     * message, tap handling, the hide animation and back handling all read it.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    //参数
    private FormatPushMsg mFormatPushMsg;//从告警消息传递的数据

    /**
     * Token read per family in initData; it also keys the thumbnail cache path, so getVideoPic
     * must run after it is assigned.
     */
    private String accessToken;

    //message param
    private static final int HIDE_TOP_BOTTOM_STATE = 0x03;//隐藏横屏布局和操作按钮

    /**
     * Set only by onVideoPlaying and cleared when playback ends or times out; it stays true while
     * paused. Photo, record and sound actions act only while it is set.
     */
    private boolean isVideoPlaying = false;
    /**
     * Only meaningful while isVideoPlaying is true; it selects between resume and pause in
     * videoPauseOrPlay.
     */
    private boolean isVideoPause = false;
    /**
     * Whether local recording is on. recordVideo toggles it, and pausing or onPause turn it off
     * through that same toggle, so the button and chronometer stay in step.
     */
    private boolean isRecord = false;
    private boolean isAudioPlaying = false;//音频是否在播放中

    /**
     * Decodes and renders both video and audio. It is created once in initData and set to null in
     * releaseResoure, so later callbacks must check for null or for a finishing activity.
     */
    private VelravikPlayer velravikPlayer;
    /**
     * Output for the player's 8 kHz mono 16-bit PCM. It is null when sound was off at start or
     * creation failed, and received audio is then dropped.
     */
    private AudioTrack audioTrack;
    /**
     * Streams the cloud recording into velravikPlayer; pause, resume and stop act on the whole
     * playback.
     */
    private CloudRecordPlayback cloudPlayer;
    /**
     * Overlay that shows loading, failure with a retry button, or nothing once the first frame
     * arrives.
     */
    private VelravikVideoLoadState mVelravikVideoLoadState;//视频加载角标
    private VelravikVideoLoadState.TryAgainPlayVideo mTryAgainPlayVideo;

    //延迟3秒自动执行的任务，隐藏全屏时顶部和底部的操作布局
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_TOP_BOTTOM_STATE:
                    // The orientation is checked again when the delayed message arrives. A
                    // rotation back to portrait within the 3 seconds therefore leaves the controls
                    // in place.
                    if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        hideFullScreenLSLayout();
                        hideFullScreenLSOperate();
                    }
                    break;
            }
        }
    };

    //获取云存录像播放信息的接口
    private ICloudRecordInfoBiz mRecordInfoBiz;
    private Timer mTimer;//计时器
    private TimerTask mTimerTask;//计时器任务
    /**
     * Whole seconds of playback counted by the timer task on the Timer's thread. resumePlay turns
     * it into a millisecond offset from the alarm time, and a restart from the play button resets
     * it to 0.
     */
    private long playTime = 0;
    private boolean isActivityDirect = false;//记录是否在播放过程中有退出操作
    /**
     * Set by the timer task on its first tick and cleared by stopTimer; while it is set,
     * startTimer does not schedule the task a second time.
     */
    private boolean isTimerRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_velravik_cloud_video_play);
        // init binds the views and reads the alarm message, initData then builds the player and
        // sends the first request, and initListener sets the login and retry callbacks last.
        init();
        initData();
        initListener();
    }

    private void init() {
        rl_title_layout = (RelativeLayout) findViewById(R.id.rl_title_layout);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_titlebar_text = (TextView) findViewById(R.id.tv_titlebar_text);
        ll_fullScreenIVLS_layout = (LinearLayout) findViewById(R.id.ll_fullScreenIVLS_layout);
        v_bg_top = findViewById(R.id.v_bg_top);
        fullScreenIV = (CheckTextButton) findViewById(R.id.iv_full_screen);
        fullScreenIVLS = (CheckTextButton) findViewById(R.id.fullScreenIVLS);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        surfaceView_layout = (RelativeLayout) findViewById(R.id.surfaceView_layout);
        velravikGlSurfaceView = (VelravikGlSurfaceView) findViewById(R.id.gl_sv);
        surfaceView = (SurfaceView) findViewById(R.id.sv);
        // The GL view is initialised here, before initData hands it to the VelravikPlayer
        // constructor.
        velravikGlSurfaceView.init();
        measureVideoViewHeight();

        // The launching intent must carry the alarm message under this key. It is dereferenced two
        // lines below with no null check, so a missing extra fails here.
        mFormatPushMsg = (FormatPushMsg) getIntent().getSerializableExtra("pushmsg_key");
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // SimpleDateFormat.format takes a Number, so the long millisecond value is autoboxed and
        // formatted in the device's default time zone.
        long msgCreateTime = mFormatPushMsg.getPushMsg().getCreateTime();
        tv_titlebar_text.setText(mSimpleDateFormat.format(msgCreateTime));

        ll_cloud_video_operate = (LinearLayout) findViewById(R.id.ll_cloud_video_operate);
        tv_video_play = (TextView) findViewById(R.id.tv_video_play);
        tv_video_sound = (TextView) findViewById(R.id.tv_video_sound);
        tv_video_record = (TextView) findViewById(R.id.tv_video_record);
        tv_video_photo = (TextView) findViewById(R.id.tv_video_photo);
        iv_video_pic = (ImageView) findViewById(R.id.iv_video_pic);
        mVelravikVideoLoadState = (VelravikVideoLoadState) findViewById(R.id.velravik_load_state);

        // All five views send their clicks to the onClick switch below.
        iv_back.setOnClickListener(this);
        tv_video_play.setOnClickListener(this);
        tv_video_sound.setOnClickListener(this);
        tv_video_record.setOnClickListener(this);
        tv_video_photo.setOnClickListener(this);
        surfaceView_layout.setOnClickListener(this);

        // The buttons start disabled and dimmed until onVideoPlaying reports the first frame.
        setOperateButtomState(false);
    }

    /**
     * Builds the local thumbnail path from the access token and the message id. It returns null
     * when no message is given, and initData then skips the preview image.
     */
    private String getVideoPic(FormatPushMsg formatPushMsg) {
        String imagePath = null;
        if (formatPushMsg != null) {
            imagePath = FileUtils.getRecordThumbPath(mContext, accessToken, formatPushMsg.getPushMsg().getMsgId());
        }
        return imagePath;
    }

    private void initData() {
        // Tokens are stored per family, so the current family decides which account the cloud
        // requests use.
        String familyId = FamilyManager.getCurrentFamilyId();
        accessToken = VelravikSharePreference.getVelravikAccessTokenByFamilyId(this, familyId);
        String msgImagePath = getVideoPic(mFormatPushMsg);
        // The cached thumbnail is shown as a still over the surfaces until onVideoPlaying hides
        // it.
        if (!TextUtils.isEmpty(msgImagePath)) {
            iv_video_pic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().display("file://" + msgImagePath, iv_video_pic);
        }

        // The loading state stays up until the first frame arrives or a failure replaces it with
        // the retry view.
        mVelravikVideoLoadState.setLoadingState();
        mScreenOrientationHelper = new ScreenOrientationHelper(this, fullScreenIV, fullScreenIVLS);
        mScreenOrientationHelper.enableSensorOrientation();
        velravikPlayer = new VelravikPlayer(ViHomeProApp.getContext(), surfaceView, velravikGlSurfaceView);
        velravikPlayer.setOnPlayerStateChangeListener(this);
        velravikPlayer.useBuffer(false);
        velravikPlayer.limitSpeed(true);
        // Audio output is prepared before the callback below is registered. When sound is on, the
        // first packets then find an open track.
        starAudio();

        velravikPlayer.setAudioDataCallback(new Connection.LiveAudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] bytes) {
                // Packets are written only while the track exists, is initialised and is playing.
                // Muting pauses the track, so packets that arrive while muted are dropped rather
                // than queued. At 8000 samples per second and 2 bytes per sample, one second of
                // sound is 16000 bytes.
                if (!isFinishingOrDestroyed() && bytes != null && audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED
                        && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    try {
                        audioTrack.write(bytes, 0, bytes.length);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                }
            }
        });

        //云存录像操作类
        mRecordInfoBiz = new CloudRecordInfoBiz();
        cloudPlayer = new CloudRecordPlayback();
        velravikDevice = ((ViHomeProApp) getApplication()).getVelravikDevice();

        // The first request starts at the alarm creation time. Storage type 1 is passed here, as
        // in every playCloudRecord call in this class.
        playCloudRecord(homemateDevice.getUid(), 1, mFormatPushMsg.getPushMsg().getCreateTime());
    }

    private void initListener() {
        // A token or login failure shows the failure view. A successful login requests the
        // recording from the alarm time, not from the playTime offset.
        mLoginStateCallBack = new LoginStateCallBack() {
            @Override
            public void getTokenFail() {
                playcloudVideoFail();
            }

            @Override
            public void loginVelravikSuccess() {
                playCloudRecord(homemateDevice.getUid(), 1, mFormatPushMsg.getPushMsg().getCreateTime());
            }

            @Override
            public void loginVelravikFail() {
                playcloudVideoFail();
            }
        };

        // The retry button on the failure view calls this callback.
        mTryAgainPlayVideo = new VelravikVideoLoadState.TryAgainPlayVideo() {
            @Override
            public void tryAgain() {
                mVelravikVideoLoadState.setLoadingState();
                // After a login failure a plain retry would fail again, so the full login is run
                // instead. On success, loginVelravikSuccess starts playback.
                boolean isLoginFail = ((CloudRecordInfoBiz) mRecordInfoBiz).isLoginFail();
                if (isLoginFail) {
                    getUerInfo();// 进行到完整登录
                } else {
                    playCloudRecord(homemateDevice.getUid(), 1, mFormatPushMsg.getPushMsg().getCreateTime());
                }
            }
        };
        mVelravikVideoLoadState.setTryAgainPlayVideo(mTryAgainPlayVideo);
    }

    /**
     * 为了获取视频窗口的高度
     */
    private void measureVideoViewHeight() {
        ViewTreeObserver vto = surfaceView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first global layout, so videoViewHeight keeps
                // the initial portrait height and later rotations do not change it.
                surfaceView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                videoViewHeight = surfaceView.getHeight();
                int videoViewWidth = surfaceView.getWidth();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mScreenOrientationHelper != null) {
            // postOnStart pairs with the postOnStop call in stopAlarmVideo(1), which runs from
            // onStop.
            mScreenOrientationHelper.postOnStart();
        }
    }

    /**
     * 开始音频
     */
    private void starAudio() {
        // When the saved audio state is off, no track is created and the sound button shows muted;
        // a later unmute while video plays calls audioPlay.
        boolean isAudioOpen = VelravikSharePreference.getVelravikCameraAudioState(this);
        if (!isAudioOpen) {
            isAudioPlaying = false;
            tv_video_sound.setActivated(true);
            tv_video_sound.setText(R.string.velravik_mute);
        } else {
            audioPlay();
        }
    }

    /**
     * 音频播放
     */
    private void audioPlay() {
        // Any existing track is stopped and released first, so each unmute starts a new track with
        // an empty buffer.
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
        try {
            int mAudioMinBufSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, mAudioMinBufSize, AudioTrack.MODE_STREAM);
            audioTrack.play();
            isAudioPlaying = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * @param deviceUid         摄像头的uid
     * @param recordStorageType 录像存放的类型
     * @param time              播放录像的开始时间
     */
    private void playCloudRecord(String deviceUid, int recordStorageType, long time) {
        // Results arrive through the callback below. onSuccess ignores them once the activity is
        // finishing, and reports failure when the player has already been released.
        mRecordInfoBiz.getCloudRecordPlayInfo(deviceUid, recordStorageType, time, new GetCloudRecordPlayInfoCallback() {
            @Override
            public void onSuccess(CloudRecordPlayInfo cloudRecordPlayInfo) {
                if (!isFinishingOrDestroyed()) {
                    if (velravikPlayer == null) {
                        playcloudVideoFail();
                        return;
                    }
                    // preStart must come before the playback call so the player is ready for raw
                    // frames. velravikPlayer is passed twice because it serves as both the video and
                    // the audio sink.
                    velravikPlayer.preStart(true, DeviceType.IPC);
                    cloudPlayer.playVideoRawByCloudRecordPlayInfo(CloudRecordStorageType.FILE_STORAGE, cloudRecordPlayInfo, velravikPlayer, velravikPlayer, new OnCloudRecordPlaybackStateListener() {
                        @Override
                        public void onPlaybackError() {
                            // Errors go to playcloudVideoFail, which posts its view changes to the
                            // UI thread by itself.
                            playcloudVideoFail();
                        }

                        @Override
                        public void onPlaybackEnd() {
                            //在这里处理对应录像类型的播放结束操作
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The counter is stopped first so that playTime holds the
                                    // seconds played. playFinish then stops both players and
                                    // resets the play button.
                                    stopTimer();
                                    playFinish();
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onFailed(String string) {
                // The failure text is not shown; only the failure view appears, and the retry
                // button decides between another request and a full login.
                playcloudVideoFail();
            }
        });
    }

    /**
     * 视频播放结束
     */
    private void playFinish() {
        // After this, isVideoPlaying is false, so the next play press takes the restart branch of
        // videoPauseOrPlay, while sound, record and photo stay disabled.
        if (!isFinishingOrDestroyed()) {
            // playFinish runs after the end callback, and velravikPlayer is not null-checked here.
            // It relies on the activity not yet being destroyed, which releaseResoure sets to
            // null.
            velravikPlayer.stop(true);
            cloudPlayer.stop();
            setOperateButtomState(false);
            // playFinish already runs on the UI thread, so setOperateButtomState(false) above
            // takes effect at once. The play button can then be enabled again on its own.
            tv_video_play.setEnabled(true);
            tv_video_play.setAlpha(1);
            tv_video_play.setActivated(true);
            tv_video_play.setText(R.string.play);
            isVideoPlaying = false;
            isAudioPlaying = false;
        }
    }

    /**
     * 视频播放失败，显示失败图片
     */
    private void playcloudVideoFail() {
        // It is reached from login, play-info, playback and player callbacks, so view changes go
        // through runOnUiThread while the two stops are called directly. isVideoPlaying is not
        // cleared here.
        if (!isFinishingOrDestroyed()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVelravikVideoLoadState.setLoadFailState();
                }
            });
            setOperateButtomState(false);
            if (velravikPlayer != null) {
                velravikPlayer.stop(true);
            }
            if (cloudPlayer != null) {
                cloudPlayer.stop();
            }
        }
    }

    /**
     * 设置操作按钮状态
     */
    private void setOperateButtomState(final boolean isActive) {
        // Posted through runOnUiThread so that player callbacks can call it; on the UI thread it
        // runs at once. Disabled buttons are dimmed to 0.3 alpha and enabled ones go back to 1.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_video_play.setEnabled(isActive);
                tv_video_sound.setEnabled(isActive);
                tv_video_record.setEnabled(isActive);
                tv_video_photo.setEnabled(isActive);
                if (isActive) {
                    tv_video_play.setAlpha(1);
                    tv_video_sound.setAlpha(1);
                    tv_video_record.setAlpha(1);
                    tv_video_photo.setAlpha(1);
                } else {
                    tv_video_play.setAlpha(0.3f);
                    tv_video_sound.setAlpha(0.3f);
                    tv_video_record.setAlpha(0.3f);
                    tv_video_photo.setAlpha(0.3f);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each action checks the playback flags itself, because these views can still receive
        // clicks while other state changes are being posted.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.surfaceView_layout:
                showAndHideOperateView();
                break;
            case R.id.tv_video_photo:
                // The file name is HomeMate_ followed by the current epoch milliseconds, so each
                // screenshot gets its own name.
                if (isVideoPlaying) {
                    VelravikScreenShotOperation.screenShot(this, "HomeMate_" + System.currentTimeMillis(), velravikPlayer);
                }
                break;
            case R.id.tv_video_play:
                videoPauseOrPlay();
                break;
            case R.id.tv_video_record:
                if (isVideoPlaying) {
                    recordVideo();
                }
                break;
            case R.id.tv_video_sound:
                // Muting only pauses the track, while unmuting builds a new one through audioPlay.
                // Before the first frame neither branch runs, and the unchanged flag is saved
                // anyway.
                if (isVideoPlaying && isAudioPlaying) {
                    isAudioPlaying = false;
                    if (audioTrack != null) {
                        audioTrack.pause();
                    }
                    tv_video_sound.setActivated(true);
                    tv_video_sound.setText(R.string.velravik_mute);
                } else if (isVideoPlaying && !isAudioPlaying) {
                    isAudioPlaying = true;
                    tv_video_sound.setActivated(false);
                    tv_video_sound.setText(R.string.velravik_mute);
                    audioPlay();
                }

                // starAudio reads this saved state the next time the screen opens.
                VelravikSharePreference.saveVelravikCameraAudioState(getApplication(), isAudioPlaying);
                break;
        }
    }

    /**
     * 横屏显示和隐藏操作布局
     */
    private void showAndHideOperateView() {
        // Taps do something only in landscape and only while the top bar is GONE, since View.GONE
        // is 8. A tap while the bar is showing therefore does not restart the 3-second hide delay.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            if (8 == ll_fullScreenIVLS_layout.getVisibility()) {
                showFullScreenLSLayout();
                showFullScreenLSOperateLayout();
                // Any pending hide message is removed first, so the controls hide 3000 ms after
                // the latest show.
                mHandler.removeMessages(HIDE_TOP_BOTTOM_STATE);
                mHandler.sendEmptyMessageDelayed(HIDE_TOP_BOTTOM_STATE, 3000);
            }
        }
    }

    /**
     * 显示横屏布局
     */
    private void showFullScreenLSLayout() {
        // The bar slides down over 500 ms from its own height above the top edge. Visibility is
        // set when the animation ends, because a view animation moves only the drawing and not the
        // layout.
        int height = ll_fullScreenIVLS_layout.getHeight();
        TranslateAnimation animation = new TranslateAnimation(0, 0, -height, 0);
        animation.setDuration(500);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_fullScreenIVLS_layout.setVisibility(View.VISIBLE);
            }
        });
        ll_fullScreenIVLS_layout.startAnimation(animation);
    }

    /**
     * 显示横屏操作布局
     */
    private void showFullScreenLSOperateLayout() {
        if (ll_cloud_video_operate != null) {
            // The control bar slides up from one bar height below its place over 500 ms, then is
            // made visible.
            int height = ll_cloud_video_operate.getHeight();
            TranslateAnimation animation = new TranslateAnimation(0, 0, height, 0);
            animation.setDuration(500);
            animation.setRepeatCount(0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ll_cloud_video_operate.setVisibility(View.VISIBLE);
                }
            });
            ll_cloud_video_operate.startAnimation(animation);
        }
    }

    /**
     * 隐藏横屏布局
     */
    private void hideFullScreenLSLayout() {
        int height = ll_fullScreenIVLS_layout.getHeight();
        // The bar slides up by its own height over 500 ms, and is set GONE only when the animation
        // ends.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -height);
        animation.setDuration(500);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_fullScreenIVLS_layout.setVisibility(View.GONE);
            }
        });
        ll_fullScreenIVLS_layout.startAnimation(animation);
    }

    /**
     * 隐藏横屏操作布局
     */
    private void hideFullScreenLSOperate() {
        // Orientation is checked both before and after the animation, since the device can rotate
        // to portrait during the 500 ms and the portrait layout keeps these controls shown.
        if (mOrientation != Configuration.ORIENTATION_PORTRAIT) {
            if (ll_cloud_video_operate != null) {
                int height = ll_cloud_video_operate.getHeight();
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height);
                animation.setDuration(500);
                animation.setRepeatCount(0);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (mOrientation != Configuration.ORIENTATION_PORTRAIT) {
                            MyLogger.kLog().i("小欧告警视频播放页面-隐藏底部操作按钮布局");
                            ll_cloud_video_operate.setVisibility(View.GONE);
                        }
                    }
                });
                ll_cloud_video_operate.startAnimation(animation);
            }
        }
    }

    private void recordVideo() {
        // The chronometer base is set to the current elapsed real time, so it counts up from zero
        // for each recording.
        if (!isRecord) {//开始收集数据
            isRecord = true;
            tv_video_record.setActivated(true);
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
            chronometer.setVisibility(View.VISIBLE);
            VelravikScreenShotOperation.recordVideo(this, true, velravikPlayer);
            tv_video_record.setText(R.string.velravik_stop);
        } else {
            isRecord = false;
            tv_video_record.setActivated(false);
            chronometer.stop();
            chronometer.setVisibility(View.GONE);
            VelravikScreenShotOperation.recordVideo(this, false, velravikPlayer);
            tv_video_record.setText(R.string.velravik_record);
        }
    }

    /**
     * Playing and paused resumes, and playing and not paused pauses. Anything else, such as ended
     * or never started, requests the recording again. Pausing also stops the counter and ends any
     * recording first, since the record button is disabled while paused.
     */
    private void videoPauseOrPlay() {
        if (isVideoPlaying && isVideoPause) {//开始播放
            isVideoPause = false;
            cloudPlayer.resume();
            tv_video_play.setActivated(false);
            tv_video_play.setText(R.string.pause);
            tv_video_record.setEnabled(true);
            tv_video_record.setAlpha(1f);
        } else if (isVideoPlaying && !isVideoPause) {//暂停播放
            isVideoPause = true;
            cloudPlayer.pause();
            tv_video_play.setActivated(true);
            tv_video_play.setText(R.string.play);
            stopTimer();
            tv_video_record.setEnabled(false);
            tv_video_record.setAlpha(0.3f);
            if (isRecord) {
                recordVideo();
            }
        } else {//停止
            // A restart begins again at the alarm time, so the counted seconds are reset to match.
            if (mFormatPushMsg != null) {
                playTime = 0;
                playCloudRecord(homemateDevice.getUid(), 1, mFormatPushMsg.getPushMsg().getCreateTime());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The new orientation is stored before the layout is rebuilt, because onOrientationChanged
        // and the hide animations read mOrientation.
        mOrientation = newConfig.orientation;
        onOrientationChanged();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 横竖屏切换回调方法
     */
    private void onOrientationChanged() {
        // In landscape, all three video layers fill the parent. The control bar is pinned to the
        // bottom over the video with a background, then hides itself after 3 seconds.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            fullScreen(true);
            rl_title_layout.setVisibility(View.GONE);
            ll_fullScreenIVLS_layout.setVisibility(View.VISIBLE);
            v_bg_top.setVisibility(View.GONE);

            surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            velravikGlSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            iv_video_pic.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            RelativeLayout.LayoutParams operateLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.velravik_cloud_video_operate_heigh));
            operateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ll_cloud_video_operate.setLayoutParams(operateLayoutParams);
            ll_cloud_video_operate.setPadding(getResources().getDimensionPixelSize(R.dimen.margin_x8), 0, getResources().getDimensionPixelSize(R.dimen.margin_x8), 0);
            ll_cloud_video_operate.setBackgroundResource(R.drawable.bg_bottom);
            ll_cloud_video_operate.setVisibility(View.VISIBLE);
            mHandler.removeMessages(HIDE_TOP_BOTTOM_STATE);
            mHandler.sendEmptyMessageDelayed(HIDE_TOP_BOTTOM_STATE, 3000);
            MyLogger.kLog().i("小欧告警视频播放页面-横屏状态");
        } else {
            fullScreen(false);
            rl_title_layout.setVisibility(View.VISIBLE);
            ll_fullScreenIVLS_layout.setVisibility(View.GONE);
            v_bg_top.setVisibility(View.VISIBLE);
            ll_cloud_video_operate.setVisibility(View.VISIBLE);

            // Portrait places the three video layers below v_bg_top at the height measured at
            // startup, and all three share one LayoutParams object. The control bar returns below
            // the video with no padding or background.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, videoViewHeight);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.v_bg_top);
            surfaceView.setLayoutParams(layoutParams);
            velravikGlSurfaceView.setLayoutParams(layoutParams);
            iv_video_pic.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams operateLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.velravik_cloud_video_operate_heigh));
            operateLayoutParams.addRule(RelativeLayout.BELOW, R.id.surfaceView_layout);
            ll_cloud_video_operate.setLayoutParams(operateLayoutParams);
            ll_cloud_video_operate.setGravity(Gravity.CENTER_VERTICAL);
            ll_cloud_video_operate.setPadding(0, 0, 0, 0);
            ll_cloud_video_operate.setBackgroundResource(0);
            MyLogger.kLog().i("小欧告警视频播放页面-竖屏状态");
        }
    }


    /**
     * FLAG_FULLSCREEN hides the status bar and FLAG_LAYOUT_NO_LIMITS lets the window extend past
     * the screen decorations. The portrait branch clears both bits again.
     */
    protected void fullScreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back is passed as a click on the landscape full-screen button that was
        // given to ScreenOrientationHelper, instead of closing the screen.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenIVLS.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onVideoPlaying(int channel) {
        if (!isFinishingOrDestroyed()) {
            iv_video_pic.setVisibility(View.GONE);
            mVelravikVideoLoadState.setLoadSuccessState();//成功后进行状态布局隐藏
            mVelravikVideoLoadState.setVisibility(View.GONE);

            isVideoPause = false;
            tv_video_play.setActivated(false);
            tv_video_play.setText(R.string.pause);
            setOperateButtomState(true);
            isVideoPlaying = true;

            startTimer();
        }
    }

    @Override
    public void onVideoSizeChange(int lWidth, int lHeight, int channelId) {

    }

    @Override
    public void onVideoTimout() {
        playcloudVideoFail();
        isVideoPlaying = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumePlay();
    }

    /**
     * Activity加载时，如果是由于离开后返回重新加载时的处理
     */
    private void resumePlay() {
        // isActivityDirect is false on the first resume, so the request from initData is not
        // repeated. After a stop, playback restarts at the alarm time plus the counted seconds;
        // for example, an alarm at 5,000,000 ms with playTime 12 restarts at 5,012,000 ms.
        if (isActivityDirect && mFormatPushMsg != null && homemateDevice != null) {
            playCloudRecord(homemateDevice.getUid(), 1, mFormatPushMsg.getPushMsg().getCreateTime() + (playTime * 1000));
        }
    }

    /**
     * @param type -1：释放摄像头、完全退出 1：停止视频  降到不可见状态
     */
    private void stopAlarmVideo(int type) {
        // Type -1 releases the audio track and type 1 stops the orientation helper and both
        // players. Any other value does nothing.
        if (type == -1) {
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
            }
            audioTrack = null;
        }

        // This branch keeps the player objects, so resumePlay can reuse them when the screen
        // returns.
        if (type == 1) {
            if (mScreenOrientationHelper != null) {
                mScreenOrientationHelper.postOnStop();
            }
            if (velravikPlayer != null) {
                velravikPlayer.stop(true);
            }
            if (cloudPlayer != null) {
                cloudPlayer.stop();
            }
        }
    }

    /**
     * A cancelled Timer cannot be rescheduled, which is why stopTimer drops both objects and this
     * method creates new ones.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    isTimerRunning = true;
                    playTime++;
                }
            };
        }

        if (mTimer != null && mTimerTask != null && !isTimerRunning) {
            // The task first runs at once and then every 1000 ms, so playTime gains 1 as soon as
            // playback starts.
            mTimer.schedule(mTimerTask, 0, 1000);
        }
    }

    /**
     * Both objects are cancelled and set to null, and the running flag is cleared, so the next
     * startTimer schedules a fresh task.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        isTimerRunning = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An active recording is ended through the same toggle, which also resets the record
        // button and hides the chronometer.
        if (isRecord) {
            recordVideo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marking the exit lets resumePlay continue from playTime when the user returns. stopPlay
        // stops the counter before the players, so playTime keeps the point reached.
        isActivityDirect = true;
        stopPlay();
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        stopTimer();
        stopAlarmVideo(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Audio is released before the player references are dropped. Callbacks that arrive later
        // return early through isFinishingOrDestroyed or the null checks.
        stopAlarmVideo(-1);
        releaseResoure();
    }

    /**
     * Clearing the references here is what makes the null checks in onSuccess and
     * playcloudVideoFail matter after destruction.
     */
    private void releaseResoure() {
        velravikPlayer = null;
        cloudPlayer = null;
        velravikGlSurfaceView = null;
        stopTimer();
    }
}
