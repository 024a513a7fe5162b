/*
 * Shows read-only details of the "device" extra and, when a "gateway" extra is present, the
 * gateway's software and hardware versions. The rows are filled in onResume rather than onCreate.
 * Each return to the screen therefore reloads the device from DeviceDao and shows its latest name
 * and fields.
 */
package com.zenlavex.homemate.device.manage.edit;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 设备信息：型号、版本、地址（"device"），主机另有软硬件版本（"gateway"）。
 */
public class DeviceInfoActivity extends BaseActivity {

    private Device device;
    private Gateway gateway;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        device = (Device) getIntent().getSerializableExtra("device");
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        if (device == null) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device == null) {
            return;
        }
        // The stored copy replaces the passed one only when the device has an id and the database
        // finds it; otherwise the extra's values are shown.
        if (!TextUtils.isEmpty(device.getDeviceId())) {
            Device bean = DeviceDao.getInstance().getDevice(device.getDeviceId());
            if (bean != null) {
                device = bean;
            }
        }
        ((NavigationBar) findViewById(R.id.navigationBar)).setCenterTitleText(device.getDeviceName());
        setItem(R.id.deviceModel, device.getModel());
        setItem(R.id.deviceVersion, device.getVersion());
        // The extended address is preferred; a device whose extAddr is null or empty shows its uid
        // instead.
        setItem(R.id.deviceAddress, !TextUtils.isEmpty(device.getExtAddr()) ? device.getExtAddr() : device.getUid());
        if (gateway != null) {
            setItem(R.id.softwareVersion, gateway.getSoftwareVersion());
            setItem(R.id.hardwareVersion, gateway.getHardwareVersion());
        } else {
            // Without a gateway, both version rows are hidden rather than shown empty.
            findViewById(R.id.softwareVersion).setVisibility(android.view.View.GONE);
            findViewById(R.id.hardwareVersion).setVisibility(android.view.View.GONE);
        }
    }

    private void setItem(int id, String value) {
        ((CustomItemView) findViewById(id)).setRightNoArrowText(value == null ? "" : value);
    }
}
