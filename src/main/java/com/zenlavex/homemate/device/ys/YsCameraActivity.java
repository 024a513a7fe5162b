/*
 * Shows one camera's page: onCreate reads the device, hands both full-screen buttons to
 * ScreenOrientationHelper with sensor rotation on, then starts a background lookup by the device's
 * uid whose result sets the connection text. onStart and onStop forward to the helper so sensor
 * listening stops while the page is hidden, and the bar's right button opens settings for the same
 * device.
 */
package com.zenlavex.homemate.device.ys;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.widget.CheckTextButton;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.camera.ys.YsCameraUtil;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 萤石摄像头页面。The "device" extra is the camera; its EZVIZ serial is the device's uid. The camera
 * is looked up through the EZVIZ SDK, and the page shows whether it was found. The full-screen
 * buttons switch between portrait and landscape.
 */
public class YsCameraActivity extends BaseActivity {

    private Device device;
    private NavigationBar navigationBar;
    private TextView cameraStateTextView;
    private ScreenOrientationHelper screenOrientationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ys_camera);
        device = (Device) getIntent().getSerializableExtra("device");
        // Without a device nothing else can work, so the page closes before any view is bound or
        // the helper is created.
        if (device == null) {
            finish();
            return;
        }
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        cameraStateTextView = (TextView) findViewById(R.id.cameraStateTextView);
        // INVISIBLE hides the settings button from non-admins while keeping its space in the bar.
        navigationBar.setRightImageVisibilityState(FamilyManager.isAdminFamilyByCurrentFamily() ? View.VISIBLE : View.INVISIBLE);
        screenOrientationHelper = new ScreenOrientationHelper(this, (CheckTextButton) findViewById(R.id.fullScreenButton),
                (CheckTextButton) findViewById(R.id.fullScreenButtonLS));
        // Sensor mode is turned on at once; from here the helper relies on onStart and onStop to
        // pause and resume listening.
        screenOrientationHelper.enableSensorOrientation();
        loadCameraInfo();
    }

    private void loadCameraInfo() {
        // With no SDK instance the page shows not connected straight away and starts no lookup.
        if (EZOpenSDK.getInstance() == null) {
            cameraStateTextView.setText(R.string.camera_not_connected);
            return;
        }
        // The serial is passed as the task parameter and read back as params[0].
        new AsyncTask<String, Void, EZCameraInfo>() {
            @Override
            protected EZCameraInfo doInBackground(String... params) {
                try {
                    return YsCameraUtil.getCameraInfoBySerial(params[0]);
                } catch (BaseException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(EZCameraInfo cameraInfo) {
                // The text is left alone once the page is closing.
                if (isFinishing()) {
                    return;
                }
                cameraStateTextView.setText(cameraInfo != null ? getString(R.string.camera_connected)
                        : getString(R.string.camera_not_connected));
            }
        }.execute(device.getUid());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is reapplied from the held device on every resume, not only at creation.
        navigationBar.setCenterTitleText(device.getDeviceName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check covers the case where onCreate returned before creating the helper.
        if (screenOrientationHelper != null) {
            screenOrientationHelper.postOnStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (screenOrientationHelper != null) {
            screenOrientationHelper.postOnStop();
        }
    }

    @Override
    public void onBarRightClick(View view) {
        Intent intent = new Intent(this, BaseDeviceSettingActivity.class);
        // The settings page receives the same device object this page was started with, as a
        // serializable extra.
        intent.putExtra("device", device);
        startActivity(intent);
    }
}
