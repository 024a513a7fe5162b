/*
 * Offers the two curtain types as checkable rows and marks the device's current type. On a tap it
 * sends modifyDevice with every field unchanged except the type. The two arrays are parallel:
 * position i pairs a row view with its device type, and both refreshChecked and onClick rely on
 * that pairing.
 */
package com.zenlavex.homemate.device.bind;

import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;

/**
 * RF窗帘子设备的类型：开合帘（设备类型34）或卷帘（42），选中即保存（modifyDevice）。
 */
public class SelectDeviceTypeActivity extends BaseActivity {

    private static final int[] DEVICE_TYPES = {34, 42};
    private static final int[] TYPE_VIEW_IDS = {R.id.typeCurtain, R.id.typeRoller};

    private Device device;
    private boolean isRequesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device_type);
        device = (Device) getIntent().getSerializableExtra("device");
        // Without a device there is nothing to show or save, so the screen closes before any view
        // is set up.
        if (device == null) {
            finish();
            return;
        }
        for (int id : TYPE_VIEW_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        ((CustomItemView) findViewById(R.id.typeCurtain)).setLeftText(getString(R.string.device_type_curtain));
        ((CustomItemView) findViewById(R.id.typeRoller)).setLeftText(getString(R.string.device_type_roller));
        refreshChecked(device.getDeviceType());
    }

    private void refreshChecked(int deviceType) {
        // A type outside the array, that is a device type other than 34 or 42, leaves both rows
        // unchecked.
        for (int i = 0; i < DEVICE_TYPES.length; i++) {
            ((CustomItemView) findViewById(TYPE_VIEW_IDS[i])).setRightCheck(DEVICE_TYPES[i] == deviceType);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TYPE_VIEW_IDS.length; i++) {
            if (v.getId() == TYPE_VIEW_IDS[i]) {
                selectType(DEVICE_TYPES[i]);
                return;
            }
        }
    }

    private void selectType(final int deviceType) {
        // A tap on the type already set sends nothing, and a tap while a request is pending is
        // dropped.
        if (isRequesting || deviceType == device.getDeviceType()) {
            return;
        }
        isRequesting = true;
        showDialog();
        DeviceApi.modifyDevice(userName, device.getUid(), device.getDeviceId(), device.getDeviceName(), deviceType,
                device.getRoomId(), device.getIrDeviceId(), device.getExtAddr(), new BaseResultListener() {
                    @Override
                    public void onResultReturn(BaseEvent baseEvent) {
                        isRequesting = false;
                        dismissDialog();
                        if (baseEvent.isSuccess()) {
                            // The local device and the check marks change only after the server
                            // confirms. On failure they stay as they were, isRequesting is
                            // cleared, and the user can tap again.
                            device.setDeviceType(deviceType);
                            refreshChecked(deviceType);
                            finish();
                        } else {
                            ToastUtil.toastError(baseEvent.getResult());
                        }
                    }
                });
    }
}
