/*
 * Lets the user turn near-field wake-up on or off for one device passed in the "device" extra. The
 * switch starts from the stored "wakeup_nearby" setting. Toggling it calls setWakeupNearby, which
 * hands 1 or 0 to voiceInitCallback. The callback's onInitResult then calls sendWakeupNearby,
 * which sends the value through a fresh ContinuousDialogueModel. A failure at either step hides
 * the progress bar, shows a toast and re-reads the stored setting, so the switch goes back to the
 * saved state.
 */
package com.zenlavex.homemate.device.mixpad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.ContinuousDialogueModel;
import com.zenlavex.homemate.model.RequestManager;
import com.zenlavex.homemate.model.music.VoiceInitCallback;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.SwitchButton;
import com.smarthome.mumbiplug.R;

/**
 * 近场唤醒
 */
public class MixPadWakeupNearbyActivity extends BaseActivity {
    /**
     * Taken from the "device" extra. If the extra is missing it stays null: the switch then starts
     * off and toggling it sends nothing.
     */
    private Device device;
    /**
     * Holds the model of the latest request, so it can be stopped before a new one replaces it and
     * when the screen is destroyed.
     */
    private ContinuousDialogueModel dialogueModel;

    private VoiceInitCallback voiceInitCallback;

    @BindView(R.id.bar)
    NavigationBar bar;
    @BindView(R.id.civ_wake_up_nearby)
    CustomItemView civWakeupNearby;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mixpad_wake_up_nearby);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent.hasExtra("device")) {
            device = (Device) intent.getSerializableExtra("device");
        }
        bar = (NavigationBar) findViewById(R.id.bar);
        initWakeupNearbySwitch();
        // The switch listener registered just above calls setWakeupNearby, which uses
        // voiceInitCallback, so the callback has to exist before the user can toggle.
        initVoiceInitCallback();
    }

    private void sendWakeupNearby(int wakeupnearby) {
        if (device != null) {
            DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(device);
            // A missing status record counts as online. Only a status that explicitly says offline
            // blocks the request with the offline toast.
            boolean isOffLine = deviceStatus != null && !deviceStatus.isOnline();
            if (isOffLine) {
                ToastUtil.showErrorToast(ErrorCode.ZIGBEE_DEVICE_OFFLINE);
            } else {
                bar.showLoadProgressBar();
                // Stops requests of the earlier model before the field is overwritten, since after
                // that the old model is no longer reachable from here.
                RequestManager.stopRequests(dialogueModel);
                dialogueModel = new ContinuousDialogueModel(mAppContext);
                dialogueModel.setEventDataListener(new EventDataListener() {
                    @Override
                    public void onResultReturn(BaseEvent baseEvent) {
                        // Any reply hides the progress bar and stops this model's requests. Only a
                        // failure shows the error and resets the switch from the stored setting;
                        // on success the switch keeps its toggled state.
                        bar.cancelLoadProgressBar(true);
                        RequestManager.stopRequests(dialogueModel);
                        if (!baseEvent.isSuccess()) {
                            ToastUtil.showErrorToast(baseEvent.getResult());
                            initWakeupNearbySwitch();
                        }
                    }
                });
                dialogueModel.setWakeupNearby(device.getUid(), userName, device.getDeviceId(), wakeupnearby);
            }
        }
    }

    private void initWakeupNearbySwitch() {
        // Defaults to 0 (off) when the device, its setting or a numeric value is missing. For
        // example, a stored "1" or "2" shows the switch on, while "abc" is logged and leaves it
        // off.
        int wakeupNearby = 0;
        if (device != null) {
            DeviceSetting deviceSetting = DeviceSettingDao.getInstance().getDeviceSetting(
                    device.getDeviceId(), "wakeup_nearby");
            if (deviceSetting != null) {
                try {
                    wakeupNearby = Integer.valueOf(deviceSetting.getParamValue());
                } catch (NumberFormatException e) {
                    AppLogger.getInstance().e(e);
                }
            } else {
                AppLogger.getInstance().d("deviceSetting is null,could not get continuous Dialogue." + device);
            }
        } else {
            AppLogger.getInstance().d("device is null,could not query continuous Dialogue.");
        }
        civWakeupNearby.setRightCheck(wakeupNearby != 0);
        // Toggling only starts a request and does not change the stored setting, so a later call
        // to this method shows the saved value again.
        civWakeupNearby.setOnRightCheckListener(new SwitchButton.OnSwitchButtonOnOffListener() {
            @Override
            public void onSwitchButtonOnOff(SwitchButton switchButton, View view, boolean isChecked) {
                setWakeupNearby(isChecked);
            }
        });
    }

    private void initVoiceInitCallback(){
        voiceInitCallback = new VoiceInitCallback(){
            @Override
            public void onInitResult(int requestId, int result, final int type) {
                super.onInitResult(requestId, result, type);
                // On success, the type reported for the request is sent on as the wake-up value.
                // On failure, the progress bar shown by setWakeupNearby is hidden, a
                // voice-initialising toast appears and the switch reverts to the stored setting.
                if(result == ErrorCode.SUCCESS){
                    sendWakeupNearby(type);
                } else {
                    bar.cancelLoadProgressBar(true);
                    ToastUtil.showToast(getResources().getString(R.string.voice_initing));
                    initWakeupNearbySwitch();
                }
            }
        };
    }

    private void setWakeupNearby(final boolean isChecked){
        // With no device nothing happens: no progress bar, no request, and the switch keeps its
        // toggled state.
        if (device != null) {
            DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(device);
            boolean isOffLine = deviceStatus != null && !deviceStatus.isOnline();
            if (isOffLine) {
                ToastUtil.showErrorToast(ErrorCode.ZIGBEE_DEVICE_OFFLINE);
            } else {
                bar.showLoadProgressBar();
                // Maps the switch to 1 for on and 0 for off; onInitResult continues from here.
                voiceInitCallback.setWakeupNearby(device.getUid(),isChecked?1:0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops requests of the last model sent; dialogueModel is still null here if no request
        // was ever made.
        RequestManager.stopRequests(dialogueModel);
    }

}
