/*
 * Hosts one device settings screen, picked by matching the "fragment_name" extra against fragment
 * simple class names. On first creation, initAddFragment builds a Bundle with the device plus the
 * extras that screen needs and commits it into R.id.container. After recreation, the fragment
 * already in the container is reused. mBaseFragment marks the active screen, and the typed fields
 * let onBackPressed and onBarLeftClick tell which screen it is. For the video record plan screen,
 * back and the bar's left button call save() instead of the default action.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.MyLogger;

import java.io.Serializable;

public class VelravikSettingActivity extends VelravikBaseActivity {

    private static final String TAG = VelravikSettingActivity.class.getSimpleName();

    /**
     * The fragment currently shown, compared by identity against the typed fields below.
     */
    private VelravikBaseFragment mBaseFragment;
    private VelravikSettingFragment mVelravikSettingFragment;
    private VelravikPictureRotationFragment mVelravikPictureRotationFragment;
    private VelravikDetectFragment mVelravikDetectFragment;
    private VelravikPictureFrameFragment mVelravikPictureFrameFragment;
    private VelravikVideoRecordPlanFragment mVelravikRecordVideoPlanFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_velravik_setting);
        // All extras are read up front, though each screen uses at most a few of them.
        String fragmentName = getIntent().getStringExtra("fragment_name");
        String orientationStr = getIntent().getStringExtra("picture_rotation_key");
        String pictureFrame = getIntent().getStringExtra("picture_frame_key");
        String detect_type_value = getIntent().getStringExtra("detect_type_key");
        Serializable object = getIntent().getSerializableExtra("velravik_alarminfo_key");
        boolean isLongClick = getIntent().getBooleanExtra("start_velravikSettingActivity_longclick", false);
        // The container is checked only on recreation. The framework has already restored the
        // fragment there, and adding another would put a second one in the container.
        Fragment restored = savedInstanceState != null
                ? getFragmentManager().findFragmentById(R.id.container) : null;
        if (restored instanceof VelravikBaseFragment) {
            mBaseFragment = (VelravikBaseFragment) restored;
        } else {
            initAddFragment(fragmentName, orientationStr, pictureFrame, detect_type_value, object, isLongClick);
        }
    }


    private void initAddFragment(String fragmentName, String orientationStr, String pictureFrame,
                                 String detect_type_value, Serializable object, boolean isLongClick) {
        // Every screen gets the device under "device", and each branch adds its own keys to the
        // same Bundle.
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("device", homemateDevice);
        if (fragmentName.equals(VelravikSettingFragment.class.getSimpleName())) {
            mVelravikSettingFragment = new VelravikSettingFragment();
            mBundle.putBoolean("start_velravikSettingActivity_longclick", isLongClick);
            mVelravikSettingFragment.setArguments(mBundle);
            showFragment(transaction, mVelravikSettingFragment);
            mBaseFragment = mVelravikSettingFragment;
        } else if (fragmentName.equals(VelravikPictureRotationFragment.class.getSimpleName())) {
            mVelravikPictureRotationFragment = new VelravikPictureRotationFragment();
            mBundle.putString("picture_rotation_key", orientationStr);
            mVelravikPictureRotationFragment.setArguments(mBundle);
            showFragment(transaction, mVelravikPictureRotationFragment);
            mBaseFragment = mVelravikPictureRotationFragment;
        } else if (fragmentName.equals(VelravikPictureFrameFragment.class.getSimpleName())) {
            mVelravikPictureFrameFragment = new VelravikPictureFrameFragment();
            mBundle.putString("picture_frame_key", pictureFrame);
            mVelravikPictureFrameFragment.setArguments(mBundle);
            showFragment(transaction, mVelravikPictureFrameFragment);
            mBaseFragment = mVelravikPictureFrameFragment;
        } else if (fragmentName.equals(VelravikDetectFragment.class.getSimpleName())) {
            mVelravikDetectFragment = new VelravikDetectFragment();
            mBundle.putString("detect_type_key", detect_type_value);
            mBundle.putSerializable("velravik_alarminfo_key", object);
            mVelravikDetectFragment.setArguments(mBundle);
            showFragment(transaction, mVelravikDetectFragment);
            mBaseFragment = mVelravikDetectFragment;
        } else if (fragmentName.equals(VelravikVideoRecordPlanFragment.class.getSimpleName())) {

            // The record plan screen gets only the device.
            mVelravikRecordVideoPlanFragment = new VelravikVideoRecordPlanFragment();
            mVelravikRecordVideoPlanFragment.setArguments(mBundle);
            showFragment(transaction, mVelravikRecordVideoPlanFragment);
            mBaseFragment = mVelravikRecordVideoPlanFragment;
        }
        // If the name matches no branch, no fragment is added and mBaseFragment is not set.
        // commitAllowingStateLoss lets the commit go through even after the activity state was
        // saved, at the cost of this change not being in the saved state.
        transaction.commitAllowingStateLoss();
    }


    private void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    /**
     * Adds the fragment to the container the first time and only shows it once added, so one
     * instance is not added twice.
     */
    private synchronized void showFragment(FragmentTransaction ft, Fragment fragment) {
        boolean isAdded = fragment.isAdded();
        MyLogger.commLog().d("showFragment()-baseFragment:" + fragment + ",isAdded:" + isAdded);
        if (!isAdded) {
            ft.add(R.id.container, fragment);
        } else {
            ft.show(fragment);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Also runs when the framework reattaches a restored fragment, which is how the typed
        // fields get filled after recreation. A field that is already set is left alone.
        if (fragment != null) {
            if (mVelravikSettingFragment == null && fragment instanceof VelravikSettingFragment) {
                mVelravikSettingFragment = (VelravikSettingFragment) fragment;
            } else if (mVelravikDetectFragment == null && fragment instanceof VelravikDetectFragment) {
                mVelravikDetectFragment = (VelravikDetectFragment) fragment;
            } else if (mVelravikPictureRotationFragment == null && fragment instanceof VelravikPictureRotationFragment) {
                mVelravikPictureRotationFragment = (VelravikPictureRotationFragment) fragment;
            } else if (mVelravikRecordVideoPlanFragment == null && fragment instanceof VelravikVideoRecordPlanFragment) {
                mVelravikRecordVideoPlanFragment = (VelravikVideoRecordPlanFragment) fragment;
            } else if (mVelravikPictureFrameFragment == null && fragment instanceof VelravikPictureFrameFragment) {
                mVelravikPictureFrameFragment = (VelravikPictureFrameFragment) fragment;
            }
        }
        super.onAttachFragment(fragment);
    }

    @Override
    public void onBackPressed() {
        // Fragment equality is identity, so each test matches only the exact instance held in that
        // field. For the four plain screens, back closes the activity as usual.
        if (mBaseFragment.equals(mVelravikSettingFragment) ||
                mBaseFragment.equals(mVelravikPictureRotationFragment) ||
                mBaseFragment.equals(mVelravikDetectFragment) ||
                mBaseFragment.equals(mVelravikPictureFrameFragment)) {
            super.onBackPressed();
        } else if (mBaseFragment.equals(mVelravikRecordVideoPlanFragment)) {
            // The record plan screen does not close here; save() replaces the default back action.
            mVelravikRecordVideoPlanFragment.save();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBarLeftClick(View v) {
        // Same rule for the title bar's left button.
        if (mBaseFragment.equals(mVelravikRecordVideoPlanFragment)) {
            mVelravikRecordVideoPlanFragment.save();
        } else {
            super.onBarLeftClick(v);
        }
    }


}
