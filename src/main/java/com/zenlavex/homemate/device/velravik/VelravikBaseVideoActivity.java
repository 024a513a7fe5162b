/*
 * Base for Velravik camera screens that play video. Subclasses supply videoPresenter, which
 * reports video, audio, talk and record states back into the show* callbacks here, and override
 * the empty on* hooks to react to them. The resumed flag is true from onCreate until the first
 * onPause, so the first onResume leaves playback alone and later ones restart it. onPause stops
 * record, audio and talk, suspends low-power devices and unregisters the screenshot receiver. A
 * rotation switches fullscreen and resizes the player, and a back press in landscape returns to
 * portrait instead of leaving.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.velravik.cache.DeviceCache;
import com.velravik.lowpower.IVelravikBatteryPresenter;
import com.velravik.lowpower.SuspendManager;
import com.velravik.player.SPlayer;
import com.velravik.player.listener.MediaState;
import com.velravik.video.sdk.platform.constant.SuspendLevel;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.smarthome.mumbiplug.R;

/**
 * A base class of Velravik camera acvitity which need to show video of the camera
 *
 */
public class VelravikBaseVideoActivity extends VelravikNeedLoginBaseActivity implements VelravikVideoView {

    /**
     * Base for Velravik camera screens that play video: relays media states to overridable hooks,
     * stops recording, audio and talk on pause, and resizes the player on rotation.
     */
    protected SPlayer player;
    /**
     * Assigned by subclasses; onResume, onPause and onConfigurationChanged skip it while it is
     * null.
     */
    protected VelravikVideoPresenter videoPresenter;
    protected IVelravikBatteryPresenter batteryPresenter;
    /**
     * Set false in onPause, so every onResume after the first one calls restartVideo.
     */
    protected boolean resumed = false;
    /**
     * Set true only on the audio RUNNING state and false only on STOPPED; every other audio state
     * leaves it unchanged.
     */
    protected boolean audioPlaying = false;
    /**
     * Portrait player height in pixels, as returned by getDimension; it is the divisor for the
     * portrait aspect ratio in onConfigurationChanged.
     */
    protected float playerHeight;
    /** 摄像机在视频平台的设备id（即本地设备的uid）与设备 */
    protected String deviceId;
    /**
     * Looked up from DeviceCache in onCreate; stays null when homemateDevice is null, and it is
     * the object onPause hands to SuspendManager.
     */
    protected com.velravik.sdk.platform.entity.device.Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumed = true;
        playerHeight = getResources().getDimension(R.dimen.velravik_player_heigh);
        if (homemateDevice != null) {
            deviceId = homemateDevice.getUid();
            device = DeviceCache.getInstance().getDevice(deviceId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPresenter != null && !resumed) {//第一次进入界面不用重新启动
            videoPresenter.restartVideo();
        }
        registerScreenshotReceiver();
    }

    @Override
    public void showVideoState(String deviceId, MediaState videoState) {
        switch (videoState) {
            case RUNNING:
                AppLogger.getInstance().info("Velravik Video loading successfully");
                onVideoStarted();
                break;
            case START_FAIL:
                AppLogger.getInstance().warn("Velravik Video loading failed");
                break;
            case TIME_OUT:
                onVideoTimeout();
                break;
            case STARTED:
                // For suspend-capable devices, the start of playback stops that device's suspend
                // timer; onPause suspends the device again when the screen goes away.
                if (DeviceFeatureHelper.isSuspend(DeviceCache.getInstance().getDevice(deviceId))) {
                    SuspendManager.getInstance(deviceId).stopTime();
                }
                break;
        }
    }

    @Override
    public void showAudioState(MediaState audioState) {
        switch (audioState) {
            case STARTED:
                AppLogger.getInstance().info("Velravik Audio is loading");
                break;
            case START_FAIL:
                AppLogger.getInstance().info("Velravik Audio loading failed");
                break;
            case RUNNING:
                audioPlaying = true;
                AppLogger.getInstance().info("Velravik Audio loading successfully");
                break;
            case STOPPED:
                audioPlaying = false;
                AppLogger.getInstance().info("Velravik Audio stop");
                break;
        }
    }

    @Override
    public void showTalkState(MediaState talkState) {
        // Talk states that arrive after the activity is finishing or destroyed are dropped, so no
        // talk hook runs on a torn-down screen.
        if (isFinishingOrDestroyed()) return;
        switch (talkState) {
            case STARTED:
                AppLogger.getInstance().info(" Velravik Talk loading successfully");
                onTalkStarted();
                break;
            case START_FAIL:
                AppLogger.getInstance().warn("Velravik Talk loading failed");
                onTalkFailed();
                break;
            case STARTING:
                AppLogger.getInstance().info("Velravik Talk is loading");
                break;
            case STOPPING:
                AppLogger.getInstance().info("Velravik Talk stoping");
                break;
            case STOPPED:
                AppLogger.getInstance().info("Velravik Talk stop");
                onTalkStopped();
                break;
        }
    }

    @Override
    public void showCaptureState(MediaState state, String path) {

    }

    @Override
    public void showRecordState(MediaState recordState, String deviceId, String path) {
        switch (recordState) {
            case RUNNING:
                AppLogger.getInstance().info("Velravik Record is on");
                break;
            case IDLE:
                AppLogger.getInstance().info("Velravik Record is off");
                break;
        }
    }

    @Override
    public void onSingleClick(String viewTag) {

    }

    /**
     * The four click handlers only toggle or trigger an action on the presenter; the resulting
     * states come back through the show* callbacks.
     */
    public void onClickRecord(View view) {
        videoPresenter.toggleRecord();
    }

    public void onClickSnapshot(View view) {
        videoPresenter.takeSnapshot();
    }

    public void onClickTalk(View view) {
        videoPresenter.toggleTalk();
    }

    public void onClickAudio(View view) {
        videoPresenter.toggleAudio();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Record, audio and talk are stopped before the suspend check, so nothing is left
        // streaming while the screen is in the background.
        if (videoPresenter != null) {
            videoPresenter.stopRecord();
            videoPresenter.stopAudio();
            videoPresenter.stopTalk();
        }
        // The suspend check uses a fresh cache lookup by deviceId, while the suspend call passes
        // the device object cached in onCreate.
        if (DeviceFeatureHelper.isSuspend(DeviceCache.getInstance().getDevice(deviceId))) {
            SuspendManager.suspend(device, SuspendLevel.SUSPEND);
        }
        unregisterScreenshotReceiver();
        resumed = false;
    }

    /**
     * Non-null only while registered; the null checks in register and unregister keep it from
     * being registered twice or unregistered when absent.
     */
    ScreenshotReceiver screenshotReceiver;

    private void registerScreenshotReceiver() {
        if (screenshotReceiver == null) {
            screenshotReceiver = new ScreenshotReceiver();
            // The action string is matched exactly as written, so a sender must use the same
            // spelling.
            LocalBroadcastManager.getInstance(this).registerReceiver(screenshotReceiver, new IntentFilter("Action_Screent_Shot"));
        }
    }

    private void unregisterScreenshotReceiver() {
        if (screenshotReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(screenshotReceiver);
            screenshotReceiver = null;
        }
    }


    /**
     * Hooks below are empty here and are called from the state callbacks above for subclasses to
     * override.
     */
    protected void onVideoStarted() {

    }


    protected void onVideoTimeout() {

    }


    protected void onTalkStarted() {

    }

    protected void onTalkStopped() {

    }

    protected void onTalkFailed() {

    }

    @NonNull
    protected DisplayMetrics getDisplayMetrics() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    protected void onPlayerReset() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // For example, landscape 1920x1080 gives a ratio of 1920/1080 ≈ 1.78; portrait width 1080
        // with playerHeight 608 gives 1080/608 ≈ 1.78.
        float ratio;
        final DisplayMetrics dm = getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //full scrreen, to landscape
            setVideoOrientation(8);
            ratio = (float) dm.widthPixels / (float) dm.heightPixels;
            setFullScreen(this);
        } else {
            setVideoOrientation(0);
            ratio = widthPixels / playerHeight;
            exitFullScreen(this);
        }
        if (videoPresenter != null) {
            videoPresenter.resizePlayer(widthPixels, ratio);
        }
        // One second later orientation control goes back to the sensor, so the portrait lock set
        // by onBackPressed does not stay in force.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }, 1000);
    }

    /**
     * Empty hook; onConfigurationChanged calls it with 8 on landscape and 0 otherwise.
     */
    protected void setVideoOrientation(int sensor) {
    }


    protected void setFullScreen(Activity activity) {
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void exitFullScreen(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Slides the view for 500 ms, played once, and applies the visibility only when the animation
     * ends, so a view being hidden stays visible while it slides; a null view is ignored.
     */
    protected void animateViewTranslation(final View view, float fromX, float toX, float fromY, float toY, final int visibility) {
        if (view == null) return;
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(500);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(visibility);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * Only logs the saved file path taken from the "Extra_File_Path" extra.
     */
    class ScreenshotReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String capturePath = intent.getStringExtra("Extra_File_Path");
            AppLogger.getInstance().info("snapshot success : " + capturePath);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape the first back press only rotates to portrait; a back press in portrait
        // runs the normal back handling.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

}
