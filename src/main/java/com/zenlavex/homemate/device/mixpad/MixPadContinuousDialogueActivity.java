/*
 * Screen with a single switch for a MixPad's continuous-dialogue setting. The switch starts from
 * the locally stored setting, and each flip sends the new value as an INT device parameter. An
 * offline device or a failed reply brings an error toast and resets the switch to the stored
 * value. A new flip cancels any earlier request still pending, and leaving the screen cancels the
 * pending request.
 */
package com.zenlavex.homemate.device.mixpad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.ContinuousDialogueModel;
import com.zenlavex.homemate.model.RequestManager;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.SwitchButton;
import com.smarthome.mumbiplug.R;

/**
 * 连续对话：开关MixPad的"continuous_dialogue"设置(1开，0关)，失败时开关回到保存的状态
 */
public class MixPadContinuousDialogueActivity extends BaseActivity {

    private static final String PARAM_CONTINUOUS_DIALOGUE = "continuous_dialogue";

    private Device device;
    private ContinuousDialogueModel dialogueModel;
    private NavigationBar bar;
    private CustomItemView civContinuousDialogue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mixpad_continuous_dialogue);
        Intent intent = getIntent();
        // Without a "device" extra the field stays null, so the switch shows off and flips send
        // nothing.
        if (intent.hasExtra("device")) {
            device = (Device) intent.getSerializableExtra("device");
        }
        bar = (NavigationBar) findViewById(R.id.bar);
        civContinuousDialogue = (CustomItemView) findViewById(R.id.civ_continuous_dialogue);
        initSwitch();
    }

    /**
     * 按保存的设置显示开关；没有设备、没有设置或值不是数字时为关
     */
    private void initSwitch() {
        int continuousDialogue = 0;
        if (device != null) {
            DeviceSetting deviceSetting = DeviceSettingDao.getInstance().getDeviceSetting(
                    device.getDeviceId(), PARAM_CONTINUOUS_DIALOGUE);
            if (deviceSetting != null) {
                try {
                    // A null value also lands in the catch, since Integer.valueOf throws
                    // NumberFormatException for null.
                    continuousDialogue = Integer.valueOf(deviceSetting.getParamValue());
                } catch (NumberFormatException e) {
                    AppLogger.getInstance().e(e);
                }
            }
        }
        // Any non-zero value counts as on, so a stored "2" shows the switch on.
        civContinuousDialogue.setRightCheck(continuousDialogue != 0);
        civContinuousDialogue.setOnRightCheckListener(new SwitchButton.OnSwitchButtonOnOffListener() {
            @Override
            public void onSwitchButtonOnOff(SwitchButton switchButton, View view, boolean isChecked) {
                sendContinuousDialogue(isChecked ? 1 : 0);
            }
        });
    }

    private void sendContinuousDialogue(int continuousDialogue) {
        if (device == null) {
            return;
        }
        DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(device);
        // A device with no stored status counts as online; only a status that reports offline
        // blocks the send.
        boolean isOffLine = deviceStatus != null && !deviceStatus.isOnline();
        if (isOffLine) {
            ToastUtil.showErrorToast(ErrorCode.ZIGBEE_DEVICE_OFFLINE);
            // Resets the switch to the stored value, undoing the user's flip since nothing was
            // sent.
            initSwitch();
            return;
        }
        bar.showLoadProgressBar();
        // Stops the request from an earlier flip, so only the latest flip's reply updates the bar
        // and the switch.
        RequestManager.stopRequests(dialogueModel);
        dialogueModel = new ContinuousDialogueModel(mAppContext);
        dialogueModel.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                bar.cancelLoadProgressBar(true);
                RequestManager.stopRequests(dialogueModel);
                // On success nothing is reset, so the switch keeps the value the user chose.
                if (!baseEvent.isSuccess()) {
                    ToastUtil.showErrorToast(baseEvent.getResult());
                    initSwitch();
                }
            }
        });
        dialogueModel.setDeviceParam(device.getUid(), userName, device.getDeviceId(), PARAM_CONTINUOUS_DIALOGUE,
                DeviceSetting.ParmType.INT.ordinal(), String.valueOf(continuousDialogue), null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.stopRequests(dialogueModel);
    }
}
