/*
 * Guide screen that reads the chosen product from its intent extras and titles the bar. Tapping
 * the add button shows a progress dialog and starts a device search through DeviceSearchPresenter.
 * The presenter is created on the first tap, reused for later taps and released when the screen is
 * destroyed. Subclasses can replace the tip text or override handleAddListener.
 */
package com.zenlavex.homemate.device.manage.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.device.hub.DeviceSearchPresenter;
import com.zenlavex.homemate.util.AppProductTypeUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 添加ZigBee设备的引导页：按提示让设备进入配网状态后点"添加"，主机开放入网，进入
 * AddZigBeeActivity等待新设备。The product comes in "productType", "add_device_scheme" and
 * "deviceTypeName"; a BLE lock (smartlock/t1) is added over Bluetooth by its subclass instead.
 */
public class ZigBeeDeviceAddActivity extends BaseActivity {

    protected AppProductType productType;
    protected String scheme;
    protected String deviceTypeName;
    private DeviceSearchPresenter deviceSearchPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zigbee_device_add);
        Intent intent = getIntent();
        productType = (AppProductType) intent.getSerializableExtra("productType");
        scheme = intent.getStringExtra("add_device_scheme");
        deviceTypeName = intent.getStringExtra("deviceTypeName");
        if (!TextUtils.isEmpty(deviceTypeName)) {
            ((NavigationBar) findViewById(R.id.navigationBar)).setCenterTitleText(deviceTypeName);
        }
        findViewById(R.id.addButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addButton) {
            handleAddListener();
        }
    }

    /**
     * 点击"添加"：主机开放入网，开放成功后进入添加设备页面
     */
    protected void handleAddListener() {
        MyLogger.kLog().d("add device:" + scheme);
        // The LOCK_T1 scheme stops here, before any dialog or search, so this method does nothing
        // else for it.
        if (AppProductTypeUtil.LOCK_T1.equals(scheme)) {
            return;
        }
        if (deviceSearchPresenter == null) {
            deviceSearchPresenter = new DeviceSearchPresenter(this, familyId);
        }
        // The dialog is shown before the search starts, and later taps reuse the same presenter
        // instance.
        showDialog();
        deviceSearchPresenter.deviceSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is still null when the add button was never tapped, so there is nothing to
        // release.
        if (deviceSearchPresenter != null) {
            deviceSearchPresenter.release();
        }
    }
}
