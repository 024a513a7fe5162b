/*
 * Shows the lock-connect layout as a screen of its own; the activity keeps no state and only
 * inflates that layout.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.os.Bundle;

import com.zenlavex.homemate.common.BaseActivity;
import com.smarthome.mumbiplug.R;

public class AddRfActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_connect);
    }
}
