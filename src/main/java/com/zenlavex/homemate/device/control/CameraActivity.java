/*
 * Shows a camera device's name and a not-connected message, adding the camera's own uid to the
 * message when camera info is found. The device comes from the "device" extra, and without it the
 * page closes at once. The settings button is visible only to family administrators and opens the
 * settings page with the same device.
 */
package com.zenlavex.homemate.device.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 普通（p2p）摄像头页面：显示摄像头名称和连接信息，右上角进入设置。
 * The "device" extra is the camera device; its camera info is looked up by the device uid. The
 * p2p video library is not part of the app, so the video area shows the camera as not connected.
 */
public class CameraActivity extends BaseActivity {

    protected Device device;
    protected NavigationBar navigationBar;
    protected TextView cameraStateTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        device = (Device) getIntent().getSerializableExtra("device");
        // Returning right after finish keeps the rest of onCreate from using a null device, and
        // onResume then skips the title.
        if (device == null) {
            finish();
            return;
        }
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        cameraStateTextView = (TextView) findViewById(R.id.cameraStateTextView);
        navigationBar.setRightImageVisibilityState(FamilyManager.isAdminFamilyByCurrentFamily() ? View.VISIBLE : View.INVISIBLE);
        CameraInfo cameraInfo = new CameraInfoDao().selCameraInfoByDeviceId(device.getUid());
        cameraStateTextView.setText(cameraInfo != null ? getString(R.string.camera_not_connected_uid, cameraInfo.getCameraUid())
                : getString(R.string.camera_not_connected));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set on every resume rather than once, from the device read in onCreate.
        if (device != null) {
            navigationBar.setCenterTitleText(device.getDeviceName());
        }
    }

    @Override
    public void onBarRightClick(View view) {
        Intent intent = new Intent(this, BaseDeviceSettingActivity.class);
        intent.putExtra("device", device);
        startActivity(intent);
    }
}
