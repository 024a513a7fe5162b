/*
 * Inflates a layout with a single RF key and registers that key with the base class, which
 * attaches the shared click listener.
 */
package com.zenlavex.homemate.device.rfhub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;

/**
 * 无状态的RF开关（定时型设备）：只有一个按键
 */
public class RfNoStatusSwitchFragment extends RfBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rf_no_status_switch, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must be added before super.onViewCreated, because that is where the listener loop runs.
        mainIrKeyButtons.add(view.findViewById(R.id.rf_switch_key));
        super.onViewCreated(view, savedInstanceState);
    }
}
