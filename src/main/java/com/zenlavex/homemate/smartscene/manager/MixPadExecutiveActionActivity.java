/*
 * Hosts one fragment, chosen by comparing an intent extra with fully qualified class names.
 * onCreate checks the action type and class key, then copies the device, action, device list,
 * action type and text into an argument bundle. For the voice-announcement fragment it also
 * forwards any linkage and condition extras that are present. The fragment is added into the
 * container from getContextViewId under its simple class name and pushed onto the back stack.
 */
package com.zenlavex.homemate.smartscene.manager;

import android.content.Intent;
import android.os.Bundle;

import com.zenlavex.homemate.base.BaseFragmentActivity;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.util.StringUtil2;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;

public class MixPadExecutiveActionActivity extends BaseFragmentActivity {

    private BaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        Device device = (Device) intent.getSerializableExtra("device");
        int actionType = intent.getIntExtra("executive_action_key", -1);
        String clsKey = intent.getStringExtra("executive_action_CLS_KEY");
        Action action = (Action) intent.getSerializableExtra("action");
        Serializable serializable = intent.getSerializableExtra("device_list_key");
        // A negative action type, including the -1 default when the extra is missing, closes the
        // screen at once.
        if (actionType < 0) {
            finish();
            return;
        }

        // clsKey is matched against getName of the two hosted fragment classes below, so an empty
        // key ends the screen here.
        if (StringUtil2.isEmpty(clsKey)) {
            finish();
            return;
        }

        Bundle bundle = new Bundle();
        // Null extras are left out, so the fragment finds those keys absent rather than mapped to
        // null.
        if (device != null) {
            bundle.putSerializable("device", device);
        }

        if (action != null) {
            bundle.putSerializable("action", action);
        }

        if (serializable != null) {
            bundle.putSerializable("device_list_key", serializable);
        }
        bundle.putInt("executive_action_key", actionType);
        // textContent is copied even when missing, as a null string.
        bundle.putString("textContent", intent.getStringExtra("textContent"));

        if (SelectMixPadListFragment.class.getName().equals(clsKey)) {
            fragment = new SelectMixPadListFragment();
        } else if (MixPadVoiceAnnouncementsFragment.class.getName().equals(clsKey)) {
            // These four extras go only to the voice-announcement fragment, each only if present;
            // serializable is reused as a scratch variable for them.
            if (intent.hasExtra("curLinkageConditions")) {
                serializable = intent.getSerializableExtra("curLinkageConditions");
                bundle.putSerializable("curLinkageConditions", serializable);
            }

            if (intent.hasExtra("delLinkageConditions")) {
                serializable = intent.getSerializableExtra("delLinkageConditions");
                bundle.putSerializable("delLinkageConditions", serializable);
            }

            if (intent.hasExtra("linkage")) {
                serializable = intent.getSerializableExtra("linkage");
                bundle.putSerializable("linkage", serializable);
            }

            if (intent.hasExtra("linkage_condition")) {
                serializable = intent.getSerializableExtra("linkage_condition");
                bundle.putSerializable("linkage_condition", serializable);
            }
            fragment = new MixPadVoiceAnnouncementsFragment();
        }
        fragment.setArguments(bundle);
        // A recreated activity keeps its restored fragment and adds no second one.
        if (savedInstanceState != null) {
            return;
        }
        // The fragment's simple class name serves as both its tag and its back-stack entry name.
        getFragmentManager().beginTransaction().add(getContextViewId(), fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName()).commit();
    }

    @Override
    protected int getContextViewId() {
        // Container view into which the hosted fragment is added.
        return R.id.hm_activity_mixpad_executive_action;
    }
}
