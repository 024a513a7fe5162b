/*
 * Lists the devices that went offline behind a hub or a mixpad, and lets the user open a device's
 * settings from that list. setArguments copies the "diagnosisDeviceList" argument into the field
 * list and stores "diagnosisType". onCreateView adds a header with two tips worded for a host
 * (type 2) or a mixpad (any other type), binds DeviceListAdapter to the same list, and titles the
 * bar after the hub of the first device. onResume replaces each entry with the current record from
 * DeviceManager and drops devices it no longer returns, and onItemClick maps a tapped row back to
 * its list entry.
 */
package com.zenlavex.homemate.device.manage;

import com.zenlavex.homemate.util.DeviceTool;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.util.ActionUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ZigBee设备诊断信息
 */

public class ZigbeeDiagnosisFragment extends Fragment implements AdapterView.OnItemClickListener {

    private TextView tip1View, tip2View;
    private NavigationBar navigationBar;
    private ListView listView;
    private DeviceListAdapter adapter;
    /**
     * The adapter holds this same list, so it is only cleared and refilled, never reassigned; a
     * new list object would leave the adapter showing the old one.
     */
    private List<Device> deviceList = new ArrayList<>();
    private int diagnosisType;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zigbee_diagnosis, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        navigationBar = (NavigationBar) view.findViewById(R.id.navigationBar);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.heard_view_hub_zigbee_offline, null);
        tip1View = (TextView) headerView.findViewById(R.id.tvTip1);
        tip2View = (TextView) headerView.findViewById(R.id.tvTip2);
        listView.addHeaderView(headerView);
        // Type 2 puts the host name into both tips; any other type puts in the mixpad name.
        tip1View.setText(String.format(getString(R.string.hub_zigbee_offline_tip), diagnosisType == 2
                ? getString(R.string.device_add_host) : getString(R.string.mixpad)));
        tip2View.setText(String.format(getString(R.string.hub_zigbee_offline_step2), diagnosisType == 2
                ? getString(R.string.device_add_host) : getString(R.string.mixpad)));

        adapter = new DeviceListAdapter(getActivity(), deviceList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // With an empty list the title stays as inflated. Otherwise it shows the name of the hub
        // found from the first device's uid, or the diagnose text if no hub is found.
        if (CollectionUtils.isNotEmpty(deviceList)) {
            Device device = DeviceTool.getHubDeviceInfo(deviceList.get(0).getUid());
            navigationBar.setCenterTitleText(device != null ? device.getDeviceName() : getString(R.string.diagnose));
        }
        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // Cleared first, so a second setArguments call does not append to the devices from an
            // earlier one.
            deviceList.clear();
            diagnosisType = args.getInt("diagnosisType");
            Serializable list = args.getSerializable("diagnosisDeviceList");
            if(list != null) {
                // This local shadows the field, so this.deviceList is needed to add to the field.
                List<Device> deviceList = (List<Device>) list;
                if (deviceList != null) {
                    this.deviceList.addAll(deviceList);
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes each entry by its device id; for example, three devices of which one was
        // deleted leave two rows, still in the original order.
        if (CollectionUtils.isNotEmpty(deviceList)) {

            List<Device> newDeviceList = new ArrayList<>();
            for (Device device : deviceList) {
                Device newDevice = DeviceManager.getInstance().getDevice(device.getDeviceId());
                if (newDevice != null) {
                    newDeviceList.add(newDevice);
                }
            }
            // The same list object is refilled, so the adapter sees the change when
            // notifyDataSetChanged is called.
            deviceList.clear();
            deviceList.addAll(newDeviceList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        int index = position - 1;
        // Ignores clicks on the header (index -1) and on any position past the last device.
        if (index >= 0 && index <= deviceList.size() - 1) {
            Device device = deviceList.get(index);
            if (device != null) {
                Intent intent = new Intent();
                // Passes the device record refreshed in onResume as the "device" extra.
                intent.putExtra("device", device);
                intent.setClass(getActivity(), BaseDeviceSettingActivity.class);
                startActivity(intent);
            }
        }
    }
}
