/*
 * Shows the two wake-up words with one sensitivity slider each and sends each change to the device
 * right away. onCreate reads the device and a WakeUpWordData from the intent, fills the sliders
 * and labels with refreshViews(), and then attaches the slider listeners. When a slider is
 * released, its value is written as a string into wakeUpWordData and submitSensitivity() sends the
 * whole wake-word text built from that object. The default button replaces the data with reset
 * values, redraws and submits. The screen stays open after a successful send, and a device known
 * to be offline blocks the send with a toast.
 */
package com.zenlavex.homemate.device.mixpad;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.smartlock.WakeUpSensitivityGuideActivity;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.ContinuousDialogueModel;
import com.zenlavex.homemate.model.RequestManager;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.WakeUpWordUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.seekbar.DiscreteSeekBar;
import com.smarthome.mumbiplug.R;

public class MixPadWakeUpSensitivityActivity extends BaseActivity {

    /**
     * Stays null if the intent has no device, in which case no change is ever sent.
     */
    private Device device;
    private TextView sensitivityTipView;
    private TextView firstWakeupWordView;
    private TextView secondWakeupWordView;
    private DiscreteSeekBar firstSeekBar;
    private DiscreteSeekBar secondSeekBar;
    private NavigationBar navigationBar;
    /**
     * The one request in flight, if any; it is stopped before a new one is made and in
     * onDestroy().
     */
    private ContinuousDialogueModel request;
    private Button defaultButton;
    /**
     * State shared by the whole screen: slider releases write into it, refreshViews() reads it,
     * and submitSensitivity() turns it into the text that is sent.
     */
    private WakeUpWordData wakeUpWordData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wakeup_sensitivity);

        Intent intent = getIntent();
        if (intent.hasExtra("device")) {
            device = (Device) intent.getSerializableExtra("device");
        }
        // May be null; refreshViews() then only logs, and the sliders keep their layout defaults.
        wakeUpWordData = (WakeUpWordData) getIntent().getSerializableExtra("mixpad_key_wake_up_data");

        defaultButton = (Button) findViewById(R.id.btn_set_default_sensitivity);
        defaultButton.setOnClickListener(this);

        firstSeekBar = (DiscreteSeekBar) findViewById(R.id.discrete_wakeup_one);
        secondSeekBar = (DiscreteSeekBar) findViewById(R.id.discrete_wakeup_two);

        firstWakeupWordView = (TextView) findViewById(R.id.tv_wake_up_word_one);
        secondWakeupWordView = (TextView) findViewById(R.id.tv_wake_up_word_two);

        sensitivityTipView = (TextView) findViewById(R.id.tv_set_wake_up_sensitivity);

        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        refreshViews();
        bindSeekBarListeners();
    }

    /**
     * Only onStopTrackingTouch acts, so dragging a slider sends one request when the finger is
     * lifted rather than one for every step.
     */
    private void bindSeekBarListeners() {
        firstSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // The progress is stored as a decimal string, for example 7 as "7", and the flag
                // marks that the first sensitivity has been set explicitly.
                wakeUpWordData.setFirstSensitivity(seekBar.getProgress() + "");
                wakeUpWordData.setFirstSensitivitySet(true);
                submitSensitivity();
            }
        });
        secondSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // Same as the first slider, but writing the second sensitivity and its flag.
                wakeUpWordData.setSecondSensitivity(seekBar.getProgress() + "");
                wakeUpWordData.setSecondSensitivitySet(true);
                submitSensitivity();
            }
        });
    }

    /**
     * 提交灵敏度数据
     */
    private void submitSensitivity() {
        if (device != null) {
            final DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(device);
            // A device with no status record counts as online, so only a stored offline status
            // stops the send.
            final boolean isOffline = deviceStatus != null ? !deviceStatus.isOnline() : false;
            if (isOffline) {
                // 设备离线
                ToastUtil.toastError(ErrorCode.ZIGBEE_DEVICE_OFFLINE);
                return;
            }
            // The progress bar stays up until the reply arrives; stopping the previous request
            // first means a quick second release replaces the first send.
            navigationBar.showLoadProgressBar();
            RequestManager.stopRequests(request);
            request = new ContinuousDialogueModel(mAppContext);
            request.setEventDataListener(new EventDataListener() {
                @Override
                public void onResultReturn(BaseEvent event) {
                    navigationBar.cancelLoadProgressBar(true);
                    RequestManager.stopRequests(request);
                    if (event.isSuccess()) {
                        //发送成功，什么都不做
                    } else {
                        ToastUtil.toastError(event.getResult());
                    }
                }

            });

            // Both words and both sensitivities go out together as one text built from
            // wakeUpWordData, not just the slider that moved.
            request.setWakeUpWords(device.getUid(), userName, device.getDeviceId(), WakeUpWordUtil.getWakeUpWordText(wakeUpWordData));
        }
    }

    /**
     * The tip text gets this activity as its listener in refreshViews(), so a tap on it lands here
     * and opens the sensitivity guide screen.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btn_set_default_sensitivity) {
            resetToDefault();
        } else if (viewId == R.id.tv_set_wake_up_sensitivity) {
            Intent i = new Intent(mContext, WakeUpSensitivityGuideActivity.class);
            mContext.startActivity(i);
        }
    }

    /**
     * 重置为默认配置
     */
    private void resetToDefault() {
        // The reset needs both the device and the current data, and its return value replaces
        // wakeUpWordData. The views are redrawn before the submit, so the sliders show the values
        // being sent.
        this.wakeUpWordData = WakeUpWordUtil.resetSensitivity(device, wakeUpWordData);
        refreshViews();
        submitSensitivity();
    }

    /**
     * 刷新视图
     */
    private void refreshViews() {
        if (wakeUpWordData != null) {
            // The stored sensitivities are strings, so they are parsed back to integers for the
            // sliders.
            firstSeekBar.setProgress(Integer.valueOf(wakeUpWordData.getFirstSensitivity()));
            secondSeekBar.setProgress(Integer.valueOf(wakeUpWordData.getSecondSensitivity()));
            firstSeekBar.setPressed(true);
            secondSeekBar.setPressed(true);
            firstWakeupWordView.setText(wakeUpWordData.getFirstWakeupWord());
            secondWakeupWordView.setText(wakeUpWordData.getSecondWakeupWord());
        } else {
            AppLogger.getInstance().d((Object) "mWakeUpWordData is null");
        }
        // The tip is underlined through an HTML u tag, and its click listener is set again on
        // every refresh.
        sensitivityTipView.setText(Html.fromHtml("<u>" + getResources().getString(R.string.wakeup_sensitivity_set_tips) + "</u>"));
        sensitivityTipView.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending send so its reply does not update the views of a destroyed activity.
        RequestManager.stopRequests(request);
    }
}
