/*
 * Hosts LockRecordFragment for the lock held by BaseControlActivity (device, deviceName) and keeps
 * the navigation title in step with the device name. The fragment is created once, with the device
 * as its argument and this activity as its RecordsChangedListener. The title is set on every
 * resume and again whenever the fragment reports new records.
 */
package com.zenlavex.homemate.device.smartlock;

import android.os.Bundle;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 智能门锁（ZigBee锁，设备类型21）页面：开锁记录，右上角进入门锁设置。
 * The records are in LockRecordFragment, which needs this BaseControlActivity as its host.
 */
public class LockRecordActivity extends BaseControlActivity implements RecordsChangedListener {

    private NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_record);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        isShowPopu = false;
        // The savedInstanceState check keeps a restored activity from stacking a second fragment
        // over the one the fragment manager restores.
        if (device != null && savedInstanceState == null) {
            LockRecordFragment fragment = new LockRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", device);
            fragment.setArguments(bundle);
            // Registers this activity so that onRecordsChanged below is called when the list gets
            // new records.
            fragment.setRecordListener(this);
            getFragmentManager().beginTransaction().replace(R.id.recordContainer, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {
            navigationBar.setCenterTitleText(deviceName);
        }
    }

    /**
     * 有新的开锁记录时刷新标题（设备名称可能在别处被修改过）
     */
    @Override
    public void onRecordsChanged() {
        // A callback can arrive while the activity is finishing, so the title is touched only
        // while it is still alive.
        if (device != null && !isFinishingOrDestroyed()) {
            navigationBar.setCenterTitleText(deviceName);
        }
    }
}
