/*
 * Shows and sets the brightness of a device's light icon, and flashes that icon while the device's
 * stored sensor reading is still inside an alarm window. The device comes from the "device" intent
 * extra. Its stored SensorEvent brightness positions the seek bar and the icon alpha, and its
 * stored SensorData decides whether the flash starts. Releasing the seek bar posts a WHAT_CONTROL
 * message to mHandler, which sends the brightness request. The BrightnessControl callback then
 * clears isSetting and, on success, writes the chosen brightness back to the SensorEvent store.
 * EventBus reports for the same uid re-read the stores.
 */
package com.zenlavex.homemate.device.manage;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.SensorData;
import com.zenlavex.homemate.bo.SensorEvent;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.SensorDataDao;
import com.zenlavex.homemate.dao.SensorEventDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BrightnessControlEvent;
import com.zenlavex.homemate.event.SensorDataReportEvent;
import com.zenlavex.homemate.event.SensorReportEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.BrightnessControl;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.CoFormalinUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.LightSeekBar;
import com.zenlavex.homemate.view.custom.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LightProgressAdjustActivity extends BaseActivity {

    private static final String TAG = LightProgressAdjustActivity.class.getSimpleName();

    /**
     * Stays null when the intent has no "device" extra; the refresh methods and startAnima then do
     * nothing.
     */
    private Device mDevice;
    //------------------------------------设备信息
    private String mDeviceUid;
    private String mDeviceId;
    private int mDeviceType;
    private BrightnessControl mBrightnessControl; //亮度调节

    private LightSeekBar mDiscreteSeekBar;
    private ImageView mLightTip;


    /**
     * Created as an activity field, so it runs on the main thread. The null check on
     * mBrightnessControl covers a message arriving before initEvent has built it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case WHAT_CONTROL: {
                    if (mBrightnessControl != null) {
                        Bundle data = msg.getData();
                        int progress = data.getInt(CONTROL_KEY);
                        if (mDeviceId != null && mDeviceUid != null) {
                            // While isSetting is true, SensorReportEvent no longer moves the seek
                            // bar, so a report cannot undo the user's choice before the result
                            // arrives; onBrightnessControlResult clears it.
                            isSetting = true;
                            mNavigationWhiteBar.showLoadProgressBar();
                            mBrightnessControl.startBrightnessControl
                                    (mDeviceUid, userName, mDeviceId, progress, 0);
                        }
                    }

                    break;
                }
            }
        }
    };
    private NavigationBar mNavigationWhiteBar;
    private AnimationSet mAnimationSet;
    private SensorDataDao mSensorDataDao;
    private SensorEventDao mSensorEventDao;
    /**
     * Set before a brightness request and cleared in its result callback.
     */
    private boolean isSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_progress_adjust);
        // initView must run first because the refresh calls inside initData use mDiscreteSeekBar
        // and mLightTip.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        // The check keeps this activity from being registered with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // When the extra is missing, mDeviceId and mDeviceUid stay null, so no brightness request
        // is ever sent.
        mDevice = (Device) getIntent().getSerializableExtra("device");
        if (mDevice != null) {

            mDeviceId = mDevice.getDeviceId();
            mDeviceUid = mDevice.getUid();
            mDeviceType = mDevice.getDeviceType();
        }
        // Both DAOs must exist before the two refresh calls below read from them.
        mSensorEventDao = new SensorEventDao();
        mSensorDataDao = new SensorDataDao();
        /*查询sensorEvent*/
        refreshLightProgress();
        refreshAlamStatus();
    }

    public void onEventMainThread(SensorReportEvent sensorReportEvent) {
        if (sensorReportEvent != null) {
            MyLogger.commLog().d("onEventMainThread(): SensorReportEvent=" + sensorReportEvent);
            // Only reports for this device's uid count, and only while no brightness request is
            // pending.
            if (!isSetting && sensorReportEvent.getSensorEvent().getUid() != null && mDeviceUid != null && sensorReportEvent.getSensorEvent().getUid().equals(mDeviceUid)) {
                refreshLightProgress();
            }
        }
    }

    public void onEventMainThread(SensorDataReportEvent sensorDataReportEvent) {
        if (sensorDataReportEvent != null) {
            MyLogger.commLog().d("onEventMainThread(): SensorDataReportEvent=" + sensorDataReportEvent);
            // Unlike brightness, the alarm check is not held back by isSetting.
            if (sensorDataReportEvent.getUid() != null && mDeviceUid != null && sensorDataReportEvent.getUid().equals(mDeviceUid)) {
                refreshAlamStatus();
            }
        }
    }

    /**
     * countDownTime is the alarm window plus updateTime minus now; a positive value means the
     * reading is still inside its window. Example: a CO detector at status 2 with concentration 60
     * (at least 50), updated 240000 ms ago, gives 600000 - 240000 = 360000, so the flash starts.
     */
    private void refreshAlamStatus() {
        SensorData sensorData = mSensorDataDao.selSensorDataByUid(mDeviceUid);
        if (sensorData != null && mDevice != null) {
            // Status 0 skips everything, and nothing here stops a flash that is already running.
            if (sensorData.getAlarmStatus() != 0) {
                long sysTime = System.currentTimeMillis();
                long updateTime = sensorData.getUpdateTime();
                long countDownTime = 0;
                // 65: formaldehyde sensor, 66: CO sensor
                switch (mDeviceType) {
                    case DeviceType.FORMALIN_DETECTOR:
                        int for_alarmLevel = sensorData.getAlarmStatus();
                        switch (for_alarmLevel) {
                            case 1:
                                // The formalin levels also read getCoConcentration, with
                                // thresholds 12, 8 and 4 for statuses 1 to 3, all with a 180000 ms
                                // window.
                                if (sensorData.getCoConcentration() >= 12) {
                                    countDownTime = 180000L + updateTime - sysTime;
                                }
                                break;
                            case 2:
                                if (sensorData.getCoConcentration() >= 8) {
                                    countDownTime = 180000L + updateTime - sysTime;
                                }
                                break;
                            case 3:
                                if (sensorData.getCoConcentration() >= 4) {
                                    countDownTime = 180000L + updateTime - sysTime;
                                }
                                break;
                        }
                        break;
                    // The CO windows grow with the status: 180000, 600000 and 3600000 ms, with
                    // thresholds 100, 50 and 30.
                    case DeviceType.CO_DETECTOR:
                        int co_alarmLevel = sensorData.getAlarmStatus();
                        switch (co_alarmLevel) {
                            case 1:
                                if (sensorData.getCoConcentration() >= 100) {
                                    countDownTime = 180000L + updateTime - sysTime;
                                }
                                break;
                            case 2:
                                if (sensorData.getCoConcentration() >= 50) {
                                    countDownTime = 600000L + updateTime - sysTime;
                                }
                                break;
                            case 3:
                                if (sensorData.getCoConcentration() >= 30) {
                                    countDownTime = 3600000L + updateTime - sysTime;
                                }
                                break;
                        }
                        break;
                }
                // This is also reached with countDownTime still 0 when the level, threshold or
                // device type did not match.
                alarm(countDownTime);
            }
        }
    }


    /**
     * A zero or negative value means the window has passed or no case matched; it starts nothing
     * and leaves any existing animation as it is.
     */
    private void alarm(Long countDownTime) {
        if (countDownTime > 0) {
            startFlashAnima();
        }
    }

    private void refreshLightProgress() {
        if (mDevice != null) {
            SensorEvent sensorEvent = mSensorEventDao.selSensorEventByUid(mDeviceUid);
            int brightness;
            if (sensorEvent != null) {
                brightness = sensorEvent.getBrightness();
            } else {
                // Fallback used when no SensorEvent is stored for this uid.
                brightness = 15;
            }
            MyLogger.commLog().d("refreshLightProgress(): brightness=" + brightness);

            // The stored brightness is turned into a float that serves both as the seek bar
            // progress and as the icon alpha.
            float lightAlpha = CoFormalinUtils.getLightAlpha(brightness);
            mDiscreteSeekBar.setProgress(lightAlpha);

            // startAnima clears any running flash, so each brightness refresh stops an alarm flash
            // until refreshAlamStatus starts it again.
            startAnima(lightAlpha);
        }
    }

    private void initEvent() {

        // Built after initData, so the DAOs and ids are already in place when results arrive.
        mBrightnessControl = new BrightnessControl(this) {


            @Override
            public void onBrightnessControlResult(int result, String uid, BrightnessControlEvent event) {
                isSetting = false;
                mNavigationWhiteBar.cancelLoadProgressBar();
                MyLogger.commLog().d("onBrightnessControlResult():result=" + result + ",uid=" + uid);
                if (result == ErrorCode.SUCCESS) {
                    if (mDevice != null) {
                        SensorEvent sensorEvent = mSensorEventDao.selSensorEventByUid(mDeviceUid);
                        // The value saved on success is read from the seek bar, not from the sent
                        // message. The cast truncates, so a progress of 0.456 becomes 45 before
                        // getBrightness.
                        float progress = mDiscreteSeekBar.getProgress();
                        // When no SensorEvent is stored yet, a new one keyed by this uid is
                        // created, so the saved brightness survives.
                        if (sensorEvent == null) {
                            sensorEvent = new SensorEvent();
                            sensorEvent.setUid(mDeviceUid);
                        }
                        sensorEvent.setBrightness(CoFormalinUtils.getBrightness((int) (progress * 100)));
                        List<SensorEvent> sensorDataList = new ArrayList<>();
                        sensorDataList.add(sensorEvent);
                        mSensorEventDao.updateListData(sensorDataList);
                    }
                } else {
                    // Errors that are not common errors show no toast, and the seek bar keeps the
                    // user's position either way.
                    if (ErrorCode.isCommonError(result)) {
                        ToastUtil.toastError(result);
                    }
                }
            }
        };

        mDiscreteSeekBar.setOnProgressChangeListener(new LightSeekBar.OnProgressChangeListener() {

            @Override
            public void onProgressChanged(LightSeekBar seekBar, int value) {
                MyLogger.commLog().d("onProgressChanged()" + value);
                // The icon follows the drag at once, while a request is only sent on release.
                mLightTip.setAlpha(value / 100f);
            }

            //开始滑动
            @Override
            public void onStartTrackingTouch(LightSeekBar seekBar, int value) {
                MyLogger.commLog().d("onStartTrackingTouch()");
            }

            //停止滑动
            @Override
            public void onStopTrackingTouch(LightSeekBar seekBar, final int value) {
                MyLogger.commLog().d("onStopTrackingTouch()" + value);

                mLightTip.setAlpha(value / 100f);

                // Without a network connection only a toast is shown; the seek bar and icon are
                // not reset.
                if (NetUtil.isNetworkEnable(LightProgressAdjustActivity.this)) {
                    if (mDeviceUid != null && mDeviceId != null) {
                        Message message = mHandler.obtainMessage();
                        message.what = WHAT_CONTROL;
                        Bundle data = message.getData();
                        // The value is converted to a brightness here, and the handler passes it
                        // through unchanged.
                        data.putInt(CONTROL_KEY, CoFormalinUtils.getBrightness(value));
                        // Dropping a queued WHAT_CONTROL first leaves only the latest release
                        // pending. The delay of 0 still goes through the queue rather than calling
                        // the handler directly.
                        if (mHandler.hasMessages(message.what)) {
                            mHandler.removeMessages(message.what);
                        }
                        mHandler.sendMessageDelayed(message, 0);
                    }

                } else {
                    ToastUtil.showToast(getString(R.string.NET_DISCONNECT));
                }
            }


        });


    }


    /**
     * These two constants link the seek bar listener to mHandler: the key names the bundle entry
     * and the what code selects the case.
     */
    private static final String CONTROL_KEY = "control_key";
    private static final int WHAT_CONTROL = 0;

    private void initView() {
        mNavigationWhiteBar = (NavigationBar) findViewById(R.id.navigationBar);
        mNavigationWhiteBar.setCenterTitleText(getString(R.string.formalin_co_progress_title));

        mDiscreteSeekBar = (LightSeekBar) findViewById(R.id.discrete);

        mLightTip = (ImageView) findViewById(R.id.light);
        // Color.parseColor throws IllegalArgumentException when the stored topic colour string is
        // not a colour it can parse.
        mDiscreteSeekBar.setTopicColor(Color.parseColor(AppSettingUtil.getTopicColor()));

    }

    /**
     * Replaces any flash with a steady alpha, and only when a device is present.
     */
    private void startAnima(float alpha) {
        if (mDevice != null) {
            stopFlashAnima();
            mLightTip.setAlpha(alpha);
        }
    }

    private void startFlashAnima() {
        // A fresh set is built on every call. The alpha runs from 0.1 to 1 over 1000 ms and
        // repeats until clearAnimation is called.
        mAnimationSet = new AnimationSet(false);
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1f);
        animation.setFillAfter(true);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        mAnimationSet.addAnimation(animation);
        mLightTip.startAnimation(mAnimationSet);
    }

    private void stopFlashAnima() {
        mLightTip.clearAnimation();
    }

    @Override
    public void onBarLeftClick(View leftView) {
        onBackPressed();
    }

    @Override
    protected void onRefresh(ViewEvent event) {
        super.onRefresh(event);
        MyLogger.commLog().d("onRefresh()");
        // A refresh from the base class re-runs only the alarm check, not the brightness.
        refreshAlamStatus();
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the report handlers from touching views after destruction.
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            // Passing null removes every pending message, so a queued brightness request is not
            // sent after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mBrightnessControl != null) {
            mBrightnessControl.stopBrightnessControl();
        }
    }
}
