/*
 * Shows a device's recorded video in one of two fragments stacked in R.id.container: cloud-server
 * recordings at tab 0 and SD card recordings at tab 1. Each tab selection goes through tabChange.
 * On first use it creates the target fragment, then it stops the outgoing fragment, shows the
 * incoming one and swaps which surface view is visible, all in one transaction. currentPosition is
 * the shared state: it picks what the top-right icon does and which fragment handles landscape
 * back presses. On destroy it is saved per device uid and becomes the starting tab on the next
 * launch.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.custom.TimingCountdownTabView;

/**
 * 刷论摄像机 监控界面 Activity
 */
public class VelravikVideoRecordActivity extends VelravikBaseActivity implements TimingCountdownTabView.OnTabSelectedListener{
    private final static String TAG=VelravikVideoRecordActivity.class.getSimpleName();
    /**
     * Holds 0 for the cloud tab or 1 for the SD card tab, and it is the value persisted in
     * onDestroy.
     */
    private int currentPosition = 0;// 当前tab位置
    /**
     * Starts as portrait and changes only in onConfigurationChanged; onBackPressed reads it.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    private int latestType;
    private ImageView confirmImageView;
    private RelativeLayout bar_rl;
    private ImageView iv_setting;
    private TimingCountdownTabView topTimingCountdownTabView;
    private VelravikSDCardVideoRecordFragment sdcardVideoRecordFragment;
    private VelravikServerVideoRecordFragment serverVideoRecordFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timing_countdown_container);
        initView();
        initListener();
    }
    private void initView() {
        bar_rl = (RelativeLayout) findViewById(R.id.bar_rl);
        bar_rl.setBackgroundColor(getResources().getColor(R.color.white));
        confirmImageView = (ImageView) findViewById(R.id.confirmImageView);
        confirmImageView.setVisibility(View.GONE);
        iv_setting = (ImageView) findViewById(R.id.iv_setting);
        topTimingCountdownTabView = (TimingCountdownTabView) findViewById(R.id.topTimingCountdownTabView);
        topTimingCountdownTabView.setOnTabSelectedListener(this);
        // Stored tab for this device uid, written by onDestroy. A stored 0 restores the cloud tab,
        // and any other value selects the SD card tab.
        latestType= VelravikSharePreference.getRecordFragmentTab(this,homemateDevice.getUid());
        if(latestType==0){
            topTimingCountdownTabView.setSelectedPosition(0);
        }else {
            topTimingCountdownTabView.setSelectedPosition(1);
        }
        // The name order matches tabChange: the first name (cloud) is position 0 and the second
        // (SD card) is position 1.
        topTimingCountdownTabView.initName(getResources().getString(R.string.server_video_record),getResources().getString(com.zenlavex.homemate.R.string.sdcard_video_record));
        topTimingCountdownTabView.setArmView(true);
    }
    @Override
    public void onTabSelected(int position) {
        // Ignores selections that arrive while the activity is finishing or destroyed, since
        // tabChange would start a fragment transaction.
        if(!isFinishingOrDestroyed()){
            tabChange(position);
        }
    }

    //云存储、sd卡存储
    private void tabChange(int position) {
        if (topTimingCountdownTabView != null) {
            topTimingCountdownTabView.setTabSelectedView(position);
        }
        // One transaction carries both the hide and the show, so the switch is applied together
        // when committed at the end. The early returns below leave it uncommitted.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                MyLogger.wlog().i("点击云录像");
                // Reselecting the tab already shown does nothing. The null check still lets the
                // first call create the fragment, even though currentPosition starts at 0.
                if (serverVideoRecordFragment != null && currentPosition == 0) {
                    return;
                }
                hideFragment(transaction, sdcardVideoRecordFragment);
                if(sdcardVideoRecordFragment!=null){
                    // Stops SD card playback before the cloud view is shown, so both fragments
                    // never play at once. On first use resumePlay is skipped because the cloud
                    // fragment does not exist yet.
                    sdcardVideoRecordFragment.directStop();
                }
                if(serverVideoRecordFragment!=null){
                    serverVideoRecordFragment.resumePlay();
                }
                // Created lazily on first selection. The device travels as the "device" argument,
                // which VelravikVideoRecordBaseFragment.onCreate reads back.
                if (serverVideoRecordFragment == null) {
                    serverVideoRecordFragment = new VelravikServerVideoRecordFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("device", homemateDevice);
                    serverVideoRecordFragment.setArguments(mBundle);
                }
                // For a freshly created fragment this query runs before the fragment has been
                // added or created by the FragmentManager.
                if(serverVideoRecordFragment.isCloudButtonIsShow()){
                    iv_setting.setVisibility(View.VISIBLE);
                    iv_setting.setImageResource(R.drawable.nav_storage_cloud_black);
                }else {
                    iv_setting.setVisibility(View.GONE);
                }
                currentPosition = 0;
                showFragment(transaction, serverVideoRecordFragment);
                if (serverVideoRecordFragment != null) {
                    // Only the fragment being shown keeps its surface view displayed; the other
                    // one's is hidden just below.
                    serverVideoRecordFragment.showDSurfaceView();
                }
                if (sdcardVideoRecordFragment != null) {
                    sdcardVideoRecordFragment.hideDSurfaceView();
                }
                break;
            case 1:
                MyLogger.wlog().i("点击SD卡录像");
                // Mirror of the cloud branch, with the same early return, stop and resume, lazy
                // creation and surface swap, and the roles exchanged.
                if (sdcardVideoRecordFragment != null && currentPosition == 1) {
                    return;
                }
                hideFragment(transaction, serverVideoRecordFragment);
                if(serverVideoRecordFragment!=null){
                    serverVideoRecordFragment.directStop();
                }
                if(sdcardVideoRecordFragment!=null){
                    sdcardVideoRecordFragment.resumePlay();
                }
                if (sdcardVideoRecordFragment == null) {
                    sdcardVideoRecordFragment = new VelravikSDCardVideoRecordFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("device", homemateDevice);
                    sdcardVideoRecordFragment.setArguments(mBundle);
                }
                // On this tab the icon becomes the settings drawable, which the click handler maps
                // to opening the recording plan screen.
                if(sdcardVideoRecordFragment.isSettingButtonIsShow()){
                    iv_setting.setVisibility(View.VISIBLE);
                    iv_setting.setImageResource(R.drawable.btn_navbar_setting_black);
                }else {
                    iv_setting.setVisibility(View.GONE);
                }
                currentPosition = 1;
                showFragment(transaction, sdcardVideoRecordFragment);
                if (sdcardVideoRecordFragment != null) {
                    sdcardVideoRecordFragment.showDSurfaceView();
                }
                if (serverVideoRecordFragment != null) {
                    serverVideoRecordFragment.hideDSurfaceView();
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, where commit would throw. Such a change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }


    private void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    /**
     * Adds the fragment to R.id.container the first time and afterwards only unhides it, so a
     * hidden fragment keeps its views and state across tab switches.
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
    /**
     * Recovers fragments that the FragmentManager re-attaches after the activity is recreated, so
     * tabChange reuses them instead of creating new instances. Fields that are already set are not
     * overwritten.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment != null) {
            if (serverVideoRecordFragment == null&&fragment instanceof VelravikServerVideoRecordFragment) {
                serverVideoRecordFragment = (VelravikServerVideoRecordFragment) fragment;
            } else if (sdcardVideoRecordFragment == null&&fragment instanceof VelravikSDCardVideoRecordFragment) {
                sdcardVideoRecordFragment = (VelravikSDCardVideoRecordFragment) fragment;
            }
        }
        super.onAttachFragment(fragment);
    }

    private void initListener() {
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's action follows the current tab: it renews the cloud service on tab 0
                // and opens the recording plan settings screen on tab 1.
                switch (currentPosition) {
                    case 0:
                        if (serverVideoRecordFragment != null) {
                            serverVideoRecordFragment.renewCloudServer();
                        }
                        break;
                    case 1:
                        Intent intent = new Intent();
                        // VelravikSettingActivity is told which fragment to open by its simple
                        // class name, and is given the device as well.
                        intent.putExtra("fragment_name", VelravikVideoRecordPlanFragment.class.getSimpleName());
                        intent.putExtra("device", homemateDevice);
                        ActivityJumpUtil.jumpAct(VelravikVideoRecordActivity.this, VelravikSettingActivity.class, intent);
                        break;
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mOrientation = newConfig.orientation;
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // In landscape the current fragment handles back itself, so the activity does not finish.
        // In portrait the default behaviour applies.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(currentPosition==0&&serverVideoRecordFragment!=null){
                serverVideoRecordFragment.onBackPress();
            }else if(currentPosition==1&&sdcardVideoRecordFragment!=null){
                sdcardVideoRecordFragment.onBackPress();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Persists the last shown tab (0 or 1) for this device uid; initView reads it on the next
        // launch.
        VelravikSharePreference.setRecordFragmentTab(this,homemateDevice.getUid(),currentPosition);
        super.onDestroy();
    }

    /**
     * These accessors let the hosted fragments reach the shared title bar and icon. The fragment
     * getters return null for a tab that has not been opened or re-attached.
     */
    public ImageView getIv_setting() {
        return iv_setting;
    }

    public RelativeLayout getBar_rl() {
        return bar_rl;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public VelravikSDCardVideoRecordFragment getSdcardVideoRecordFragment() {
        return sdcardVideoRecordFragment;
    }

    public VelravikServerVideoRecordFragment getServerVideoRecordFragment() {
        return serverVideoRecordFragment;
    }
}
