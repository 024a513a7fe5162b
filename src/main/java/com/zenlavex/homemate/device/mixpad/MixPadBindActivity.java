/*
 * Hosts one fragment picked from the intent extras, and always passes the "device" extra on.
 * Without mixpadAuthorityDevice it shows BindSceneFragment. With it, mixpad_key_set_device selects
 * MixPadSelectBoundDeviceListFragment, or MixPadBoundDeviceListFragment when the flag is absent,
 * and both also receive the select flag and the selected device.
 */
package com.zenlavex.homemate.device.mixpad;

import android.os.Bundle;

import com.zenlavex.homemate.base.BaseFragmentActivity;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.device.mixpad.selectdevice.MixPadSelectBoundDeviceListFragment;
import com.smarthome.mumbiplug.R;

public class MixPadBindActivity extends BaseFragmentActivity {

    private BaseFragment contentFragment;

    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = (Device) getIntent().getSerializableExtra("device");
        // Both flags default to false when absent, so a bare "device" intent opens the scene
        // binding list.
        boolean mixpadAuthorityDevice = getIntent().getBooleanExtra("mixpadAuthorityDevice", false);
        boolean mixpad_key_set_device = getIntent().getBooleanExtra("mixpad_key_set_device", false);
        Device mixpad_key_select_device = (Device) getIntent().getSerializableExtra("mixpad_key_select_device");
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        //未指定设备授权时，显示绑定情景列表
        if (!mixpadAuthorityDevice) {
            contentFragment = new BindSceneFragment();
        } else {
            if (!mixpad_key_set_device) {
                bundle.putBoolean("mixpad_key_set_device", mixpad_key_set_device);
                bundle.putSerializable("mixpad_key_select_device", mixpad_key_select_device);
                contentFragment = new MixPadBoundDeviceListFragment();
            } else {
                bundle.putBoolean("mixpad_key_set_device", mixpad_key_set_device);
                bundle.putSerializable("mixpad_key_select_device", mixpad_key_select_device);
                contentFragment = new MixPadSelectBoundDeviceListFragment();
            }
        }
        contentFragment.setArguments(bundle);
        // The fragment's simple class name serves as both the fragment tag and the back stack
        // entry name, inside the container given by getContextViewId.
        getFragmentManager().beginTransaction()
                .add(getContextViewId(), contentFragment, contentFragment.getClass().getSimpleName())
                .addToBackStack(contentFragment.getClass().getSimpleName()).commit();
    }


    @Override
    protected int getContextViewId() {
        return R.id.hm_activity_mixpad;
    }
}
