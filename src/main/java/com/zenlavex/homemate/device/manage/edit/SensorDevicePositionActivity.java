/*
 * Lets the user pick where a door or window sensor is installed, using four checkable rows.
 * getPositionType decides which row is checked. Tapping another row sends modifyDevice with that
 * position as the new device type. On success it updates the local device, moves the check and
 * sets RESULT_OK with the device, while the screen stays open.
 */
package com.zenlavex.homemate.device.manage.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;

/**
 * 门窗传感器的安装位置：门（设备类型46）、窗（47）、抽屉（48）、其他（49）。
 * The position is the device type of the sensor, saved with modifyDevice; a sensor module (93)
 * keeps its type and has the position as its sub type, which is shown checked but saved as is.
 */
public class SensorDevicePositionActivity extends BaseActivity {

    /**
     * POSITION_TYPES and POSITION_VIEW_IDS are parallel: index i pairs a type with its row, so
     * both arrays must keep the same length and order.
     */
    private static final int[] POSITION_TYPES = {46, 47, 48, 49};
    private static final int[] POSITION_VIEW_IDS = {R.id.positionDoor, R.id.positionWindow, R.id.positionDrawer, R.id.positionOther};

    private Device device;
    private boolean isRequesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_device_position);
        device = (Device) getIntent().getSerializableExtra("device");
        if (device == null) {
            finish();
            return;
        }
        for (int id : POSITION_VIEW_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        refreshChecked(getPositionType(device));
    }

    static int getPositionType(Device device) {
        // Example: a sensor module whose sub type is 47 reports 47, so the window row is checked;
        // any other device reports its own device type.
        return device.getDeviceType() == DeviceType.SENSOR_MODULE ? device.getSubDeviceType() : device.getDeviceType();
    }

    /**
     * A type outside the four leaves every row unchecked.
     */
    private void refreshChecked(int positionType) {
        for (int i = 0; i < POSITION_TYPES.length; i++) {
            ((CustomItemView) findViewById(POSITION_VIEW_IDS[i])).setRightCheck(POSITION_TYPES[i] == positionType);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < POSITION_VIEW_IDS.length; i++) {
            if (v.getId() == POSITION_VIEW_IDS[i]) {
                selectPosition(POSITION_TYPES[i]);
                return;
            }
        }
    }

    private void selectPosition(final int positionType) {
        // Nothing is sent while a request is pending, when the tapped position is already the
        // current one, or for a sensor module, whose rows only display its sub type.
        if (isRequesting || positionType == getPositionType(device) || device.getDeviceType() == DeviceType.SENSOR_MODULE) {
            return;
        }
        isRequesting = true;
        showDialog();
        DeviceApi.modifyDevice(userName, device.getUid(), device.getDeviceId(), device.getDeviceName(), positionType,
                device.getRoomId(), device.getIrDeviceId(), device.getExtAddr(), new BaseResultListener() {
                    @Override
                    public void onResultReturn(BaseEvent baseEvent) {
                        isRequesting = false;
                        dismissDialog();
                        if (baseEvent.isSuccess()) {
                            // Example: a door sensor (46) tapped on Window sends 47; after success
                            // the device type is 47 and the result carries the updated device.
                            device.setDeviceType(positionType);
                            refreshChecked(positionType);
                            Intent data = new Intent();
                            data.putExtra("device", device);
                            setResult(RESULT_OK, data);
                        } else {
                            ToastUtil.toastError(baseEvent.getResult());
                        }
                    }
                });
    }
}
