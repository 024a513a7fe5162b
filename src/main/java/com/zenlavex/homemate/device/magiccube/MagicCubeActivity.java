/*
 * Screen for the IR hub held in device. It lists the hub's related devices through
 * RemoteControlAdapter, opens RemoteControlActivity for a tapped row and RemoteAddActivity from
 * the add button. The list is filled in onResume, not onCreate, so remotes added or removed on
 * other screens show up on return.
 */
package com.zenlavex.homemate.device.magiccube;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.magiccube.add.RemoteAddActivity;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.util.List;

/**
 * The IR hub ("device"): its remotes; a remote opens its remote page, and remotes are added from
 * here.
 */
public class MagicCubeActivity extends BaseControlActivity implements AdapterView.OnItemClickListener {
    private RemoteControlAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_cube);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        if (device != null) {
            navigationBar.setCenterTitleText(device.getDeviceName());
        }
        emptyView = (TextView) findViewById(R.id.tv_remote_empty);
        emptyView.setText(R.string.remote_empty);
        ListView listView = (ListView) findViewById(R.id.lv_remotes);
        // Starts empty; onResume supplies the devices.
        adapter = new RemoteControlAdapter(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        Button addButton = (Button) findViewById(R.id.btn_remote_add);
        addButton.setText(R.string.remote_add);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a hub device, the list and the empty text are left as onCreate built them.
        if (device != null) {
            List<Device> remotes = DeviceManager.getInstance().queryRelatedDevices(device);
            adapter.setDevices(remotes);
            // The empty message shows only when the query produced no rows.
            emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The remote is taken from the row view's tag rather than by position; a row without that
        // tag opens nothing.
        Device remote = (Device) view.getTag(R.id.tag_device);
        if (remote != null) {
            Intent intent = new Intent(this, RemoteControlActivity.class);
            intent.putExtra("device", remote);
            intent.putExtra("is_home_click", true);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled here; every other click goes to the base class.
        if (v.getId() == R.id.btn_remote_add) {
            Intent intent = new Intent(this, RemoteAddActivity.class);
            intent.putExtra("device", device);
            startActivity(intent);
        } else {
            super.onClick(v);
        }
    }
}
