/*
 * Lists the current family's hubs and opens a hub's info screen when one is tapped. refreshData
 * runs on every resume and on refresh events for the gateway and userGatewayBind tables. It
 * rebuilds the shared deviceList from the family's hub uids, sorts it by each hub's binding create
 * time, and passes it to the adapter. With fewer than two hubs the screen closes itself, unless
 * the "delFlagHubList" extra is true.
 */
package com.zenlavex.homemate.device.hub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.device.manage.edit.DeviceInfoActivity;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HubListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * One list instance lives as long as the activity and is handed to the adapter; refreshData
     * clears and refills it in place rather than replacing it.
     */
    private List<Device> deviceList = new ArrayList<Device>();
    private HubListAdapter adapter;
    /**
     * Read from the "delFlagHubList" intent extra; when true, the screen stays open even with zero
     * or one hub.
     */
    private boolean delFlagHubList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hub_list);
        delFlagHubList = getIntent().getBooleanExtra("delFlagHubList", false);
        ListView lv_hub_list = (ListView) findViewById(R.id.lv_hub_list);
        lv_hub_list.setOnItemClickListener(this);
        adapter = new HubListAdapter(deviceList);
        lv_hub_list.setAdapter(adapter);
    }

    @Override
    protected void onRefresh(ViewEvent event) {
        super.onRefresh(event);
        // Refreshes only when isLoadedTables accepts the event for the gateway and userGatewayBind
        // tables, because both the hub list and its sort order are read from them.
        if (isLoadedTables(event, "gateway", "userGatewayBind")) {
            refreshData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    private void refreshData() {
        List<String> list = FamilyManager.getCurrentFamilyHubUids();
        // Example: a family with one hub uid and the flag false logs an error and finishes. With
        // the flag true, that single hub is listed instead.
        if ((CollectionUtils.isEmpty(list) || list.size() == 1) && !delFlagHubList) {
            MyLogger.kLog().e("不符合多主机规则");
            finish();
        } else {
            deviceList.clear();
            for (String uid : list) {
                // Each uid is turned into a hub Device by DeviceTool, and the results are added in
                // uid order before sorting.
                Device device = DeviceTool.getHubDeviceInfo(uid);
                deviceList.add(device);
            }
            sortHostList(deviceList);
            // freshData receives the same list object the adapter was constructed with.
            adapter.freshData(deviceList);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When the tag is null, the screen still starts, with a null "device" extra and no
        // "gateway" extra.
        Device deviceSelect = (Device) view.getTag(R.id.tag_device);
        MyLogger.kLog().d("Select device:" + deviceSelect);
        Intent intent = new Intent(this, DeviceInfoActivity.class);
        if (deviceSelect != null) {
            // Looks up the Gateway row for the hub's uid so DeviceInfoActivity receives both the
            // device and its gateway.
            Gateway gateway = GatewayDao.getInstance().selGatewayByUid(deviceSelect.getUid());
            MyLogger.kLog().d("gateway:" + gateway);
            MyLogger.kLog().d(deviceSelect);
            intent.putExtra("gateway", gateway);
        } else {
            MyLogger.kLog().e("device is null");
        }
        intent.putExtra("device", deviceSelect);
        startActivity(intent);
    }

    /**
     * 从小到大排序主机
     *
     * @param deviceList 需要排序的主机
     */
    private void sortHostList(List<Device> deviceList) {
        if (deviceList != null) {
            // Sorts ascending by the create time of each hub's binding in the current family.
            // Example: create times 200 and 100 give result 1, so the hub bound at 100 comes
            // first. If either binding is missing, the comparison returns 0. Collections.sort is
            // stable, so such hubs keep their uid order.
            Collections.sort(deviceList, new Comparator<Device>() {
                @Override
                public int compare(Device lhs, Device rhs) {
                    int result = 0;
                    // Two DAO lookups run on every comparison, not once per hub.
                    UserGatewayBind ugb1 = UserGatewayBindDao.getInstance().selUserGatewayBind(familyId, lhs.getUid());
                    UserGatewayBind ugb2 = UserGatewayBindDao.getInstance().selUserGatewayBind(familyId, rhs.getUid());
                    if (ugb1 != null && ugb2 != null) {
                        if (ugb1.getCreateTime() > ugb2.getCreateTime()) {
                            result = 1;
                        } else if (ugb1.getCreateTime() < ugb2.getCreateTime()) {
                            result = -1;
                        }
                    }
                    return result;
                }
            });
        }
    }
}
