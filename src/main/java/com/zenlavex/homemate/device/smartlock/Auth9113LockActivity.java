/*
 * Hosts the lock authorization screen. On first creation it reads a device and optional unlock
 * data from the intent and adds one fragment: an info fragment when unlock data is present,
 * otherwise a lock fragment. View events go to the current fragment. On resume, if the smart-lock
 * cache reports a timeout, it opens the gesture screen. If no current fragment exists at either
 * point, the activity finishes.
 */
package com.zenlavex.homemate.device.smartlock;

import android.os.Bundle;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.base.BaseFragmentActivity;
import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.device.smartlock.auth.AuthInfoFragment;
import com.zenlavex.homemate.device.smartlock.auth.AuthLockFragment;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.sharedPreferences.SmartLockCache;
import com.zenlavex.homemate.util.ActivityJumpUtil;

/**
 * Description:授权的主界面
 */

public class Auth9113LockActivity extends BaseFragmentActivity {
    private Device mDevice;
    private AuthUnlockData mAuthUnlockData;

    @Override
    protected int getContextViewId() {
        // This id is also the container that the first fragment is added into.
        return R.id.hm_activity_9113_lock_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevice = (Device) getIntent().getSerializableExtra("device");
        mAuthUnlockData = (AuthUnlockData) getIntent().getSerializableExtra("authUnlockData");
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so adding another would stack a duplicate.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            NewBaseFragment fragment;
            if (mAuthUnlockData != null) {
                fragment = new AuthInfoFragment();
                bundle.putSerializable("authUnlockData", mAuthUnlockData);
            } else {
                fragment = new AuthLockFragment();
            }
            // Both fragment types receive the device, which is null if the intent carried none.
            bundle.putSerializable("device", mDevice);
            fragment.setArguments(bundle);
            // The fragment's simple class name serves as both its tag and its back-stack entry
            // name.
            getFragmentManager().beginTransaction().add(getContextViewId(), fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName()).commit();
        }
    }

    @Override
    protected void onRefresh(ViewEvent event) {
        super.onRefresh(event);
        NewBaseFragment newBaseFragment = getCurrentFragment();
        if (newBaseFragment != null) {
            newBaseFragment.onViewEvent(event);
        } else {
            //Fragment未创建处理
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NewBaseFragment newBaseFragment = getCurrentFragment();
        if (newBaseFragment != null) {
            // Other fragment types pushed later skip the gesture check even after a timeout.
            if (SmartLockCache.isTimeOut() && (newBaseFragment instanceof AuthLockFragment || newBaseFragment instanceof AuthInfoFragment)) {
                if (newBaseFragment instanceof AuthLockFragment) {
                    AuthLockFragment authLockFragment = (AuthLockFragment) newBaseFragment;
                    // For the lock fragment, the jump is suppressed while isSelectPhone returns
                    // true.
                    if (!authLockFragment.isSelectPhone()) {
                        ActivityJumpUtil.jumpAct(this, GestureActivity.class, mDevice);
                    }
                } else {
                    ActivityJumpUtil.jumpAct(this, GestureActivity.class, mDevice);
                }
            }
        } else {
            //Fragment未创建处理
            finish();
        }
    }
}
