/*
 * Shows an RF hub's page: the number of child devices recorded under the hub, the hub's name as
 * title, a settings entry and an add-device entry. The add entry opens a brand-matching flow for a
 * result. When that flow returns OK, the intent it hands back is started as the next screen and
 * this page closes.
 */
package com.zenlavex.homemate.device.rfhub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * rfhub控制页面
 */
public class RfHubControlActivity extends BaseControlActivity {

    private LinearLayout deviceAdd;
    private TextView deviceAddedNum;
    private int deviceNum;
    private NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rf_hub);
        initView();
    }

    private void initView() {
        deviceAdd = (LinearLayout) findViewById(R.id.deviceAdd);
        deviceAddedNum = (TextView) findViewById(R.id.deviceAddedNum);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {
            // Recounted on every resume so the number includes devices added in screens opened
            // from here. The count comes from the local DeviceDao.
            deviceNum = DeviceDao.getInstance().getAlloneOrRfChildDeviceByUid(device.getUid(), 67).size();
            deviceAddedNum.setText("" + deviceNum);
            navigationBar.setCenterTitleText(device.getDeviceName());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBarRightClick(View view) {
        Intent intent = new Intent(this, BaseDeviceSettingActivity.class);
        intent.putExtra("device", device);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deviceAdd:
                Intent intent = new Intent(this, MatchBrandActivity.class);
                intent.putExtra("device", device);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. An OK result without data still closes this page, while
        // other results leave it open.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                startActivity(data);
            }
            finish();
        }
    }
}
