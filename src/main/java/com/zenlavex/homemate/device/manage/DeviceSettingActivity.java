/*
 * Lists the devices just added, taken from the launching intent, and lets each one be renamed. A
 * tap opens the rename screen with that device, and the device it returns replaces the row.
 * deviceNames and addSuccessDevices are kept index for index in step, because the adapter shows
 * only names while the result handler needs the device objects. The finish button simply closes
 * the page.
 */
package com.zenlavex.homemate.device.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.device.manage.edit.DeviceNameActivity;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备添加成功后的名称设置页：列出刚添加的设备（extra "add_success_device_list"），点击一项进入
 * DeviceNameActivity修改名称；标题为设备类型名（extra "deviceTypeName"），"add_device_scheme"为添加入口。
 */
public class DeviceSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<Device> addSuccessDevices;
    private ArrayAdapter<String> adapter;
    private final List<String> deviceNames = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        // A missing extra becomes an empty list, so the loop and the adapter still work and show
        // no rows.
        addSuccessDevices = (List<Device>) getIntent().getSerializableExtra("add_success_device_list");
        if (addSuccessDevices == null) {
            addSuccessDevices = new ArrayList<>();
        }
        String deviceTypeName = getIntent().getStringExtra("deviceTypeName");
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        // Without a type name, the layout's own title stays.
        if (!TextUtils.isEmpty(deviceTypeName)) {
            navigationBar.setCenterTitleText(deviceTypeName);
        }
        ListView listView = (ListView) findViewById(R.id.deviceListView);
        for (Device device : addSuccessDevices) {
            deviceNames.add(device.getDeviceName());
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, deviceNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.finishButton).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DeviceNameActivity.class);
        intent.putExtra("device", addSuccessDevices.get(position));
        // The row position doubles as the request code, so onActivityResult knows which row to
        // replace. For example, tapping the third row sends 2, and a result for 2 updates index 2.
        startActivityForResult(intent, position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, missing data and codes outside the list are ignored.
        if (resultCode == RESULT_OK && data != null && requestCode >= 0 && requestCode < addSuccessDevices.size()) {
            Device device = (Device) data.getSerializableExtra("device");
            if (device != null) {
                // Both lists are updated at the same index before notifying; otherwise the shown
                // name and the stored device would drift apart.
                addSuccessDevices.set(requestCode, device);
                deviceNames.set(requestCode, device.getDeviceName());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.finishButton) {
            finish();
        }
    }
}
