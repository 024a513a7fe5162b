/*
 * Shows the hub-upgrade notice passed in the "hubUpgradeEvent" extra and records that hub's status
 * in HubUpgradeManager, so that isUpgrading answers for the hub's devices. The page closes when
 * the confirm button is pressed.
 */
package com.zenlavex.homemate.device.hub;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.event.gateway.HubUpgradeEvent;

/**
 * 主机升级提示页面：主机开始升级时由主页面打开（"hubUpgradeEvent"），升级期间主机下的设备暂不能
 * 操作。The hub is marked as upgrading in HubUpgradeManager while this page is shown from its event.
 */
public class HubUpdateActivity extends BaseActivity {

    /**
     * Null when the page was opened without the extra; it is read only in onCreate.
     */
    private HubUpgradeEvent hubUpgradeEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hub_update);
        hubUpgradeEvent = (HubUpgradeEvent) getIntent().getSerializableExtra("hubUpgradeEvent");
        TextView tipTextView = (TextView) findViewById(R.id.hubUpdateTip);
        findViewById(R.id.hubUpdateConfirm).setOnClickListener(this);
        // Without a uid there is no map key, so nothing is recorded and only the fixed tip is
        // shown.
        if (hubUpgradeEvent != null && hubUpgradeEvent.getUid() != null) {
            HubUpgradeManager.getInstance().setUpgradeStatus(hubUpgradeEvent.getUid(), hubUpgradeEvent.getUpgradeStatus());
        }
        tipTextView.setText(R.string.hub_update_tip);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hubUpdateConfirm) {
            finish();
        }
    }
}
