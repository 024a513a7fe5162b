/*
 * Controls an on/off device: it reads the stored status on resume and shows it as the power
 * image's selected state plus an on, off or offline text. On a click it sends the opposite command
 * through controlDevice. The click does not change the screen itself; the screen changes only when
 * onDeviceStatusChanged delivers the reported status.
 */
package com.zenlavex.homemate.device.control;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 插座、开关的控制页面：显示开关状态，点电源键打开或关闭。
 * The state is value1 of the device status: 0 is on, anything else off (as on the home list). The
 * screen follows the state reported back after a command.
 */
public class SocketStatusActivity extends BaseControlActivity {

    private NavigationBar navigationBar;
    private ImageView powerImageView;
    private TextView statusTextView;
    private DeviceStatus deviceStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socket_status);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        powerImageView = (ImageView) findViewById(R.id.powerImageView);
        statusTextView = (TextView) findViewById(R.id.statusTextView);
        powerImageView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {
            navigationBar.setCenterTitleText(deviceName);
        }
        // Re-read on every resume so changes made while the screen was hidden show up.
        refreshStatus(DeviceStatusDao.getInstance().selDeviceStatus(deviceId));
    }

    boolean isOn() {
        // A null status counts as off, so the first click then sends on.
        return deviceStatus != null && deviceStatus.getValue1() == 0;
    }

    private void refreshStatus(DeviceStatus status) {
        deviceStatus = status;
        boolean on = isOn();
        powerImageView.setSelected(on);
        // Offline wins over the on/off text, but the image still follows value1.
        if (deviceStatus != null && !deviceStatus.isOnline()) {
            statusTextView.setText(R.string.device_offline);
        } else {
            statusTextView.setText(on ? R.string.socket_on : R.string.socket_off);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.powerImageView) {
            if (device == null) {
                return;
            }
            // An offline device gets a toast and no command; a null status is not treated as
            // offline and lets the command through.
            if (deviceStatus != null && !deviceStatus.isOnline()) {
                ToastUtil.showToast(R.string.device_offline);
                return;
            }
            beforeControl();
            // The command reverses the last known state: on sends off, while off or unknown sends
            // on.
            if (isOn()) {
                controlDevice.off(uid, deviceId);
            } else {
                controlDevice.on(uid, deviceId);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onDeviceStatusChanged(DeviceStatus deviceStatus) {
        refreshStatus(deviceStatus);
    }
}
