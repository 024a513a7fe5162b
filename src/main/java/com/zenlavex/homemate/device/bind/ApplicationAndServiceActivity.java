/*
 * Hosts one of two selection fragments, chosen by the "select_bind_action" intent extra. When that
 * extra is empty or matches neither fragment, it logs an error and finishes at once. Otherwise the
 * "device" and "action" extras are copied into the fragment's arguments. The fragment is then
 * added to the container given by getContextViewId, with its simple class name used as both the
 * tag and the back-stack name.
 */
package com.zenlavex.homemate.device.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlavex.homemate.base.BaseFragmentActivity;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.smarthome.mumbiplug.R;

/**
 * 选择应用和服务
 */
public class ApplicationAndServiceActivity extends BaseFragmentActivity {

    /**
     * Assigned at most once in onCreate, so the null check after the branch tells whether the
     * action string matched a fragment.
     */
    private BaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String selectBindAction = intent.getStringExtra("select_bind_action");
        Device device = (Device) intent.getSerializableExtra("device");
        Action action = (Action) intent.getSerializableExtra("action");

        if (TextUtils.isEmpty(selectBindAction)) {
            AppLogger.logger().e("selectBindAction is null;finish ApplicationAndServiceActivity");
            finish();
            return;
        }

        // The action string picks which fragment is hosted; any value other than the first two
        // leaves fragment null and the activity finishes.
        if (selectBindAction.equals("select application and services")) {
            fragment = new ApplicationAndServiceFragment();
        } else if (selectBindAction.equals("select music")) {
            fragment = new SelectMusicActionFragment();
        } else if (selectBindAction.equals("select voice call")) {

        }

        if (fragment == null) {
            AppLogger.logger().e("no fragment for selectBindAction " + selectBindAction + ";finish ApplicationAndServiceActivity");
            finish();
            return;
        }

        // Both extras are passed on as read, even when null, and the hosted fragments read them
        // back by the same keys.
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        bundle.putSerializable("action", action);
        fragment.setArguments(bundle);
        // Adding rather than replacing, together with the back-stack entry, keeps the fragment's
        // class name as the handle for both lookup by tag and popping.
        getFragmentManager().beginTransaction()
                .add(getContextViewId(), fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    @Override
    protected int getContextViewId() {
        // Id of the layout container that onCreate adds the chosen fragment into.
        return R.id.hm_activity_application_and_service;
    }
}
