/*
 * Shows the page where the user picks a wired or a wireless way to pair a camera, then routes to
 * the next setup page. onCreate reads the device id, the scheme and the type name from the
 * launching intent, builds the title and the tip text, and registers both options with onClick.
 * onClick forwards the device id and the scheme to the chosen page. For the wireless option it
 * picks one of two pages, depending on whether a device id arrived.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.device.HopeMusic.util.StringUtil;
import com.zenlavex.homemate.device.velravik.secondstage.VelravikAddFirstLevelPageActivity;
import com.zenlavex.homemate.device.ys.YsAdd1Activity;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 好蒙看摄像头配对类型选择页面
 */
public class VelravikMatchActivity extends BaseActivity {

    private NavigationBar navigationCocoBar;
    private TextView tvWireSelect;
    private TextView tvWirelessSelect;
    private TextView tvConnectWifiTips;
    private String deviceTypeName;
    //好蒙看摄像头配对的id
    private String velravikAddDeviceId;
    private Drawable drawableWired;
    private Drawable drawableWireless;
    /**
     * Scheme from the launching intent; it picks the tip text and is forwarded to every next page.
     */
    private String mScheme;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_match_select);
        // Null or empty when the page was opened without a known device; onClick checks this to
        // choose the wireless route.
        velravikAddDeviceId = getIntent().getStringExtra("velravik_camera_deviceid_key");
        mScheme = getIntent().getStringExtra("add_device_scheme");
        navigationCocoBar = findViewById(R.id.navigationBar);
        tvWireSelect = findViewById(R.id.wire_select_tv);
        tvWirelessSelect = findViewById(R.id.wireless_selct_tv);
        tvConnectWifiTips = findViewById(R.id.tvConnectWifiTips);
        deviceTypeName = getIntent().getStringExtra("deviceTypeName");
        // The type name is appended to the title, so a missing extra becomes an empty string
        // rather than the word null.
        if (deviceTypeName == null) {
            deviceTypeName = "";
        }
        String add = getString(R.string.add);
        navigationCocoBar.setCenterTitleText(add + deviceTypeName);
        tvConnectWifiTips.setText(getCameraConnectWifiTips(mScheme));
        // Both choices are handled in onClick and told apart by view id.
        tvWireSelect.setOnClickListener(this);
        tvWirelessSelect.setOnClickListener(this);

        drawableWired = getResources().getDrawable(R.drawable.icon_wired);
        drawableWireless = getResources().getDrawable(R.drawable.icon_wireless);
        drawableWired.setBounds(0, 0, drawableWired.getMinimumWidth(), drawableWired.getMinimumHeight());
        drawableWireless.setBounds(0, 0, drawableWireless.getMinimumWidth(), drawableWireless.getMinimumHeight());
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.wire_select_tv) {
            Intent intent = new Intent(this, VelravikWiredActivity.class);
            intent.putExtra("velravik_camera_deviceid_key", velravikAddDeviceId);
            // Marks the wired route for the next page.
            intent.putExtra("velravik_from_key", "from_wired");
            intent.putExtra("add_device_scheme", mScheme);
            startActivity(intent);
        } else if (vId == R.id.wireless_selct_tv) {
            // With a device id already known, the wireless route goes to YsAdd1Activity; otherwise
            // it opens VelravikAddFirstLevelPageActivity.
            if (!StringUtil.isEmpty(velravikAddDeviceId)) {
                // Reuses the launching intent, so every extra it carried still reaches
                // YsAdd1Activity, with the three values below written over it.
                Intent intent = getIntent();
                intent.setClass(this, YsAdd1Activity.class);
                intent.putExtra("velravik_camera_deviceid_key", velravikAddDeviceId);
                intent.putExtra("deviceTypeName", deviceTypeName);
                intent.putExtra("add_device_scheme", mScheme);
                startActivity(intent);
            } else {
                Intent intentVelravikScan = new Intent(this, VelravikAddFirstLevelPageActivity.class);
                // The deviceTypeName put two lines below uses the same key, so that later value is
                // the one the next page receives.
                intentVelravikScan.putExtra("deviceTypeName", getString(R.string.cradle_xiao_ou_camera));
                intentVelravikScan.putExtra("velravik_camera_deviceid_key", velravikAddDeviceId);
                intentVelravikScan.putExtra("deviceTypeName", deviceTypeName);
                intentVelravikScan.putExtra("add_device_scheme", mScheme);
                startActivity(intentVelravikScan);
            }
        }
    }

    private int getCameraConnectWifiTips(String scheme) {
        // Example: scheme "camera/sc30pt" gives select_sc30pt_connect_type; any other scheme, null
        // included, gives select_match_type, because equals is called on the constant.
        return "camera/sc30pt".equals(scheme) ? R.string.select_sc30pt_connect_type : R.string.select_match_type;
    }

}
