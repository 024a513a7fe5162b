/*
 * Shows the instructions for putting the device into AP mode and titles the bar with the device
 * type name when one is given. On Next it opens the hotspot search step, first copying every extra
 * it received so the search step gets the same input.
 */
package com.zenlavex.homemate.device.ap;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.searchgateway.util.HNetUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 添加Wi-Fi设备第一步：让设备进入配网（AP）模式，点"下一步"后搜索设备的热点。
 * The Wi-Fi the phone is on now is passed on as "oldSSID", the home network to give the device;
 * "add_device_scheme", "deviceTypeName" and "ble_device" go on unchanged.
 */
public class ApConfig1Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_config1);
        String deviceTypeName = getIntent().getStringExtra("deviceTypeName");
        if (!TextUtils.isEmpty(deviceTypeName)) {
            ((NavigationBar) findViewById(R.id.navigationBar)).setCenterTitleText(deviceTypeName);
        }
        findViewById(R.id.nextButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nextButton) {
            Intent intent = new Intent(this, ApConfigSearchActivity.class);
            intent.putExtras(getIntent());
            String scheme = getIntent().getStringExtra("add_device_scheme");
            // Replaces the copied scheme with an empty string when none was passed, so the next
            // step never reads a null scheme.
            intent.putExtra("add_device_scheme", scheme != null ? scheme : "");
            // Taken at the tap, so it reflects whichever Wi-Fi the phone is on at that moment, not
            // when the screen opened.
            intent.putExtra("oldSSID", HNetUtil.getWifiSSID(this));
            startActivity(intent);
        }
    }
}
