/*
 * Shows the H1 lock's user-setup guide by inflating its layout; initView leaves the layout's texts
 * as they are.
 */
package com.zenlavex.homemate.device.smartlock;

import android.os.Bundle;
import android.widget.TextView;

import com.zenlavex.homemate.common.BaseActivity;
import com.smarthome.mumbiplug.R;

/**
 * H1 锁设置用户的引导界面
 */
public class SmartH1LockGuideActivity extends BaseActivity {


    private TextView tvGuideStepOne;
    private TextView tvGuideStepThird;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h1_set_user_guide);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
    }
}
