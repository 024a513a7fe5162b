/*
 * Shows one camera's live video in a floating panel. setHomeMateDevice picks the device.
 * getVelravikDeivce checks the network, then either logs in (getUerInfo, onResultReturn,
 * loginByAccessToken, then back to getVelravikDeivce) or fetches the platform device list, and
 * setVelravikCameraData opens the connection and streams into velravikPlayer. Results return
 * through the player state callbacks and mHandler, while a CountDownTimer started with 10 marks
 * loading as failed if no frame arrives. ViHomeProApp.mDriftCameraViewMap, locked on itself and
 * keyed by device uid, records which views are playing so stopOtherVideo can pause them. Child
 * views exist only between onAttachedToWindow and onDetachedFromWindow, so most callbacks check
 * mViewIsAttache first.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.velravik.video.sdk.device.result.StartLiveVideoResult;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.GetDeviceListResult;
import com.velravik.video.sdk.player.VelravikPlayer;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.common.CameraInitSDK;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.device.velravik.CountDownTimer;
import com.zenlavex.homemate.device.velravik.VelravikCracleControlHepler;
import com.zenlavex.homemate.device.velravik.VelravikDeviceVideoActivity;
import com.zenlavex.homemate.device.velravik.VelravikScreenShotOperation;
import com.zenlavex.homemate.device.velravik.VelravikVideoLoadState;
import com.zenlavex.homemate.device.velravik.secondstage.DeviceCloudServiceBiz;
import com.zenlavex.homemate.device.energysavingremind.EnergySavingRemindActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.velravik.VelravikGetTokenEvent;
import com.zenlavex.homemate.model.velravik.VelravikGetTokenBean;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.BitmapUtil;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.ToastUtil;

import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 悬浮摄像头界面的view
 */
public class DriftCameraView extends RelativeLayout implements View.OnClickListener, BaseResultListener, VelravikPlayer.OnPlayerStateChangeListener {


    private static final String TAG = DriftCameraView.class.getSimpleName();
    private Context mContext;
    private RelativeLayout mRlCamera;
    private TextView energyRemindTextView;

    private RoundVelravikGLSurfaceView mGlSurfaceView;
    private RoundRectangleSurfaceView mSurfaceView;
    /**
     * Wanted sound state, loaded from VelravikSharePreference when playback is prepared or
     * resumed; the audio callback writes PCM data only while it is true.
     */
    private boolean isAudioOpened = false;
    //本地摄像头设备
    private Device currentHomeMateDevice;
    //大拿播放器
    private VelravikPlayer velravikPlayer;
    //音频
    private AudioTrack audioTrack;
    //音频锁
    private ReentrantLock audioTrackLock = new ReentrantLock(true);
    //连接对象
    private Connection mVelravikConnection;
    private ImageView mIvVideoPic;
    private TextView mTVControl;
    //倒计时
    private CountDownTimer mCountDownTimer;
    //默认摄像头的信息
    private com.velravik.video.sdk.platform.entity.Device mVelravikDevice;
    //摄像头显示状态
    private VelravikVideoLoadState mVelravikLoadState;
    /**
     * Set at the end of onAttachedToWindow and cleared at the start of onDetachedFromWindow;
     * callbacks return early when it is false because the child view fields may already be null.
     * Being volatile, a read on any thread sees the latest write.
     */
    private volatile boolean mViewIsAttache = false;
    /**
     * channel and videoQuality are passed unchanged to every startLiveVideo call; stopPlay passes
     * a literal 1 to stopLiveAudio, the same value channel starts with.
     */
    private int channel = 1;
    private int videoQuality = 60;
    private ImageView mIvMute, mIvPlayOrStop;
    private ImageView mIvMore, mIvHideDriftView;
    private RelativeLayout mRlCameraInfo;
    private TextView mTvCameraName;
    /**
     * True only after onVideoPlaying reports a frame; cleared by stopPlay, onVideoTimout,
     * connection errors and start failures. It decides whether the play button pauses or starts,
     * whether the mute button talks to the device, and whether a timer timeout counts as a
     * failure.
     */
    private boolean isVideoOpened;
    /**
     * Set by stopPlay when the view is left paused, so showTitleBar offers the play button;
     * cleared when playback is started again.
     */
    private boolean mIsPlayPause = false;
    /**
     * Set on detach and cleared after the next play click, forcing that click through the full
     * reload path.
     */
    private boolean needResetVelravikPlayer = false;
    /**
     * Remembers across a detach that the energy tip was showing, because initView rebuilds the
     * views on the next attach.
     */
    private boolean isNergyRemindTextViewshow = false;
    private CountDownTimer.TimeOutListener mTimeOutListener;
    /**
     * 重新播放视频的回调监听
     */
    private VelravikVideoLoadState.TryAgainPlayVideo mTryAgainPlayVideo;
    private PlatformResultHandler mPlatformResultHandler;
    /**
     * Duration in milliseconds of the slide-up animation in hideTitleBar.
     */
    private static int ANIMATION_DURATION = 500;
    /**
     * Device last applied by setHomeMateDevice; a different uid (or null here) means a new camera
     * and a full reset, and releaseResourse clears it.
     */
    private Device lastHomeDevice;
    private VelravikCracleControlHepler velravikCracleControlHepler;
    /**
     * Last count given to refreshEnergyLight, kept so initView can restore the tip after a
     * re-attach.
     */
    private int mOnLightCount = 0;
    private HideCameraDriftView mHideCameraDriftView;

    /**
     * Handler with no looper argument, so it runs on the looper of the thread that builds the
     * view; SDK callbacks post these what codes to reach the views: 1 device not found, 2 and 4
     * load failure, 3 hide the title bar, 5 resume live video.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The timer is stopped first so its later timeout cannot overwrite the
                    // not-found message with a plain failure.
                    mCountDownTimer.stopTimer();
                    mVelravikLoadState.setFirmWareUpgradeState(mContext.getString(R.string.DEVICE_NOT_FOUND));
                    break;
                case 2:
                    loadingFail();
                    break;
                // Posted 3000 ms after the title bar is shown, to hide it again automatically.
                case 3:
                    hideTitleBar();
                    break;
                case 4:
                    loadingFail();
                    break;
                // Posted by stopOrPlayVideo with a 1000 ms delay when the user presses play.
                case 5:
                    resumeLiveVideo();
                    break;
            }
        }

        ;
    };

    //停止其它窗口的视频流
    public static void stopOtherVideo() {
        synchronized (ViHomeProApp.mDriftCameraViewMap) {
            for (Map.Entry<String, DriftCameraView> eachDeviceId : ViHomeProApp.mDriftCameraViewMap.entrySet()) {
                DriftCameraView driftCameraView = eachDeviceId.getValue();
                if (driftCameraView != null) {
                    com.velravik.video.sdk.platform.entity.Device velravikDevice = driftCameraView.getmVelravikDevice();
                    MyLogger.wlog().i(velravikDevice != null ? velravikDevice.getDeviceId() : "velravikDevice为空");
                    driftCameraView.stopPlay(false, false);
                }
            }
        }
    }

    /**
     * Toggles the title bar on surface taps, ignoring fast double clicks. When showing, the
     * play/pause button appears with the stop image only if video is playing, and an automatic
     * hide is scheduled.
     */
    private void hideAndShowCameraInfoView() {
        if (!ClickUtil.isFastDoubleClick()) {
            if (mRlCameraInfo.getVisibility() == View.VISIBLE) {
                hideTitleBar();
            } else {
                if (isVideoOpened) { //判断当前是否在播放 ,在播放显示出播放暂停按钮
                    mIvPlayOrStop.setImageResource(R.drawable.drift_camera_stop_btn_selector);
                    mIvPlayOrStop.setVisibility(View.VISIBLE);
                }
                showTitleBar();
                // Any pending hide is dropped before a new one is posted, so each tap restarts the
                // full 3000 ms rather than stacking messages.
                mHandler.removeMessages(3);
                mHandler.sendEmptyMessageDelayed(3, 3000);
            }
        }
    }

    /**
     * Only the context is stored; the layout is inflated in onAttachedToWindow, so every view
     * field stays null until the view is attached.
     */
    public DriftCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Slides the bar up by its own height, then hides it when the animation ends. With a bar 120
     * px tall, the translation runs from 0 to -120 over ANIMATION_DURATION ms. A pending automatic
     * hide is removed so it does not run a second time.
     */
    private void hideTitleBar() {
        if (mRlCameraInfo != null) {
            if (mHandler != null) {
                mHandler.removeMessages(3);
            }
            int toYDelta = mRlCameraInfo.getHeight();
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -toYDelta);
            animation.setDuration(ANIMATION_DURATION);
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
                    // Visibility changes only after the animation ends; setting GONE earlier would
                    // make the bar vanish instead of sliding.
                    mRlCameraInfo.setVisibility(View.GONE);
                    // The play/pause button goes with the bar only while playing; when paused it
                    // stays so the user can resume.
                    if (isVideoOpened) {
                        mIvPlayOrStop.setVisibility(View.GONE);
                    }
                }
            });
            mRlCameraInfo.startAnimation(animation);
        }
    }

    public void setHideCameraDriftView(HideCameraDriftView hideCameraDriftView) {
        this.mHideCameraDriftView = hideCameraDriftView;
    }

    /**
     * Shows the title bar with the tips_top_in animation. Visibility is set before the animation
     * starts because a GONE view draws nothing.
     */
    private void showTitleBar() {
        if (mRlCameraInfo != null) {
            mRlCameraInfo.setVisibility(VISIBLE);
            int toYDelta = mRlCameraInfo.getHeight();
            MyLogger.wlog().i("show cameraInfo anim toYDelta = " + toYDelta);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.tips_top_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    MyLogger.wlog().i("cameraInfo anim end start");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    MyLogger.wlog().i("cameraInfo anim end to show cameraInfo");
                    mRlCameraInfo.setVisibility(View.VISIBLE);
                }
            });
            mRlCameraInfo.startAnimation(animation);

            //判断当前视频是否被暂停,当暂停的时候应该只显示播放按钮
            if (mIsPlayPause && mVelravikDevice != null && mVelravikDevice.getOnlineType() != OnlineType.OFFLINE) {
                mIvPlayOrStop.setImageResource(R.drawable.drift_camera_play_btn_selector);
                mIvPlayOrStop.setVisibility(VISIBLE);
            }
        }
    }


    /**
     * 设备详情传过来数据
     *
     * @param device
     */
    public void setHomeMateDevice(Device device, boolean isClickArrow) { //isclickArrow表示是否点击cameraDrft的箭头view进行设置
        String deviceName = "";
        if (device != null) {
            deviceName = device.getDeviceName();
        }
        MyLogger.wlog().i("--setHomeMateDevice device = " + deviceName);
        if (device != null) {
            CameraInitSDK.getInstance().initVelravikSDK(mContext.getApplicationContext());
            currentHomeMateDevice = device;
            // Runs before lastHomeDevice is updated, so it compares the new name with the previous
            // device's name.
            setCameraTitleName();
                 /*
            *  实现点击摄像头悬浮后终止原有数据,
            *  根据是否为创科机器猫,进行不同的显示处理
            *  并且根据isClickArrow进行不同的初始化处理
            *  如果该视频正在播放,先进行视频停止
            * */
            if (lastHomeDevice == null || !currentHomeMateDevice.getUid().equals(lastHomeDevice.getUid())) {
                lastHomeDevice = currentHomeMateDevice;
                mVelravikDevice = null;
                // Cradle cameras get the control text and helper. mTVControl is null before the
                // view is attached, so in that case no helper is built.
                if (ProductManager.isCradleCamera(currentHomeMateDevice != null ? currentHomeMateDevice.getModel() : "")) {
                    if (mTVControl != null) {
                        mTVControl.setVisibility(VISIBLE);
                        // The helper is built with whatever connection exists now.
                        // setVelravikCameraData later hands it the real connection once one is
                        // obtained.
                        velravikCracleControlHepler = new VelravikCracleControlHepler(mContext, currentHomeMateDevice.getUid(), mVelravikConnection, null, mTVControl, new VelravikCracleControlHepler.OnClickItemListener() {
                            @Override
                            public void onViewClick() {
                                MyLogger.wlog().i("show cameraInfo view anim");
                                hideAndShowCameraInfoView();
                            }
                        });
                    }
                } else {
                    if (mTVControl != null)
                        mTVControl.setVisibility(GONE);
                }
                // A playing previous camera is stopped with isHideDrfitView true, which skips the
                // play button and cover updates; initData then sets the new camera's cover.
                if (isVideoOpened) {
                    stopPlay(true, false);
                }
                initData(isClickArrow);
            }
        }
    }

    public com.velravik.video.sdk.platform.entity.Device getmVelravikDevice() {
        return mVelravikDevice;
    }

    /**
     * 初始化计时器
     */
    private void initCountDownTimer() {
        mTimeOutListener = new CountDownTimer.TimeOutListener() {
            @Override
            public void timerTimeOut() {
                MyLogger.wlog().i("倒计时时间到");
                if (!isVideoOpened) {
                    mHandler.sendEmptyMessage(2);
                }
            }
        };
        mCountDownTimer = new CountDownTimer(mTimeOutListener);
    }

    /**
     * 初始化平台 ，获取当前网络数据
     */
    private void getVelravikDeivce(boolean isClickArrow) {
        if (mViewIsAttache) {
            // Stopping before starting makes a retry restart the countdown instead of leaving an
            // old one running.
            mCountDownTimer.stopTimer();
            if (mIvPlayOrStop != null) {
                mIvPlayOrStop.setVisibility(GONE);
            }
            mCountDownTimer.startTimer(10);
            mVelravikLoadState.setLoadingState();
            boolean isNetworkAvailable = NetUtil.isNetworkEnable(mContext);
            if (!isNetworkAvailable) {
                mVelravikLoadState.setLoadFailState();
                mCountDownTimer.stopTimer();
            } else {
                if (Velravik.getSession() == null) {
                    getUerInfo();
                } else {
                    getVelravikDeviceList(isClickArrow);
                }
            }
        }
    }

    /**
     * 登陆大拿平台
     */
    protected void getUerInfo() {
        getVelravikAccessToken();
    }

    /**
     * 获取AccessToken
     */
    protected void getVelravikAccessToken() {
        String familyId = FamilyManager.getCurrentFamilyId();
        DeviceApi.velravikGetAccessToken(familyId, "", this);
    }

    /**
     * 请求设备列表
     */
    private void getVelravikDeviceList(final boolean isClickArrow) {
        //获取大拿平台的设备列表
        mPlatformResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                if (mViewIsAttache) {
                    GetDeviceListResult ret = (GetDeviceListResult) result;
                    if (ret != null && ret.getDeviceList() != null && ret.getDeviceList().size() > 0) {
                        if (currentHomeMateDevice == null) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            for (int i = 0; i < ret.getDeviceList().size(); i++) {
                                // Matches the platform device id against the local uid. If the
                                // list holds several matches, the last one wins. mVelravikDevice is
                                // cleared in setHomeMateDevice, so a device from an earlier camera
                                // is never reused here.
                                if (ret.getDeviceList().get(i).getDeviceId().equals(currentHomeMateDevice.getUid())) {
                                    mVelravikDevice = ret.getDeviceList().get(i);
                                }
                            }
                            if (mVelravikDevice != null) {
                                if (mVelravikDevice.getOnlineType() == OnlineType.OFFLINE) {
                                    mVelravikLoadState.setLoadFailState(R.string.OFFLINE_DEVICE);
                                    MyLogger.jLog().i("摄像头：" + currentHomeMateDevice.getUid() + " 离线");
                                    mCountDownTimer.stopTimer();
                                } else {
                                    setVelravikCameraData(isClickArrow);
                                }
                            } else {
                                mHandler.sendEmptyMessage(1);
                            }
                        }
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                // Only error code 1005 triggers a new login; other codes leave the running timer
                // to report the failure when it expires.
                if (mViewIsAttache && errorCode == 1005) {
                    getUerInfo();
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                // A client exception of type LoginStatusError triggers a new login; any other
                // failure is left to the timer.
                if (mViewIsAttache) {
                    HttpException.ExceptionType exceptionType = exception.getType();
                    HttpClientException httpClientException;
                    if (exceptionType == HttpException.ExceptionType.client) {
                        httpClientException = (HttpClientException) exception;
                        HttpClientException.ClientException exception1 = httpClientException.getExceptionType();
                        if (exception1 == HttpClientException.ClientException.LoginStatusError) {
                            getUerInfo();
                        }
                    }
                }
            }
        };
        Velravik.getSession().getDeviceList(0, GetType.MINE, 1, 30, mPlatformResultHandler);
    }


    /**
     * 初始化播放器
     */
    private void initVelravikPlayer() {
        if (mSurfaceView != null) {
            velravikPlayer = new VelravikPlayer(mContext, mSurfaceView, mGlSurfaceView);
            velravikPlayer.setOnPlayerStateChangeListener(this);
            //初始化设备类型
            velravikPlayer.preStart(true, DeviceType.IPC);
            velravikPlayer.useBuffer(false);
            velravikPlayer.setAudioDataCallback(new Connection.LiveAudioReceiver() {
                @Override
                public void onReceiveAudio(byte[] audioData) {
                    // State 1 is AudioTrack.STATE_INITIALIZED. The check is made before taking the
                    // lock, so it is repeated for null inside.
                    if (isAudioOpened && audioTrack != null && audioTrack.getState() == 1) {
                        try {
                            audioTrackLock.lock();
                            // releaseAudioTrack may have nulled the track between the outer check
                            // and taking the lock.
                            if (audioTrack != null) {
                                audioTrack.write(audioData, 0, audioData.length);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyLogger.commLog().e(e);
                        } finally {
                            audioTrackLock.unlock();
                        }
                    }
                }
            });
        }
    }

    /**
     * 连接摄像头，播放视频
     *
     * @param isClickArrow
     */
    private void setVelravikCameraData(boolean isClickArrow) {
        mVelravikConnection = mVelravikDevice.getConnection();
        isAudioOpened = VelravikSharePreference.getVelravikCameraAudioState(mContext);
        mIsPlayPause = false;
        if (!NetUtil.isNetworkEnable(mContext)) {
            ToastUtil.showToast(R.string.NET_DISCONNECT);
        } else {
            initVelravikPlayer();
            // A dropped connection marks the video stopped and shows the failure state with the
            // play button hidden.
            mVelravikConnection.setOnConnectionErrorListener(new Connection.OnConnectionErrorListener() {
                @Override
                public void onConnectionError() {
                    if (mViewIsAttache) {
                        MyLogger.wlog().i("mVelravikConnection setOnConnectionErrorListener");
                        isVideoOpened = false;
                        mVelravikLoadState.setLoadFailState();
                        mIvPlayOrStop.setVisibility(GONE);
                    }
                }
            });
            if (velravikCracleControlHepler != null) {
                velravikCracleControlHepler.setVelravikConnection(mVelravikConnection);
            }
            if (isClickArrow) {
                MyLogger.wlog().i("初始加载大拿摄像头视频");
                mVelravikConnection.startLiveVideo(0, channel, videoQuality, velravikPlayer, new DeviceResultHandler() {
                    @Override
                    public void onSuccess(DeviceResult result) {
                        init_startLiveVideo_onSuccess(result);
                    }

                    @Override
                    public void onFailure(DeviceResult result, int errorCode) {
                        init_startLiveVideo_onFailure();
                    }
                });
            }
        }
    }

    /**
     * Start success only passes the video info to the player; isVideoOpened becomes true later,
     * when onVideoPlaying reports a frame.
     */
    private void init_startLiveVideo_onSuccess(DeviceResult result) {
        if (mViewIsAttache && velravikPlayer != null) {
            velravikPlayer.setVideoInfo(((StartLiveVideoResult) result).getVideoInfo());
        }
    }

    /**
     * A failed first start shows the failure view, which happens only while the timer is still
     * running.
     */
    private void init_startLiveVideo_onFailure() {
        if (mViewIsAttache) {
            MyLogger.wlog().i("init_startLiveVideo_onFailure");
            isVideoOpened = false;
            showTryAgainView();
        }

    }

    /**
     * Runs from message 5. The existing player gets preStart again, since stopPlay had stopped it,
     * and the existing connection restarts the stream. Without a connection the failure state
     * shows at once. The failure handler does nothing if video started playing in the meantime.
     */
    private void resumeLiveVideo() {
        if (velravikPlayer != null) {
            velravikPlayer.preStart(true, DeviceType.IPC);
        }
        if (mVelravikConnection == null) {
            MyLogger.wlog().i("resumeLiveVideo");
            mVelravikLoadState.setLoadFailState();
        } else {
            mVelravikConnection.startLiveVideo(0, channel, videoQuality, velravikPlayer, new DeviceResultHandler() {
                @Override
                public void onSuccess(DeviceResult result) {
                    init_startLiveVideo_onSuccess(result);
                }

                @Override
                public void onFailure(DeviceResult result, int errorCode) {
                    if (mViewIsAttache && !isVideoOpened) {
                        MyLogger.wlog().i("mVelravikConnection startLiveVideo onFailure");
                        isVideoOpened = false;
                        showTryAgainView();
                    }
                }
            });
        }
    }

    /**
     * Updates the title only when there is no previous device or its name differs from the current
     * one.
     */
    private void setCameraTitleName() {
        if ((lastHomeDevice == null) || !currentHomeMateDevice.getDeviceName().equals(lastHomeDevice.getDeviceName())) {
            if (mTvCameraName != null)
                mTvCameraName.setText(currentHomeMateDevice != null ? currentHomeMateDevice.getDeviceName() : "");
        }
    }

    /**
     * Shows the saved cover first, then either starts loading or waits in the paused state for the
     * user.
     */
    private void initData(boolean isClickArrow) {
        setCoverImage();
        // With isClickArrow false, nothing is fetched. The view only shows the play button and the
        // cover, and the first play click then goes through getVelravikDeivce because mVelravikDevice
        // is still null.
        if (isClickArrow) {
            mVelravikLoadState.setLoadingState();
            getVelravikDeivce(isClickArrow);
        } else if (mIvPlayOrStop != null && mVelravikLoadState != null) {
            mIvPlayOrStop.setImageResource(R.drawable.drift_camera_play_btn_selector);
            mIvPlayOrStop.setVisibility(View.VISIBLE);
            mVelravikLoadState.setLoadSuccessState();
        }
    }

    /**
     * Shows the last screenshot saved for this uid over the video area. An empty path, a null
     * bitmap or a missing file leaves the image view unchanged; the file error is logged.
     */
    private void setCoverImage() {
        Bitmap bitmap;
        if (currentHomeMateDevice != null) {
            String imagePath = VelravikScreenShotOperation.getCoverImagePath(mContext, currentHomeMateDevice.getUid());
            if (!TextUtils.isEmpty(imagePath)) {
                try {
                    bitmap = BitmapUtil.getBitmap(imagePath);
                    if (bitmap != null && mIvVideoPic != null) {
                        mIvVideoPic.setVisibility(VISIBLE);
                        mIvVideoPic.setImageDrawable(new BitmapDrawable(bitmap));
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        }
    }

    /**
     * Needs initView to have run. Every control routes to onClick, and the load-state retry
     * reloads from scratch with true, but only when a device is set.
     */
    private void initListener() {
        mGlSurfaceView.setOnClickListener(this);
        mSurfaceView.setOnClickListener(this);
        mIvHideDriftView.setOnClickListener(this);
        mIvMute.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        energyRemindTextView.setOnClickListener(this);
        mIvPlayOrStop.setOnClickListener(this);
        mTryAgainPlayVideo = new VelravikVideoLoadState.TryAgainPlayVideo() {
            @Override
            public void tryAgain() {
                if (currentHomeMateDevice != null) {
                    getVelravikDeivce(true);
                }
            }
        };
        mVelravikLoadState.setTryAgainPlayVideo(mTryAgainPlayVideo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Stops without UI updates, drops all device references so any later device counts as
            // new, then lets the host hide the panel.
            case R.id.iv_hide_drift_view:
                stopPlay(true, false);
                releaseResourse();
                if (mHideCameraDriftView != null) {
                    mHideCameraDriftView.hideDriftView();
                }
                break;
            case R.id.energyRemindTextView:
                Intent intent = new Intent(getContext(), EnergySavingRemindActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.gl_sv:
            case R.id.sv:
                hideAndShowCameraInfoView();
                break;
            // Pauses with the play button and cover shown before opening the detail screen with
            // the device as extra "device".
            case R.id.iv_more: //设备更多页面
                stopPlay(false, false);
                Intent moreIntent = new Intent();
                moreIntent.setClass(mContext, VelravikDeviceVideoActivity.class);
                moreIntent.putExtra("device", currentHomeMateDevice);
                mContext.startActivity(moreIntent);
                break;
            case R.id.iv_mute:
                startOrStopAudio();
                break;
            case R.id.iv_play://摄像头连接和播放视频
                //已获取摄像头且无需重置播放器时，直接播放或暂停
                if (mVelravikDevice != null && !needResetVelravikPlayer) {
                    MyLogger.wlog().i("当前点击播放或者暂停，直接加载视频流或者直接暂停");
                    //连接摄像头
                    stopOrPlayVideo();
                } else {
                    MyLogger.wlog().i("当前点击播放,需要重新登陆");
                    //初始化摄像头资源
                    getVelravikDeivce(true);
                }
                // Cleared whichever branch ran, so only the first play click after a re-attach
                // takes the full reload path.
                needResetVelravikPlayer = false;
                break;
        }
    }


    /**
     * Handles the token answer. Only results with cmd 148 are taken, and only while attached; a
     * failed result or a missing token or secret posts message 4.
     */
    @Override
    public void onResultReturn(BaseEvent result) {
        if (mViewIsAttache && 148 == (result.getCmd())) {
            if (result.isSuccess()) {
                VelravikGetTokenEvent event = (VelravikGetTokenEvent) result;
                VelravikGetTokenBean velravikBean = event.getVelravikGetTokenBean();
                if (velravikBean == null || velravikBean.getAccessToken() == null || velravikBean.getTokenSecret() == null) {
                    loginVelravikFail();
                } else {
                    loginByAccessToken(velravikBean.getAccessToken(), velravikBean.getTokenSecret());
                }
            } else {
                loginVelravikFail();
            }
        }
    }

    /**
     * Logs the session in with the token pair. Success sets up the cloud service on the new
     * session and restarts loading with true; getVelravikDeivce itself returns early if the view
     * has been detached. Both failure callbacks post message 4.
     */
    protected void loginByAccessToken(String accessToken, String tokenScerect) {
        Session.loginWithTokenAuth(0, accessToken, tokenScerect, AppType.ANDROID, null, null, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                DeviceCloudServiceBiz deviceCloudServiceBiz = new DeviceCloudServiceBiz();
                deviceCloudServiceBiz.initCloudService(Velravik.getSession());
                getVelravikDeivce(true);
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                loginVelravikFail();
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                loginVelravikFail();
            }
        });
    }

    /**
     * Posts message 4 only while attached, so a late failure cannot touch released views.
     */
    private void loginVelravikFail() {
        if (mViewIsAttache) {
            mHandler.sendEmptyMessage(4);
        }
    }

    /**
     * First frame arrived: hides the cover, marks playing, stops the timer, starts sound if wanted
     * and registers this view in the shared map. A detached view or one whose views were released
     * only logs.
     */
    @Override
    public void onVideoPlaying(int playState) {
        MyLogger.wlog().i("--video playing--");
        /*在视频播放成功*/
        if (!mViewIsAttache) {
            MyLogger.wlog().i(" DriftCameraView mViewIsAttache = " + mViewIsAttache);
        } else {
            if (mIvVideoPic == null) {
                MyLogger.wlog().w(" DriftCameraView had releaseAllView ");
            } else {
                mIvVideoPic.setVisibility(GONE);
                isVideoOpened = true;
                mCountDownTimer.stopTimer();
                mVelravikLoadState.setLoadSuccessState();
                mIvPlayOrStop.setVisibility(GONE);
                if (isAudioOpened) {
                    startAudio();
                }
                if (currentHomeMateDevice != null) { //将当前摄像头添加到集合中去  防止同时播放的问题
                    synchronized (ViHomeProApp.mDriftCameraViewMap) {
                        // The map is keyed by uid, so each camera has at most one entry, and this
                        // view replaces any earlier one.
                        ViHomeProApp.mDriftCameraViewMap.remove(currentHomeMateDevice.getUid());
                        ViHomeProApp.mDriftCameraViewMap.put(currentHomeMateDevice.getUid(), this);
                    }
                }
            }
        }
    }

    @Override
    public void onVideoSizeChange(int w, int h, int pt_x) {
        MyLogger.wlog().i("onVideoSizeChange i = " + w + "; i1 = " + h + "; i2 = " + pt_x);
    }

    /**
     * On timeout the try-again view is shown only if playback never started; in all attached cases
     * the timer, player and stream are stopped and the flag cleared.
     */
    @Override
    public void onVideoTimout() {
        if (mViewIsAttache) {
            MyLogger.wlog().i("velravik camera connection timeout,please try again later");
            if (!isVideoOpened) {
                showTryAgainView();
            }
            mCountDownTimer.stopTimer();
            isVideoOpened = false;
            if (velravikPlayer != null) {
                velravikPlayer.stop(true);
            }
            if (mVelravikConnection != null) {
                mVelravikConnection.stopLiveVideo(0, channel, velravikPlayer, null);
            }
        }
    }


    /**
     * 开启声音
     */
    private void startAudio() {
        if (mVelravikConnection != null) {
            final DanaDevSession.AudioInfo info = new DanaDevSession.AudioInfo();
            mVelravikConnection.startLiveAudio(0, channel, info, velravikPlayer, new DeviceResultHandler() {
                @Override
                public void onSuccess(DeviceResult result) {
                    if (mViewIsAttache) {
                        isAudioOpened = true;
                        //保存声音的开关状态
                        VelravikSharePreference.saveVelravikCameraAudioState(mContext, isAudioOpened);
                        try {
                            // Any earlier track is stopped and released, under audioTrackLock,
                            // before a new one is created, so only one AudioTrack plays at a time.
                            releaseAudioTrack();
                            // An unsupported format makes getMinBufferSize return a negative error
                            // value, and the constructor then throws IllegalArgumentException;
                            // that is caught and logged, and the icon still shows sound.
                            int bufferSize = AudioTrack.getMinBufferSize(info.sampleRate, (info.getAudioTrack() == DanaDevSession.AudioTrack.STEREO ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO), (info.sampleBit == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT));
                            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, info.sampleRate, (info.getAudioTrack() == DanaDevSession.AudioTrack.STEREO ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO), (info.sampleBit == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT), bufferSize, AudioTrack.MODE_STREAM);
                            audioTrack.play();
                            MyLogger.wlog().i("开声音");
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            MyLogger.commLog().e(e);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            MyLogger.commLog().e(e);
                        }
                        setSoundIcon(true);
                    }
                }

                @Override
                public void onFailure(DeviceResult result, int errorCode) {
                    // A failed start only clears the flag; the icon and saved setting stay as they
                    // were.
                    isAudioOpened = false;
                }
            });
        }
    }

    /**
     * Asks the device to stop audio. Success clears and saves the setting and stops the track
     * without releasing it, which the next startAudio or releaseAudioTrack does; the icon changes
     * only while attached. Failure sets the flag back to true.
     */
    private void stopAudio() {
        if (mVelravikConnection != null) {
            mVelravikConnection.stopLiveAudio(0, channel, new DeviceResultHandler() {

                @Override
                public void onSuccess(DeviceResult result) {
                    isAudioOpened = false;
                    VelravikSharePreference.saveVelravikCameraAudioState(mContext, isAudioOpened);
                    if (audioTrack != null) {
                        audioTrack.stop();
                    }
                    if (mViewIsAttache) {
                        setSoundIcon(false);
                    }
                }

                @Override
                public void onFailure(DeviceResult result, int errorCode) {
                    isAudioOpened = true;
                }
            });

        }
    }


    /**
     * 设置音频状态，
     *
     * @param isAudio        true表示开声音，false表示关声音
     * @param needSaveagnate 是否保存声音的开关状态
     */
    private void setAudioState(boolean isAudio, boolean needSaveagnate) {
        if (needSaveagnate) {
            VelravikSharePreference.saveVelravikCameraAudioState(mContext, isAudio);
        }
        setSoundIcon(isAudio);
    }

    private void setSoundIcon(boolean isAudio) {
        if (mIvMute != null) {
            if (isAudio) {
                mIvMute.setImageResource(R.drawable.drift_camera_sound_btn_selector);
            } else {
                mIvMute.setImageResource(R.drawable.drift_camera_mute_btn_selector);
            }
        }
    }


    /**
     * The icon follows the saved setting, not the in-memory isAudioOpened flag.
     */
    private void showIvMuteBySetting() {
        boolean isSoundOpen = VelravikSharePreference.getVelravikCameraAudioState(mContext);
        setSoundIcon(isSoundOpen);
    }

    /**
     * Lets the host redraw the sound icon and cover from saved data without touching playback.
     */
    public void refreshView() {
        showIvMuteBySetting();
        setCoverImage();
    }

    /**
     * While video is not playing only the saved setting and icon toggle; while playing the device
     * audio is started or stopped.
     */
    private void startOrStopAudio() {
        if (!isVideoOpened) {
            videoCloudClickAudio();
        } else {
            if (isAudioOpened) {
                stopAudio();
            } else {
                startAudio();
            }
        }
    }

    /**
     * Playing video is paused with a cover screenshot and a short wait. Otherwise an online device
     * shows the cover and loading state and resumes after 1000 ms through message 5, an offline
     * one shows the offline text, and a null device only hides the button.
     */
    private void stopOrPlayVideo() {
        if (isVideoOpened) {
            //停止播放
            stopPlay(false, true);

        } else {
            //连接摄像头
            mIsPlayPause = false;
            mIvPlayOrStop.setVisibility(GONE);
            if (mVelravikDevice != null) {
                if (mVelravikDevice.getOnlineType() == OnlineType.OFFLINE) {
                    mVelravikLoadState.setLoadFailState(R.string.OFFLINE_DEVICE);
                } else {
                    //获取声音的开关信息
                    isAudioOpened = VelravikSharePreference.getVelravikCameraAudioState(mContext);
                    mIvVideoPic.setVisibility(VISIBLE);
                    mVelravikLoadState.setLoadingState();
                    mHandler.sendEmptyMessageDelayed(5, 1000);
                }
            }
        }
    }


    /**
     * 停止播放
     */
    public void stopPlay(boolean isHideDrfitView, boolean needDelayStop) {
        MyLogger.wlog().d(" stop video isHideDrfitView = " + isHideDrfitView);
        if (!isHideDrfitView) {
            if (mIvPlayOrStop != null) {
                mIvPlayOrStop.setImageResource(R.drawable.drift_camera_play_btn_selector);
                mIvPlayOrStop.setVisibility(VISIBLE);
            }
            mIsPlayPause = true;
            if (mVelravikLoadState != null) {
                mVelravikLoadState.setIntState();
            }
            if (currentHomeMateDevice != null && needDelayStop) {
                // The screenshot is taken before the stream stops, while the player still holds a
                // frame.
                VelravikScreenShotOperation.saveCoverImage(mContext, currentHomeMateDevice.getUid(), velravikPlayer);
            }
        }
        releaseAudioTrack();
        if (needDelayStop) {
            try {
                // Blocks the calling thread for 200 ms between releasing audio and reloading the
                // cover.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        if (!isHideDrfitView) {
            // Reloads the cover so the screenshot just saved is shown.
            setCoverImage();
        }
        // Order matters: audio and the player are stopped and the flag cleared before the video
        // stream is stopped. This runs only when a connection exists and video was playing, so
        // velravikPlayer is set by then.
        if (mVelravikConnection != null && isVideoOpened) {
            mVelravikConnection.stopLiveAudio(0, 1, null);
            velravikPlayer.stop(true);
            isVideoOpened = false;
            mVelravikConnection.stopLiveVideo(0, channel, velravikPlayer, null);
        }
        if (currentHomeMateDevice != null) {
            synchronized (ViHomeProApp.mDriftCameraViewMap) {
                ViHomeProApp.mDriftCameraViewMap.remove(currentHomeMateDevice.getUid());
            }
        }
    }

    /**
     * Stops, releases and clears the track under audioTrackLock; any exception is logged and the
     * lock is always released in finally.
     */
    private void releaseAudioTrack() {
        try {
            audioTrackLock.lock();
            MyLogger.wlog().i("获取音频锁");
            if (audioTrack != null) {
                MyLogger.wlog().i("停止音频");
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } finally {
            audioTrackLock.unlock();
        }
    }

    /**
     * Flips only the saved setting and icon while no video plays; onVideoPlaying then starts
     * device audio if the flag ended up true.
     */
    private void videoCloudClickAudio() {
        if (isAudioOpened) {
            isAudioOpened = false;
            setAudioState(isAudioOpened, true);
        } else {
            isAudioOpened = true;
            setAudioState(isAudioOpened, true);
        }
    }

    /**
     * The layout is inflated on every attach; onDetachedFromWindow removes all children, so
     * children are not duplicated. Views are found, the cover set and the surfaces shown before
     * the timer and listeners are built, and mViewIsAttache is set only after that, so callbacks
     * see finished views. Other playing views are paused last.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LayoutInflater.from(mContext).inflate(R.layout.drift_camera_view, this);
        MyLogger.wlog().i("--创建 DriftCameraView 布局--");
        initView();
        setCoverImage();
        mGlSurfaceView.setVisibility(View.VISIBLE);
        mSurfaceView.setVisibility(View.VISIBLE);
        initCountDownTimer();
        initListener();
        mViewIsAttache = true;
        MyLogger.wlog().i("onAttachedToWindow");
        MyLogger.wlog().i(currentHomeMateDevice != null ? currentHomeMateDevice.getDeviceName() : "空设备DriftView被创建");
        stopOtherVideo();
    }

    /**
     * Looks up the children inflated in onAttachedToWindow. Both surfaces start hidden until the
     * caller shows them, the energy tip is restored from saved state, and the mute icon follows
     * the saved setting.
     */
    private void initView() {
        mRlCamera = (RelativeLayout) findViewById(R.id.rl_camera);
        energyRemindTextView = (TextView) findViewById(R.id.energyRemindTextView);
        mGlSurfaceView = (RoundVelravikGLSurfaceView) findViewById(R.id.gl_sv);
        mSurfaceView = (RoundRectangleSurfaceView) findViewById(R.id.sv);
        mGlSurfaceView.init();
        mGlSurfaceView.setVisibility(View.GONE);
        mSurfaceView.setVisibility(View.GONE);
        if (isNergyRemindTextViewshow && mOnLightCount > 0) {
            energyRemindTextView.setVisibility(VISIBLE);
            energyRemindTextView.setText(String.format(getResources().getString(R.string.energy_remind_tips4), mOnLightCount));
        } else {
            energyRemindTextView.setVisibility(GONE);
        }
        mIvVideoPic = (ImageView) findViewById(R.id.iv_video_pic);
        mTVControl = (TextView) findViewById(R.id.control);
        mVelravikLoadState = (VelravikVideoLoadState) findViewById(R.id.velravik_load_state);
        mVelravikLoadState.setIntState();
        mTvCameraName = (TextView) findViewById(R.id.tv_camera_name);
        mIvHideDriftView = (ImageView) findViewById(R.id.iv_hide_drift_view);
        mRlCameraInfo = (RelativeLayout) findViewById(R.id.rl_camera_info);
        mIvMute = (ImageView) findViewById(R.id.iv_mute);
        showIvMuteBySetting();
        mIvMore = (ImageView) findViewById(R.id.iv_more);
        mIvPlayOrStop = (ImageView) findViewById(R.id.iv_play);
        if (currentHomeMateDevice != null) {
            mTvCameraName.setText(currentHomeMateDevice.getDeviceName());
        }
    }

    /**
     * The attached flag is cleared first so late SDK callbacks stop touching views. Then the timer
     * stops, all handler messages are dropped, playback is paused, and children are removed and
     * their references nulled.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MyLogger.wlog().i("onDetachedFromWindow");
        MyLogger.wlog().i(currentHomeMateDevice != null ? currentHomeMateDevice.getDeviceName() : "空设备DriftView被隐藏");
        mPlatformResultHandler = null;
        mViewIsAttache = false;
        // This flag is only ever set to true; initView also needs mOnLightCount above 0 before
        // showing the tip.
        if (energyRemindTextView != null && energyRemindTextView.getVisibility() == VISIBLE) {
            isNergyRemindTextViewshow = true;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.stopTimer();
        }
        mHandler.removeCallbacksAndMessages(null);
        stopPlay(false, false);
        removeAllViews();
        releaseViews();
        // Makes the next play click call getVelravikDeivce and rebuild the player, instead of
        // reusing the old stream.
        needResetVelravikPlayer = true;


    }

    /**
     * Shows failure only while video is not playing and the views still exist; otherwise the
     * message is ignored.
     */
    private void loadingFail() {
        if (mCountDownTimer != null && mVelravikLoadState != null && !isVideoOpened) {
            mCountDownTimer.stopTimer();
            mVelravikLoadState.setLoadFailState();
        }

    }

    /**
     * The count is stored even without views, so the next initView can use it. A count of 3 fills
     * energy_remind_tips4 with 3 and shows the tip; 0 or less hides it.
     */
    public void refreshEnergyLight(int onLightCount) {
        this.mOnLightCount = onLightCount;
        if (energyRemindTextView != null) {
            if (onLightCount <= 0) {
                energyRemindTextView.setVisibility(GONE);
            } else {
                energyRemindTextView.setText(String.format(getResources().getString(R.string.energy_remind_tips4), onLightCount));
                energyRemindTextView.setVisibility(VISIBLE);
            }
        }
    }


    /**
     * Drops references only and stops nothing; onClick calls stopPlay before this. With
     * lastHomeDevice null, the next setHomeMateDevice does a full reset.
     */
    private void releaseResourse() {
        lastHomeDevice = null;
        currentHomeMateDevice = null;
        mVelravikDevice = null;
        mVelravikConnection = null;
        velravikPlayer = null;
    }

    /**
     * Nulls every child reference after removeAllViews so later callbacks find null and skip their
     * view work.
     */
    private void releaseViews() {
        mRlCamera = null;
        energyRemindTextView = null;
        mGlSurfaceView = null;
        mSurfaceView = null;
        mIvVideoPic = null;
        mTVControl = null;
        mVelravikLoadState = null;
        mTvCameraName = null;
        mIvHideDriftView = null;
        mRlCameraInfo = null;
        mIvMute = null;
        mIvMore = null;
        mIvPlayOrStop = null;
    }

    /**
     * Touches below the top edge of the camera area ask the parent not to intercept, so gestures
     * there reach the video and controls. With that edge at screen y 400, a touch at raw y 450
     * blocks interception and one at 350 does not.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int[] location = new int[2];
        mRlCamera.getLocationOnScreen(location);
        if (ev.getRawY() > location[1]) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(ev);
    }


    /**
     * Shows failure only while the timer is still running; once the timer has stopped or expired
     * this does nothing.
     */
    private void showTryAgainView() {
        if (mCountDownTimer != null && mCountDownTimer.isTimerRunning()) {
            mVelravikLoadState.setLoadFailState();
        }
    }

    /**
     * Callback to the host, invoked after the hide button has stopped playback and dropped the
     * device references.
     */
    public interface HideCameraDriftView {
        public void hideDriftView();
    }
}
