/*
 * Hosts SingleLightFragment for the device provided by the base control activity, and shows that
 * device's name as the page title.
 */
package com.zenlavex.homemate.device.light;

import android.os.Bundle;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 单灯控制页面（调光灯、色温灯、RGB灯），控制放在SingleLightFragment里。
 */
public class SingleLightActivity extends BaseControlActivity {

    private NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_light);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the existing fragment, and adding it again would stack a second one.
        if (device != null && savedInstanceState == null) {
            SingleLightFragment fragment = new SingleLightFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", device);
            bundle.putString("key_rgb_device_id", deviceId);
            fragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.lightContainer, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {
            // The title is set on each resume from the inherited deviceName.
            navigationBar.setCenterTitleText(deviceName);
        }
    }
}
