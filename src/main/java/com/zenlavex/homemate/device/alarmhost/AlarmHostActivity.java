/*
 * Shows an alarm host and lets the user start or stop its alarm, with a pulsing ring animation
 * while it is alarming. The two buttons send commands through a ControlDevice, but the screen
 * follows the stored status, not the command result. initData reads the DeviceStatus for deviceId.
 * When value1 equals ALARMING, it plays three growing, fading rings started OFFSET ms apart and
 * shows the stop button as active. Otherwise it clears the rings and greys the button. Property
 * reports for this device rerun initData, and the ring starts go through handler messages so a
 * stop can cancel starts still queued.
 */
package com.zenlavex.homemate.device.alarmhost;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.OnNewPropertyReportListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 报警主机
 */
public class AlarmHostActivity extends BaseControlActivity implements View.OnClickListener,
        OnNewPropertyReportListener {
    /**
     * Created once in initControlDevice; its callback only reports failures, so a successful
     * command changes nothing on screen until a property report arrives.
     */
    private ControlDevice controlDeviceControl;
    private Button btn_start_alarm, btn_stop_alarm;
    private ImageView iv_alarm_status;
    private RelativeLayout rl_wave_circle;
    private NavigationBar mNavBar;
    /**
     * Last status read in initData; only its value1 is used, to choose between the alarming and
     * idle display.
     */
    private DeviceStatus deviceStatus;
    /**
     * Compared with DeviceStatus.value1; any other value, and a missing status row, is shown as
     * not alarming.
     */
    private static final int ALARMING = 1;
    private static final int MSG_STOP_ANIM = 1;
    private static final int MSG_START_ANIM = 2;
    /**
     * Codes for the delayed start of the second and third ring; clearWaveAnimation removes pending
     * messages by these codes.
     */
    private static final int MSG_WAVE2_ANIMATION = 6;
    private static final int MSG_WAVE3_ANIMATION = 7;
    /**
     * Delay in milliseconds between ring starts: ring 2 starts 600 ms and ring 3 1200 ms after
     * ring 1, a third and two thirds of the 1800 ms cycle, so the three rings stay evenly spaced.
     */
    private static final int OFFSET = 600;
    private ImageView mWave1, mWave2, mWave3;
    /**
     * One set per ring, because each ring runs its own endlessly repeating scale and fade that
     * starts at a different time.
     */
    private AnimationSet mAnimationSet1, mAnimationSet2, mAnimationSet3;

    /**
     * 播放动画的任务队列
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created with the activity on the main thread, so these view calls run
            // on the UI thread.
            MyLogger.jLog().d(msg.what);
            switch (msg.what) {
                case MSG_STOP_ANIM:
                    clearWaveAnimation();
                    break;
                case MSG_START_ANIM:
                    showWaveAnimation();
                    break;
                case MSG_WAVE2_ANIMATION: {// 延迟后播放第二圈波浪的动画
                    mWave2.setVisibility(View.VISIBLE);
                    mWave2.startAnimation(mAnimationSet2);
                    break;
                }
                case MSG_WAVE3_ANIMATION: {// 延迟后播放第三圈波浪的动画
                    mWave3.setVisibility(View.VISIBLE);
                    mWave3.startAnimation(mAnimationSet3);
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_host);
        btn_start_alarm = (Button) findViewById(R.id.btn_start_alarm);
        btn_stop_alarm = (Button) findViewById(R.id.btn_stop_alarm);
        iv_alarm_status = (ImageView) findViewById(R.id.iv_alarm_status);
        rl_wave_circle = (RelativeLayout) findViewById(R.id.rl_wave_circle);
        mNavBar = (NavigationBar) findViewById(R.id.mNavBar);
        mWave1 = (ImageView) findViewById(R.id.wave1);
        mWave2 = (ImageView) findViewById(R.id.wave2);
        mWave3 = (ImageView) findViewById(R.id.wave3);
        mAnimationSet1 = initAnimationSet();
        mAnimationSet2 = initAnimationSet();
        mAnimationSet3 = initAnimationSet();
        btn_start_alarm.setOnClickListener(this);
        btn_stop_alarm.setOnClickListener(this);
        // Initial look of the stop button; initData below replaces it to match the stored status.
        btn_stop_alarm
                .setBackgroundDrawable(DrawableColorUtil.getInstance().getSkeletonGreenWithDisableGraySelector(mContext));
        // The controller must exist before a click can send a command, and the status read below
        // needs the property listener already registered so later pushes also refresh.
        initControlDevice();
        isShowPopu = false; // NOSONAR
        PropertyReport.getInstance(mContext).registerNewPropertyReport(this);
        initData();

        // Only an admin of the current family keeps the navigation bar's right image.
        if (!FamilyManager.isAdminFamilyByCurrentFamily()) {
            mNavBar.setRightImageViewVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is reapplied from deviceName on each resume instead of once in onCreate.
        mNavBar.setCenterTitleText(deviceName);
    }

    /**
     * 初始化波浪动画
     */
    private AnimationSet initAnimationSet() {
        // true makes the scale and alpha children share the set's interpolator.
        AnimationSet as = new AnimationSet(true);
        // Grows the ring from 1.0 to 1.6 times its size around its own centre (pivot 0.5, 0.5)
        // while alpha drops from 1 to 0.1, both over 1800 ms and repeating forever.
        ScaleAnimation sa = new ScaleAnimation(1.0f, 1.6f, 1.0f, 1.6f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(1800);
        sa.setRepeatCount(Animation.INFINITE);
        AlphaAnimation aa = new AlphaAnimation(1f, 0.1f);
        aa.setDuration(1800);
        aa.setRepeatCount(Animation.INFINITE);
        as.addAnimation(sa);
        as.addAnimation(aa);
        return as;
    }

    /**
     * 显示动画
     */
    private void showWaveAnimation() {
        // Swaps the idle circle for the alarm icon before the rings start.
        iv_alarm_status.setVisibility(View.VISIBLE);
        rl_wave_circle.setVisibility(View.GONE);
        mWave1.setVisibility(View.VISIBLE);
        mWave1.startAnimation(mAnimationSet1);
        // The three sets are identical, so only these delays space the rings. Each call queues
        // another pair, so a repeated ALARMING report restarts ring 1 and queues rings 2 and 3
        // again.
        handler.sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, OFFSET);
        handler.sendEmptyMessageDelayed(MSG_WAVE3_ANIMATION, 2 * OFFSET);
    }

    /**
     * 报警结束清除动画
     */
    private void clearWaveAnimation() {
        iv_alarm_status.setVisibility(View.GONE);
        rl_wave_circle.setVisibility(View.VISIBLE);
        mWave1.setVisibility(View.GONE);
        mWave2.setVisibility(View.GONE);
        mWave3.setVisibility(View.GONE);
        mWave1.clearAnimation();
        mWave2.clearAnimation();
        mWave3.clearAnimation();
        // 取消还没来得及播放的动画任务
        handler.removeMessages(MSG_WAVE2_ANIMATION);
        handler.removeMessages(MSG_WAVE3_ANIMATION);
    }

    /**
     * 初始化命令控制类
     */
    public void initControlDevice() {
        controlDeviceControl = new ControlDevice(mContext) {

            @Override
            public void onControlDeviceResult(String uid, String deviceId, int result) {
                // Only failures are acted on, by an error toast keyed by the result code.
                if (result != ErrorCode.SUCCESS) {
                    ToastUtil.toastError(result);
                }
            }

        };
    }

    /**
     * 启动报警
     */
    private void startAlarm() {
        // Nothing is sent while the controller or the device from the base class is null;
        // stopAlarm below follows the same rule.
        if (controlDeviceControl != null && device != null) {
            controlDeviceControl.startAlarm(device.getUid(), device.getDeviceId());
        }
    }

    /**
     * 停止报警
     */
    private void stopAlarm() {
        if (controlDeviceControl != null && device != null) {
            controlDeviceControl.stopAlarm(device.getUid(), device.getDeviceId());
        }
    }

    @Override
    public void onClick(View v) {
        // The base class click handling runs first; only the two alarm buttons are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_start_alarm:
                startAlarm();
                break;
            case R.id.btn_stop_alarm:
                stopAlarm();
                break;
        }
    }

    @Override
    public void onNewPropertyReport(Device device, DeviceStatus deviceStatus,
                                    PayloadData payloadData) {
        // Matches on this screen's deviceId and ignores the passed-in status; initData rereads the
        // status from DeviceStatusDao.
        if (device != null && device.getDeviceId().equals(deviceId)) {
            initData();
        }
    }

    private void initData() {
        deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(deviceId);
        // The custom font colour is used only in the alarming branch; the idle branches always use
        // the gray-white colour state list.
        String fontColor = AppSettingUtil.getFontColor();
        if (deviceStatus != null) {
            MyLogger.sLog().d("deviceStatus:" + deviceStatus);
            if (deviceStatus.getValue1() == ALARMING) {
                showWaveAnimation();
                btn_stop_alarm.setBackgroundDrawable(DrawableColorUtil.getInstance().getSkeletonGreenWithDisableGraySelector(mContext));
                // Tints the stop button text only when the settings hold a non-empty colour
                // string, such as "#FF8800".
                if (!TextUtils.isEmpty(fontColor)) {
                    btn_stop_alarm.setTextColor(Color.parseColor(fontColor));
                }
            } else {
                clearWaveAnimation();
                btn_stop_alarm.setBackgroundDrawable(DrawableColorUtil.getInstance().getSkeletonGraySelector(mContext));
                btn_stop_alarm.setTextColor(DrawableColorUtil.getInstance().getGrayWhiteColorStateList(mContext));
            }
        } else {
            // No status row is shown the same as a non-alarming status.
            clearWaveAnimation();
            btn_stop_alarm.setBackgroundDrawable(DrawableColorUtil.getInstance().getSkeletonGraySelector(mContext));
            btn_stop_alarm.setTextColor(DrawableColorUtil.getInstance().getGrayWhiteColorStateList(mContext));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
