/*
 * Hosts the record-setting fragment for a lock, choosing the Bluetooth fragment for BLE locks and
 * BLE door locks and the smart-lock fragment for smart locks. The navigation bar's right button is
 * forwarded to that fragment's save, and showLoading and hideLoading toggle the bar's progress
 * indicator, doing nothing while the bar is unset.
 */
package com.zenlavex.homemate.device.smartlock;

import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.device.DeviceCapabilityChecker;
import com.zenlavex.homemate.device.smartlock.ble.BleLockRecordSettingFragment;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

public class LockRecordSettingActivity extends BaseActivity {

    private BaseLockRecordSettingFragment fragment;
    private Device device;
    private NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_record_setting);

        navigationBar = (NavigationBar) findViewById(R.id.nbTitle);

        // The device from the "device" extra is handed on unchanged in the fragment's arguments.
        device = (Device) getIntent().getSerializableExtra("device");
        //蓝牙锁
        if (DeviceCapabilityChecker.isBleLock(device)
                || DeviceCapabilityChecker.isBleDoorLock(device)) {
            fragment = new BleLockRecordSettingFragment();
        } else if (DeviceCapabilityChecker.isSmartLock(device)) {
            fragment = new SmartLockRecordSettingFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        fragment.setArguments(bundle);
        // A recreated activity saves through its restored fragment and adds no second one.
        if (savedInstanceState != null) {
            fragment = (BaseLockRecordSettingFragment) getFragmentManager().findFragmentByTag(fragment.getClass().getSimpleName());
            return;
        }
        // The fragment's class simple name serves as its tag, which the restore path above uses to
        // find it again.
        getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, fragment.getClass().getSimpleName()).commit();
    }

    @Override
    public void onBarRightClick(View v) {
        super.onBarRightClick(v);
        // Saving is left entirely to the fragment chosen or restored in onCreate.
        fragment.save();
    }

    public void showLoading() {
        if (navigationBar != null) {
            navigationBar.showLoadProgressBar();
        }
    }

    public void hideLoading() {
        if (navigationBar != null) {
            navigationBar.cancelLoadProgressBar(true);
        }
    }


}
