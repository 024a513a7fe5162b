package com.zenlavex.homemate.device.smartlock;

import android.content.Intent;
import android.os.Bundle;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.base.BaseFragmentActivity;
import com.zenlavex.homemate.util.ToastUtil;

/**
 * 连接门锁：先是提示页（打开手机Wi-Fi、门锁进入配网），再是连接过程页。
 * The "device" extra (and an optional "target_to_activity") is handed to the process page as its
 * target intent; it returns RESULT_OK, or opens the target screen, once the lock is connected.
 */
public class LockConnectActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            LockConnectTipFragment tipFragment = new LockConnectTipFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", getIntent().getSerializableExtra("device"));
            tipFragment.setArguments(bundle);
            startFragment(tipFragment);
        }
    }

    @Override
    protected int getContextViewId() {
        return R.id.lockConnectContainer;
    }

    /**
     * 提示页完成，进入连接过程
     */
    public void showNextStep() {
        LockConnectProcessFragment processFragment = new LockConnectProcessFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("target_to_Intent", new Intent(getIntent()));
        processFragment.setArguments(bundle);
        startFragment(processFragment);
    }

    /**
     * 手机Wi-Fi打不开，无法连接门锁
     */
    public void onOpenWifiFailed() {
        ToastUtil.showToast(R.string.lock_connect_wifi_failed);
    }
}
