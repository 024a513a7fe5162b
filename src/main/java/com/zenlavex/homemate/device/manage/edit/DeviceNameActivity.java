/*
 * Edits a device's name and saves it through DeviceApi, choosing modifyHomeName or modifyDevice by
 * whether the device has an id. Both the save button and the navigation bar's right button call
 * save. save validates the trimmed name, skips the request when the name is unchanged and keeps
 * one request in flight at a time. On success the listener updates the local copy and returns it;
 * on failure it shows the error.
 */
package com.zenlavex.homemate.device.manage.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 修改设备名称。The "device" extra is renamed on the server; on success the renamed device is
 * returned in the "device" extra with RESULT_OK. A hub (no device id) is renamed through its home
 * name.
 */
public class DeviceNameActivity extends BaseActivity {

    private EditText nameEditText;
    private NavigationBar navigationBar;
    private Device device;
    private boolean isRequesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_name);
        device = (Device) getIntent().getSerializableExtra("device");
        if (device == null) {
            finish();
            return;
        }
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        nameEditText.setText(device.getDeviceName());
        findViewById(R.id.saveButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.saveButton) {
            save();
        }
    }

    @Override
    public void onBarRightClick(View view) {
        save();
    }

    private void save() {
        // Surrounding spaces are ignored: "  Lamp " saves as "Lamp", and a name made only of
        // spaces counts as empty.
        final String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(R.string.device_name_empty);
            return;
        }
        // An unchanged name closes the screen with no request and no setResult, so the caller
        // receives no renamed device.
        if (name.equals(device.getDeviceName())) {
            finish();
            return;
        }
        // Two buttons lead here, so this flag stops a second tap from sending a duplicate request
        // while one is pending; the listener clears it whatever the outcome.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        navigationBar.showLoadProgressBar();
        BaseResultListener listener = new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                isRequesting = false;
                navigationBar.cancelLoadProgressBar(true);
                if (baseEvent.isSuccess()) {
                    device.setDeviceName(name);
                    Intent data = new Intent();
                    data.putExtra("device", device);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    ToastUtil.toastError(baseEvent.getResult());
                }
            }
        };
        if (TextUtils.isEmpty(device.getDeviceId())) {
            DeviceApi.modifyHomeName(userName, device.getUid(), name, listener);
        } else {
            // Only the name changes; every other argument resends the device's current value.
            DeviceApi.modifyDevice(userName, device.getUid(), device.getDeviceId(), name, device.getDeviceType(),
                    device.getRoomId(), device.getIrDeviceId(), device.getExtAddr(), listener);
        }
    }
}
