/*
 * Collects the Wi-Fi name and password, plus a serial when VelravikOperateTool does not accept the
 * scheme, then either forwards them to the scan-and-link step or looks the serial up in the
 * background. onClick ignores every view but the next button, and isRequesting keeps at most one
 * lookup running at a time. A found camera ends the page with a success toast; each failure stays
 * on the page with a failure toast.
 */
package com.zenlavex.homemate.device.ys;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.camera.ys.YsCameraUtil;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.device.velravik.ScanAndLinkVelravikCameraActivity;
import com.zenlavex.homemate.device.velravik.VelravikOperateTool;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.searchgateway.util.HNetUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 添加摄像头第一步：输入摄像头要连接的Wi-Fi。
 * For the cloud cameras ("add_device_scheme" camera/xiaoou, camera/yuntai, camera/sc30pt) the
 * Wi-Fi goes on to ScanAndLinkVelravikCameraActivity with the camera id from
 * "velravik_camera_deviceid_key". An EZVIZ camera (camera/yingshi) is also looked up by the serial
 * printed on it, through the EZVIZ SDK.
 */
public class YsAdd1Activity extends BaseActivity {

    private EditText ssidEditText;
    private EditText passwordEditText;
    private EditText serialEditText;
    private String scheme;
    /**
     * Passed through unchanged to the next step; this page never reads it.
     */
    private String velravikAddDeviceId;
    private String deviceTypeName;
    private boolean isRequesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ys_add1);
        Intent intent = getIntent();
        scheme = intent.getStringExtra("add_device_scheme");
        velravikAddDeviceId = intent.getStringExtra("velravik_camera_deviceid_key");
        deviceTypeName = intent.getStringExtra("deviceTypeName");
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        if (!TextUtils.isEmpty(deviceTypeName)) {
            navigationBar.setCenterTitleText(deviceTypeName);
        }
        ssidEditText = (EditText) findViewById(R.id.ssidEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        serialEditText = (EditText) findViewById(R.id.serialEditText);
        // The serial field is hidden for cameras that skip the lookup, since onClick never reads
        // it for them.
        serialEditText.setVisibility(isVelravikCamera() ? View.GONE : View.VISIBLE);
        findViewById(R.id.nextButton).setOnClickListener(this);
        // Pre-fills the SSID with the phone's current Wi-Fi when one is reported; the user can
        // still edit it.
        String ssid = HNetUtil.getWifiSSID(this);
        if (!TextUtils.isEmpty(ssid)) {
            ssidEditText.setText(ssid);
        }
    }

    private boolean isVelravikCamera() {
        return VelravikOperateTool.isVelravikCamera(scheme);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.nextButton) {
            return;
        }
        String ssid = ssidEditText.getText().toString().trim();
        // The SSID is trimmed but the password is passed exactly as typed, so leading or trailing
        // spaces stay part of it; an empty password is allowed.
        String password = passwordEditText.getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            ToastUtil.showToast(R.string.ys_add_input_wifi);
            return;
        }
        // The scheme, camera id and title are forwarded unchanged, so the next page gets the same
        // extras this one received, plus the Wi-Fi.
        if (isVelravikCamera()) {
            Intent intent = new Intent(this, ScanAndLinkVelravikCameraActivity.class);
            intent.putExtra(ScanAndLinkVelravikCameraActivity.SSID_KEY, ssid);
            intent.putExtra(ScanAndLinkVelravikCameraActivity.PASSWORD_KEY, password);
            intent.putExtra("velravik_camera_deviceid_key", velravikAddDeviceId);
            intent.putExtra("add_device_scheme", scheme);
            intent.putExtra("deviceTypeName", deviceTypeName);
            startActivity(intent);
        } else {
            String serial = serialEditText.getText().toString().trim();
            if (TextUtils.isEmpty(serial)) {
                ToastUtil.showToast(R.string.ys_add_input_serial);
                return;
            }
            findYsCamera(serial);
        }
    }

    /**
     * 在萤石云上查找序列号对应的摄像头；SDK未初始化或查不到时提示添加失败
     */
    private void findYsCamera(final String serial) {
        // A tap while a lookup runs is ignored rather than queued.
        if (isRequesting) {
            return;
        }
        // Without an SDK instance no lookup is attempted and the user sees the same failure
        // message as for an unknown serial.
        if (EZOpenSDK.getInstance() == null) {
            ToastUtil.showToast(R.string.ys_add_fail);
            return;
        }
        isRequesting = true;
        new AsyncTask<Void, Void, EZCameraInfo>() {
            @Override
            protected EZCameraInfo doInBackground(Void... params) {
                try {
                    // A BaseException from the lookup is printed and turned into null, so it ends
                    // the same way as a camera that was not found.
                    return YsCameraUtil.getCameraInfoBySerial(serial);
                } catch (BaseException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(EZCameraInfo cameraInfo) {
                // The flag is cleared before the finishing check, so it is reset even when the
                // page is closing.
                isRequesting = false;
                // No toast and no finish once the page is already closing.
                if (isFinishing()) {
                    return;
                }
                if (cameraInfo == null) {
                    ToastUtil.showToast(R.string.ys_add_fail);
                } else {
                    ToastUtil.showToast(R.string.ys_add_success);
                    finish();
                }
            }
        }.execute();
    }
}
