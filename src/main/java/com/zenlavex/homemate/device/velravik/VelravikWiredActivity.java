/*
 * Screen for adding a camera over a wired connection. It shows the product name and image for the
 * scheme passed in the intent. On Next, it checks that the phone is on Wi-Fi, that the user is
 * logged in, and that the account has a bound phone or email. Only then does it open
 * ScanAndLinkVelravikCameraActivity with empty SSID and password and the device id it received.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

/**
 * DESC  有线连接界面
 */
public class VelravikWiredActivity extends BaseActivity {
    private String velravikAddDeviceId; //设备id
    private String mScheme;
    private NavigationBar navigationGreenBar;
    private Button nextButton;
    private ImageView productImageView;
    private TextView matchTipTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_velravik_wired);
        // Either extra may be missing, in which case getStringExtra yields null. The image lookup
        // then falls back to the default picture.
        velravikAddDeviceId = getIntent().getStringExtra("velravik_camera_deviceid_key");
        mScheme = getIntent().getStringExtra("add_device_scheme");
        navigationGreenBar = (NavigationBar) findViewById(R.id.nbTitle);
        // The title is the add label followed by the camera name that VelravikOperateTool derives
        // from the scheme.
        navigationGreenBar.setCenterTitleText(getString(R.string.add) + VelravikOperateTool.getCameraNameByScheme(this, mScheme));
        productImageView = (ImageView) findViewById(R.id.productImageView);
        productImageView.setImageResource(getCameraWireAddImgResId(mScheme));
        nextButton = (Button) findViewById(R.id.nextButton);
        matchTipTv = (TextView) findViewById(R.id.matchTipTv);
        matchTipTv.setText(R.string.camera_connect_network_tips);
        matchTipTv.setTextSize(14);
        // The activity is the listener, so the click reaches onClick below, which calls
        // BaseActivity's onClick first.
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
        switch (id) {
            case R.id.nextButton:
                wiredMatch();
                break;
            default:
                break;
        }
    }

    /**
     * 有线连接
     */
    private void wiredMatch() {
        // The network check comes first, so a user who is off Wi-Fi sees only this toast, never a
        // login dialog.
        if (!NetUtil.isWifi(this)) {
            ToastUtil.showToast(R.string.camera_connect_tip);
            return;
        }
        // A false result has already shown its own dialog, so the method just stops here.
        if (!check()) {
            return;
        }
        addCracleCamera();
    }

    /**
     * 检查登录状态和是否绑定手机或邮箱
     */
    private boolean check() {
        boolean flag = false;//默认失败
        // userName and mContext are fields of BaseActivity. A missing login shows the login dialog
        // and aborts the flow.
        if (!VelravikBindTool.hasLogin(this, userName)) {
            showLoginDialog();
            return flag;
        }
        // The bound-contact check uses the cached current user id.
        boolean isBindPhoneOrEail = VelravikBindTool.isBindPhoneOrEmail(UserCache.getCurrentUserId(mContext));
        if (!isBindPhoneOrEail) {
            CustomizeDialog customizeDialog = new CustomizeDialog(this);
            // The dialog only informs the user. The flow stops, and the user has to start again
            // with Next.
            customizeDialog.showSingleKnowBtnDialog(getString(R.string.need_bind_phone_or_email));
            return flag;
        }
        return true;
    }

    /**
     * 添加设备
     */
    private void addCracleCamera() {
        Intent intent = new Intent(this, ScanAndLinkVelravikCameraActivity.class);
        // Empty strings are passed instead of leaving the extras out, so the next screen receives
        // non-null SSID and password values.
        intent.putExtra("ssid_key", "");
        intent.putExtra("password_key", "");
        intent.putExtra("velravik_camera_deviceid_key", velravikAddDeviceId);
        startActivity(intent);
    }


    /**
     * 获取摄像头图片
     *
     * @param scheme
     * @return
     */
    private int getCameraWireAddImgResId(String scheme) {
        int cameraImg = R.drawable.bg_camera1;
        // Putting the constant first keeps a null scheme from throwing. Only "camera/sc30pt" gets
        // its own image; every other scheme uses bg_camera1.
        if ("camera/sc30pt".equals(scheme)) {
            cameraImg = R.drawable.bg_camera1_sc30pt;
        }
        return cameraImg;
    }

}
