/*
 * Runs a quick-control dialog for a floor heating device, with a temperature picker from 10 to 30,
 * an on/off button, and shortcuts to the timing and settings screens. onCreateDialog builds the
 * views, creates a ControlDevice whose result callback clears isControling and toasts failures,
 * and registers for property reports; onDismiss unregisters them. onResume and each matching
 * property report call showStatus, which reads the stored DeviceStatus and redraws the name,
 * current temperature, on/off state and picker position. Picker selections and on/off taps send
 * commands and set isControling, so incoming reports do not move the picker while a command is
 * pending.
 */
package com.zenlavex.homemate.device.home.fastcontrol.floorheat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.OnNewPropertyReportListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.core.SoundManager;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.home.fastcontrol.BaseFastControlFragment;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.timing.DeviceTimingListActivity;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.FloorHeatUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.XinFengButton;
import com.zenlavex.homemate.view.custom.horizontalwheelview.HorizontalView;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog fragment listens for device property reports and for picker selections, and it
 * handles clicks through the base class listener.
 */
public class FloorHeatFastControlFragment extends BaseFastControlFragment implements OnNewPropertyReportListener, HorizontalView.OnItemSelectListener {

    private HorizontalView horizontalView;
    private XinFengButton btnOnOff;
    private ImageView ivTiming;
    private ImageView ivSetting;
    private TextView tvDeviceName, tvTemp;
    /**
     * Picker labels "10" to "30" in order, so a temperature's index is always its value minus 10.
     */
    private List<String> dataList = new ArrayList<>();
    private ControlDevice controlDeviceControl;
    /**
     * Set when a command is sent and cleared only in the ControlDevice result callback; while it
     * is true, showStatus leaves the picker where the user put it.
     */
    private boolean isControling;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.activity_floor_heat_fast_control, null);
        initView(view);
        initControlDevice();
        // The listener is added here and removed in onDismiss, so a dialog that is created and
        // dismissed does not stay registered.
        PropertyReport.getInstance(ViHomeProApp.getAppContext()).registerNewPropertyReport(this);
        return getFastControlDialog(view);
    }

    private void initView(View view) {

        horizontalView = (HorizontalView) view.findViewById(R.id.pickViewTemp);
        btnOnOff = (XinFengButton) view.findViewById(R.id.btnOnOff);

        tvDeviceName = (TextView) view.findViewById(R.id.tv_device_name);
        tvTemp = (TextView) view.findViewById(R.id.tv_temp);
        ivTiming = (ImageView) view.findViewById(R.id.iv_timing);
        ivSetting = (ImageView) view.findViewById(R.id.iv_setting);

        view.findViewById(R.id.view_top).setOnClickListener(this);
        view.findViewById(R.id.view_bottom).setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivTiming.setOnClickListener(this);
        btnOnOff.setOnClickListener(this);
        DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(mDeviceId);
        // Java evaluates arguments left to right, so addDataToPick fills dataList before indexOf
        // runs; a set temperature of 22 gives "22" at index 12, and a value outside 10–30 gives
        // -1, which is passed on as is.
        horizontalView.setData(addDataToPick(), dataList.indexOf("" + FloorHeatUtil.getFloorHeatSetTemp(deviceStatus)));
        horizontalView.setOnItemSelectListener(this);
    }

    /**
     * Clears the list before refilling it with the 21 entries from 10 to 30, so calling it again
     * does not add duplicates.
     */
    private List<String> addDataToPick() {
        if (dataList != null) {
            dataList.clear();
            for (int i = 10; i <= 30; i++) {
                dataList.add(i + "");
            }
            return dataList;
        }
        return null;
    }

    public void initControlDevice() {
        // The callback clears isControling whatever the result, so a failed command also lets
        // reports move the picker again; any code other than SUCCESS is shown as an error toast.
        controlDeviceControl = new ControlDevice(getActivity()) {
            @Override
            public void onControlDeviceResult(String uid, String deviceId, int result) {
                isControling = false;
                if (result != ErrorCode.SUCCESS) {
                    ToastUtil.toastError(result);
                }
            }
        };
    }


    @Override
    public void onResume() {
        super.onResume();
        initData();
    }


    private void initData() {
        // Only admins of the current family see the settings icon.
        if (!FamilyManager.isAdminFamilyByCurrentFamily()) {
            ivSetting.setVisibility(View.GONE);
        }
        showStatus();
    }


    /**
     * Refreshes the dialog from the stored DeviceStatus; it runs on each resume and on each report
     * for this device.
     */
    private void showStatus() {
        if (mDevice != null) {
            tvDeviceName.setText(mDevice.getDeviceName());
        } else {
            // With no device the dialog is dismissed, but the status below is still read if
            // mDeviceId is set.
            ToastUtil.showToast(R.string.DATA_NOT_EXIST);
            dismissAllowingStateLoss();
        }

        if (!StringUtil.isEmpty(mDeviceId)) {
            DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(mDeviceId);
            if (deviceStatus != null) {
                // A reading of 8 from the on/off field counts as on; any other value counts as
                // off.
                boolean isOn = FloorHeatUtil.getFloorHeatCurrentOnOff(deviceStatus) == 8;
                tvTemp.setText(String.format(getString(R.string.floorheat_temp), "" + FloorHeatUtil.getFloorHeatCurrentTemp(deviceStatus)));
                MyLogger.wulog().d("current tem=" + FloorHeatUtil.getFloorHeatSetTemp(deviceStatus));
                if (!isControling) {
                    // The index is the set temperature minus 10, matching dataList; 25 gives index
                    // 15.
                    horizontalView.setIndexSelect(FloorHeatUtil.getFloorHeatSetTemp(deviceStatus) - 10);
                }
                // When the device is off, the picker is disabled and the temperature text is grey.
                horizontalView.setEnable(isOn);
                btnOnOff.setSelected(isOn);
                tvTemp.setTextColor(isOn ? ContextCompat.getColor(getActivity(), R.color.black) : ContextCompat.getColor(getActivity(), R.color.gray_white));
            } else {
                // With no stored status the picker shows index 15, that is "25", and the text
                // shows unknown; the on/off button keeps its last state.
                horizontalView.setIndexSelect(15);
                tvTemp.setText(getString(R.string.unknown));
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOnOff:
                SoundManager.getInstance().playSound(4);
                if (controlDeviceControl != null && mDevice != null) {
                    DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(mDevice);
                    if (deviceStatus != null) {
                        isControling = true;
                        if (FloorHeatUtil.getFloorHeatCurrentOnOff(deviceStatus) == 8) {
                            controlDeviceControl.off(mDevice.getUid(), mDevice.getDeviceId());
                        } else {
                            controlDeviceControl.on(mDevice.getUid(), mDevice.getDeviceId());
                        }
                    } else {
                        controlDeviceControl.off(mDevice.getUid(), mDevice.getDeviceId());
                    }
                }
                break;
            case R.id.iv_setting:
                Intent settingIntent = new Intent();
                settingIntent.putExtra("device", mDevice);
                settingIntent.setClass(getActivity(), BaseDeviceSettingActivity.class);
                startActivity(settingIntent);
                dismissAllowingStateLoss();
                break;
            case R.id.iv_timing:
                Intent intent = new Intent();
                intent.putExtra("device", mDevice);
                intent.setClass(getActivity(), DeviceTimingListActivity.class);
                startActivity(intent);
                dismissAllowingStateLoss();
                break;
            default:
                dismissAllowingStateLoss();
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onNewPropertyReport(Device device, DeviceStatus deviceStatus, PayloadData payloadData) {
        // Reports for other devices are ignored; the device id of the report is compared with
        // mDeviceId.
        if (device != null && device.getDeviceId().equals(mDeviceId)) {
            showStatus();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This pairs with the registration in onCreateDialog.
        PropertyReport.getInstance(ViHomeProApp.getAppContext()).unregisterNewPropertyReport(this);
    }

    @Override
    public void onItemSelect(int position) {
        String temp;
        int number;
        try {
            // Out-of-range indexes are dropped without sending anything.
            if (position < dataList.size() && position >= 0) {
                temp = dataList.get(position);
                number = Integer.parseInt(temp);
                MyLogger.wulog().d("set tem=" + temp);
                isControling = true;
                controlDeviceControl.setFloorHeatTemp(mDevice.getUid(), mDevice.getDeviceId(), number);
            }
        } catch (IllegalArgumentException e) {
        }


    }
}
