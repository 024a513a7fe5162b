/*
 * Builds the settings panel for one distribution-box breaker: a network-lock switch, a
 * current-protection switch and a row that opens a threshold popup. initData loads the values from
 * DeviceSettingDao, and every command result runs initData again, so the panel is set again from
 * the stored settings after each change. onResume fills maxCurrent: it queries attribute 4185 for
 * the V2 type and fixes it at 24 otherwise. While maxCurrent is still -1, the protection switch
 * and the popup refuse to act. When the stored main-gate setting names this device, the settings
 * group is hidden.
 */
package com.zenlavex.homemate.device.distributionbox.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.DistributionBoxApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DistributionBoxData;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.DistributionBoxDataQueryEvent;
import com.zenlavex.homemate.util.DistributionBoxUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.SwitchButton;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.zenlavex.homemate.view.popup.ElectricDataSelectPopup;

import java.util.List;

public class ControllerSetFragment extends BaseFragment implements View.OnClickListener, BaseResultListener, ElectricDataSelectPopup.ITimeListener {

    @BindView(R.id.cv_electric_check)
    CustomItemView mCvElectricCheck;
    @BindView(R.id.cv_power_check)
    CustomItemView mCvPowerCheck;
    @BindView(R.id.cv_electric_view)
    CustomItemView mCvElectricView;
    @BindView(R.id.settingGroupLL)
    LinearLayout mSettingGroupLL;
    private Device device;
    private DeviceSettingDao deviceSettingDao;
    private String deviceId;
    /**
     * Id of the first device that shares this device's uid and extended address. initData reads
     * the main-gate setting under this id. It stays null when the DAO returns no device.
     */
    private String distriboxDeviceId;

    Unbinder unbinder;
    private View view;
    /**
     * -1 means the maximum current is not yet known. onResume sets it, and it is passed to the
     * popup.
     */
    private int maxCurrent = -1;
    /**
     * Delay in minutes, converted from stored seconds; 0 until a setting exists.
     */
    private int timeValue;
    /**
     * Kept so that a popup still showing can be dismissed before a new one opens.
     */
    private ElectricDataSelectPopup electricDataSelectPopup;
    /**
     * Threshold in amps; 24 until a stored electric_value replaces it.
     */
    private int electricValue = 24;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a device under "device". Without it, the next line throws a
        // NullPointerException.
        device = (Device) getArguments().getSerializable("device");
        deviceId = device.getDeviceId();
        deviceSettingDao = DeviceSettingDao.getInstance();
        List<Device> deviceList = DeviceDao.getInstance().getDevicesByExtAddr(device.getUid(), device.getExtAddr(), true);

        if (deviceList != null && deviceList.size() > 0) {
            // Only the first match is used when several devices share the address.
            distriboxDeviceId = deviceList.get(0).getDeviceId();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_controller_set, container, false);
        // The unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound by this point, and initData needs them.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (device.getDeviceType() == DeviceType.DISTRIBUTION_BOX_V2) {
            // 查询最大电流
            DeviceApi.queryDistributionBoxData(device.getUid(), deviceId, 4185, new BaseResultListener() {
                @Override
                public void onResultReturn(BaseEvent baseEvent) {
                    if (baseEvent.getResult() == ErrorCode.SUCCESS) {
                        DistributionBoxData data = ((DistributionBoxDataQueryEvent) baseEvent).getDistributionBoxData();
                        // The reply is used only when it matches this device and attribute 4185.
                        // For example, a value of 16 sets maxCurrent to 16 and the tip shows
                        // "16A".
                        if (data.getDeviceId().equalsIgnoreCase(deviceId) && data.getAttributeId() == 4185) {
                            // Until this succeeds maxCurrent stays -1, which blocks the threshold
                            // popup and the protection switch.
                            maxCurrent = data.getAttrValue();
                            ((TextView) view.findViewById(R.id.curretnProtectTv)).setText(String.format(getString(R.string.current_set_tip), maxCurrent + "A"));
                        }
                    } else {
                        // On failure the row shows "--" through getElectricData(-1, …), and
                        // maxCurrent keeps its previous value.
                        mCvElectricView.setRightText(getElectricData(-1, timeValue));
                        ((TextView) view.findViewById(R.id.curretnProtectTv)).setText(String.format(getString(R.string.current_set_tip), "--"));
                    }

                }
            });
        } else {
            // Other types get a fixed maximum of 24, while the tip text shows 25.
            maxCurrent = 24;
            ((TextView) view.findViewById(R.id.curretnProtectTv)).setText(String.format((getString(R.string.current_set_tip)), "25"));
        }

    }

    private void initData() {
        DeviceSetting generalGate = deviceSettingDao.getDeviceSetting(distriboxDeviceId, "general_gate");
        // If the main-gate value equals this device's id, the lock and protection rows are hidden
        // and the title changes. That branch needs the host activity to be a
        // BaseDeviceSettingActivity for the cast.
        if (generalGate != null && generalGate.getParamValue().equals(device.getDeviceId())) {
            mSettingGroupLL.setVisibility(View.GONE);
            ((BaseDeviceSettingActivity) getActivity()).setCenterTitle(getString(R.string.main_break));
        } else {
            // The lock switch starts from the current net-lock state.
            mCvPowerCheck.setRightCheck(DistributionBoxUtil.isNetLock(device));
            mCvPowerCheck.setOnRightCheckListener(new SwitchButton.OnSwitchButtonOnOffListener() {
                @Override
                public void onSwitchButtonOnOff(SwitchButton switchButton, View view, boolean on) {
                    // With a hardware lock the flip is undone and only a notice is shown.
                    // Otherwise the new checked state is sent, and initData runs again when the
                    // result arrives.
                    if (DistributionBoxUtil.isHardWareNetLock(device.getDeviceId())) {
                        mCvPowerCheck.setRightCheck(!on);
                        CustomizeDialog customizeDialog = new CustomizeDialog(getActivity());
                        customizeDialog.setDialogTitleText(getString(R.string.tip));
                        customizeDialog.showSingleKnowBtnDialog(getString(R.string.hard_ward_lock_tip));
                    } else {
                        showDialog();
                        DistributionBoxApi.onOffController(device.getUid(), deviceId, mCvPowerCheck.isChecked(), ControllerSetFragment.this);
                    }
                }
            });
            if (device.getDeviceType() == DeviceType.DISTRIBUTION_BOX_V2) {
                ((TextView)view.findViewById(R.id.netLockTv)).setText(getResources().getString(R.string.net_lock_tip));
                mCvPowerCheck.setLeftText(getResources().getString(R.string.net_lock));
            }
            DeviceSetting enableProtect = deviceSettingDao.getDeviceSetting(deviceId, "enable_protect");
            // A missing enable_protect setting counts as off.
            if (enableProtect == null) {
                mCvElectricCheck.setRightCheck(false);
            } else {
                mCvElectricCheck.setRightCheck(enableProtect.isEnable());
            }

            mCvElectricCheck.setOnRightCheckListener(new SwitchButton.OnSwitchButtonOnOffListener() {
                @Override
                public void onSwitchButtonOnOff(SwitchButton switchButton, View view, boolean on) {
                    // As for the threshold popup, nothing is sent without a known maximum current:
                    // the switch is flipped back and a tip is shown.
                    if (maxCurrent == -1) {
                        mCvElectricCheck.setRightCheck(!on);
                        ToastUtil.showToast(R.string.get_data_fail_tip);
                        return;
                    }
                    showDialog();
                    int value = 0;
                    if (device != null && device.getDeviceType() == DeviceType.DISTRIBUTION_BOX) {
                        // Type 64 sends 24 A when enabling and 25 A when disabling; type 104 sends
                        // the queried maximum.
                        value = mCvElectricCheck.isChecked() ? 24 : 25;
                    } else if (device != null && device.getDeviceType() == DeviceType.DISTRIBUTION_BOX_V2) {
                        value = maxCurrent;
                    }
                    // Amps are sent times 1000 with a time of 0. For example, enabling
                    // DISTRIBUTION_BOX sends 24000 and disabling it sends 25000; any other type
                    // sends 0.
                    DistributionBoxApi.protectController(device.getUid(), deviceId, mCvElectricCheck.isChecked(), value * 1000, 0, ControllerSetFragment.this);
                }
            });

            DeviceSetting valueSetting = deviceSettingDao.getDeviceSetting(deviceId, "electric_value");
            if (valueSetting != null) {
                // The stored value is divided by 1000, so "16000" gives 16 A. A value that is not
                // a number throws NumberFormatException.
                electricValue = Integer.parseInt(valueSetting.getParamValue()) / 1000;
            }
            DeviceSetting timeSetting = deviceSettingDao.getDeviceSetting(deviceId, "eletric_time");
            if (timeSetting != null) {
                // Stored seconds become minutes, so "300" gives 5. Integer division drops any
                // remainder, so "90" gives 1.
                timeValue = Integer.parseInt(timeSetting.getParamValue()) / 60;
            }

            // The threshold row, and the line under the switch, appear only while protection is
            // on.
            mCvElectricView.setVisibility(mCvElectricCheck.isChecked() ? View.VISIBLE : View.GONE);
            mCvElectricCheck.setBottomLine(mCvElectricCheck.isChecked());

            mCvElectricView.setRightText(getElectricData(electricValue, timeValue));
            if (device != null && device.getDeviceType() == DeviceType.DISTRIBUTION_BOX_V2) {
                // For V2, the max-current tip shows only while protection is off.
                view.findViewById(R.id.curretnProtectTv).setVisibility(mCvElectricCheck.isChecked() ? View.GONE : View.VISIBLE);
            }
        }


    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // Every result, success or failure, closes the dialog and runs initData, so the switches
        // and the row match the stored settings again.
        dismissDialog();
        initData();
        if (!baseEvent.isSuccess()) {
            ToastUtil.toastError(baseEvent.getResult());
        }

    }

    @Override
    public void onTimeReturn(int value, int time) {
        // The row text changes before the reply arrives; initData then sets it again from the
        // stored settings.
        mCvElectricView.setRightText(getElectricData(value, time));
        showDialog();
        // The popup's amps and minutes are converted to the sent units, so 16 A and 5 min go out
        // as 16000 and 300.
        DistributionBoxApi.protectController(device.getUid(), deviceId, mCvElectricCheck.isChecked(), value * 1000, time * 60, ControllerSetFragment.this);
    }

    private String getElectricData(int value, int time) {
        String electricData;
        // For DISTRIBUTION_BOX, (24, 0) gives "24A / " plus the at-once text, and (16, 5) gives
        // "16A / 5" plus the minutes text.
        if (device.getDeviceType() == DeviceType.DISTRIBUTION_BOX) {
            StringBuilder sb = new StringBuilder();
            sb.append(value).append("A / ");
            if (time == 0) {
                sb.append(getActivity().getString(R.string.at_once));
            } else {
                sb.append(time).append(getActivity().getString(R.string.time_minutes));
            }
            electricData = sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            // Other types ignore the time: a negative value shows "--" and 16 shows "16A".
            if (value < 0) {
                sb.append("--");
            } else {
                sb.append(value).append("A");
            }
            electricData = sb.toString();

        }
        return electricData;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.cv_electric_view)
    public void onViewClicked() {
        // The popup is refused while maxCurrent is still -1.
        if (maxCurrent == -1) {
            ToastUtil.showToast(R.string.get_data_fail_tip);
        } else {
            if (electricDataSelectPopup != null && electricDataSelectPopup.isShowing()) {
                electricDataSelectPopup.dismiss();
            }
            // A new popup is built each time with the current values. The last flag is true only
            // for DISTRIBUTION_BOX.
            electricDataSelectPopup = new ElectricDataSelectPopup(getActivity(), maxCurrent, electricValue, timeValue, device.getDeviceType() == DeviceType.DISTRIBUTION_BOX ? true : false);
            electricDataSelectPopup.setTimeListener(this);
            electricDataSelectPopup.show();
        }
    }
}
