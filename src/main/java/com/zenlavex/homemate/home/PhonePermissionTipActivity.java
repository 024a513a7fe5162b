/*
 * Shows a permission statement page whose text is a format string filled with the app name. The
 * back key is ignored, and a tap on the button area (ll_btns) sets result code 1 and closes the
 * page, so the caller learns of the acknowledgement through its activity result.
 */
package com.zenlavex.homemate.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.util.StatusBarUtil;
import com.smarthome.mumbiplug.R;

/**
 *权限申明页面，点击按钮后返回结果并关闭页面。
 */
public class PhonePermissionTipActivity extends BaseActivity {
    private TextView licenseTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_permission_tip);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.tran), true);
        licenseTextView = (TextView) findViewById(R.id.tv_userLicense_tip);
        String appName = getResources().getString(com.velravik.cloud.R.string.app_name);
        String phonePermissionContent = String.format(getResources().getString(R.string.phone_permission_content), appName);
        licenseTextView.setText(phonePermissionContent);
    }


    @Override
    protected boolean userDefaultStatusBar() {
        return false;
    }

    @Override
    public void onBackPressed() {

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_btns) {
            // Result code 1 is the only result this page ever sets, and a tap is the only way the
            // page closes itself.
            setResult(1);
            finish();
        }
    }
}
