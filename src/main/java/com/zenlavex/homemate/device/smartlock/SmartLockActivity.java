/*
 * Hosts the smart lock screens as a stack of fragments in one activity, starting from a lock
 * status fragment built from the "device" intent extra. The activity keeps the current Device in a
 * field and passes it to each fragment it creates and to the gesture screen it opens. View refresh
 * events go to whichever fragment is current, and the activity closes when there is no current
 * fragment. On resume, and when gesture password events arrive, it chooses between opening gesture
 * verification, unwinding the back stack, or pushing the temporary password page.
 */
package com.zenlavex.homemate.device.smartlock;

import android.content.Intent;
import android.os.Bundle;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.base.BaseFragmentActivity;
import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.event.GesturePasswordEvent;
import com.zenlavex.homemate.device.smartlock.auth.AuthInfoFragment;
import com.zenlavex.homemate.device.smartlock.auth.AuthLockFragment;
import com.zenlavex.homemate.device.smartlock.ble.status.BleLockFragment;
import com.zenlavex.homemate.device.smartlock.ble.temporarypassword.BleTemporaryPasswordFragment;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.sharedPreferences.SmartLockCache;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.MyLogger;

public class SmartLockActivity extends BaseFragmentActivity {

    /**
     * Replaced in onNewIntent when a new device arrives, so fragments and gesture screens opened
     * after that receive the newer device.
     */
    private Device mDevice;

    @Override
    protected int getContextViewId() {
        return R.id.hm_activity_ble_lock_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevice = (Device) getIntent().getSerializableExtra("device");
        // Skipped on recreation because the fragment manager restores the existing stack, and
        // adding here again would put a second status fragment on it.
        if (savedInstanceState == null) {
            NewBaseFragment fragment = new BleLockFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", mDevice);
            fragment.setArguments(bundle);
            getFragmentManager()
                    .beginTransaction()
                    .add(getContextViewId(), fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName())
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Device device = (Device) intent.getSerializableExtra("device");
        MyLogger.kLog().d("device is " + device);
        // An intent without a device leaves both the stored device and the fragment stack
        // unchanged.
        if (device != null) {
            mDevice = device;
            popBackStack(BleLockFragment.class);
        }
    }

    @Override
    protected void onRefresh(ViewEvent event) {
        super.onRefresh(event);
        NewBaseFragment newBaseFragment = getCurrentFragment();
        if (newBaseFragment != null) {
            newBaseFragment.onViewEvent(event);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NewBaseFragment newBaseFragment = getCurrentFragment();
        if (newBaseFragment != null) {
            // Pages showing lock credentials require gesture verification again once the cache has timed out
            if (SmartLockCache.isTimeOut() && (newBaseFragment instanceof AuthLockFragment || newBaseFragment instanceof BleTemporaryPasswordFragment || newBaseFragment instanceof AuthInfoFragment)) {
                if (newBaseFragment instanceof AuthLockFragment) {
                    AuthLockFragment authLockFragment = (AuthLockFragment) newBaseFragment;
                    // While isSelectPhone returns true, the authorization page stays in place
                    // without opening the gesture screen.
                    if (!authLockFragment.isSelectPhone()) {
                        ActivityJumpUtil.jumpAct(this, GestureActivity.class, mDevice);
                    }
                } else {
                    ActivityJumpUtil.jumpAct(this, GestureActivity.class, mDevice);
                }
            }
        } else {
            finish();
        }
    }

    public void onEventMainThread(GesturePasswordEvent gesturePasswordEvent) {
        switch (gesturePasswordEvent.getEventId()) {
            // Event ids 0 and 1 share this branch, and any id not listed in the switch is ignored.
            case 0:
            case 1:
                popBackStack(NewBaseFragment.class);
                break;
            case 3:
                MyLogger.kLog().d("设置密码成功，跳转到下一个页面");
                NewBaseFragment newBaseFragment = getCurrentFragment();
                // The temporary password page is pushed only when the status fragment is current,
                // so the same event arriving while another page is shown does nothing.
                if (newBaseFragment != null && newBaseFragment instanceof BleLockFragment) {
                    NewBaseFragment fragment = new BleTemporaryPasswordFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", mDevice);
                    fragment.setArguments(bundle);
                    startFragment(fragment);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is only logged, and neither code changes what the activity does.
        MyLogger.kLog().d("requestCode:" + requestCode + ",resultCode:" + resultCode);
    }
}
