/*
 * Lists the remote control devices that belong to the device passed in the "device" extra. The
 * list is rebuilt in onResume, so it reflects changes made on the add or settings pages. It is
 * sorted newest first and shown through a single adapter. Tapping a row opens its settings, the
 * add button opens RemoteAddActivity for the same parent device, and the page closes itself when
 * no devices remain.
 */
package com.zenlavex.homemate.device.magiccube;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.device.DeviceCapabilityChecker;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.device.magiccube.add.RemoteAddActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.smarthome.mumbiplug.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 魔方遥控器页面
 */
public class RemoteControlListActivity extends BaseActivity {
    @BindView(R.id.lv_devices)
    ListView lv_devices;
    @BindView(R.id.rl_empty)
    RelativeLayout rl_empty;

    private RemoteControlAdapter adapter;
    private List<Device> devices;
    /**
     * The parent device from the launching intent; when it is missing, onResume leaves the list
     * untouched.
     */
    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_control_list);
        Intent intent = getIntent();
        if (intent != null) {
            device = (Device) intent.getSerializableExtra("device");
        }
        ButterKnife.bind(this);
        lv_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped device is read from the row view's tag rather than from the list by
                // position.
                Device device = (Device) view.getTag(R.id.tag_device);
                Intent intent = new Intent(RemoteControlListActivity.this, BaseDeviceSettingActivity.class);
                intent.putExtra("device", device);
                // Passed as false to the settings page.
                intent.putExtra("is_goto_main", false);
                ActivityJumpUtil.jumpAct(RemoteControlListActivity.this, BaseDeviceSettingActivity.class, intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {
            if (DeviceCapabilityChecker.isHubDevice(device)) {
                // Hub devices query their children by uid and type 67; other devices use the
                // related-devices query.
                devices = DeviceManager.getInstance().queryByUidAndType(device.getUid(), 67);
            } else {
                devices = DeviceManager.getInstance().queryRelatedDevices(device);
            }
            if (CollectionUtils.isNotEmpty(devices)) {
                // newest first
                Collections.sort(devices, new Comparator<Device>() {
                    @Override
                    public int compare(Device lhs, Device rhs) {
                        // Sorts by createTime in descending order: with lhs at 100 and rhs at 200
                        // it returns 1, so the older lhs goes after rhs. Equal times return 0.
                        return rhs.getCreateTime() == lhs.getCreateTime() ? 0 : rhs.getCreateTime() > lhs.getCreateTime() ? 1 : -1;
                    }
                });
                lv_devices.setVisibility(View.VISIBLE);
                rl_empty.setVisibility(View.GONE);
                // The adapter is created on the first resume with devices; later resumes only hand
                // it the new list.
                if (adapter == null) {
                    adapter = new RemoteControlAdapter(devices);
                    lv_devices.setAdapter(adapter);
                } else {
                    adapter.setDevices(devices);
                }
            } else {
                lv_devices.setVisibility(View.GONE);
                rl_empty.setVisibility(View.VISIBLE);
                AppLogger.defaultLogger().d("no sun devices");
                // An empty list ends the page right away, so the empty view is shown only briefly.
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the add button is handled here; other clicks go to the base class.
        if (v.getId() == R.id.deviceAdd) {
            Intent intent1 = new Intent(this, RemoteAddActivity.class);
            intent1.putExtra("device", device);
            startActivity(intent1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
