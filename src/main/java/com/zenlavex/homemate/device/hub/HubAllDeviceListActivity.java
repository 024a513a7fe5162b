/*
 * Shows the devices stored under one hub's uid, with the hub's name and uid joined by "|" in the
 * title, and asks for the online status of the family's hubs so it can toast whether this hub is
 * online. The hub arrives as the serializable "device" extra, which must be present because the
 * title is built from it straight away. Tapping a row reads the Device tagged on that row's view,
 * toasts and logs it, and opens that device's control screen through ActivityTool.
 */
package com.zenlavex.homemate.device.hub;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.gateway.QueryHubOnlineStatus;
import com.zenlavex.homemate.util.ActivityTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.List;
import java.util.Map;

public class HubAllDeviceListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hub_all_device_list);
        // Final so the anonymous query callback below can still read this hub's uid when the
        // result arrives later.
        final Device device = (Device) this.getIntent().getSerializableExtra("device");
        String spliteStr = "|";

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(device.getDeviceName() + spliteStr + device.getUid());

        // Loads the devices the DAO holds for this hub's uid.
        List<Device> deviceList = DeviceDao.getInstance().getAllDevicesOrderDeviceType(device.getUid());

        DeviceDebugListAdapter deviceDebugListAdapter = new DeviceDebugListAdapter(deviceList);

        ListView listView = (ListView) findViewById(R.id.lv_device_list);
        listView.setAdapter(deviceDebugListAdapter);
        listView.setOnItemClickListener(this);

        QueryHubOnlineStatus queryHubOnlineStatus = new QueryHubOnlineStatus() {
            @Override
            protected void onQueryHubOnlineStatusResult(int result, Map<String, Integer> hubOnlineStatus) {
                super.onQueryHubOnlineStatusResult(result, hubOnlineStatus);
                // Only a result of 0 with a map holding this hub's uid shows a toast; any other
                // result is ignored.
                if (result == ErrorCode.SUCCESS) {
                    if (CollectionUtils.isNotEmpty(hubOnlineStatus) && hubOnlineStatus.get(device.getUid()) != null) {
                        // A status value of 1 shows the first message; any other value, for
                        // example 0, shows the second.
                        ToastUtil.showToast(hubOnlineStatus.get(device.getUid()).intValue() == 1 ? "主机在线" : "主机离线");
                    }
                }
            }
        };
        // familyId comes from BaseActivity, so the query covers the whole current family and the
        // callback picks out this hub's entry.
        queryHubOnlineStatus.queryHubOnlineStatue(familyId);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The Device is taken from the row view's tag_device tag, not looked up by position, so
        // each row view must carry that tag.
        Device device = (Device) view.getTag(R.id.tag_device);
        ToastUtil.showToast(device.toString());
        MyLogger.kLog().d(device);
        ActivityTool.jumpControl(mContext, device);
    }
}
