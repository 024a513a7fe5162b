/*
 * Offers two next steps after a device connection, for the two hard-coded model IDs that
 * ApConfig2Activity sends here when not on Wi-Fi. The title is chosen from the device's model ID.
 * The measure button opens ApMeasureActivity and the connect button opens ApConfig4Activity; both
 * reuse the incoming intent, so entityDevice and the earlier extras carry forward. Back clears
 * MainActivity.isStartConfig and closes ApTcpClient.
 */
package com.zenlavex.homemate.device.ap;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ap.ApTcpClient;
import com.zenlavex.homemate.ap.EntityDevice;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 连接设备完成界面
 */
public class ApConfig3Activity extends BaseActivity{
    private NavigationBar navigationTextBar;
    private View apMeasure;
    private View apConnect;
    private EntityDevice entityDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_config3_activity);
        init();
    }

    private void init() {
        navigationTextBar = (NavigationBar) findViewById(R.id.navigationBar);
        apMeasure = findViewById(R.id.apMeasure);
        // Both buttons register this activity as their listener, so their clicks reach onClick
        // below.
        apMeasure.setOnClickListener(this);

        apConnect = findViewById(R.id.apConnect);
        apConnect.setOnClickListener(this);

        // There is no null check, so the launching intent must carry "entityDevice".
        entityDevice = (EntityDevice) getIntent().getSerializableExtra("entityDevice");
        String modeId = entityDevice.getModelId();
        // An empty or different model ID leaves the layout's default title.
        if(!TextUtils.isEmpty(modeId)) {
            if(modeId.equals("33abb25852a6470d81143696b4ed9294")) {
                navigationTextBar.setCenterTitleText(getString(R.string.ap_config_add_co));
            }else if(modeId.equals("740ea51b9b014df68850f61843f8818b")) {
                navigationTextBar.setCenterTitleText(getString(R.string.ap_config_add_formalin));
            }
        }
    }

    @Override
    public void onBarLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        MainActivity.isStartConfig = false;
        ApTcpClient.getInstance().close();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs first, then this switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.apMeasure:
                // Forwarding the same intent keeps entityDevice and the other extras; finish drops
                // this screen from the back stack.
                Intent intent = getIntent();
                intent.setClass(mContext, ApMeasureActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.apConnect:

                intent = getIntent();
                intent.setClass(mContext, ApConfig4Activity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

}
