/*
 * Settings screen for a sensor module, with rows for device type, install position and clearing
 * its message records. The Device and a first-edit flag come from the arguments. deviceId is kept
 * so that onResume and the clicks can reload a current Device from DeviceDao rather than use the
 * argument copy. The type and position rows open editor activities for result, and onResume
 * redraws their texts from the reloaded device when the screen comes back.
 */
package com.zenlavex.homemate.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.manage.edit.SensorDevicePositionActivity;
import com.zenlavex.homemate.device.manage.edit.SensorModifyTypeActivity;
import com.zenlavex.homemate.security.SecurityUtils;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

/**
 * 传感器模块的设置界面 设备类型 安装位置 清除消息记录
 */
public class SensorModuleSettingFragment extends BaseFragment {
    /**
     * True when the screen is opened during first setup of the device; it hides the clear-records
     * row.
     */
    private boolean firstEditDevice;
    /**
     * Taken from the argument device. If that device is null it keeps its previous value, which
     * starts as null.
     */
    private String deviceId;
    private CustomItemView deviceType, position, clearMessag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = (Device) getArguments().getSerializable("device");
        firstEditDevice = getArguments().getBoolean("first_edit_device", false);
        // Every later DeviceDao lookup in this fragment uses this id.
        deviceId = device != null ? device.getDeviceId() : deviceId;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sensor_module_setting, container, false);
        deviceType = v.findViewById(R.id.deviceType);
        position = v.findViewById(R.id.position);
        clearMessag = v.findViewById(R.id.clearMessag);

        clearMessag.setOnClickListener(this);
        position.setOnClickListener(this);
        deviceType.setOnClickListener(this);
        // The clear row's visibility is decided once here and is not recomputed in onResume.
        clearMessag.setVisibility(isShowClearMessage() ? View.VISIBLE : View.GONE);

        return v;
    }

    /**
     * Hidden on first edit and, outside first edit, when the sub device type is -2. Shown in every
     * other case, including a null device.
     */
    private boolean isShowClearMessage() {
        boolean isShow = true;
        if (firstEditDevice) {
            isShow = false;
        } else {
            // -2 表示未使用
            if (device != null && device.getSubDeviceType() == -2) {
                isShow = false;
            }
        }
        return isShow;
    }

    private boolean isMustShowPosition() {
        // 类型 93 的设备按子设备类型判断
        int deviceType = device != null ? device.getDeviceType() == DeviceType.SENSOR_MODULE ? device.getSubDeviceType() : device.getDeviceType() : 0;
        return ProductManager.isMagnetic(deviceType);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database by id, so changes made in the type or position editors show on
        // return; the result may be null.
        device = DeviceDao.getInstance().getDevice(deviceId);
        deviceType.setRightText(subDeviceType(device));
        // The position row appears only for magnetic types. Its text is set below only for the
        // four magnetic position types, and any other type leaves the text as it was.
        position.setVisibility(isMustShowPosition() ? View.VISIBLE : View.GONE);
        if (device != null) {
            switch (device.getDeviceType()) {
                case DeviceType.MAGNETIC:
                    position.setRightText(getResources().getString(R.string.device_position_door));
                    break;
                case DeviceType.MAGNETIC_WINDOW:
                    position.setRightText(getResources().getString(R.string.device_position_window));
                    break;
                case DeviceType.MAGNETIC_DRAWER:
                    position.setRightText(getResources().getString(R.string.device_position_drawer));
                    break;
                case DeviceType.MAGNETIC_OTHER:
                    position.setRightText(getResources().getString(R.string.device_position_other));
                    break;
                // For a sensor module, the position is read from the sub device type using the
                // same mapping.
                case DeviceType.SENSOR_MODULE:
                    switch (device.getSubDeviceType()) {
                        case DeviceType.MAGNETIC:
                            position.setRightText(getResources().getString(R.string.device_position_door));
                            break;
                        case DeviceType.MAGNETIC_WINDOW:
                            position.setRightText(getResources().getString(R.string.device_position_window));
                            break;
                        case DeviceType.MAGNETIC_DRAWER:
                            position.setRightText(getResources().getString(R.string.device_position_drawer));
                            break;
                        case DeviceType.MAGNETIC_OTHER:
                            position.setRightText(getResources().getString(R.string.device_position_other));
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Returns the label for the sub device type. The listed codes map to fixed strings, with -1
     * and 0 sharing one. Other codes are converted to a device type by SecurityUtils, which also
     * supplies the name. A null device gives an empty string.
     */
    private String subDeviceType(Device device) {
        String typeText = "";

        if (device != null) {
            switch (device.getSubDeviceType()) {
                case 95:
                    typeText = getString(R.string.infrared_fence);
                    break;
                case 96:
                    typeText = getString(R.string.electric_use);
                    break;
                case -1:
                case 0:
                    typeText = getString(R.string.other_use);
                    break;
                case -2:
                    typeText = getString(R.string.no_use);
                    break;
                default:
                    int deviceType = SecurityUtils.getDeviceTypeBySubType(device.getSubDeviceType());
                    typeText = SecurityUtils.getSecurityDeviceTypeName(getActivity(), deviceType);
                    break;

            }
        }

        return typeText;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.clearMessag:
                showClearDialog();
                break;
            case R.id.deviceType:
                // isAdded makes sure getActivity is non-null before the intent is built, and the
                // device is fetched again so the editor gets current data.
                if (isAdded()) {
                    Device device = DeviceDao.getInstance().getDevice(deviceId);
                    if (device != null) {
                        intent = new Intent(getActivity(), SensorModifyTypeActivity.class);
                        intent.putExtra("device", device);
                        // Request code 1 is used for the type editor and 0 for the position
                        // editor; onActivityResult treats both the same.
                        startActivityForResult(intent, 1);
                    }
                }
                break;
            case R.id.position:
                if (isAdded()) {
                    Device device = DeviceDao.getInstance().getDevice(deviceId);
                    if (device != null) {
                        intent = new Intent(getActivity(), SensorDevicePositionActivity.class);
                        intent.putExtra("device", device);
                        startActivityForResult(intent, 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showClearDialog() {
        final CustomizeDialog customizeDialog = new CustomizeDialog(getActivity());
        // The first button has no listener. Only the second one dismisses the dialog and deletes
        // the device's status records for the current family.
        customizeDialog.showTwoBtnCustomDialog(getString(R.string.remoce_all_record_tip),
                getString(R.string.message_clear), new OnBtnClickL[]{
                        null, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        customizeDialog.dismiss();
                        if (device != null) {
                            StatusRecordDao.getInstance().delStatusRecordByFamilyIdAndDeviceId(familyId, device.getDeviceId());
                        }
                    }
                }});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the device whatever the request or result code; when device is null nothing is
        // reloaded.
        if (device != null) {
            device = DeviceDao.getInstance().getDevice(device.getDeviceId());
        }

    }
}
