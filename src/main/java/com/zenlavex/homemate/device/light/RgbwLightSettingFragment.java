/*
 * Screen for two timing settings of an RGBW light, each made of an on/off switch and a value in
 * seconds. Stored settings are read from DeviceSettingDao into four fields, and the views are
 * drawn from those fields. Each switch toggle or confirmed picker choice updates a field and at
 * once sends the enable flag and the time together through LevelDelayTime or OffDelayTime. The
 * device and the user name are BaseFragment fields; the device is set from the "device" argument.
 */
package com.zenlavex.homemate.device.light;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.model.LevelDelayTime;
import com.zenlavex.homemate.model.OffDelayTime;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.SwitchButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * RGBW灯的设置：调光渐变和延时关灯，各有开关和时间（秒）。The values are the device parameters
 * level_delay_enable/level_delay_time and off_delay_enable/off_delay_time, saved on the hub.
 */
public class RgbwLightSettingFragment extends BaseFragment {

    /**
     * Upper bound of the picker; the lower bound is 1 second.
     */
    private static final int MAX_DELAY_SECONDS = 10;

    @BindView(R.id.cv_level_delay_check)
    CustomItemView mLevelDalayCheck;
    @BindView(R.id.cv_level_delay_time)
    CustomItemView mLevelDalayTime;
    @BindView(R.id.cv_off_delay_check)
    CustomItemView mOffDelayCheck;
    @BindView(R.id.cv_off_delay_time)
    CustomItemView mOffDalayTime;

    private Unbinder unbinder;
    private boolean levelDelayEnable;
    /**
     * Fallback used when no stored time exists or the stored text cannot be parsed.
     */
    private int levelDelayTime = 1;
    private boolean offDelayEnable;
    private int offDelayTime = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be present; device is still null if the "device" entry is missing.
        device = (Device) getArguments().getSerializable("device");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rgbw_light_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Runs after binding because refreshViews writes to the bound views; the switch listeners
        // are attached only afterwards.
        readSettings();
        mLevelDalayCheck.setOnRightCheckListener(new SwitchButton.OnSwitchButtonOnOffListener() {
            @Override
            public void onSwitchButtonOnOff(SwitchButton switchButton, View view, boolean on) {
                levelDelayEnable = on;
                // The time held at that moment is sent, so toggling re-sends the same time with
                // the new flag.
                saveLevelDelay();
            }
        });
        mOffDelayCheck.setOnRightCheckListener(new SwitchButton.OnSwitchButtonOnOffListener() {
            @Override
            public void onSwitchButtonOnOff(SwitchButton switchButton, View view, boolean on) {
                offDelayEnable = on;
                saveOffDelay();
            }
        });
        return view;
    }

    private void readSettings() {
        if (device == null) {
            return;
        }
        DeviceSettingDao dao = DeviceSettingDao.getInstance();
        DeviceSetting setting = dao.getDeviceSetting(device.getDeviceId(), "level_delay_enable");
        // A missing setting counts as off.
        levelDelayEnable = setting != null && setting.isEnable();
        // The field's current value, 1 on the first read, serves as the fallback.
        levelDelayTime = readTime(dao.getDeviceSetting(device.getDeviceId(), "level_delay_time"), levelDelayTime);
        setting = dao.getDeviceSetting(device.getDeviceId(), "off_delay_enable");
        offDelayEnable = setting != null && setting.isEnable();
        offDelayTime = readTime(dao.getDeviceSetting(device.getDeviceId(), "off_delay_time"), offDelayTime);
        refreshViews();
    }

    private static int readTime(DeviceSetting setting, int defaultTime) {
        try {
            // E.g. a stored "5" gives 5, while a missing setting or text such as "5s" keeps the
            // fallback.
            return setting != null ? Integer.parseInt(setting.getParamValue()) : defaultTime;
        } catch (NumberFormatException e) {
            return defaultTime;
        }
    }

    private void refreshViews() {
        mLevelDalayCheck.setRightCheck(levelDelayEnable);
        mLevelDalayTime.setRightText(getString(R.string.light_delay_seconds, levelDelayTime));
        // The time row is shown only while its switch is on.
        mLevelDalayTime.setVisibility(levelDelayEnable ? View.VISIBLE : View.GONE);
        mOffDelayCheck.setRightCheck(offDelayEnable);
        mOffDalayTime.setRightText(getString(R.string.light_delay_seconds, offDelayTime));
        mOffDalayTime.setVisibility(offDelayEnable ? View.VISIBLE : View.GONE);
    }

    private void saveLevelDelay() {
        LevelDelayTime.getInstance().startLevelDelayTime(userName, device.getUid(), device.getDeviceId(), levelDelayTime, levelDelayEnable);
        // Views are redrawn from the local fields straight after the call, not from any reply.
        refreshViews();
    }

    private void saveOffDelay() {
        OffDelayTime.getInstance().startOffDelayTime(userName, device.getUid(), device.getDeviceId(), offDelayTime, offDelayEnable);
        refreshViews();
    }

    @OnClick({R.id.cv_level_delay_time, R.id.cv_off_delay_time})
    public void onViewClicked(final View view) {
        // One handler serves both time rows; isLevel decides which field receives the chosen
        // value.
        final boolean isLevel = view.getId() == R.id.cv_level_delay_time;
        final NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(1);
        picker.setMaxValue(MAX_DELAY_SECONDS);
        // The picker opens at the current value of the row that was tapped.
        picker.setValue(isLevel ? levelDelayTime : offDelayTime);
        new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Values change only on OK; Cancel leaves both the fields and the device
                        // unchanged.
                        if (isLevel) {
                            levelDelayTime = picker.getValue();
                            saveLevelDelay();
                        } else {
                            offDelayTime = picker.getValue();
                            saveOffDelay();
                        }
                    }
                })
                .show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
