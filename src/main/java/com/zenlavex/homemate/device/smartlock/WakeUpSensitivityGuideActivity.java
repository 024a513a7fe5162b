/*
 * Inflates the wake-up sensitivity guide layout and shows it as its own screen; the activity keeps
 * no fields and no state between lifecycle calls.
 */
package com.zenlavex.homemate.device.smartlock;

import android.os.Bundle;

import com.zenlavex.homemate.common.BaseActivity;
import com.smarthome.mumbiplug.R;

public class WakeUpSensitivityGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wake_up_sensitivity_guide);
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupViews() {

    }
}
