/*
 * Hosts one fragment in the voice-call settings container and picks it from the launching intent.
 * Without the "mixpad_voice_call_bind_key" extra it shows MixPadVoiceCallSettingFragment; with it,
 * it shows a key-binding list fragment that needs a device and a key number. In both cases the
 * device goes into the fragment's arguments.
 */
package com.zenlavex.homemate.device.mixpad;

import android.content.Intent;
import android.os.Bundle;

import com.zenlavex.homemate.base.BaseFragmentActivity;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.util.StringUtil2;
import com.smarthome.mumbiplug.R;

/**
 * MixPad语音通话设置
 */
public class MixPadVoiceCallSettingActivity extends BaseFragmentActivity {
    /**
     * Fragment picked in onCreate; its arguments are set even when the activity is recreated, but
     * it is added only on a fresh start.
     */
    private BaseFragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Device device = (Device) intent.getSerializableExtra("device");
        String bindKey = intent.getStringExtra("mixpad_voice_call_bind_key");
        Bundle bundle = new Bundle();
        if (StringUtil2.isEmpty(bindKey)) {
            contentFragment = new MixPadVoiceCallSettingFragment();
        } else {
            // -1 marks a missing keyNo, which the check below rejects with a RuntimeException;
            // keyAction defaults to 0.
            int keyNo = intent.getIntExtra("keyNo", -1);
            int keyAction = intent.getIntExtra("keyAction",0);
            if (device == null || keyNo == -1) {
                throw new RuntimeException("device or keyNo not set.");
            }
            RemoteBind remoteBind = (RemoteBind) intent.getSerializableExtra("remoteBind");
            contentFragment = new AllowCallAndBindMixPadListFragment();
            bundle.putInt("keyNo", keyNo);
            bundle.putInt("keyAction", keyAction);
            bundle.putSerializable("remoteBind", remoteBind);
            // Type 1 selects the list's key-binding mode; the voice-call fragment opens the same
            // class with type 2.
            bundle.putInt("select_mixpad_type_key", 1);
        }
        bundle.putSerializable("device", device);
        contentFragment.setArguments(bundle);
        // A recreated activity keeps its restored fragment and adds no second one.
        if (savedInstanceState != null) {
            return;
        }
        // Added to the back stack under its simple class name, which also serves as its tag.
        getFragmentManager().beginTransaction().add(getContextViewId(), contentFragment, contentFragment.getClass().getSimpleName())
                .addToBackStack(contentFragment.getClass().getSimpleName())
                .commit();
    }

    @Override
    protected int getContextViewId() {
        return R.id.hm_activity_mixpad_voice_setting;
    }

}
