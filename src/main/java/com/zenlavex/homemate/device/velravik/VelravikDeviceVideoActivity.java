/*
 * Plays a camera's live video stream and offers sound, two-way talk, snapshots, recording, picture
 * quality and a homepage float switch around it. Startup checks the network, logs in through the
 * base class when there is no SDK session, fetches the device list and picks the entry whose id
 * equals homemateDevice's uid; if that device is online, initData builds the player and starts
 * live video. Connection calls report back to one DeviceResultHandler that dispatches on request
 * id, player events arrive through the listener methods, and failures are posted as numbered
 * messages to mHandler. A countdown started with 10 shows the failure state if playback never
 * begins, and onStop stops the streams and sets isResumeNeedLoadVideo so the next onResume
 * restarts video after a delay. Speaker output (AudioTrack) and microphone capture (AudioRecord)
 * are shared with other threads and each is guarded by its own fair lock.
 */
package com.zenlavex.homemate.device.velravik;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.cloud.storage.constant.CloudState;
import com.velravik.video.sdk.cloud.storage.constant.UseType;
import com.velravik.video.sdk.cloud.storage.entity.CloudStateInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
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
import com.velravik.video.sdk.platform.entity.Device;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.GetDeviceListResult;
import com.velravik.video.sdk.player.VelravikPlayer;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.common.CameraInitSDK;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.device.velravik.msg.VelravikAlarmMsgListActivity;
import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateInfo;
import com.zenlavex.homemate.device.velravik.secondstage.CloudStateBiz;
import com.zenlavex.homemate.device.velravik.secondstage.DeviceCloudServiceBiz;
import com.zenlavex.homemate.device.velravik.secondstage.GetDeviceCloudInfoCallBack;
import com.zenlavex.homemate.device.ys.ScreenOrientationHelper;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.event.velravik.VelravikQueryShareUsersEvent;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.model.velravik.DeviceShareBean;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.permission.SampleErrorListener;
import com.zenlavex.homemate.permission.SamplePermissionListener;
import com.zenlavex.homemate.sharedPreferences.CameraCache;
import com.zenlavex.homemate.user.family.invite.FamilyInviteActivity;
import com.zenlavex.homemate.user.family.member.FamilyMemberActivity;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.PermissionUtil;
import com.zenlavex.homemate.util.PopupWindowUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.VoiceLevelView;
import com.videogo.widget.CheckTextButton;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * homemateDevice, velravikDevice, mLoginStateCallBack, mContext, mAppContext, isResumed and
 * getUerInfo are used here but declared nowhere in this class, so they come from
 * VelravikNeedLoginBaseActivity. homemateDevice must be set before onCreate reaches initView,
 * because that method reads its name and uid without a null check.
 */
public class VelravikDeviceVideoActivity extends VelravikNeedLoginBaseActivity implements VelravikPlayer.OnPlayerStateChangeListener {

    private final static String TAG = VelravikDeviceVideoActivity
            .class.getSimpleName();
    /**
     * Duration in milliseconds of the slide animations in hideTitleBarLS and showTitleBarLS.
     * Message 3 hides the landscape bar 3000 ms after it is shown, so the bar stays fully visible
     * for about 2.5 seconds.
     */
    private static int ANIMATION_DURATION = 500;
    private DeviceCloudServiceBiz mDeviceCloudServiceBiz;
    private VelravikPlayer velravikPlayer;
    private NavigationBar titleBar;
    private SurfaceView surfaceView;
    private TextView definition;
    private TextView definitionLS;
    private CheckTextButton fullScreenIV;
    private CheckTextButton fullScreenIVLS;
    private VelravikGlSurfaceView glSurfaceView;

    /**
     * The three quality levels are read as ranges, not exact values: (0,30] is low, (30,60] is
     * normal and (60,100] is high. A stored value of 45 therefore shows the normal label. A value
     * of 0, a negative value or one above 100 matches no range, so it updates no label and
     * highlights no popup entry.
     */
    private static final int VELRAVIK_VIDEO_LEVEL_FLUNET = 30;
    private static final int VELRAVIK_VIDEO_LEVEL_BALANCED = 60;
    private static final int VELRAVIK_VIDEO_LEVEL_HD = 90;
    /**
     * Every channel-based call made with this field (live video, talk, audio, quality) uses
     * channel 1. onStop passes a literal 1 to stopLiveAudio instead of reading the field.
     */
    private int channel = 1;
    private int videoQuality = VELRAVIK_VIDEO_LEVEL_BALANCED;

    private TextView sound;
    private ImageView soundLS;
    /**
     * Mirrors the saved sound preference. Audio frames are written to the speaker only while this
     * is true, and onVideoPlaying starts live audio when it is true.
     */
    private boolean isAudioOpened = false;
    /**
     * Set only when the device confirms that talkback has started. The talk buttons treat talk as
     * open if this or isTalkOpened is true, so a second press sends a stop request.
     */
    private boolean isTalkOpenedByCallBack = false;
    /**
     * Set by stopTalkBackSuccess and cleared whenever a new start is requested. If the stop
     * confirmation has already arrived, startTalkBackSuccess leaves isTalkOpened false instead of
     * marking talk active again.
     */
    private boolean isTalkCloseByCallBack = false;
    private DeviceResultHandler mDeviceResultHandler;
    /**
     * Request ids 33 to 37 must stay distinct, because mDeviceResultHandler uses only the id to
     * route each result to its success or failure method. Calls sent with id 0, such as those in
     * onStop and setQualityMode, either pass their own handler or pass null.
     */
    private static final int DEVICERESULT_REQUESTID_RESUMELIVEVIDEO = 33;


    private static final int DEVICERESULT_REQUESTID_STARTTALKBACK = 36;
    private static final int DEVICERESULT_REQUESTID_STOPAUDIO = 37;
    private AudioTrack audioTrack;
    private TextView tvHomePageDrift;
    private TextView tvPhoto;
    private ImageView photoLS;
    private TextView tvTalk;
    private ImageView talkLS;
    private ImageView ivVideoPic;
    private View vSurfaceViewButton;
    private VoiceLevelView vlvAnim;
    private VoiceLevelView vlvAnimLs;
    private TextView tvRecord;
    private ImageView recordLS;
    private TextView tvRecordVideoCheck;
    private TextView tvSecurityVideo;
    private LinearLayout operate2;
    private RelativeLayout rlChronometer;//显示录像状态
    private Chronometer chronometer;//竖屏录像计时器
    private Chronometer chronometerLS;//横屏录像计时器
    private View vVelravikVideoInset1;
    private View vVelravikVideoInset2;
    private static final int DEVICERESULT_REQUESTID_INITLIVEVIDEO = 34;

    private static final int DEVICERESULT_REQUESTID_STOPTALKBACK = 35;

    private PopupWindow mQualityPopupWindow;
    private boolean isVideoOpened;
    private boolean isTalkOpened;
    /**
     * Toggled by recordVideo. onPause calls recordVideo while this is true, so leaving the screen
     * ends a recording and stops its chronometers.
     */
    boolean isRecord = false;
    private View popView;
    private RelativeLayout titleBarLS;
    /**
     * Changed only in onConfigurationChanged and starts as portrait. The landscape bar, popup
     * offsets, chronometer choice and back-key handling all read it.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    private DeviceResultHandler startLiveAudioDeviceResultHandler;
    /**
     * Becomes true in onStop and after a firmware upgrade succeeds, and nothing here sets it back
     * to false. Every resume after the first stop therefore goes through checkUpgradeResume.
     */
    private boolean isResumeNeedLoadVideo = false;
    private AudioRecord audioRecord;
    /**
     * A fair ReentrantLock hands the lock to waiting threads in arrival order. Here it orders the
     * audio callback's writes against releaseAudioTrack, so a track is never written after it has
     * been released.
     */
    private ReentrantLock audioTrackLock = new ReentrantLock(true);
    /**
     * Guards reads in the talkback loop against releaseAudioRecord, so that loop sees either a
     * live recorder or null, never one that is being released.
     */
    private ReentrantLock audioRecordLock = new ReentrantLock(true);
    /**
     * The portrait height of the video area, taken once after the first layout.
     * onOrientationChanged uses it to restore the portrait layout after landscape.
     */
    private int videoViewHeight;
    /**
     * Started with 10 in onCreate and in tryAgain, and stopped once video plays or a final state
     * is shown. On timeout it posts message 2 only if video is still not open.
     */
    private CountDownTimer mCountDownTimer;
    private VelravikVideoLoadState mVelravikVideoLoadState;
    private CountDownTimer.TimeOutListener mTimeOutListener;
    private VelravikVideoLoadState.TryAgainPlayVideo mTryAgainPlayVideo;
    private TextView coverTipView;
    private TextView controlView;
    private ScreenOrientationHelper mScreenOrientationHelper;
    private WeakReference<ScreenOrientationHelper> mScreenOrientationHelperWeakReference;
    private boolean isDeviceShare = false;

    /**
     * Set only by the back key and the title bar's left button. onPause therefore saves a cover
     * image only when the user leaves through one of these, not when the app is just sent to the
     * background.
     */
    private boolean needSaveCover = false;
    private Connection velravikConnection;
    private PermissionListener mSamplePermissionListener;
    private PermissionRequestErrorListener errorListener;
    private VelravikCracleControlHepler velravikCracleControlHepler;
    /**
     * Created on the main thread during construction, so its messages run on the UI thread even
     * when an SDK thread posts them. Message codes: 1 device not found, 2 loading timed out, 3
     * hide the landscape bar and quality popup, 4 login failed, 5 restart live video. All of them
     * are ignored once the activity is finishing or destroyed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishingOrDestroyed()) {
                switch (msg.what) {
                    case 1:
                        dismissDialog();
                        mCountDownTimer.stopTimer();
                        mVelravikVideoLoadState.setFirmWareUpgradeState(getString(R.string.DEVICE_NOT_FOUND));
                        break;
                    case 2:
                        dismissDialog();
                        mCountDownTimer.stopTimer();
                        mVelravikVideoLoadState.setLoadFailState();
                        break;
                    case 3:
                        dismissPopWindow(mQualityPopupWindow);
                        hideTitleBarLS();
                        break;
                    case 4:
                        mCountDownTimer.stopTimer();
                        mVelravikVideoLoadState.setLoadFailState();
                        dismissDialog();
                        break;
                    case 5:
                        resumeLiveVideo();
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_velravik_device_video);
        //绑定Danale SDK
        CameraInitSDK.getInstance().initVelravikSDK(getApplication());
        // Members who do not administer the current family see a reduced screen.
        // setShareButtonVisible hides talk, recording review and security messages for them, and
        // initView hides the settings icon.
        isDeviceShare = !FamilyManager.isAdminFamilyByCurrentFamily();

        // The order matters. The timer and its listener must exist before anything can stop them,
        // initView creates the load-state view that getVelravikDeivce updates, and initListener
        // builds mDeviceResultHandler before any live-video request can use it.
        initCountDownTimer();
        initView();
        initListener();

        // The login callback must be set before getVelravikDeivce, because with no session that
        // call starts the login flow, which reports back through mLoginStateCallBack.
        initLoginVelravikCallBack();
        getVelravikDeivce();
        mCountDownTimer.startTimer(10);

    }

    /**
     * With no network the failure state is shown at once, without any request. The timer started
     * afterwards in onCreate can still expire and post message 2, which shows the same failure
     * state again.
     */
    private void getVelravikDeivce() {
        boolean isNetworkAvailable = NetUtil.isNetworkEnable(mAppContext);
        if (!isNetworkAvailable) {
            dismissDialog();
            mVelravikVideoLoadState.setLoadFailState();
        } else {
            // Without a Velravik session the device list cannot be fetched, so the login flow runs
            // first. loginVelravikSuccess then calls back into this method.
            if (Velravik.getSession() == null) {// 如果session为空，则需要检查一下登录
                MyLogger.wlog().i("no velravik session need login");
                getUerInfo();
            } else {
                getVelravikDeviceList();
            }
        }

    }

    private void getVelravikDeviceList() {
        MyLogger.wlog().i(" get velravik device list ");
        // Every callback below first returns if the activity is finishing or destroyed, because
        // the response can arrive after the user has left.
        Velravik.getSession().getDeviceList(0, GetType.MINE, 1, 30, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult pret) {
                if (isFinishingOrDestroyed()) {
                    MyLogger.commLog().e("onSuccess()-Activity is FinishingOrDestroyed");
                    return;
                }
                MyLogger.wlog().i(" get velravik device success ");
                // Recording review and security messages are enabled on any successful response,
                // even when the camera is then not found in the list.
                setOtherViewEnable(true);
                GetDeviceListResult ret = (GetDeviceListResult) pret;//这里可以获得GetDeviceListResult
                if (ret != null) {
                    // A null result, an empty list or no matching uid all end in message 1, which
                    // stops the timer and shows the device-not-found text.
                    if (ret.getDeviceList() != null && ret.getDeviceList().size() > 0) {
                        dismissDialog();
                        // The loop does not break, so if several entries share the uid, the last
                        // one wins. An earlier velravikDevice stays in place when nothing matches.
                        for (int i = 0; i < ret.getDeviceList().size(); i++) {
                            if (ret.getDeviceList().get(i).getDeviceId().equals(homemateDevice.getUid())) {
                                velravikDevice = ret.getDeviceList().get(i);
                            }
                        }
                        // The matched device is stored on the application object so other screens
                        // can read it. directSettingActivity stores it again before opening
                        // settings, and releaseResourse clears it.
                        if (velravikDevice != null) {
                            ((ViHomeProApp) getApplication()).setVelravikDevice(velravikDevice);
                            // An offline camera shows the offline text through the
                            // firmware-upgrade state view. The timer is stopped so its timeout
                            // cannot replace that text with the generic load failure.
                            if (velravikDevice.getOnlineType() == OnlineType.OFFLINE) {
                                mVelravikVideoLoadState.setFirmWareUpgradeState(getString(R.string.OFFLINE_DEVICE));
                                MyLogger.jLog().i("摄像头：" + homemateDevice.getUid() + " 离线");
                                mCountDownTimer.stopTimer();
                            } else {
                                initData();
                            }
                        } else {
                            mHandler.sendEmptyMessage(1);
                        }
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult pret, int i) {
                if (isFinishingOrDestroyed()) {
                    MyLogger.commLog().e("onCommandExecFailure()-Activity is FinishingOrDestroyed");
                    return;
                }
                MyLogger.wlog().i("get velravik Device fail i = " + i);
                // Only code 1005 starts a new login. Any other code leaves the loading state in
                // place until the countdown expires and posts message 2.
                if (i == 1005) {
                    getUerInfo();
                }
            }

            @Override
            public void onOtherFailure(PlatformResult pret, HttpException e) {
                if (isFinishingOrDestroyed()) {
                    MyLogger.commLog().e("onOtherFailure()-Activity is FinishingOrDestroyed");
                    return;
                }
                // A new login is attempted only for a client-side LoginStatusError. Server errors
                // and other client errors fall through to the countdown timeout.
                HttpException.ExceptionType type = e.getType();
                if (type == HttpException.ExceptionType.client) {
                    HttpClientException httpClientException = (HttpClientException) e;
                    HttpClientException.ClientException clientException = httpClientException.getExceptionType();
                    if (clientException == HttpClientException.ClientException.LoginStatusError) {
                        MyLogger.wlog().i("get velravik device fail clientException = " + clientException.reason);
                        getUerInfo();
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The orientation helper is created in initView and set to null in releaseResourse, so
        // this null check also covers a restart after teardown.
        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStart();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the device record by id so the title shows the current stored name. If the
        // record no longer exists, homemateDevice becomes null, and the onResume that follows
        // finishes the activity.
        if (homemateDevice != null) {
            homemateDevice = DeviceDao.getInstance().getDevice(homemateDevice.getDeviceId());
            if (homemateDevice != null) {
                titleBar.setCenterTitleText(homemateDevice.getDeviceName() == null ? "" : homemateDevice.getDeviceName());
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The float icon is refreshed on every resume, because the cached flag can change on other
        // screens, including closeSameRoomCameraDrift for other cameras.
        showHomePageDriftState();
        if (homemateDevice != null) {
            checkUpgradeResume();
        } else {
            finish();
        }
    }

    /**
     * Example: the user opens another screen (onStop sets the flag) and comes back. The stream
     * restarts here as long as no upgrade is pending. During an upgrade the receiver calls this
     * again when UPDATE_SUCCESS arrives.
     */
    private void checkUpgradeResume() {
        // This path runs only after onStop has stopped the stream (isResumeNeedLoadVideo), and
        // never while a firmware upgrade is pending. The first start goes through
        // getVelravikDeivce/initData instead.
        if (isResumeNeedLoadVideo && !isFirmWareUpgrading) {
            // onStop released the recorder, so it is rebuilt here and talkback can start again
            // after returning to the screen.
            if (audioRecord == null) {
                initAudioRecord();
            }
            if (velravikDevice != null) {
                // Talk, photo and record stay disabled until onVideoPlaying enables them again.
                // The offline branch leaves them disabled.
                setViewEnable(false);
                if (velravikDevice.getOnlineType() == OnlineType.OFFLINE) {
                    mVelravikVideoLoadState.setFirmWareUpgradeState(getString(R.string.OFFLINE_DEVICE));
                } else {
                    // The preference is read again because it may have been toggled while video
                    // was not playing, through videoCloudClickAudio.
                    isAudioOpened = VelravikSharePreference.getVelravikCameraAudioState(this);
                    setAudioState(isAudioOpened, false);
                    // The saved cover image covers the video area while loading. onVideoPlaying
                    // hides it once frames arrive.
                    ivVideoPic.setVisibility(View.VISIBLE);
                    mVelravikVideoLoadState.setLoadingState();
                    // Message 5 runs resumeLiveVideo about one second later, on the UI thread.
                    // Unlike the first start, this path does not restart the countdown timer.
                    mHandler.sendEmptyMessageDelayed(5, 1000L);
                }
            }

        }
    }

    /**
     * preStart prepares the existing player again before the same player is handed back to
     * startLiveVideo. The result comes back under the RESUMELIVEVIDEO id. A null connection means
     * initData never ran, so the failure state is shown at once.
     */
    private void resumeLiveVideo() {
        if (velravikPlayer != null) {
            velravikPlayer.preStart(true, DeviceType.IPC);
        }
        if (velravikConnection == null) {
            mVelravikVideoLoadState.setLoadFailState();
        } else {
            videoQuality = VelravikSharePreference.getPictureFrame(VelravikDeviceVideoActivity.this, homemateDevice.getUid());
            velravikConnection.startLiveVideo(DEVICERESULT_REQUESTID_RESUMELIVEVIDEO, channel, videoQuality, velravikPlayer, mDeviceResultHandler);
        }
    }

    /**
     * 恢复直播视频成功
     */
    private void resumeLiveVideoSuccess() {
    }

    /**
     * 恢复直播视频失败
     */
    private void resumeLiveVideoFailure() {
        if (!isFinishingOrDestroyed()) {
            // Marks video closed so the screenshot and sound buttons act as if nothing is playing,
            // then offers the retry view.
            isVideoOpened = false;
            mVelravikVideoLoadState.setLoadFailState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // recordVideo is a toggle, so with isRecord true this call stops the recording and resets
        // the chronometers before the screen goes away.
        if (isRecord) {
            recordVideo();
        }
        MyLogger.wlog().i("保存图片前");
        if (velravikPlayer != null) {
            MyLogger.wlog().i("isVideoOpened=" + isVideoOpened + "; velravikPlayer.isPlay=" + velravikPlayer.isPlay + "; needSaveCover=" + needSaveCover);
            // All three conditions must hold. Video has started (onVideoPlaying), the player
            // reports it is playing, and the user is leaving through back or the left title
            // button. Otherwise the previous cover stays as it was.
            if (isVideoOpened && velravikPlayer.isPlay && needSaveCover) {
                VelravikScreenShotOperation.saveCoverImage(VelravikDeviceVideoActivity.this, homemateDevice.getUid(), velravikPlayer);
            }
        }
        MyLogger.wlog().i("保存图片后");
    }

    /**
     * stop() is called only on a recorder that reached an initialized state, and release plus
     * nulling happen under audioRecordLock. The talkback loop, which reads under the same lock,
     * then sees null and stops reading.
     */
    private void releaseAudioRecord() {
        try {
            audioRecordLock.lock();
            if (this.audioRecord != null && audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
                audioRecord.stop();
            }
            if (this.audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } finally {
            audioRecordLock.unlock();
        }
    }

    @Override
    protected void onStop() {
        MyLogger.wlog().i(TAG + ":before super.onStop()");
        super.onStop();
        MyLogger.wlog().i(TAG + ":onStop()");

        // Tells onResume that the stream stopped below must be started again.
        isResumeNeedLoadVideo = true;

        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStop();
        }
        // Teardown order: speaker output first, then an open talk session (the toggle sends
        // stopTalkBack and clears isTalkOpened, which ends the recording loop), then the
        // microphone, and last live audio and video. The player is non-null whenever the
        // connection is, because initData sets both.
        releaseAudioTrack();
        if (isTalkOpened) {
            onClickStartOrStopTalkBtn();
        }

        releaseAudioRecord();

        if (velravikConnection != null) {
            velravikConnection.stopLiveAudio(0, 1, null);
            velravikPlayer.stop(true);
            isVideoOpened = false;
            velravikConnection.stopLiveVideo(0, channel, velravikPlayer, null);
        }

    }

    /**
     * Stop, release and null all happen under audioTrackLock, so onReceiveAudio either writes
     * before the release or finds null. Exceptions are logged, and the lock is always released in
     * finally.
     */
    private void releaseAudioTrack() {
        try {
            audioTrackLock.lock();
            MyLogger.wlog().i("获取音频锁");
            if (this.audioTrack != null) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy. See releaseResourse for what is cleared.
        releaseResourse();
    }


    /**
     * Token and login failures both post message 4, which stops the timer and shows the retry
     * view. A successful login runs getVelravikDeivce again, and now that a session exists it
     * fetches the device list.
     */
    private void initLoginVelravikCallBack() {
        mLoginStateCallBack = new VelravikNeedLoginBaseActivity.LoginStateCallBack() {
            @Override
            public void getTokenFail() {
                MyLogger.wlog().i(" get velravik accessToken fail ");
                mHandler.sendEmptyMessage(4);
            }

            @Override
            public void loginVelravikSuccess() {
                getVelravikDeivce();
            }

            @Override
            public void loginVelravikFail() {
                MyLogger.wlog().i(" login velravik server fail ");
                mHandler.sendEmptyMessage(4);
            }
        };
    }


    /**
     * The timeout check on isVideoOpened keeps a late timeout from hiding video that has already
     * started playing.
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
     * The order of setup below matters: the popup must be measured before openQualityPopupWindow
     * reads its height, and measureVideoViewHeight must be registered before the first layout
     * pass.
     */
    private void initView() {
        titleBar = (NavigationBar) findViewById(R.id.titleBar);
        titleBar.setCenterTitleText(homemateDevice.getDeviceName());
        if (isDeviceShare) {
            titleBar.setRightImageViewVisibility(View.GONE);
        } else {
            titleBar.setRightImageViewVisibility(View.VISIBLE);
        }
        glSurfaceView = (VelravikGlSurfaceView) findViewById(R.id.gl_sv);
        glSurfaceView.init();
        surfaceView = (SurfaceView) findViewById(R.id.sv);
        ivVideoPic = (ImageView) findViewById(R.id.iv_video_pic);
        vSurfaceViewButton = findViewById(R.id.v_surfaceView_button);

        // A cover saved in an earlier session is shown at once, so the video area is not empty
        // while the stream loads.
        String coverImagePath = VelravikScreenShotOperation.getCoverImagePath(this, homemateDevice.getUid());
        //设置封面图片
        if (!TextUtils.isEmpty(coverImagePath)) {
            ivVideoPic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().display("file://" + coverImagePath, ivVideoPic);
        }

        //加载状态view
        mVelravikVideoLoadState = (VelravikVideoLoadState) findViewById(R.id.velravik_load_state);

        titleBarLS = (RelativeLayout) findViewById(R.id.titleBarLS);
        rlChronometer = (RelativeLayout) findViewById(R.id.rl_chronometer);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        chronometerLS = (Chronometer) findViewById(R.id.chronometerLS);
        // The prefix stands for hours, because the %s part shows minutes and seconds. The tick
        // listener set in initListener rewrites the prefix from the elapsed time.
        chronometer.setFormat("00:%s");
        chronometerLS.setFormat("00:%s");

        operate2 = (LinearLayout) findViewById(R.id.operate2);
        definition = (TextView) findViewById(R.id.definition);
        definitionLS = (TextView) findViewById(R.id.definitionLS);

        sound = (TextView) findViewById(R.id.sound);
        soundLS = (ImageView) findViewById(R.id.soundLS);

        vVelravikVideoInset1 = findViewById(R.id.v_velravik_video_inset1);
        vVelravikVideoInset2 = findViewById(R.id.v_velravik_video_inset2);

        controlView = (TextView) findViewById(R.id.control);
        coverTipView = (TextView) findViewById(R.id.cover_tip);
        isAudioOpened = VelravikSharePreference.getVelravikCameraAudioState(this);
        setAudioState(isAudioOpened, false);
        fullScreenIV = (CheckTextButton) findViewById(R.id.fullScreenIV);
        fullScreenIVLS = (CheckTextButton) findViewById(R.id.fullScreenIVLS);

        tvHomePageDrift = (TextView) findViewById(R.id.tv_homepage_drift);
        showHomePageDriftState();
        tvPhoto = (TextView) findViewById(R.id.tv_photo);
        photoLS = (ImageView) findViewById(R.id.photoLS);

        tvTalk = (TextView) findViewById(R.id.tv_talk);
        talkLS = (ImageView) findViewById(R.id.talkLS);

        vlvAnim = (VoiceLevelView) findViewById(R.id.vlv_anim);
        vlvAnimLs = (VoiceLevelView) findViewById(R.id.vlv_anim_ls);

        tvRecord = (TextView) findViewById(R.id.tv_record);
        recordLS = (ImageView) findViewById(R.id.recordLS);

        tvRecordVideoCheck = (TextView) findViewById(R.id.tv_record_video_check);
        tvSecurityVideo = (TextView) findViewById(R.id.tv_security_video);

        // The popup view is measured up front so that openQualityPopupWindow can read
        // getMeasuredHeight before the popup has ever been shown.
        popView = View.inflate(this, R.layout.ys_definition_pop, null);
        popView.measure(getResources().getDimensionPixelSize(R.dimen.ys_camera_definition_width), RelativeLayout.LayoutParams.WRAP_CONTENT);
        mQualityPopupWindow = new PopupWindow(popView,
                getResources().getDimensionPixelSize(R.dimen.ys_camera_definition_width),
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        PopupWindowUtil.initPopup(mQualityPopupWindow, new BitmapDrawable());

        measureVideoViewHeight();
        mScreenOrientationHelper = new ScreenOrientationHelper(this, fullScreenIV, fullScreenIVLS);
        mScreenOrientationHelper.enableSensorOrientation();
        mScreenOrientationHelperWeakReference = new WeakReference<>(mScreenOrientationHelper);
        // All action buttons start disabled. onVideoPlaying enables talk, photo and record, and a
        // successful device list enables recording review and security messages.
        setViewEnable(false);
        setOtherViewEnable(false);
        setShareButtonVisible(isDeviceShare);

        //摇篮摄像头：按住对讲并显示控制视图
        if (ProductManager.isCradleCamera(homemateDevice != null ? homemateDevice.getModel() : "")) {
            tvTalk.setText(R.string.press_to_talk);
            controlView.setVisibility(View.VISIBLE);
            // velravikConnection is still null at this point. initData passes the real connection to
            // the helper later.
            velravikCracleControlHepler = new VelravikCracleControlHepler(mContext, homemateDevice.getUid(), velravikConnection, coverTipView, controlView, new VelravikCracleControlHepler.OnClickItemListener() {
                @Override
                public void onViewClick() {
                    showHorizontalOperateView();
                }
            });
        } else {
            controlView.setVisibility(View.GONE);
        }

    }

    /**
     * The listener removes itself on its first call, so only the height from the first layout is
     * kept. Later layouts, including landscape ones at full height, cannot overwrite the portrait
     * value.
     */
    private void measureVideoViewHeight() {
        // 布局完成后记录竖屏时视频区域的高度
        final ViewTreeObserver vto = surfaceView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                surfaceView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                videoViewHeight = surfaceView.getHeight();
                MyLogger.wlog().i("videoViewHeight PX = " + videoViewHeight + " ; videoViewHeight DIP = " + DisplayUtils.pxToDip(mContext, videoViewHeight));
                surfaceView.getWidth();

            }
        });
    }

    /**
     * Runs once the matched device is online. It needs velravikDevice to be non-null, and it must
     * not run before initListener has created mDeviceResultHandler.
     */
    private void initData() {
        velravikConnection = velravikDevice.getConnection();
        // With no network the saved quality is not read, so videoQuality keeps its current value:
        // 60 on the first run, or the last value set.
        if (!NetUtil.isNetworkEnable(this)) {
            ToastUtil.showToast(R.string.NET_DISCONNECT);
        } else {
            videoQuality = VelravikSharePreference.getPictureFrame(this, homemateDevice.getUid());
        }
        setQualityUI(videoQuality);
        // Records at 8000 Hz, mono, 16-bit, which matches the 8000 and 16 given to startTalkBack.
        initAudioRecord();

        // The player is given both surfaces, and the layout code below keeps both the same size.
        velravikPlayer = new VelravikPlayer(mAppContext, surfaceView, glSurfaceView);
        velravikPlayer.setOnPlayerStateChangeListener(this);
        velravikPlayer.preStart(true, DeviceType.IPC);
        velravikPlayer.useBuffer(false);

        // Runs for each audio frame the player receives. The frame reaches the speaker only while
        // sound is on and the track is initialized, and the write happens under audioTrackLock so
        // releaseAudioTrack cannot release the track in the middle of it.
        velravikPlayer.setAudioDataCallback(new Connection.LiveAudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] data) {
                try {
                    audioTrackLock.lock();
                    if (isAudioOpened && VelravikDeviceVideoActivity.this.audioTrack != null && audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                        audioTrack.write(data, 0, data.length);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    audioTrackLock.unlock();
                }
            }
        });

        // The result comes back under the INITLIVEVIDEO id. On success, initStartLiveVideoSuccess
        // gives the player the stream's video info, and the first frame then triggers
        // onVideoPlaying.
        velravikConnection.startLiveVideo(DEVICERESULT_REQUESTID_INITLIVEVIDEO, channel, videoQuality, velravikPlayer, mDeviceResultHandler);
        // A connection error at any later time marks video closed and shows the retry view, unless
        // the activity is already finishing or destroyed.
        velravikConnection.setOnConnectionErrorListener(new Connection.OnConnectionErrorListener() {
            @Override
            public void onConnectionError() {
                if (!isFinishingOrDestroyed()) {
                    isVideoOpened = false;
                    mVelravikVideoLoadState.setLoadFailState();
                }
            }
        });
        // The receiver is registered only once, even when initData runs again after a retry,
        // because registerUpgradeBrocastReceiver checks for an existing instance.
        registerUpgradeBrocastReceiver();

        //初始化云服务业务类
        mDeviceCloudServiceBiz = new DeviceCloudServiceBiz(mGetDeviceCloudInfoCallBack);
        mDeviceCloudServiceBiz.initCloudService(Velravik.getSession());
        //初始化云状态请求
        CloudStateBiz cloudStateBiz = new CloudStateBiz(mContext);
        mDeviceCloudServiceBiz.getDeviceCloudState(homemateDevice.getUid(), cloudStateBiz);
        mDeviceCloudServiceBiz.getUserCloudInfoState(homemateDevice.getUid(), cloudStateBiz);

        // The helper was built in initView while the connection was still null, so it receives the
        // connection here.
        if (velravikCracleControlHepler != null) {
            velravikCracleControlHepler.setVelravikConnection(velravikConnection);
        }
    }

    /**
     * Only logs whether the device has cloud service and whether the account has an unused one.
     * Nothing on this screen changes with the answer.
     */
    GetDeviceCloudInfoCallBack mGetDeviceCloudInfoCallBack = new GetDeviceCloudInfoCallBack() {
        @Override
        public void getCloudInfoSuccess(CloudStateInfo cloudStateInfo) {
            if (cloudStateInfo == null || cloudStateInfo.getCloudState() != CloudState.OPENED) {
                MyLogger.kLog().i("该设备未开通云服务");
            } else {
                MyLogger.kLog().i("该设备已开通云服务");
            }
        }

        @Override
        public void getUserCloudInfoSuccess(UserCloudInfo userCloudInfo) {
            if (UseType.UNUSED == userCloudInfo.getUseType()) {
                MyLogger.kLog().i("账号有空闲的云服务");
            } else if (UseType.USED == userCloudInfo.getUseType()) {
                MyLogger.kLog().i("账号没有空闲的云服务");
            }
        }

        @Override
        public void getDevicecloudInfoFail(String errorMsg) {
        }

        @Override
        public void getUserCloudInfoFail(String errorMsg) {
        }
    };

    /**
     * The cast holds because only the startLiveVideo request made with this id is routed here.
     */
    private void initStartLiveVideoSuccess(DeviceResult deviceResult) {
        if (!isFinishingOrDestroyed() && velravikPlayer != null) {
            velravikPlayer.setVideoInfo(((StartLiveVideoResult) deviceResult).getVideoInfo());
        }

    }

    /**
     * Failure to start live video shows the retry view. tryAgain then runs the whole device lookup
     * again.
     */
    private void initStartLiveVideoFailure() {
        if (!isFinishingOrDestroyed()) {
            isVideoOpened = false;
            mVelravikVideoLoadState.setLoadFailState();
        }

    }

    /**
     * getMinBufferSize gives the smallest buffer this format accepts, so the recorder is built
     * with exactly that size. Without the record permission the recorder can fail to initialize,
     * which startTalkBackSuccess checks before recording.
     */
    private void initAudioRecord() {
        //audioRecord能接受的最小的buffer大小
        int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    private void initListener() {
        definition.setOnClickListener(this);
        definitionLS.setOnClickListener(this);
        sound.setOnClickListener(this);
        soundLS.setOnClickListener(this);
        tvHomePageDrift.setOnClickListener(this);
        tvPhoto.setOnClickListener(this);
        photoLS.setOnClickListener(this);
        tvRecord.setOnClickListener(this);
        recordLS.setOnClickListener(this);
        setTalkListener();

        tvRecordVideoCheck.setOnClickListener(this);
        tvSecurityVideo.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
        glSurfaceView.setOnClickListener(this);

        initDeviceResultHandler();
        // A retry is ignored only when the camera is offline and no upgrade is pending. Otherwise
        // the loading view and a fresh 10 countdown are shown, and the full lookup runs again.
        mTryAgainPlayVideo = new VelravikVideoLoadState.TryAgainPlayVideo() {
            @Override
            public void tryAgain() {
                if (velravikDevice != null && velravikDevice.getOnlineType() == OnlineType.OFFLINE && !isFirmWareUpgrading) {
                    //离线不处理
                } else {
                    mVelravikVideoLoadState.setLoadingState();
                    mCountDownTimer.startTimer(10);
                    getVelravikDeivce();
                }
            }
        };
        mVelravikVideoLoadState.setTryAgainPlayVideo(mTryAgainPlayVideo);

        // Hours are elapsed milliseconds divided by 1000, 60 and 60. Example: 3,725,000 ms gives
        // 3725 s, then 62 min, then 1 h, so the prefix becomes "01:".
        Chronometer.OnChronometerTickListener onChronometerTickListener = new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                int xiaoshi = (int) ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000 / 60 / 60);
                chronometer.setFormat("0" + String.valueOf(xiaoshi) + ":%s");
            }
        };
        chronometer.setOnChronometerTickListener(onChronometerTickListener);
        chronometerLS.setOnChronometerTickListener(onChronometerTickListener);

        mSamplePermissionListener = new SamplePermissionListener(this, "", "");
        errorListener = new SampleErrorListener();
    }

    private boolean isCracleCamera(com.zenlavex.homemate.bo.Device homeMateDevice) {
        return homeMateDevice != null ? ProductManager.isCradleCamera(homeMateDevice.getModel()) : false;
    }

    /**
     * Cradle cameras use press-and-hold talk: a long press starts it, and lifting or cancelling
     * the touch stops it. The touch listener returns false so the view still detects the long
     * press. Other models toggle talk with a single click.
     */
    private void setTalkListener() {
        if (isCracleCamera(homemateDevice)) {
            View.OnTouchListener talkOnTounchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            MyLogger.wlog().i("-----action up-------");
                            // The animation is stopped before checking talk state, so the UI
                            // resets even if the device never confirmed the start.
                            if (ProductManager.isCradleCamera(homemateDevice != null ? homemateDevice.getModel() : "")) {
                                closeTalkAnim(false);
                            }
                            if (isTalkOpened || isTalkOpenedByCallBack) {
                                onClickStartOrStopTalkBtn();
                            }
                            break;

                    }
                    return false;
                }
            };

            View.OnLongClickListener talkLongClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    MyLogger.wlog().i("--talk longclick--");
                    // A long press while talk is already confirmed does nothing. Lifting the
                    // finger stops it.
                    if (!isTalkOpenedByCallBack) {
                        if (PermissionUtil.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                            onClickStartOrStopTalkBtn();
                        } else {
                            // If permission is granted, showPermissionGranted only rebuilds the
                            // recorder for cradle cameras, so the user has to press and hold
                            // again.
                            Dexter.withActivity(VelravikDeviceVideoActivity.this)
                                    .withPermission(Manifest.permission.RECORD_AUDIO)
                                    .withListener(mSamplePermissionListener)
                                    .withErrorListener(errorListener)
                                    .check();
                        }

                    }
                    return true;
                }
            };

            tvTalk.setOnTouchListener(talkOnTounchListener);
            talkLS.setOnTouchListener(talkOnTounchListener);

            tvTalk.setOnLongClickListener(talkLongClickListener);

            talkLS.setOnLongClickListener(talkLongClickListener);
        } else {
            tvTalk.setOnClickListener(this);
            talkLS.setOnClickListener(this);
        }
    }

    /**
     * One handler serves both orientations: each portrait button and its landscape twin share the
     * same case.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.definition:
                openQualityPopupWindow(definition);
                break;
            case R.id.definitionLS:
                openQualityPopupWindow(definitionLS);
                break;
            case R.id.definitionNormal:
                //清晰
                setQualityMode(VELRAVIK_VIDEO_LEVEL_BALANCED);
                break;
            case R.id.definitionLow:
                //快速
                setQualityMode(VELRAVIK_VIDEO_LEVEL_FLUNET);
                break;
            case R.id.definitionHigh:
                //超清
                setQualityMode(VELRAVIK_VIDEO_LEVEL_HD);
                break;
            case R.id.sv:
            case R.id.gl_sv:
                showHorizontalOperateView();
                break;
            case R.id.soundLS:
            case R.id.sound:
                //静音
                startOrStopAudio();
                break;
            case R.id.recordLS:
            case R.id.tv_record:
                //录像
                recordVideo();
                break;
            case R.id.photoLS:
            case R.id.tv_photo:
                //截屏
                onClickScreenShotBtn();
                break;
            case R.id.talkLS:
            case R.id.tv_talk:
                //对讲
                if (PermissionUtil.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                    MyLogger.wlog().i("--触发点击对讲---");
                    onClickStartOrStopTalkBtn();
                } else {
                    Dexter.withActivity(this)
                            .withPermission(Manifest.permission.RECORD_AUDIO)
                            .withListener(mSamplePermissionListener)
                            .withErrorListener(errorListener)
                            .check();
                }


                break;
            case R.id.tv_homepage_drift:
                //主页是否显示视频
                setHomePageDriftState();
                break;
            case R.id.tv_record_video_check:
                //录像查看
                Intent recordVideoIntent = new Intent(this, VelravikVideoRecordActivity.class);
                recordVideoIntent.putExtra("device", homemateDevice);
                startActivity(recordVideoIntent);
                break;
            case R.id.tv_security_video:
                //安全告警信息
                Intent alarmIntent = new Intent(this, VelravikAlarmMsgListActivity.class);
                alarmIntent.putExtra("device", homemateDevice);
                startActivity(alarmIntent);
                break;

        }
    }

    /**
     * Nothing is dismissed once the activity is finishing.
     */
    private void dismissPopWindow(PopupWindow popupWindow) {
        if (popupWindow != null) {
            if (!isFinishing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Only acts in landscape. Any pending auto-hide is cancelled first, so a bar shown again is
     * not hidden early by an older message 3. Each show schedules a hide 3000 ms later.
     */
    private void showHorizontalOperateView() {
        if (mOrientation != Configuration.ORIENTATION_PORTRAIT) {
            mHandler.removeMessages(3);
            if (titleBarLS.getVisibility() == View.VISIBLE) {
                hideTitleBarLS();
            } else {
                showTitleBarLS();
                mHandler.sendEmptyMessageDelayed(3, 3000);
            }
        }
    }

    /**
     * The popup is dismissed before the layout changes, because it is anchored to a view that the
     * swap can hide.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MyLogger.commLog().d("onConfigurationChanged:" + newConfig.orientation);
        mOrientation = newConfig.orientation;
        // 切换横竖屏时，需要关闭质量菜单窗口
        dismissPopWindow(mQualityPopupWindow);
        onOrientationChanged();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Landscape gives all four video-area views full-parent size and hides the portrait controls.
     * Portrait restores them at the height measured after the first layout. If that measurement
     * has not run yet, the height is 0.
     */
    private void onOrientationChanged() {
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 切换成横屏
            fullScreen(true);
            titleBar.setVisibility(View.GONE);
            operate2.setVisibility(View.GONE);
            titleBarLS.setVisibility(View.VISIBLE);
            rlChronometer.setVisibility(View.GONE);
            vSurfaceViewButton.setVisibility(View.GONE);
            surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            glSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ivVideoPic.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            controlView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // Starts a 3000 ms auto-hide for the landscape bar, which this branch has just made
            // visible.
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessageDelayed(3, 3000);
        } else {
            // 切换成竖屏
            fullScreen(false);
            titleBar.setVisibility(View.VISIBLE);
            operate2.setVisibility(View.VISIBLE);
            titleBarLS.setVisibility(View.GONE);
            rlChronometer.setVisibility(View.VISIBLE);
            vSurfaceViewButton.setVisibility(View.VISIBLE);

            mHandler.removeMessages(3);
            MyLogger.wlog().i("切换成竖屏 videoViewHeight = " + videoViewHeight);

            // A single LayoutParams object is shared by all four views, so they keep exactly the
            // same size and position.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoViewHeight);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, R.id.surfaceView_layout);
            surfaceView.setLayoutParams(layoutParams);
            glSurfaceView.setLayoutParams(layoutParams);
            ivVideoPic.setLayoutParams(layoutParams);
            controlView.setLayoutParams(layoutParams);

        }
        chronometerChangeOrientation();
    }


    /**
     * Landscape sets FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS so the video can use the whole
     * display. Portrait clears both. Nothing is changed once the activity is finishing or
     * destroyed.
     */
    private void fullScreen(boolean enable) {
        if (!isFinishingOrDestroyed()) {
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
    }

    /**
     * All three entries are reset to gray, and then the one whose range holds videoQuality is
     * highlighted with the app font color, or green when none is set.
     */
    private void openQualityPopupWindow(View v) {
        if (surfaceView != null) {
            TextView definitionHigh = (TextView) popView.findViewById(R.id.definitionHigh);
            definitionHigh.setOnClickListener(this);
            definitionHigh.setTextColor(getResources().getColor(R.color.gray));

            TextView definitionNormal = (TextView) popView.findViewById(R.id.definitionNormal);
            definitionNormal.setOnClickListener(this);
            definitionNormal.setTextColor(getResources().getColor(R.color.gray));

            TextView definitionLow = (TextView) popView.findViewById(R.id.definitionLow);
            definitionLow.setOnClickListener(this);
            definitionLow.setTextColor(getResources().getColor(R.color.gray));

            String fontColor = AppSettingUtil.getFontColor();
            if (videoQuality > 0 && videoQuality <= VELRAVIK_VIDEO_LEVEL_FLUNET) {
                if (!TextUtils.isEmpty(fontColor)) {
                    definitionLow.setTextColor(Color.parseColor(fontColor));
                } else {
                    definitionLow.setTextColor(getResources().getColor(R.color.green));
                }
            } else if (videoQuality > VELRAVIK_VIDEO_LEVEL_FLUNET
                    && videoQuality <= VELRAVIK_VIDEO_LEVEL_BALANCED) {
                if (!TextUtils.isEmpty(fontColor)) {
                    definitionNormal.setTextColor(Color.parseColor(fontColor));
                } else {
                    definitionNormal.setTextColor(getResources().getColor(R.color.green));
                }
            } else if (videoQuality > VELRAVIK_VIDEO_LEVEL_BALANCED
                    && videoQuality <= 100) {
                if (!TextUtils.isEmpty(fontColor)) {
                    definitionHigh.setTextColor(Color.parseColor(fontColor));
                } else {
                    definitionHigh.setTextColor(getResources().getColor(R.color.green));
                }
            }
            // showAsDropDown measures from the bottom of the anchor. In portrait the negative
            // offset lifts the popup above the button. Example: popup 300 px, button 100 px,
            // margin 20 px gives -420, so the popup's bottom edge sits 20 px above the button's
            // top.
            int yoff;
            if (v == definitionLS) {
                yoff = getResources().getDimensionPixelSize(R.dimen.margin_x2);
            } else {
                yoff = -(popView.getMeasuredHeight() + v.getMeasuredHeight() + getResources()
                        .getDimensionPixelSize(R.dimen.margin_x2));
            }
            mQualityPopupWindow.showAsDropDown(v, 0, yoff);
        }
    }

    /**
     * 设置画质
     */
    private void setQualityMode(final int securityMode) {
        mQualityPopupWindow.dismiss();
        if (!NetUtil.isNetworkEnable(mAppContext)) {
            ToastUtil.showToast(R.string.network_canot_work, 3, 0);
            return;
        }

        if (velravikConnection != null) {
            velravikConnection.setVideoQuality(0, channel, securityMode, new DeviceResultHandler() {
                @Override
                public void onSuccess(DeviceResult deviceResult) {
                    videoQuality = securityMode;
                    setQualityUI(securityMode);
                    // Saved with true when judgeNetConnect returns 1, with false when it returns
                    // 2, and not saved for any other result.
                    if (NetUtil.judgeNetConnect(mContext) == 1) {
                        VelravikSharePreference.setVideoQuality(mContext, homemateDevice.getUid(), securityMode, true);
                    } else if (NetUtil.judgeNetConnect(mContext) == 2) {
                        VelravikSharePreference.setVideoQuality(mContext, homemateDevice.getUid(), securityMode, false);
                    }

                }

                @Override
                public void onFailure(DeviceResult deviceResult, int errorCode) {
                }
            });
        }

    }

    /**
     * Uses the same ranges as the popup highlight, and the portrait and landscape labels are
     * always set together.
     */
    private void setQualityUI(int securityMode) {
        if (securityMode > 0 && securityMode <= VELRAVIK_VIDEO_LEVEL_FLUNET) {
            definition.setText(R.string.ys_definition_low);
            definitionLS.setText(R.string.ys_definition_low);
        } else if (securityMode > VELRAVIK_VIDEO_LEVEL_FLUNET
                && securityMode <= VELRAVIK_VIDEO_LEVEL_BALANCED) {
            definition.setText(R.string.ys_definition_normal);
            definitionLS.setText(R.string.ys_definition_normal);
        } else if (securityMode > VELRAVIK_VIDEO_LEVEL_BALANCED
                && securityMode <= 100) {
            definition.setText(R.string.ys_definition_high);
            definitionLS.setText(R.string.ys_definition_high);
        }
    }

    @Override
    public void onBarRightClick(View view) {
        super.onBarRightClick(view);
        directSettingActivity();
    }

    /**
     * 直接跳到设置界面去
     */
    private void directSettingActivity() {
        ((ViHomeProApp) getApplication()).setVelravikDevice(velravikDevice);
        Intent intent = new Intent();
        intent.setClass(this, VelravikSettingActivity.class);
        intent.putExtra("fragment_name", VelravikSettingFragment.class.getSimpleName());
        intent.putExtra("device", homemateDevice);
        ActivityJumpUtil.jumpAct(this, VelravikSettingActivity.class, intent);
    }


    private UpgradeBrocastReceiver mUpgradeBrocastReceiver;

    /**
     * Listens for the upgrade progress broadcast. releaseResourse unregisters it, and only if it
     * was registered, because initData may never have run.
     */
    private void registerUpgradeBrocastReceiver() {
        if (mUpgradeBrocastReceiver == null) {
            mUpgradeBrocastReceiver = new UpgradeBrocastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("FIRMWARE_UPGRADE_ACTION");
            registerReceiver(mUpgradeBrocastReceiver, intentFilter);
        }
    }

    /**
     * While true, checkUpgradeResume does not restart video, and tryAgain retries even for a
     * device reported offline.
     */
    private boolean isFirmWareUpgrading = false;

    private class UpgradeBrocastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("FIRMWARE_UPGRADE_ACTION".equals(intent.getAction())) {
                RomUpdateInfo.RomUpdateState state = (RomUpdateInfo.RomUpdateState) intent.getSerializableExtra("FIRMWARE_UPGRADE_PROGRESS");
                // The countdown defaults to -1 when the extra is missing. The upgrade text shows
                // only for a positive countdown while this screen is resumed, but the upgrading
                // flag is set in every case.
                int countdownTime = intent.getIntExtra("FIRMWARE_UPGRADE_PROGRESS_COUNTDOWN", -1);
                if (state == RomUpdateInfo.RomUpdateState.WAITING_FOR_UPDATE) {
                    if (countdownTime > 0 && isResumed) {
                        setViewEnable(false);
                        mVelravikVideoLoadState.setFirmWareUpgradeState(getString(R.string.line_video_fireware_upgrade, countdownTime + ""));
                    }
                    isFirmWareUpgrading = true;
                } else if (state == RomUpdateInfo.RomUpdateState.UPDATE_SUCCESS) {
                    isFirmWareUpgrading = false;
                    // The camera restarted, so the video is loaded again now, or on the next
                    // onResume when this screen is not in the foreground.
                    isResumeNeedLoadVideo = true;
                    if (isResumed) {
                        checkUpgradeResume();
                    }
                } else if (state == RomUpdateInfo.RomUpdateState.UPDATE_TIMEOUT) {
                    // A timed-out upgrade only clears the flag. The video reloads on the next
                    // resume or when the user retries.
                    isFirmWareUpgrading = false;
                }
            }
        }
    }

    @Override
    public void onVideoSizeChange(int channel, int videoWidth, int videoHeight) {

    }

    /**
     * Called by the player once frames arrive. This is the only place that sets isVideoOpened to
     * true, and it also enables the action buttons and starts sound if the preference is on.
     */
    @Override
    public void onVideoPlaying(int channel) {
        ivVideoPic.setVisibility(View.GONE);
        isVideoOpened = true;
        setViewEnable(true);
        mCountDownTimer.stopTimer();
        mVelravikVideoLoadState.setLoadSuccessState();
        if (isAudioOpened) {
            startAudio();
        }
    }

    /**
     * Stops the player and the live video request so a stalled stream leaves nothing running, then
     * offers the retry view.
     */
    @Override
    public void onVideoTimout() {
        MyLogger.wlog().i("onVideoTimeOut");
        if (!isFinishingOrDestroyed()) {
            MyLogger.jLog().i("velravik camera connection timeout,please try again later");
            mCountDownTimer.stopTimer();
            mVelravikVideoLoadState.setLoadFailState();
            isVideoOpened = false;
            if (velravikPlayer != null) {
                velravikPlayer.stop(true);
            }
            if (velravikConnection != null) {

                velravikConnection.stopLiveVideo(0, channel, velravikPlayer, null);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // In landscape, back clicks the landscape full-screen button so the helper returns to
        // portrait instead of leaving the screen.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenIVLS.performClick();
        } else {
            super.onBackPressed();
            // super.onBackPressed starts finishing, and onPause comes later in the lifecycle, so
            // it still sees needSaveCover as true.
            needSaveCover = true;
            releaseAudioTrack();
        }
    }


    /**
     * 点击截屏按钮
     */
    private void onClickScreenShotBtn() {
        if (isVideoOpened) {
            // The file name is "HomeMate_" plus the current time in milliseconds, so each snapshot
            // gets a new name. Nothing happens until video is playing.
            VelravikScreenShotOperation.screenShot(this, "HomeMate_" + System.currentTimeMillis(), velravikPlayer);
        }
    }

    /**
     * 点击对讲按钮
     */
    private void onClickStartOrStopTalkBtn() {
        if (velravikConnection != null) {
            if (isTalkOpened || isTalkOpenedByCallBack) {
                //关闭对讲
                MyLogger.wlog().i("------onClickStartOrStopTalkBtn ---关对讲-----");
                isTalkOpened = false;

                velravikConnection.stopTalkBack(DEVICERESULT_REQUESTID_STOPTALKBACK, channel, mDeviceResultHandler);
            } else {
                isTalkCloseByCallBack = false;
                if (ProductManager.isCradleCamera(homemateDevice != null ? homemateDevice.getModel() : "")) {
                    MyLogger.wlog().i("开对讲");
                    isTalkOpened = true;
                    tvTalk.setText(R.string.release_stop_talk);
                    vlvAnim.setVisibility(View.VISIBLE);
                    vlvAnim.startAnimation();
                    vlvAnimLs.setVisibility(View.VISIBLE);
                    vlvAnimLs.startAnimation();

                    // In landscape the pending auto-hide is cancelled so the bar with the talk
                    // animation stays up while talking. closeTalkAnim schedules the hide again.
                    if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mHandler.removeMessages(3);
                    }
                }
                velravikConnection.startTalkBack(DEVICERESULT_REQUESTID_STARTTALKBACK, channel, 101, 8000, 16, 1, new DanaDevSession.TalkBackInfo(), mDeviceResultHandler);

            }
        }
    }

    /**
     * 关闭对讲动画
     */
    private void closeTalkAnim(boolean isJustStopAnim) {
        MyLogger.wlog().i("关对讲");

        if (!isJustStopAnim) {
            tvTalk.setText(R.string.press_to_talk);
        }
        vlvAnim.stopAnimation();
        vlvAnim.setVisibility(View.INVISIBLE);
        vlvAnimLs.stopAnimation();
        vlvAnimLs.setVisibility(View.GONE);
        mHandler.removeMessages(3);
        mHandler.sendEmptyMessageDelayed(3, 3000);
    }

    /**
     * 停止双向对讲成功
     */
    private void stopTalkBackSuccess() {
        isTalkOpenedByCallBack = false;
        isTalkCloseByCallBack = true;
        if (this.audioRecord != null && audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
            audioRecord.stop();

        }
        isTalkOpened = false;
        tvTalk.setActivated(isTalkOpened);
        talkLS.setActivated(isTalkOpened);
    }

    /**
     * 停止双向对讲失败
     */
    private void stopTalkBackFailure() {
        isTalkOpened = true;
    }

    /**
     * 开启双向对讲成功
     */
    private void startTalkBackSuccess() {
        if (!isFinishingOrDestroyed()) {
            if (audioRecord != null && this.audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
                isTalkOpenedByCallBack = true;
                new AsyncTask<Void, Void, Integer>() {

                    @Override
                    protected void onPostExecute(Integer result) {
                        if (result != null && result == 1) {
                            if (!isFinishingOrDestroyed()) {

                                isTalkOpened = false;
                                tvTalk.setActivated(isTalkOpened);
                                talkLS.setActivated(isTalkOpened);
                                closeTalkAnim(true);

                                ToastUtil.showToast(R.string.get_record_perssiom_fail);
                            }
                        }
                    }

                    @Override
                    protected Integer doInBackground(Void... voids) {
                        if (!isFinishingOrDestroyed()) {
                            if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                                try {
                                    audioRecord.startRecording();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MyLogger.commLog().e(e);
                                    MyLogger.wlog().i("开启录音失败");
                                }
                            }

                            byte[] audioData = new byte[320];

                            while (isTalkOpened) {
                                try {
                                    audioRecordLock.lock();
                                    int dataLength = 0;
                                    if (audioRecord != null) {
                                        dataLength = audioRecord.read(audioData, 0, audioData.length);
                                        if (dataLength <= 0 && isTalkOpened) {
                                            return 1;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MyLogger.commLog().e(e);
                                } finally {
                                    audioRecordLock.unlock();
                                }

                                if (velravikConnection != null) {
                                    velravikConnection.sendTalkBackData(channel, audioData);
                                }
                            }
                            try {
                                if (audioRecord != null) {
                                    audioRecord.stop();
                                }
                            } catch (Exception e) {

                            }
                        }
                        return 0;
                    }

                }.execute();
                // If a stop confirmation has already arrived, talk is not marked open again after
                // the task has been started.
                if (!isTalkCloseByCallBack) {
                    isTalkOpened = true;
                    tvTalk.setActivated(isTalkOpened);
                    talkLS.setActivated(isTalkOpened);
                }

            } else {
                // A recorder that is missing or never initialized usually means the record
                // permission was not granted, so talk is not started.
                ToastUtil.showToast(R.string.get_record_perssiom_fail);
            }
        }
    }

    /**
     * 开启双向对讲失败
     */
    private void startTalkBackFailure() {
        isTalkOpened = false;
    }

    /**
     * 点击录像
     */
    private void recordVideo() {
        if (!isRecord) {
            isRecord = true;
            tvRecord.setActivated(isRecord);
            recordLS.setActivated(isRecord);
            VelravikScreenShotOperation.recordVideo(this, true, velravikPlayer);
        } else {
            isRecord = false;
            tvRecord.setActivated(isRecord);
            recordLS.setActivated(isRecord);
            VelravikScreenShotOperation.recordVideo(this, false, velravikPlayer);
        }
        changeChronometerState(isRecord);

    }

    /**
     * 录像计时器打开和关闭
     */
    private void changeChronometerState(boolean isRecord) {
        if (isRecord) {//启动计时器
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometerLS.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
            chronometerLS.start();
        } else {//关闭计时器
            chronometer.stop();
            chronometerLS.stop();
            chronometer.setVisibility(View.GONE);
            chronometerLS.setVisibility(View.GONE);
        }

        //屏幕切换状态下时的显示状态
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isRecord) {//启动计时器横屏的显示与关闭
                chronometer.setVisibility(View.GONE);
                chronometerLS.setVisibility(View.VISIBLE);
            }
        } else {
            if (isRecord) {//启动计时器竖屏的显示与关闭
                chronometer.setVisibility(View.VISIBLE);
                chronometerLS.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 屏幕切换显示状态
     */
    private void chronometerChangeOrientation() {
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            if (chronometer.getVisibility() == View.VISIBLE) {//计时器显示
                chronometer.setVisibility(View.GONE);
                chronometerLS.setVisibility(View.VISIBLE);
            }
        } else {
            if (chronometerLS.getVisibility() == View.VISIBLE) {//计时器显示
                chronometer.setVisibility(View.VISIBLE);
                chronometerLS.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 音频点击事件
     */
    private void startOrStopAudio() {
        if (!isVideoOpened) {
            videoCloudClickAudio();

            return;
        }

        if (isAudioOpened) {

            stopAudio();
        } else {

            startAudio();
        }

    }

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
     * The parameter shadows the field. needSaveAudioState is false when the stored value is only
     * being shown, as in initView and checkUpgradeResume.
     */
    private void setAudioState(boolean isAudioOpened, boolean needSaveAudioState) {

        if (needSaveAudioState) {
            VelravikSharePreference.saveVelravikCameraAudioState(mContext, isAudioOpened);
        }
        setSoundTextView(isAudioOpened);
    }

    /**
     * The result returns through mDeviceResultHandler under the STOPAUDIO id. The track is stopped
     * only once the device confirms.
     */
    private void stopAudio() {
        if (velravikConnection != null) {
            velravikConnection.stopLiveAudio(DEVICERESULT_REQUESTID_STOPAUDIO, channel, mDeviceResultHandler);
        }
    }

    /**
     * 停止直播声音成功
     */
    private void stopLiveAudioSuccess() {
        isAudioOpened = false;
        VelravikSharePreference.saveVelravikCameraAudioState(mContext, isAudioOpened);
        if (audioTrack != null) {
            audioTrack.stop();
        }

        if (!isFinishingOrDestroyed()) {
            setSoundTextView(isAudioOpened);
        }

    }

    /**
     * 停止直播声音失败
     */
    private void stopLiveAudioFailure() {
        isAudioOpened = true;
    }

    /**
     * The handler is created once and then reused. The AudioInfo captured on the first call
     * therefore decides the track format for every later start, and it must be the same object
     * startLiveAudio fills. Example: sampleRate 8000, mono, sampleBit 16 gives a 16-bit mono track
     * at 8000 Hz.
     */
    private void startAudio() {
        if (velravikConnection != null) {
            DanaDevSession.AudioInfo info = new DanaDevSession.AudioInfo();

            if (startLiveAudioDeviceResultHandler == null) {
                startLiveAudioDeviceResultHandler = new DeviceResultHandler() {
                    @Override
                    public void onSuccess(DeviceResult deviceResult) {
                        isAudioOpened = true;
                        VelravikSharePreference.saveVelravikCameraAudioState(mContext, isAudioOpened);
                        try {
                            // Any previous track is replaced. It is released under
                            // audioTrackLock, and the audio callback checks for null under that
                            // lock.
                            releaseAudioTrack();
                            int bufSizeInBytes = AudioTrack.getMinBufferSize(info.sampleRate, info.getAudioTrack() == DanaDevSession.AudioTrack.STEREO ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO, info.sampleBit == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT);
                            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, info.sampleRate, info.getAudioTrack() == DanaDevSession.AudioTrack.STEREO ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO, info.sampleBit == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT, bufSizeInBytes, AudioTrack.MODE_STREAM);

                            audioTrack.play();
                            MyLogger.wlog().i("开声音");
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            MyLogger.commLog().e(e);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            MyLogger.commLog().e(e);
                        }
                        setSoundTextView(true);
                    }

                    @Override
                    public void onFailure(DeviceResult deviceResult, int i) {
                        isAudioOpened = false;
                    }
                };
            }

            // Request id 0 with its own handler, so this result never passes through
            // mDeviceResultHandler.
            velravikConnection.startLiveAudio(0, channel, info, velravikPlayer, startLiveAudioDeviceResultHandler);

        }
    }


    /**
     * 设置按钮使能
     */
    private void setViewEnable(boolean enable) {
        tvTalk.setEnabled(enable);
        talkLS.setEnabled(enable);
        tvPhoto.setEnabled(enable);
        photoLS.setEnabled(enable);
        tvRecord.setEnabled(enable);
        recordLS.setEnabled(enable);

    }

    /**
     * 设置按钮
     */
    private void setOtherViewEnable(boolean enable) {

        tvRecordVideoCheck.setEnabled(enable);
        tvSecurityVideo.setEnabled(enable);
    }

    /**
     * 设备分享后设置按钮不显示
     */
    private void setShareButtonVisible(boolean enable) {
        if (enable) {
            talkLS.setVisibility(View.GONE);
            tvTalk.setVisibility(View.GONE);
            tvRecordVideoCheck.setVisibility(View.GONE);
            tvSecurityVideo.setVisibility(View.GONE);
            vVelravikVideoInset1.setVisibility(View.VISIBLE);
            vVelravikVideoInset2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides the bar up by its own height, then sets it to GONE when the animation ends.
     */
    private void hideTitleBarLS() {
        if (titleBarLS != null) {
            int top = titleBarLS.getHeight();
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -top);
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
                    titleBarLS.setVisibility(View.GONE);
                }
            });
            titleBarLS.startAnimation(animation);
        }
    }

    /**
     * Slides the bar down from above. It is set visible at the end only if the screen is still
     * landscape, because a rotation during the 500 ms must leave it hidden.
     */
    private void showTitleBarLS() {
        if (titleBarLS != null) {
            int top = titleBarLS.getHeight();
            TranslateAnimation animation = new TranslateAnimation(0, 0, -top, 0);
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
                    if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        titleBarLS.setVisibility(View.VISIBLE);
                    }
                }
            });
            titleBarLS.startAnimation(animation);
        }
    }


    /**
     * Same as the portrait back path: onPause will save a cover, and the speaker output is
     * released at once.
     */
    @Override
    public void onBarLeftClick(View view) {
        super.onBarLeftClick(view);
        needSaveCover = true;
        releaseAudioTrack();
    }


    /**
     * Success results are dropped after the activity is finishing or destroyed. Failure results
     * are always dispatched, and the two live-video failure methods check that state themselves.
     * Ids not listed here are ignored.
     */
    private void initDeviceResultHandler() {
        mDeviceResultHandler = new DeviceResultHandler() {

            @Override
            public void onSuccess(DeviceResult deviceResult) {
                if (deviceResult != null && !isFinishingOrDestroyed()) {
                    int requestid = deviceResult.getRequestId();
                    if (requestid == DEVICERESULT_REQUESTID_RESUMELIVEVIDEO) {
                        resumeLiveVideoSuccess();
                    } else if (requestid == DEVICERESULT_REQUESTID_INITLIVEVIDEO) {
                        initStartLiveVideoSuccess(deviceResult);
                    } else if (requestid == DEVICERESULT_REQUESTID_STOPTALKBACK) {
                        stopTalkBackSuccess();
                        MyLogger.wlog().i("关闭对讲成功");
                    } else if (requestid == DEVICERESULT_REQUESTID_STARTTALKBACK) {
                        startTalkBackSuccess();
                        MyLogger.wlog().i("开启对讲成功");
                    } else if (requestid == DEVICERESULT_REQUESTID_STOPAUDIO) {
                        stopLiveAudioSuccess();
                    }
                }
            }

            @Override
            public void onFailure(DeviceResult deviceResult, int i) {
                if (deviceResult != null) {
                    int requestid = deviceResult.getRequestId();
                    if (requestid == DEVICERESULT_REQUESTID_RESUMELIVEVIDEO) {
                        resumeLiveVideoFailure();
                    } else if (requestid == DEVICERESULT_REQUESTID_INITLIVEVIDEO) {
                        initStartLiveVideoFailure();
                    } else if (requestid == DEVICERESULT_REQUESTID_STOPTALKBACK) {
                        stopTalkBackFailure();
                    } else if (requestid == DEVICERESULT_REQUESTID_STARTTALKBACK) {
                        startTalkBackFailure();
                    } else if (requestid == DEVICERESULT_REQUESTID_STOPAUDIO) {
                        stopLiveAudioFailure();
                    }
                }
            }
        };

    }

    /**
     * Clears references, replaces the layout with an empty one, unregisters the upgrade receiver,
     * has the cradle helper save its cover state, and clears the device stored on the application
     * object.
     */
    private void releaseResourse() {
        mScreenOrientationHelper = null;
        isTalkOpened = false;
        if (mScreenOrientationHelperWeakReference != null) {
            mScreenOrientationHelperWeakReference.clear();
            mScreenOrientationHelperWeakReference = null;
        }


        velravikPlayer = null;

        velravikDevice = null;


        glSurfaceView = null;
        surfaceView = null;

        titleBar = null;
        mQualityPopupWindow = null;
        popView = null;
        titleBarLS = null;
        setContentView(R.layout.view_null);

        if (mDeviceResultHandler != null) {
            mDeviceResultHandler = null;
        }

        if (startLiveAudioDeviceResultHandler != null) {
            startLiveAudioDeviceResultHandler = null;
        }

        if (mUpgradeBrocastReceiver != null) {
            unregisterReceiver(mUpgradeBrocastReceiver);
            mUpgradeBrocastReceiver = null;
        }

        if (velravikCracleControlHepler != null) {
            velravikCracleControlHepler.saveCoverStatus(mContext, true);
        }


        ((ViHomeProApp) getApplication()).setVelravikDevice(null);

        System.gc();
    }


    /**
     * The response comes back through onResultReturn under VIHOME_CMD_QUERY_SHARE_USERS.
     */
    private void getDeviceShareUsers(String uid) {
        DeviceApi.velravikQueryShareUsers(uid, this);
    }

    /**
     * A non-empty share list opens the member screen with that list. An empty list or a failed
     * query opens the invite screen for this camera's uid.
     */
    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        super.onResultReturn(baseEvent);
        if (isFinishingOrDestroyed()) {
            return;
        }
        switch (baseEvent.getCmd()) {
            case Cmd.VIHOME_CMD_QUERY_SHARE_USERS: {
                if (baseEvent.isSuccess()) {
                    VelravikQueryShareUsersEvent velravikQueryShareUsersEvent = (VelravikQueryShareUsersEvent) baseEvent;
                    DeviceShareBean mDeviceShareBean = velravikQueryShareUsersEvent.getDeviceShareBean();
                    if (mDeviceShareBean != null && mDeviceShareBean.getShareAccoutBeenList() != null && mDeviceShareBean.getShareAccoutBeenList().size() > 0) {
                        Intent intent = new Intent(mAppContext, FamilyMemberActivity.class);
                        intent.putExtra("share_device_users", mDeviceShareBean);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mAppContext, FamilyInviteActivity.class);
                        intent.putExtra("uid", homemateDevice.getUid());
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(mAppContext, FamilyInviteActivity.class);
                    intent.putExtra("uid", homemateDevice.getUid());
                    startActivity(intent);
                }
            }
            break;
        }
    }


    /**
     * Only the icon depends on the state. The label text is the same string for both states.
     */
    private void setSoundTextView(boolean isAudioOpened) {
        if (isAudioOpened) {
            sound.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.velravik_icon_sound_vertical_selector), null, null);
            soundLS.setImageResource(R.drawable.velravik_icon_sound_landscape_selector);
        } else {
            sound.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.velravik_icon_mute_vertical_selector), null, null);
            soundLS.setImageResource(R.drawable.velravik_icon_mute_landscape_selector);
        }
        sound.setText(R.string.velravik_mute);

    }

    /**
     * The recorder is rebuilt because one created before the grant can be uninitialized.
     * Non-cradle models then start talk at once. Cradle models wait for the next long press.
     */
    @Override
    public void showPermissionGranted(String permissionName) {
        if (Manifest.permission.RECORD_AUDIO.equals(permissionName)) {

            MyLogger.wlog().i("--触发点击对讲---");
            releaseAudioRecord();
            initAudioRecord();
            if (!isCracleCamera(homemateDevice)) {
                onClickStartOrStopTalkBtn();
            }
        }
    }

    @Override
    public void showPermissionDenied(String permissionName, boolean permanentlyDenied) {
        if (Manifest.permission.RECORD_AUDIO.equals(permissionName)) {
            ToastUtil.showToast(R.string.get_record_perssiom_fail);
        }
    }

    /**
     * 设置主页悬浮动作
     */

    private void setHomePageDriftState() {
        if (homemateDevice != null) {
            boolean isCameraDrift = CameraCache.isCameraHomeDrift(homemateDevice.getDeviceId());
            if (!isCameraDrift) {
                //可以悬浮
                tvHomePageDrift.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.homepage_drift_open_select), null, null);
            } else {
                //不可以悬浮
                tvHomePageDrift.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.homepage_drift_cloase_select), null, null);
            }
            CameraCache.setCameraHomeDrift(homemateDevice.getDeviceId(), !isCameraDrift);
            if (!isCameraDrift) {
                closeSameRoomCameraDrift();
            }
            ViewEvent.postViewEvent("device");
        }
    }

    /**
     * Walks the devices that getDevicesByRoom returns for the current family and this room. Any
     * other float camera with the flag on is switched off, and this camera keeps its flag.
     */
    private void closeSameRoomCameraDrift() {
        DeviceDao deviceDao = DeviceDao.getInstance();
        String roomId = homemateDevice.getRoomId();
        List<com.zenlavex.homemate.bo.Device> devices = deviceDao.getDevicesByRoom(FamilyManager.getCurrentFamilyId(), roomId, 1);
        for (com.zenlavex.homemate.bo.Device device : devices) {
            if (!device.getDeviceId().equals(homemateDevice.getDeviceId()) && ProductManager.isDriftCamera(device) && CameraCache.isCameraHomeDrift(device.getDeviceId())) {
                CameraCache.setCameraHomeDrift(device.getDeviceId(), false);
            }
        }
    }

    /**
     * Only shows the cached flag on the icon. Unlike setHomePageDriftState, it changes no state.
     */
    private void showHomePageDriftState() {
        if (homemateDevice != null) {
            boolean isCameraDrift = CameraCache.isCameraHomeDrift(homemateDevice.getDeviceId());
            MyLogger.wlog().i(homemateDevice.getDeviceId() + " 查询到的悬浮为=" + isCameraDrift);
            if (isCameraDrift) {
                tvHomePageDrift.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.homepage_drift_open_select), null, null);

            } else {
                tvHomePageDrift.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.homepage_drift_cloase_select), null, null);
            }
        }
    }

}
