/*
 * Inflates the on/off RF layout and registers both keys with the base class, so both get the same
 * shared click listener.
 */
package com.zenlavex.homemate.device.rfhub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;

/**
 * 有状态的RF开关（按开关型设备）：开、关两个按键
 */
public class RfStatusSwitchFragment extends RfBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rf_status_switch, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both keys go in before super.onViewCreated runs the listener loop. The list order is on,
        // then off.
        mainIrKeyButtons.add(view.findViewById(R.id.rf_switch_on));
        mainIrKeyButtons.add(view.findViewById(R.id.rf_switch_off));
        super.onViewCreated(view, savedInstanceState);
    }
}
