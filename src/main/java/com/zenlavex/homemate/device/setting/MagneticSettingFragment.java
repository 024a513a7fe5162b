/*
 * Settings screen for a magnetic door or window sensor: a position row showing where the sensor is
 * mounted and a "clear messages" row. Only the device id is kept from the arguments. The device is
 * read again from DeviceDao on each resume and on each position click, so a position changed in
 * SensorDevicePositionActivity appears on return. The position text comes from the device type or,
 * for a sensor module, from its sub device type. The clear dialog deletes the status records of
 * the device found by the last lookup.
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
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.manage.edit.SensorDevicePositionActivity;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

public class MagneticSettingFragment extends BaseFragment {
    /**
     * Only the id is kept. Every later use reads the device again through DeviceDao.
     */
    private String deviceId;
    private CustomItemView position;
    private boolean firstEditDevice;
    private CustomItemView clearMessag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This local shadows the device field inherited from BaseFragment, so that field is not
        // set here.
        Device device = (Device) getArguments().getSerializable("device");
        firstEditDevice = getArguments().getBoolean("first_edit_device", false);
        // With no device in the arguments, deviceId keeps its current value, which is null on a
        // fresh instance.
        deviceId = device != null ? device.getDeviceId() : deviceId;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_magnetic_setting, container, false);
        position = (CustomItemView) view.findViewById(R.id.position);
        clearMessag = (CustomItemView) view.findViewById(R.id.clearMessag);
        clearMessag.setOnClickListener(this);
        position.setOnClickListener(this);
        // Only the clear row depends on first edit; the position row is always shown.
        clearMessag.setVisibility(firstEditDevice ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The lookup result is stored in the inherited device field, which showClearDialog and
        // onActivityResult both use. A null result leaves that field null and the position text
        // unchanged.
        if ((device = DeviceDao.getInstance().getDevice(deviceId)) != null) {
            // Types other than the four magnetic ones and SENSOR_MODULE leave the position text as
            // it was.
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
                case DeviceType.SENSOR_MODULE:
                    // the position of this sensor type is kept in its sub device type
                    int subDeviceType = device.getSubDeviceType();
                    // Uses the same four mappings as above; any other sub type leaves the text
                    // unchanged.
                    switch (subDeviceType) {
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
                    }
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.position:
                // Read at click time so the position activity gets the current record even if
                // onResume has not set the field.
                Device mdevice = DeviceDao.getInstance().getDevice(deviceId);
                if (isAdded() && mdevice != null) {
                    Intent intent = new Intent(getActivity(), SensorDevicePositionActivity.class);
                    intent.putExtra("device", mdevice);
                    // Request code 0 is not checked in onActivityResult; the screen is updated by
                    // the lookup in the next onResume.
                    startActivityForResult(intent,0);
                }
                break;
            case R.id.clearMessag:
                showClearDialog();
                break;
        }
    }

    private  void showClearDialog() {
        final CustomizeDialog customizeDialog = new CustomizeDialog(getActivity());
        customizeDialog.showTwoBtnCustomDialog(getString(R.string.remoce_all_record_tip), getString(R.string.message_clear),
                new OnBtnClickL[]{null, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        customizeDialog.dismiss();
                        // The field is null when the last lookup found nothing, and in that case
                        // nothing is deleted.
                        if (device != null) {
                            StatusRecordDao.getInstance().delStatusRecordByFamilyIdAndDeviceId(familyId, device.getDeviceId());
                        }
                    }
                }});
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (device != null) {
            // Re-reads the device by its own id; onResume then looks it up again by deviceId and
            // updates the position text.
            device = DeviceDao.getInstance().getDevice(device.getDeviceId());
        }
    }
}
