/*
 * Shows the hub setup tip and, on next, searches the local network for hubs through CheckHubBind
 * while a progress dialog shows. The result arrives through a listener and is moved onto the UI
 * thread. It is then split into hubs the current family already has and hubs it does not, and
 * passed with the incoming add entry and type name to the add-hubs screen, after which this page
 * closes. Leaving the page cancels a running search.
 */
package com.zenlavex.homemate.device.manage.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.device.hub.addhub.AddHubBean;
import com.zenlavex.homemate.device.hub.addhub.AddHubUtil;
import com.zenlavex.homemate.device.hub.addhub.AddHubsActivity;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.gateway.CheckHubBind;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加主机的提示页：接通主机电源和网线后点"下一步"，搜索局域网中的主机，进入添加主机页面。
 * The hubs found that the current family has not bound go as "unbindHud" (their bind status is
 * then queried there), the family's own as "boundHub", and the search result as "gatewayList".
 */
public class AddVicenterTipActivity extends BaseActivity {
    private CheckHubBind checkHubBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vicenter_tip);
        findViewById(R.id.nextButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nextButton) {
            showDialogNow();
            // A new checker is created on each tap; the field keeps the latest one so onDestroy
            // can cancel it.
            checkHubBind = new CheckHubBind(mAppContext);
            checkHubBind.setOnCheckHubBindListener(new CheckHubBind.OnCheckHubBindListener() {
                @Override
                public void onLocalHubs(final List<GatewayInfo> gatewayInfos) {
                    // Posted to the UI thread because toAddHubs touches the dialog and starts an
                    // activity.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toAddHubs(gatewayInfos);
                        }
                    });
                }
            });
            checkHubBind.check();
        }
    }

    private void toAddHubs(List<GatewayInfo> gatewayInfos) {
        dismissDialog();
        // The search can finish after the user has left; in that case nothing is started.
        if (isFinishingOrDestroyed()) {
            return;
        }
        ArrayList<AddHubBean> unbindHubs = new ArrayList<>();
        List<String> boundUids = new ArrayList<>();
        List<String> familyUids = FamilyManager.getCurrentFamilyUids();
        for (GatewayInfo gatewayInfo : gatewayInfos) {
            // For example, if uids A and B are found and A is in the family, A goes to boundUids
            // and B becomes a bean in the checking state.
            if (familyUids.contains(gatewayInfo.uid)) {
                boundUids.add(gatewayInfo.uid);
            } else {
                unbindHubs.add(AddHubUtil.getAddHubBean(mAppContext, gatewayInfo.uid, gatewayInfo.model, AddHubBean.HUB_STATE_CHECKING));
            }
        }
        Intent intent = new Intent(this, AddHubsActivity.class);
        intent.putExtra("add_device_scheme", getIntent().getStringExtra("add_device_scheme"));
        intent.putExtra("deviceTypeName", getIntent().getStringExtra("deviceTypeName"));
        intent.putExtra("unbindHud", unbindHubs);
        intent.putExtra("boundHub", AddHubUtil.getAddedHubBeans(mAppContext, boundUids));
        intent.putExtra("gatewayList", new ArrayList<>(gatewayInfos));
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (checkHubBind != null) {
            checkHubBind.cancelCheck();
        }
    }
}
